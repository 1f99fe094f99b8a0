// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.Job: a job as read from its file <system folder>/jobs/NNNNNN.properties.
package com.ibm.as400.access;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class Job implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Properties attributes;

	Job(Properties attributes) {
		this.attributes = attributes;
	}

	/** "0" ended normally, "1" ended abnormally, blank while not ended. */
	public String getCompletionStatus() {
		return attributes.getProperty("completion", "");
	}

	public Date getDate() throws ParseException {
		return new SimpleDateFormat(AS400.STAMP).parse(attributes.getProperty("entered"));
	}

	/** "SCD", "HLD" or "RLS" for a job on a job queue, blank otherwise. */
	public String getJobStatusInJobQueue() {
		return attributes.getProperty("queueStatus", "");
	}

	public String getName() {
		return attributes.getProperty("name");
	}

	public String getNumber() {
		return attributes.getProperty("number");
	}

	/** The date the job is scheduled to run; without a schedule, the date it entered the system. */
	public Date getScheduleDate() throws ParseException {
		return new SimpleDateFormat(AS400.STAMP).parse(attributes.getProperty("scheduled", attributes.getProperty("entered")));
	}

	/** "*ACTIVE", "*JOBQ" or "*OUTQ". */
	public String getStatus() {
		return attributes.getProperty("status");
	}

	public String getType() {
		return attributes.getProperty("type");
	}
}
