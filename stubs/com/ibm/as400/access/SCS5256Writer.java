// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.SCS5256Writer: writes the lines of a spooled file; the stand-in spool holds them as UTF-8 text.
package com.ibm.as400.access;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class SCS5256Writer extends OutputStreamWriter {
	public SCS5256Writer(OutputStream out, int ccsid, AS400 system) {
		// Unlike jt400, ignores ccsid.
		super(out, StandardCharsets.UTF_8);
	}

	public void newLine() throws IOException {
		write('\n');
	}
}
