// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.AS400Message: a message id and its text.
package com.ibm.as400.access;

import java.io.Serializable;

public class AS400Message implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String id;
	private final String text;

	AS400Message(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getID() {
		return id;
	}

	public String getText() {
		return text;
	}
}
