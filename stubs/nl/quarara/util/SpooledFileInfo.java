// Stand-in for the IBM i helper library class nl.quarara.util.SpooledFileInfo: the identification, status and user-defined data of a spooled file, kept after the connection is gone.
package nl.quarara.util;

import com.ibm.as400.access.SpooledFile;

import java.io.Serializable;

public class SpooledFileInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String spoolfileName;
	private final int splfNumber;
	private final String jobName;
	private final String jobUser;
	private final String jobNumber;
	private final String state;
	private final String usrDefData;

	/** Reads jt400 attributes 104 (spooled file name), 106 (status) and 162 (user-defined data). */
	public SpooledFileInfo(SpooledFile spooledFile) throws Exception {
		spoolfileName = spooledFile.getStringAttribute(104);
		splfNumber = spooledFile.getNumber();
		jobName = spooledFile.getJobName();
		jobUser = spooledFile.getJobUser();
		jobNumber = spooledFile.getJobNumber();
		usrDefData = spooledFile.getStringAttribute(162);
		String status = spooledFile.getStringAttribute(106);
		// the short forms of the spooled file lists: RDY, HLD, OPN, ...
		state = "*READY".equals(status) ? "RDY" : "*HELD".equals(status) ? "HLD" : "*OPEN".equals(status) ? "OPN" : status;
	}

	public String getSpoolfileName() {
		return spoolfileName;
	}

	public int getSplfNumber() {
		return splfNumber;
	}

	public String getJobName() {
		return jobName;
	}

	public String getJobUser() {
		return jobUser;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public String getState() {
		return state;
	}

	public String getUsrDefData() {
		return usrDefData;
	}
}
