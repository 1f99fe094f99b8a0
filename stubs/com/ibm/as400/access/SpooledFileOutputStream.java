// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.SpooledFileOutputStream: creates a spooled file of printer file QPRINT in the connection's job on the output queue of the parameters.
package com.ibm.as400.access;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

public class SpooledFileOutputStream extends OutputStream {
	private final SpooledFile spooledFile;
	private final File attributesFile;
	private final OutputStream text;

	public SpooledFileOutputStream(AS400 system, PrintParameterList options, PrinterFile printerFile, OutputQueue outputQueue) throws IOException, AS400SecurityException {
		Properties attributes = new Properties();
		attributes.setProperty("100", "*NO");
		attributes.setProperty("162", "*NONE");
		attributes.putAll(options.parameters);
		// The queue must come from the parameter list. The outputQueue argument is ignored, and
		// without the queue parameter this line throws NullPointerException, where jt400 falls
		// back to the job's default output queue.
		String outq = attributes.getProperty(SpooledFile.OUTPUT_QUEUE).toUpperCase();
		File queue = system.ifs(outq);
		if (!queue.isDirectory()) throw new IOException("CPF3357 Output queue " + outq + " not found.");

		File jobFile = system.job();
		Properties job = AS400.load(jobFile);
		int number = Integer.parseInt(job.getProperty("spooledFiles", "0")) + 1;
		job.setProperty("spooledFiles", String.valueOf(number));
		AS400.store(job, jobFile);
		spooledFile = new SpooledFile(system, "QPRINT", number, job.getProperty("name"), job.getProperty("user"), job.getProperty("number"));

		Calendar now = Calendar.getInstance();
		attributes.setProperty(SpooledFile.OUTPUT_QUEUE, outq);
		attributes.setProperty("104", "QPRINT");
		attributes.setProperty(SpooledFile.STATUS, "*OPEN");
		attributes.setProperty("system", system.getSystemName());
		attributes.setProperty("date", (now.get(Calendar.YEAR) / 100 - 19) + new SimpleDateFormat("yyMMdd").format(now.getTime()));
		attributes.setProperty("time", new SimpleDateFormat("HHmmss").format(now.getTime()));
		attributesFile = new File(queue, spooledFile.id() + ".splf");
		AS400.store(attributes, attributesFile);
		text = new FileOutputStream(new File(queue, spooledFile.id() + ".txt"));
	}

	public void write(int b) throws IOException {
		text.write(b);
	}

	public void write(byte[] data, int offset, int length) throws IOException {
		text.write(data, offset, length);
	}

	/** Closing makes the spooled file held (HOLD *YES) or ready; a ready one is announced on the queue's data queue. */
	public void close() throws IOException {
		text.close();
		Properties attributes = AS400.load(attributesFile);
		boolean hold = "*YES".equals(attributes.getProperty("57"));
		attributes.setProperty(SpooledFile.STATUS, hold ? "*HELD" : "*READY");
		AS400.store(attributes, attributesFile);
		if (!hold) spooledFile.announce();
	}

	public SpooledFile getSpooledFile() {
		return spooledFile;
	}
}
