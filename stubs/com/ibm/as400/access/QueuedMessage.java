// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.QueuedMessage: a message on a message queue, with its key.
package com.ibm.as400.access;

public class QueuedMessage extends AS400Message {
	private static final long serialVersionUID = 1L;
	private final byte[] key;

	QueuedMessage(String id, String text, byte[] key) {
		super(id, text);
		this.key = key;
	}

	public byte[] getKey() {
		return key;
	}
}
