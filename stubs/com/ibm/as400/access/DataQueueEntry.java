// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.DataQueueEntry: the bytes of one entry, read as single-byte text.
package com.ibm.as400.access;

import java.nio.charset.StandardCharsets;

public class DataQueueEntry {
	private final byte[] data;

	DataQueueEntry(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	/** One character per byte, so character offsets are byte offsets, as in the system's single-byte CCSID. */
	public String getString() {
		return new String(data, StandardCharsets.ISO_8859_1);
	}
}
