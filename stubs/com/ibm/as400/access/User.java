// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.User: a user profile of users.properties; its text is the key USER.text.
package com.ibm.as400.access;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String description;

	public User(AS400 system, String name) throws IOException {
		Properties users = AS400.load(new File(system.folder(), "users.properties"));
		name = name.trim().toUpperCase();
		if (users.getProperty(name) == null) throw new IOException("CPF2204 User profile " + name + " not found.");
		description = users.getProperty(name + ".text", "");
	}

	public String getDescription() {
		return description;
	}
}
