// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.DataQueue: a data queue object is a folder with one file per entry, read first in first out.
package com.ibm.as400.access;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.Arrays;

public class DataQueue {
	private static int sequence;
	private final AS400 system;
	private final String path;

	public DataQueue(AS400 system, String path) {
		this.system = system;
		this.path = path;
	}

	/** Takes the oldest entry, waiting up to wait seconds for one; null when none came. */
	public DataQueueEntry read(int wait) throws IOException, InterruptedException {
		File queue = system.ifs(path);
		// A negative wait gives null after one pass here; jt400 waits for an entry when it is -1.
		long end = System.currentTimeMillis() + wait * 1000L;
		while (true) {
			if (!queue.isDirectory()) throw new IOException("CPF9801 Object " + path + " not found.");
			String[] names = queue.list();
			Arrays.sort(names);
			for (int i = 0; i < names.length; i++) {
				File entry = new File(queue, names[i]);
				if (!names[i].endsWith(".entry")) continue;
				try {
					byte[] data = Files.readAllBytes(entry.toPath());
					if (entry.delete()) return new DataQueueEntry(data);
				}
				catch (NoSuchFileException e) {
					// taken by another reader
				}
			}
			if (System.currentTimeMillis() >= end) return null;
			Thread.sleep(100);
		}
	}

	/** Adds an entry to the data queue folder. */
	static synchronized void write(File queue, byte[] data) throws IOException {
		sequence = (sequence + 1) % 100000;
		String name = String.format("%013d%05d", System.currentTimeMillis(), sequence);
		File written = new File(queue, name + ".new");
		Files.write(written.toPath(), data);
		written.renameTo(new File(queue, name + ".entry"));
	}
}
