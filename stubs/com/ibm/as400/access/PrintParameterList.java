// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.PrintParameterList: print attributes by jt400 attribute id.
package com.ibm.as400.access;

import java.io.Serializable;
import java.util.Properties;

public class PrintParameterList implements Serializable {
	private static final long serialVersionUID = 1L;
	final Properties parameters = new Properties();

	public void setParameter(int attributeID, String value) {
		parameters.setProperty(String.valueOf(attributeID), value);
	}

	public void setParameter(int attributeID, int value) {
		setParameter(attributeID, String.valueOf(value));
	}

	public void setParameter(int attributeID, float value) {
		setParameter(attributeID, String.valueOf(value));
	}
}
