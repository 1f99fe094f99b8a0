// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.SpooledFile: a spooled file is <id>.splf (attributes by jt400 attribute id) and <id>.txt (its text) in its output queue folder.
package com.ibm.as400.access;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;

public class SpooledFile implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String OUTQ_DESCRIPTION = "outq.properties";
	static final String OUTPUT_QUEUE = "-6";
	static final String STATUS = "106";
	private final AS400 system;
	private final String name;
	private final int number;
	private final String jobName;
	private final String jobUser;
	private final String jobNumber;

	public SpooledFile(AS400 system, String name, int number, String jobName, String jobUser, String jobNumber) {
		this.system = system;
		this.name = name.trim();
		this.number = number;
		this.jobName = jobName.trim();
		this.jobUser = jobUser.trim();
		this.jobNumber = jobNumber.trim();
	}

	/**
	 * jobSystem, createDate and createTime are dropped here; jt400 uses them to pick out the
	 * spooled file.
	 */
	public SpooledFile(AS400 system, String name, int number, String jobName, String jobUser, String jobNumber, String jobSystem, String createDate, String createTime) {
		this(system, name, number, jobName, jobUser, jobNumber);
	}

	public String getJobName() {
		return jobName;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public String getJobUser() {
		return jobUser;
	}

	public int getNumber() {
		return number;
	}

	/** The attribute with this jt400 attribute id, null when the spooled file has none. */
	public String getStringAttribute(int attributeID) throws IOException {
		return AS400.load(file()).getProperty(String.valueOf(attributeID));
	}

	/**
	 * delay is ignored here; jt400 passes it (*IMMED or *PAGEEND) to the system.
	 */
	public void hold(String delay) throws IOException {
		set(STATUS, "*HELD");
	}

	/** A released spooled file is ready on its queue, which announces it on the queue's data queue. */
	public void release() throws IOException {
		set(STATUS, "*READY");
		announce();
	}

	public void delete() throws IOException {
		File file = file();
		new File(file.getParentFile(), id() + ".txt").delete();
		file.delete();
	}

	String id() {
		return String.format("%s-%s-%s-%s-%06d", jobNumber, jobUser, jobName, name, number);
	}

	private File file() throws IOException {
		File[] libraries = system.ifs("/QSYS.LIB").listFiles();
		for (int i = 0; libraries != null && i < libraries.length; i++) {
			File[] queues = libraries[i].listFiles();
			for (int j = 0; queues != null && j < queues.length; j++) {
				File file = new File(queues[j], id() + ".splf");
				if (queues[j].getName().endsWith(".OUTQ") && file.exists()) return file;
			}
		}
		throw new IOException("CPF3303 File " + name + " number " + number + " not found in job " + jobNumber + "/" + jobUser + "/" + jobName + ".");
	}

	private void set(String attribute, String value) throws IOException {
		File file = file();
		Properties attributes = AS400.load(file);
		attributes.setProperty(attribute, value);
		AS400.store(attributes, file);
	}

	/** Puts the *SPOOL entry (record type 01) on the data queue attached to the output queue, if any. */
	void announce() throws IOException {
		File file = file();
		Properties attributes = AS400.load(file);
		String dataQueue = AS400.load(new File(file.getParentFile(), OUTQ_DESCRIPTION)).getProperty("DTAQ");
		if (dataQueue == null) return;
		byte[] entry = new byte[128];
		Arrays.fill(entry, (byte) ' ');
		put(entry, 0, "*SPOOL", 10);
		put(entry, 10, "01", 2);
		put(entry, 12, jobName, 10);
		put(entry, 22, jobUser, 10);
		put(entry, 32, jobNumber, 6);
		put(entry, 38, name, 10);
		ByteBuffer.wrap(entry).putInt(48, number);
		put(entry, 72, attributes.getProperty("system"), 8);
		put(entry, 80, attributes.getProperty("date"), 7);
		put(entry, 88, attributes.getProperty("time"), 6);
		DataQueue.write(system.ifs(dataQueue), entry);
	}

	private static void put(byte[] entry, int offset, String value, int length) {
		byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(bytes, 0, entry, offset, Math.min(length, bytes.length));
	}
}
