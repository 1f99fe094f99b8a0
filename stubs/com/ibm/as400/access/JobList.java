// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.JobList: the jobs in <system folder>/jobs, selected by user.
package com.ibm.as400.access;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class JobList implements Serializable {
	private static final long serialVersionUID = 1L;
	private final AS400 system;
	private String user;

	public JobList(AS400 system) {
		this.system = system;
	}

	public Enumeration<Job> getJobs() throws IOException {
		List jobs = new ArrayList();
		File folder = new File(system.folder(), "jobs");
		String[] names = folder.list();
		if (names != null) {
			Arrays.sort(names);
			for (int i = 0; i < names.length; i++) {
				if (!names[i].endsWith(".properties")) continue;
				Properties p = AS400.load(new File(folder, names[i]));
				// jt400 accepts special values such as *ALL and *CURRENT. Here they are compared
				// as literal user names, so they select no ordinary job.
				if (user == null || user.equalsIgnoreCase(p.getProperty("user"))) jobs.add(new Job(p));
			}
		}
		return Collections.enumeration(jobs);
	}

	public void setUser(String user) {
		this.user = user.trim();
	}
}
