// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.IFSFileInputStream: reads a file of the stand-in IFS.
package com.ibm.as400.access;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public class IFSFileInputStream extends FilterInputStream {
	public IFSFileInputStream(AS400 system, String name) throws IOException {
		this(new IFSFile(system, name));
	}

	public IFSFileInputStream(IFSFile file) throws IOException {
		super(new FileInputStream(file.file()));
	}
}
