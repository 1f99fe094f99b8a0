// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.MessageQueue: a message queue object is a folder with one properties file per message, named by its key.
package com.ibm.as400.access;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class MessageQueue implements Serializable {
	private static final long serialVersionUID = 1L;
	private final AS400 system;
	private final String path;

	public MessageQueue(AS400 system, String path) {
		this.system = system;
		this.path = path;
	}

	public Enumeration<QueuedMessage> getMessages() throws IOException {
		List messages = new ArrayList();
		File queue = system.ifs(path);
		String[] names = messages(queue);
		for (int i = 0; i < names.length; i++) {
			Properties p = AS400.load(new File(queue, names[i]));
			// Keys come from file names here, not from the server as in jt400. For example,
			// 0000001A.msg gives key bytes 00 00 00 1A, highest byte first.
			int key = Integer.parseInt(names[i].substring(0, 8), 16);
			messages.add(new QueuedMessage(p.getProperty("id"), p.getProperty("text"), new byte[] { (byte) (key >> 24), (byte) (key >> 16), (byte) (key >> 8), (byte) key }));
		}
		return Collections.enumeration(messages);
	}

	public void remove() throws IOException {
		File queue = system.ifs(path);
		String[] names = messages(queue);
		for (int i = 0; i < names.length; i++) {
			new File(queue, names[i]).delete();
		}
	}

	public void remove(byte[] key) throws IOException {
		if (!new File(system.ifs(path), String.format("%08X.msg", BinaryConverter.byteArrayToInt(key, 0))).delete()) {
			throw new IOException("CPF2410 Message key not found in message queue " + path + ".");
		}
	}

	private static String[] messages(File queue) {
		String[] names = queue.list();
		if (names == null) return new String[0];
		List list = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			if (names[i].endsWith(".msg")) list.add(names[i]);
		}
		String[] result = (String[]) list.toArray(new String[list.size()]);
		Arrays.sort(result);
		return result;
	}

	/** Puts a message on the queue folder under the next key. */
	static synchronized void send(File queue, String id, String text) throws IOException {
		queue.mkdirs();
		String[] names = messages(queue);
		int key = names.length == 0 ? 1 : Integer.parseInt(names[names.length - 1].substring(0, 8), 16) + 1;
		Properties p = new Properties();
		p.setProperty("id", id);
		p.setProperty("text", text);
		AS400.store(p, new File(queue, String.format("%08X.msg", key)));
	}
}
