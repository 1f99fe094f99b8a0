/*
 * Reads or deletes a file of the IBM i integrated file system, given a path on an AS400 connection
 * or an IFSFile.
 */
package nl.quarara.spoolfilemanager.helpers;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;

import java.io.ByteArrayOutputStream;

public abstract class IFSFileHelper {

	public static byte[] getBytes(AS400 as400, String path) throws Exception {
		return getBytes(new IFSFile(as400, path));
	}

	/**
	 * Reads until the end of the file, so the whole content is returned.
	 */
	public static byte[] getBytes(IFSFile file) throws Exception {
		IFSFileInputStream fin = new IFSFileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int length;
		// read returns -1 at the end of the file; until then each chunk of up to 8192 bytes is
		// appended.
		while ((length = fin.read(buf)) > -1) {
			out.write(buf, 0, length);
		}
		fin.close();
		return out.toByteArray();
	}

	public static boolean delete(AS400 as400, String path) throws Exception {
		// Returns IFSFile.delete's answer: false when the file was not deleted.
		return new IFSFile(as400, path).delete();
	}
}
