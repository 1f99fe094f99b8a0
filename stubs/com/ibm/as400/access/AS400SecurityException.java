// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.AS400SecurityException: a refused sign-on with jt400's return code.
package com.ibm.as400.access;

public class AS400SecurityException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int returnCode;

	AS400SecurityException(int returnCode, String message) {
		super(message);
		this.returnCode = returnCode;
	}

	public int getReturnCode() {
		return returnCode;
	}
}
