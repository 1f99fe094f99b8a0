// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.CommandCall: carries out the CL commands the application issues on the stand-in system and answers with the system's messages.
package com.ibm.as400.access;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandCall implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final Pattern PARAMETER = Pattern.compile("([A-Za-z0-9]+)\\(([^)]*)\\)|(\\S+)");
	private static final List SYSTEM_LIBRARIES = Arrays.asList(new String[] { "QSYS", "QGPL", "QTEMP", "QUSRSYS" });
	private final AS400 system;
	private final List messages = new ArrayList();
	private transient Map parameters;
	private transient List positional;

	public CommandCall(AS400 system) {
		this.system = system;
	}

	public AS400Message[] getMessageList() {
		return (AS400Message[]) messages.toArray(new AS400Message[messages.size()]);
	}

	public boolean run(String command) throws AS400SecurityException, IOException {
		messages.clear();
		system.log("", "*RQS", command);
		parameters = new HashMap();
		positional = new ArrayList();
		Matcher m = PARAMETER.matcher(command.trim());
		m.find();
		String name = m.group().toUpperCase();
		while (m.find()) {
			if (m.group(1) != null) parameters.put(m.group(1).toUpperCase(), m.group(2).trim().toUpperCase());
			else positional.add(m.group(3).toUpperCase());
		}
		boolean ok;
		// The stub carries out only the commands listed here. Any other command, even one that
		// exists on IBM i, gets CPD0030 and CPF0006. CHGJOB and RCLRSC change nothing in the stub
		// and send no message, unlike on IBM i.
		if (name.equals("CRTLIB")) ok = crtlib(parameter("LIB", 0));
		else if (name.equals("CRTDTAQ")) ok = create(parameter("DTAQ", 0), "DTAQ", null);
		else if (name.equals("CRTOUTQ")) ok = create(parameter("OUTQ", 0), "OUTQ", (String) parameters.get("DTAQ"));
		else if (name.equals("HLDJOB") || name.equals("RLSJOB") || name.equals("ENDJOB")) ok = job(name, parameter("JOB", 0));
		else if (name.equals("GRTOBJAUT")) ok = grtobjaut(parameter("OBJ", 0), parameter("OBJTYPE", 1));
		else if (name.equals("CHGJRN")) ok = chgjrn(parameter("JRN", 0));
		else if (name.equals("ADDLIBLE")) ok = addlible(parameter("LIB", 0));
		else if (name.equals("CHGJOB") || name.equals("RCLRSC")) ok = true;
		else {
			message("CPD0030", "Command " + name + " in library *LIBL not found.");
			ok = message("CPF0006", "Errors occurred in command.");
		}
		for (int i = 0; i < messages.size(); i++) {
			AS400Message msg = (AS400Message) messages.get(i);
			char kind = msg.getID().charAt(2);
			system.log(msg.getID(), kind == 'C' ? "*COMP" : kind == 'D' ? "*DIAG" : "*ESCAPE", msg.getText());
		}
		return ok;
	}

	private String parameter(String keyword, int position) {
		String value = (String) parameters.get(keyword);
		return value != null || position >= positional.size() ? value : (String) positional.get(position);
	}

	private boolean message(String id, String text) {
		messages.add(new AS400Message(id, text));
		return !id.startsWith("CPF") && !id.startsWith("CPD");
	}

	private File library(String name) throws IOException {
		return system.ifs("/QSYS.LIB/" + name + ".LIB");
	}

	private boolean exists(String library) throws IOException {
		return SYSTEM_LIBRARIES.contains(library) || library(library).isDirectory();
	}

	/** "LIB/OBJ" as {LIB, OBJ}; an unqualified name is taken from QGPL. */
	private static String[] qualified(String name) {
		int slash = name.indexOf('/');
		return slash < 0 ? new String[] { "QGPL", name } : new String[] { name.substring(0, slash), name.substring(slash + 1) };
	}

	private boolean crtlib(String lib) throws IOException {
		if (exists(lib)) return message("CPF2111", "Library " + lib + " already exists.");
		library(lib).mkdirs();
		return message("CPC2102", "Library " + lib + " created.");
	}

	/**
	 * Parameters other than the object name and DTAQ, such as MAXLEN, SEQ or AUT, are ignored in
	 * this stub.
	 */
	private boolean create(String qualifiedName, String type, String dataQueue) throws IOException {
		String[] q = qualified(qualifiedName);
		if (!exists(q[0])) return message("CPF2110", "Library " + q[0] + " not found.");
		File object = new File(library(q[0]), q[1] + "." + type);
		if (object.exists()) {
			if (type.equals("OUTQ")) return message("CPF3353", "Output queue " + q[1] + " in " + q[0] + " already exists.");
			return message("CPF9870", "Object " + q[1] + " type *" + type + " already exists in library " + q[0] + ".");
		}
		Properties description = new Properties();
		if (dataQueue != null && !dataQueue.equals("*NONE")) {
			String[] d = qualified(dataQueue);
			if (!new File(library(d[0]), d[1] + ".DTAQ").isDirectory()) return message("CPF2105", "Object " + d[1] + " in " + d[0] + " type *DTAQ not found.");
			description.setProperty("DTAQ", "/QSYS.LIB/" + d[0] + ".LIB/" + d[1] + ".DTAQ");
		}
		object.mkdirs();
		if (type.equals("OUTQ")) AS400.store(description, new File(object, SpooledFile.OUTQ_DESCRIPTION));
		return message("CPC9801", "Object " + q[1] + " type *" + type + " created in library " + q[0] + ".");
	}

	/** HLDJOB, RLSJOB and ENDJOB on JOB(number/user/name). */
	private boolean job(String command, String qualifiedJob) throws IOException {
		String[] q = qualifiedJob.split("/");
		String number = q.length == 3 ? q[0] : "";
		String user = q.length >= 2 ? q[q.length - 2] : "";
		String name = q[q.length - 1];
		String job = number + "/" + user + "/" + name;
		File file = new File(new File(system.folder(), "jobs"), number + ".properties");
		Properties p = file.exists() ? AS400.load(file) : null;
		if (p == null || !name.equalsIgnoreCase(p.getProperty("name")) || !user.equalsIgnoreCase(p.getProperty("user"))) {
			return message("CPF1321", "Job " + name + " user " + user + " job number " + number + " not found.");
		}
		boolean held = "true".equals(p.getProperty("held"));
		boolean onJobQueue = "*JOBQ".equals(p.getProperty("status"));
		if (command.equals("ENDJOB")) {
			if ("*OUTQ".equals(p.getProperty("status"))) return message("CPF1362", "Job " + job + " has completed.");
			p.setProperty("status", "*OUTQ");
			p.setProperty("completion", "1");
			p.setProperty("queueStatus", "");
			p.remove("held");
			AS400.store(p, file);
			MessageQueue.send(system.ifs("/QSYS.LIB/QUSRSYS.LIB/" + p.getProperty("user") + ".MSGQ"), "CPF1240", "Job " + job + " ended abnormally.");
			return message("CPC1125", "Job " + job + " was ended.");
		}
		if (held == command.equals("HLDJOB") || "*OUTQ".equals(p.getProperty("status"))) {
			return message("CPF1340", "Job control function not performed.");
		}
		p.setProperty("held", String.valueOf(!held));
		if (onJobQueue) p.setProperty("queueStatus", held ? "RLS" : "HLD");
		AS400.store(p, file);
		return held ? message("CPC1118", "Job " + job + " released.") : message("CPC1117", "Job " + job + " held.");
	}

	/**
	 * The stub grants no authority. It only checks that the library exists.
	 */
	private boolean grtobjaut(String object, String type) throws IOException {
		String[] q = object.indexOf('/') < 0 ? new String[] { "QSYS", object } : qualified(object);
		if (!exists("*LIB".equals(type) ? q[1] : q[0])) return message("CPF2105", "Object " + q[1] + " in " + q[0] + " type " + type + " not found.");
		return message("CPC2201", "Object authority granted.");
	}

	/**
	 * The stub only checks that the journal exists. It attaches no new receiver, unlike CHGJRN on
	 * IBM i, and sends no completion message.
	 */
	private boolean chgjrn(String journal) throws IOException {
		String[] q = qualified(journal);
		if (!new File(library(q[0]), q[1] + ".JRN").exists()) return message("CPF9801", "Object " + q[1] + " in library " + q[0] + " not found.");
		return true;
	}

	private boolean addlible(String lib) throws IOException, AS400SecurityException {
		File file = system.job();
		Properties p = AS400.load(file);
		String libl = " " + p.getProperty("libl", "") + " ";
		if (libl.indexOf(" " + lib + " ") >= 0) return message("CPF2103", "Library " + lib + " already exists in library list.");
		if (!exists(lib)) return message("CPF2110", "Library " + lib + " not found.");
		p.setProperty("libl", (lib + libl).trim());
		AS400.store(p, file);
		return message("CPC2196", "Library " + lib + " added to library list.");
	}
}
