// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.AS400: a system is the folder <ibmi.root>/<SYSTEM>, signed on against its users.properties.
package com.ibm.as400.access;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Properties;

public class AS400 implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String STAMP = "yyyyMMddHHmmss";
	private final String system;
	private final String user;
	private final String password;
	private transient boolean signedOn;
	private transient File job;

	public AS400(String system, String user, String password) {
		this.system = system;
		this.user = user.trim().toUpperCase();
		this.password = password;
	}

	/** Ends this connection's job; a later request signs on again and gets a new job. */
	public void disconnectAllServices() {
		try {
			if (job != null) {
				Properties p = load(job);
				p.setProperty("status", "*OUTQ");
				p.setProperty("completion", "0");
				store(p, job);
			}
		}
		catch (IOException e) {
			// the job file is gone: nothing left to end
		}
		job = null;
		signedOn = false;
	}

	/** Checks the user profile and password once per connection; returns the days until the password expires, -1 for never. */
	protected int signon() throws IOException, AS400SecurityException {
		Properties users = load(new File(folderUnchecked(), "users.properties"));
		String pw = users.getProperty(user);
		if (pw == null) throw new AS400SecurityException(32, "User ID is not known.");
		if (!pw.equals(password)) throw new AS400SecurityException(8, "Password is not correct.");
		String expires = users.getProperty(user + ".expires");
		int days = expires == null ? -1 : (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(expires.trim()));
		if (expires != null && days < 0) throw new AS400SecurityException(7, "Password has expired.");
		signedOn = true;
		return days;
	}

	/** The job log of this connection's job as CSV text. */
	protected String getJobLog() throws IOException, AS400SecurityException {
		File log = new File(job().getPath().replace(".properties", ".log"));
		return "Date,Time,Message ID,Type,Text\n" + (log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "");
	}

	private File folderUnchecked() throws UnknownHostException {
		File dir = new File(System.getProperty("ibmi.root", "ibmi"), system.trim().toUpperCase());
		if (!dir.isDirectory()) throw new UnknownHostException(system);
		return dir;
	}

	/** The system folder after sign-on; a failing sign-on comes as an IOException, as the IFS classes may only throw those. */
	File folder() throws IOException {
		if (!signedOn) {
			try {
				signon();
			}
			catch (AS400SecurityException e) {
				throw new IOException(e.getMessage(), e);
			}
		}
		return folderUnchecked();
	}

	/** The file behind an IFS path; the QSYS.LIB file system knows only upper-case names (library and object). */
	File ifs(String path) throws IOException {
		if (path.toUpperCase().startsWith("/QSYS.LIB")) {
			String[] parts = path.split("/", 5);
			for (int i = 0; i < Math.min(4, parts.length); i++) {
				parts[i] = parts[i].toUpperCase();
			}
			path = String.join("/", parts);
		}
		return new File(new File(folder(), "ifs"), path);
	}

	String getSystemName() {
		return system.trim().toUpperCase();
	}

	/** This connection's job (<sys>/jobs/NNNNNN.properties), started on first use. */
	File job() throws IOException, AS400SecurityException {
		if (!signedOn) signon();
		if (job == null || !job.exists()) {
			File jobs = new File(folder(), "jobs");
			jobs.mkdirs();
			int number = 0;
			String[] names = jobs.list();
			for (int i = 0; i < names.length; i++) {
				if (names[i].endsWith(".properties")) number = Math.max(number, Integer.parseInt(names[i].substring(0, 6)));
			}
			File f;
			while (!(f = new File(jobs, String.format("%06d.properties", ++number))).createNewFile()) {
				// taken meanwhile: try the next number
			}
			Properties p = new Properties();
			p.setProperty("name", "QZRCSRVS");
			p.setProperty("user", user);
			p.setProperty("number", String.format("%06d", number));
			p.setProperty("type", "B");
			p.setProperty("status", "*ACTIVE");
			p.setProperty("entered", new SimpleDateFormat(STAMP).format(new Date()));
			p.setProperty("libl", "QGPL QTEMP");
			store(p, f);
			job = f;
		}
		return job;
	}

	/** Adds a line to this connection's job log. */
	void log(String id, String type, String text) throws IOException, AS400SecurityException {
		String now = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss").format(new Date());
		String line = now + "," + id + "," + type + ",\"" + text.replace("\"", "\"\"") + "\"\n";
		Files.write(new File(job().getPath().replace(".properties", ".log")).toPath(), line.getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	static Properties load(File file) throws IOException {
		Properties p = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			p.load(in);
		}
		finally {
			in.close();
		}
		return p;
	}

	static void store(Properties p, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			p.store(out, null);
		}
		finally {
			out.close();
		}
	}
}
