/*
 * Lists the files in a folder on an IBM i system's integrated file system and reads one file's
 * bytes. getFiles logs in with the given credentials for that call only, lists the folder, wraps
 * each entry in a ReportFile and then logs out again.
 */
package nl.quarara.spoolfilemanager.helpers;

import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import nl.quarara.jeelog.Log;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.ReportFile;
import nl.quarara.util.AS400Enhanced;

public abstract class ReportFileHelper {

	public static List getFiles(String system, String user, String password, IFSFile p_Parent) throws Exception {
		List files = new ArrayList();

		LoginHelper loginHelper = new LoginHelper(system, user, password);
		// The message returned by login is not checked; listing goes on with whatever connection
		// getAs400 returns.
		loginHelper.login();
		AS400Enhanced as400 = loginHelper.getAs400();
		
		IFSFile parent = p_Parent;
		if (p_Parent == null) {
			Properties properties = Constants.getProperties(); 
			String folder = properties.getProperty("folder");
			// Without a parent, the folder comes from the "folder" property, and an absent or
			// empty value stops the call with "missing folder".
			if (folder == null || folder.length() == 0) {
				throw new Exception("missing folder");
			}
			parent = new IFSFile(as400, folder);
		}
		
		long begin = System.currentTimeMillis();
		IFSFile[] allFiles = parent.listFiles();

		// listFiles can return null, which gives an empty list and no timing entry in the log.
		if (allFiles != null) {
			for (int i = 0; i < allFiles.length; i++) {
				files.add(new ReportFile(allFiles[i]));
			} //end for
			long end = System.currentTimeMillis();
			Log.debug("ophaaltijd van :" + allFiles.length + " in " + (end - begin));
		}
		
		loginHelper.logout();
		return files;
	}

	/**
	 * The buffer is sized from available(), and is read until it is full.
	 */
	public static byte[] getBytes(IFSFile report) throws Exception {
		IFSFileInputStream fin = new IFSFileInputStream(report);
		try {
			byte[] buf = new byte[fin.available()];
			new DataInputStream(fin).readFully(buf);
			return buf;
		} finally {
			fin.close();
		}
	}


}
