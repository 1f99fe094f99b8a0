// Plays a program on a stand-in IBM i that prints: signs on and writes one spooled file onto an output queue.
package com.ibm.as400.access;

public class PrintExample {
	/** Arguments: SYSTEM USER PASSWORD OUTQ-PATH USRDEFDATA SAVE LINE... (SAVE *YES holds the spooled file after handling, *NO deletes it). */
	public static void main(String[] args) throws Exception {
		AS400 system = new AS400(args[0], args[1], args[2]);
		PrintParameterList parms = new PrintParameterList();
		parms.setParameter(-6, args[3]);
		parms.setParameter(162, args[4]);
		parms.setParameter(100, args[5]);
		SpooledFileOutputStream out = new SpooledFileOutputStream(system, parms, null, null);
		SCS5256Writer writer = new SCS5256Writer(out, 37, system);
		for (int i = 6; i < args.length; i++) {
			writer.write(args[i]);
			writer.newLine();
		}
		writer.close();
		SpooledFile splf = out.getSpooledFile();
		System.out.println("Spooled file QPRINT " + splf.getNumber() + " of job " + splf.getJobNumber() + "/" + splf.getJobUser() + "/" + splf.getJobName() + " on " + args[3]);
		system.disconnectAllServices();
	}
}
