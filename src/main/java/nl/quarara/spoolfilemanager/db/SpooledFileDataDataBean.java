/*
 * Serializable holder of a spooled-file record's five values. Unlike SpooledFileData, it provides
 * setters for all of them, including the four key values.
 */
package nl.quarara.spoolfilemanager.db;

public class SpooledFileDataDataBean implements java.io.Serializable 
{
	/**
	 * The Strings start as "" and the two numbers start at 0, so a fresh bean holds an empty key
	 * rather than null fields.
	 */
	protected String jobName = "";
	protected String userName = "";
	protected int jobNumber = 0;
	protected int spooledFileNumber = 0;
	protected String data = "";

	public String getJobName()
	{
		return jobName;
	}

	public String getUserName()
	{
		return userName;
	}

	public int getJobNumber()
	{
		return jobNumber;
	}

	public int getSpooledFileNumber()
	{
		return spooledFileNumber;
	}

	public String getData()
	{
		return data;
	}

	public void setJobName(String _jobName)
	{
		jobName = _jobName;
	}

	public void setUserName(String _userName)
	{
		userName = _userName;
	}

	public void setJobNumber(int _jobNumber)
	{
		jobNumber = _jobNumber;
	}

	public void setSpooledFileNumber(int _spooledFileNumber)
	{
		spooledFileNumber = _spooledFileNumber;
	}

	public void setData(String _data)
	{
		data = _data;
	}

}
