/*
 * Watches the folder named by "monitorfolder" and turns each plain file in it into a spooled file
 * on the output queue named by "QueueName" and "QueueLibrary", together with a database record.
 * start checks a module licence, the folder and the interval, and then schedules a timer task. The
 * task's first run is after 3 seconds, and later runs come every "monitorinterval" seconds
 * (default 60). For each file a run logs in, spools every line after the first, and stores the
 * first line with the spooled file's details in a record. It then releases the spooled file, logs
 * out and deletes the source file. stop cancels the timer only if start got as far as scheduling
 * it.
 */
package nl.quarara.spoolfilemanager.deamons;

import com.ibm.as400.access.PrintParameterList;
import com.ibm.as400.access.SCS5256Writer;
import com.ibm.as400.access.SpooledFile;
import com.ibm.as400.access.SpooledFileOutputStream;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import nl.quarara.jeelog.Log;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.ExtendedSpooledFileInfo;
import nl.quarara.spoolfilemanager.SfmDBConfig;
import nl.quarara.spoolfilemanager.db.SpooledFileDataDataBean;
import nl.quarara.spoolfilemanager.db.SpooledFileDataManagerFactory;
import nl.quarara.spoolfilemanager.helpers.DBPropertiesHelper;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.spoolfilemanager.helpers.SpoolfileManagerLicenseHelper;
import nl.quarara.util.SpooledFileInfo;

// Verwerkt externe aangeleverde spoolfiles

public class FolderListener
{
	/**
	 * Created only by a start that passed every check; before that it is null, which is why stop
	 * tests monitorActive first.
	 */
	Timer                       timer;
	File                        sourceFolder;
	boolean                     monitorActive;

	public void stop()
	{
		if (monitorActive)
		{
			timer.cancel();
			
			Log.debug("FolderListener stopped!");
		}
	}

	public void start() throws Exception
	{
		// Cleared first, so a start that returns early leaves stop with nothing to cancel.
		monitorActive = false;

		Properties properties = Constants.getProperties();
		
		if (!SpoolfileManagerLicenseHelper.moduleLicensePresent("PLS"))
		{
			Log.error("Geen autorisatie voor de module PLS, folderlistener niet opgestart!");
			return;
		}

		String folder = properties.getProperty("monitorfolder");
		if (folder == null || folder.length() == 0)
		{
			Log.error("Geen monitor folder opgegeven!");
			return;
		}

		sourceFolder = new File(folder);
		Log.info("De folder voor externe aanlevering = " + sourceFolder.getAbsolutePath());
		if (!sourceFolder.exists())
		{
			Log.error("Folder " + sourceFolder.getAbsolutePath() + " bestaat niet!");
			return;
		}
		if (!sourceFolder.isDirectory())
		{
			Log.error(sourceFolder.getAbsolutePath() + " is not a directory!");
			return;
		}
		// A non-numeric value makes Integer.parseInt throw out of start, and Deamon.start then
		// logs it.
		String interval = properties.getProperty("monitorinterval", "60");
		Log.info("interval = " + Integer.parseInt(interval) + " sec.");

		monitorActive = true;
		timer = new Timer();
		// The period is in milliseconds, e.g. 60 gives 60,000. Timer rejects a period of zero or
		// less, and values above 2,147,483 seconds overflow the int product. All runs share the
		// one timer thread, so scans never overlap.
		timer.scheduleAtFixedRate(new MyTimerTask(), 3000L, Integer.parseInt(interval) * 1000);

		Log.info("FolderListener started!");
	}

	/**
	 * Carries the created spooled file together with the source file's first line, which is not
	 * printed but stored in the record.
	 */
	public class ResSpoolfileInfo
	{
		SpooledFile splf;
		String firstLine;

		public SpooledFile getSplf()
		{
			return splf;
		}

		public void setSplf(SpooledFile splf)
		{
			this.splf = splf;
		}

		public String getFirstLine()
		{
			return firstLine;
		}

		public void setFirstLine(String firstLine)
		{
			this.firstLine = firstLine;
		}
		
	}
	
	private class MyTimerTask extends TimerTask
	{
		/**
		 * Replaced by openAS400 for each file; createSpoolFile uses it to create the spooled file,
		 * and closeAS400 logs it out.
		 */
		private LoginHelper      loginHelper = null;

		@Override
		public void run()
		{
			// Each file is deleted only when processFile succeeded; a file that failed stays for the
			// next scan. processFile logs its own errors.
			Log.info("processing... Check monitor folder: " + sourceFolder.getAbsolutePath());

			// listFiles returns null if the folder cannot be read; that scan then does nothing.
			File[] files = sourceFolder.listFiles();
			// Files are handled in the order listFiles returns them, which is unspecified.
			for (int i = 0; files != null && i < files.length; i++)
			{
				if (!files[i].isDirectory())
				{
					Log.debug(files[i].getAbsoluteFile() + " wordt verwerkt");
					if (processFile(files[i]))
					{
						// The result of delete is not checked; a file that stays behind is spooled
						// again on the next scan.
						files[i].delete();
					}
				}
			}
		}

		/**
		 * Opens and closes a separate AS400 login for every file, also when an exception occurs.
		 * The spooled file is released only once its record is stored. Returns whether the file
		 * was processed.
		 */
		private boolean processFile(File txtFile)
		{
			try
			{
				// A failed login throws before the inner try, so no logout is attempted for it.
				openAS400();

				try
				{
					ResSpoolfileInfo resSplfInfo = createSpoolFile(txtFile);

					try
					{
						createSplfData(resSplfInfo.getSplf(), resSplfInfo.getFirstLine());
					}
					catch (Exception e)
					{
						// The file stays for the next scan, which spools it again, so this held
						// spooled file goes.
						resSplfInfo.getSplf().delete();
						throw e;
					}
		
					resSplfInfo.getSplf().release();
				}
				finally
				{
					closeAS400();
				}
				return true;
			}
			
			catch (Exception e)
			{
				// Only the message is logged, not the stack trace.
				Log.error("Error: " + e.getMessage());
				return false;
			}
		}

		/**
		 * The queue names are the same properties OutputQueueHandler uses to create the output
		 * queue and attach its data queue. Spooled files written here therefore reach that handler
		 * once they are released.
		 */
		private ResSpoolfileInfo createSpoolFile(File txtFile) throws Exception
		{
			Properties properties = Constants.getProperties();

			String queuename = properties.getProperty("QueueName");
			String queuelib = properties.getProperty("QueueLibrary");
			Log.debug("Outqueue: /QSYS.LIB/" + queuelib + ".LIB/" + queuename + ".OUTQ");

			PrintParameterList parms = new PrintParameterList();
			parms.setParameter(28, 1);
			parms.setParameter(-6, "/QSYS.LIB/" + queuelib + ".LIB/" + queuename + ".OUTQ");
			parms.setParameter(57, "*YES");
			// The longest line after the first, as measured by getLineLength.
			parms.setParameter(81, getLineLength(txtFile));
			
			SpooledFileOutputStream out = new SpooledFileOutputStream(loginHelper.getAs400(), parms, null, null);
			SCS5256Writer scsWtr = new SCS5256Writer(out, 37, loginHelper.getAs400());

			FileInputStream fstream = new FileInputStream(txtFile);
	
	    	DataInputStream in = new DataInputStream(fstream);
			String firstLine;
			try
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				// The first line is kept out of the spooled output; it is null for an empty file.
				firstLine = br.readLine();
				String strLine;
				while ((strLine = br.readLine()) != null)
				{
					Log.debug(strLine);
					scsWtr.write(strLine);
					scsWtr.newLine();
				}
			}
			finally
			{
		    	in.close();
				// The writer is closed before out.getSpooledFile is called below.
				scsWtr.close();
			}
			
			ResSpoolfileInfo res = new ResSpoolfileInfo();
			res.setSplf(out.getSpooledFile());
			res.setFirstLine(firstLine);
			return res;
		}
		
		/**
		 * Makes a second pass over the file and skips the first line as createSpoolFile does. For
		 * example, the lines "HDR", "abc" and "abcdef" give 6. An empty or one-line file gives 0.
		 */
		private float getLineLength(File txtFile) throws Exception
		{
			FileInputStream fstream = new FileInputStream(txtFile);
			
	    	DataInputStream in = new DataInputStream(fstream);
			int len = 0;
			try
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				br.readLine();
				String strLine;
				while ((strLine = br.readLine()) != null)
				{
					if (strLine.length() > len)
					{
						len = strLine.length();
					}
				}
			}
			finally
			{
		    	in.close();
			}
			return len;
		}
		
		private void createSplfData(SpooledFile spooledFile, String firstLine) throws Exception
		{
			SpooledFileDataDataBean dataBean = new SpooledFileDataDataBean();

			dataBean.setJobName(spooledFile.getJobName());
			dataBean.setUserName(spooledFile.getJobUser());
			// A numeric job number such as "012345" becomes 12345. A non-numeric one throws, and
			// processFile then deletes the held spooled file.
			dataBean.setJobNumber(Integer.parseInt(spooledFile.getJobNumber()));
			dataBean.setSpooledFileNumber(spooledFile.getNumber());

			SpooledFileInfo splfInfo = new SpooledFileInfo(spooledFile);
			// OutputQueueHandler looks this record up by the same four key fields and rebuilds the
			// info from this string.
			dataBean.setData(new ExtendedSpooledFileInfo(splfInfo, firstLine).toString());

			SpooledFileDataManagerFactory.getInstance().create(dataBean);
			Log.info("Spoolfile Log gemaakt. " + spooledFile.getJobName() + "/" + spooledFile.getJobNumber() + "/" + spooledFile.getJobUser() + "-" + spooledFile.getNumber());
		}

		private void openAS400() throws Exception
		{
			// The system name comes from the database URL, and the login reuses the database user
			// and password, as OutputQueueHandler does.
			String system = DBPropertiesHelper.extractSystemFromURL(SfmDBConfig.getURL());
			String user = SfmDBConfig.getUser();
			String password = SfmDBConfig.getPassword();

			loginHelper = new LoginHelper(system, user, password);
			String message = loginHelper.login();
			if (message != null)
			{
				throw new Exception(message);
			}
		}

		private void closeAS400()
		{
			loginHelper.logout();
		}
	}
}
