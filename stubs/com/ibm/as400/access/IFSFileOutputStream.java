// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.IFSFileOutputStream: writes (replaces) a file of the stand-in IFS.
package com.ibm.as400.access;

import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

public class IFSFileOutputStream extends FilterOutputStream {
	public IFSFileOutputStream(AS400 system, String name) throws IOException {
		this(new IFSFile(system, name));
	}

	public IFSFileOutputStream(IFSFile file) throws IOException {
		super(new FileOutputStream(file.file()));
	}

	public void write(byte[] data, int offset, int length) throws IOException {
		out.write(data, offset, length);
	}
}
