/*
 * Serializable holder of the four values that identify a spooled-file record. It is passed to
 * SpooledFileDataManager's findOrCreate, findByPrimaryKey and removeByPrimaryKey.
 */
package nl.quarara.spoolfilemanager.db;

public class SpooledFileDataPK implements java.io.Serializable
{

	/**
	 * The two names start as null and the two numbers at 0 until their setters are called.
	 */
	private String jobName;
	private String userName;
	private int jobNumber;
	private int spooledFileNumber;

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

}
