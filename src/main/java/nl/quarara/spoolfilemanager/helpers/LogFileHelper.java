/*
 * Lists, reads and deletes files on the local file system, defaulting to a log directory whose
 * path is looked up once and cached in a static field. getFiles wraps each directory entry in a
 * ReportFile, and getBytes and delete each work on a single file.
 */
package nl.quarara.spoolfilemanager.helpers;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import nl.quarara.jeelog.Log;
import nl.quarara.spoolfilemanager.ReportFile;
import nl.quarara.websphere.WebSphereHelper;

public abstract class LogFileHelper {
	private static final String DIRECTORY = "logs";
	private static String logRoot;
	
	public static List getFiles(File p_Parent) throws Exception {
		
		File parent = null;
		if (p_Parent == null) {
			parent = new File(getLogRoot());	
		}
		else {
			parent = p_Parent;
		}
		List files = new ArrayList();
		
		String[] allFiles = parent.list();
		// File.list returns null when the parent is not a readable directory, which gives an empty
		// list instead of an error.
		if (allFiles != null) {
			for (int i = 0; i < allFiles.length; i++) {
				File file = new File(parent, allFiles[i]); 
				files.add(new ReportFile(file));
			} //end for
		}

		
		return files;
	}
	
	public static byte[] getBytes(File report) throws Exception {
		FileInputStream fin = new FileInputStream(report);
		try {
			byte[] buf = new byte[fin.available()];
			new DataInputStream(fin).readFully(buf);
			return buf;
		} finally {
			fin.close();
		}
	}
	
	public static boolean delete(File report) throws Exception {
		return report.delete();
	}
	
	public static String getLogRoot() {
		// Any failure of the WebSphere lookup, even an Error, falls back to the relative path
		// "logs"; the fallback is cached too, so the lookup is not tried again.
		if (null == logRoot)
		try {
			logRoot = new WebSphereHelper().getLogFilePath();
			Log.info(logRoot);
		} catch (Throwable t) {
			Log.warn(t.getMessage());
			logRoot = DIRECTORY;
		}
		return logRoot;
	}

}
