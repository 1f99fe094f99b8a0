/*
 * Copies spooled file details from a configured output queue into database rows. It reads the
 * queue library and name from the application properties, logs in to the host named in the
 * database URL, and fetches the spooled file list. It logs out again before writing anything. Each
 * spooled file then becomes one data bean carrying its job identity, its spooled file number and
 * the text form of its extended info, which is stored through the manager factory.
 */
package nl.quarara.spoolfilemanager.conversion;

import com.ibm.as400.access.AS400;

import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.ExtendedSpooledFileInfo;
import nl.quarara.spoolfilemanager.SfmDBConfig;
import nl.quarara.spoolfilemanager.db.SpooledFileDataDataBean;
import nl.quarara.spoolfilemanager.db.SpooledFileDataManagerFactory;
import nl.quarara.spoolfilemanager.helpers.DBPropertiesHelper;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.util.SpooledFileConverter;
import nl.quarara.util.SpooledFileInfo;

public abstract class SpooledFileDataHelper
{
	public static void convertUserDefinedData()
	throws Exception
	{
		Properties properties = Constants.getProperties();
		// A missing QueueLibrary or QueueName property makes trim throw a NullPointerException
		// before any login happens.
		String libraryName = properties.getProperty("QueueLibrary").trim().toUpperCase();
		String name = properties.getProperty("QueueName").trim().toUpperCase();

		String system = DBPropertiesHelper.extractSystemFromURL(SfmDBConfig.getURL());
		String user = SfmDBConfig.getUser();
		String pw = SfmDBConfig.getPassword();
		LoginHelper loginHelper = new LoginHelper(system, user, pw);
		loginHelper.login();
		AS400 as400 = loginHelper.getAs400();
		
		Collection spoolfiles;
		try
		{
			// The list is read inside try so that logout runs even when listing fails; the loop
			// below needs no host session.
			spoolfiles = SpooledFileConverter.getSpoolFileList(as400, libraryName, name);
		}
		finally
		{
			loginHelper.logout();
		}
		
		for (Iterator i = spoolfiles.iterator(); i.hasNext();)
		{
			SpooledFileInfo spooledFileInfo = (SpooledFileInfo) i.next();
			SpooledFileDataDataBean dataBean = new SpooledFileDataDataBean();
			dataBean.setJobName(spooledFileInfo.getJobName());
			dataBean.setUserName(spooledFileInfo.getJobUser());
			// The job number arrives as text; a non-numeric value throws NumberFormatException and
			// stops the loop, with rows for earlier files already created.
			dataBean.setJobNumber(Integer.parseInt(spooledFileInfo.getJobNumber()));
			dataBean.setSpooledFileNumber(spooledFileInfo.getSplfNumber());
			
			ExtendedSpooledFileInfo extendedSpooledFileInfo = new ExtendedSpooledFileInfo(spooledFileInfo);
			dataBean.setData(extendedSpooledFileInfo.toString());
			
			SpooledFileDataManagerFactory.getInstance().create(dataBean);
		}
	}

	/**
	 * Runs the conversion on its own, outside the database upgrade.
	 */
	public static void main(String[] args) throws Exception
	{
		convertUserDefinedData();
	}
}
