// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.BinaryConverter: big-endian binary numbers in byte arrays.
package com.ibm.as400.access;

public class BinaryConverter {
	public static int byteArrayToInt(byte[] data, int offset) {
		return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
	}
}
