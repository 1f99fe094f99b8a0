/*
 * Runs on its own thread, waiting on a data queue attached to an output queue. For each entry
 * starting with "*SPOOL" it builds the spooled file the entry names, has SpooledFileHandler turn
 * it into PDF data, then holds or deletes it and counts its document type per day. processQueue
 * logs in, creates the library, data queue, output queue and IFS folders, then reads the queue
 * with a 30-second timeout until stop is set. run retries processQueue five minutes after an
 * exception. During that wait startPending keeps isActive true, so start does not launch a second
 * thread.
 */
package nl.quarara.spoolfilemanager.deamons;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.DataQueue;
import com.ibm.as400.access.DataQueueEntry;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.SpooledFile;

import java.util.Date;
import java.util.Properties;

import nl.quarara.jeelog.Log;
import nl.quarara.jsql.exception.FinderException;
import nl.quarara.spoolfilemanager.BatchJobHelper;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.ExtendedSpooledFileInfo;
import nl.quarara.spoolfilemanager.SfmDBConfig;
import nl.quarara.spoolfilemanager.SpooledFileHandler;
import nl.quarara.spoolfilemanager.db.DocTypeCounter;
import nl.quarara.spoolfilemanager.db.DocTypeCounterManager;
import nl.quarara.spoolfilemanager.db.DocTypeCounterManagerFactory;
import nl.quarara.spoolfilemanager.db.DocTypeCounterPK;
import nl.quarara.spoolfilemanager.db.SpooledFileData;
import nl.quarara.spoolfilemanager.db.SpooledFileDataManagerFactory;
import nl.quarara.spoolfilemanager.db.SpooledFileDataPK;
import nl.quarara.spoolfilemanager.helpers.DBPropertiesHelper;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.util.SpooledFileInfo;

// Verwerkt gesloten spoolfiles op de outputqueue

public class OutputQueueHandler implements Runnable
{
	private DataQueue    dataQueue;

	/**
	 * Used as the data queue read timeout in seconds; WAIT_STARTSTOP (31,000 ms) is how long
	 * Deamon waits after stopping.
	 */
	public static final int WAIT = 30; // seconds
	public static final int WAIT_STARTSTOP = WAIT*1000 + 1000;
	/**
	 * Five minutes, in milliseconds.
	 */
	private static final int WAIT_RESUME = 300000;
	private static final int LITTLE_WAIT = 500;

	/**
	 * These flags are written by the worker and read by other threads, or the other way round for
	 * stop, hence volatile.
	 */
	private volatile boolean active       = false;
	private volatile boolean startPending = false;
	private volatile boolean stop         = false;

	public void start()
	{
		if (!isActive())
		{
			new Thread(this).start();
		}
	}

	public void run()
	{
		// Clearing stop here lets a handler that was stopped before run again.
		stop         = false;
		startPending = false;

		while (true)
		{
			try
			{
				// processQueue returns normally after a stop, which clears active, or when a
				// setting is missing, so the thread ends; only an exception leads to the retry
				// below.
				do
				{
					processQueue();
				} while (active);
				return;
			}
			catch (Exception e)
			{
				Log.warn(e.getMessage());
				// Clearing active while setting startPending keeps isActive true during the wait.
				active = false;
				startPending = true;

				// On an error sleep WAIT_RESUME milliseconds before trying to restart
				try
				{
					Thread.sleep(WAIT_RESUME);
				}
				catch (InterruptedException e2)
				{
					// wake out sleep
				}
				// A stop() called during the wait shows up in the next pass: setup runs, the read
				// loop is skipped and the thread ends.
				startPending = false;
			}
		}
	}

	public void processQueue() throws Exception
	{
		Properties properties = Constants.getProperties();
		String system;
		String user;
		String password;

		String path = properties.getProperty("folder");
		// A missing folder returns before any login.
		if (path == null || path.length() == 0)
		{
			Log.error("missing folder");
			return;
		}

		system = DBPropertiesHelper.extractSystemFromURL(SfmDBConfig.getURL());
		user = SfmDBConfig.getUser();
		password = SfmDBConfig.getPassword();

		// Each pass logs in anew; the finally below logs out on every way out, including the early
		// returns.
		LoginHelper loginHelper = new LoginHelper(system, user, password);
		String message = loginHelper.login();
		if (message != null)
		{
			throw new Exception(message);
		}
		try
		{
			AS400 as400 = loginHelper.getAs400();

			String library = properties.getProperty("QueueLibrary");
			String queue   = properties.getProperty("QueueName");

			if (library == null || library.length() == 0)
			{
				Log.error("missing library");
				return;
			}
			if (queue == null || queue.length() == 0)
			{
				Log.error("missing queue");
				return;
			}

			// Run on every pass and their outcome is not checked. The output queue names the data
			// queue, which is what makes entries arrive for spooled files on it.
			BatchJobHelper.runCommand(loginHelper, "CRTLIB LIB(" + library + ")");
			BatchJobHelper.runCommand(loginHelper, "CRTDTAQ DTAQ(" + library + "/" + queue + ") MAXLEN(128) SEQ(*FIFO)");
			BatchJobHelper.runCommand(loginHelper, "CRTOUTQ OUTQ(" + library + "/" + queue + ") DTAQ(" + library + "/" + queue + ") AUT(*ALL)");
			// For "/spool/pdf/", this creates "/spool" and "/spool/pdf", then
			// "/spool/pdf/templates". Empty pieces from leading, trailing or double slashes are
			// skipped, so "/" alone leads only to "/templates".
			String[] folders = path.split("/");
			String current = "";
			for (int i=0;i<folders.length;i++)
			{
				if (folders[i].length() != 0)
				{
					current = current + "/" + folders[i];
					new IFSFile(as400, current).mkdir();
				}
			}
			new IFSFile(as400, current + "/templates").mkdir();

			dataQueue = new DataQueue(as400, "/QSYS.LIB/" + library + ".LIB/" + queue + ".DTAQ");

			// Set only after setup succeeded.
			active = true;

			Log.info("OutputQueueHandler started");
			System.out.println("OutputQueueHandler started");

			// Stop is checked once per read, so it takes effect at most WAIT seconds later.
			while(!stop)
			{
				DataQueueEntry entry = dataQueue.read(WAIT);
				if (entry == null)
				{
					Log.debug("dataqueue-entry: geen");
				}
				else
				{
					Log.debug("dataqueue-entry:" + entry.getString());
				}
			
				if (entry != null)
				{
					// the entry holds the job and spooled file identification at fixed offsets
					if (entry.getString().startsWith("*SPOOL"))
					{
						try
						{
							Thread.sleep(LITTLE_WAIT);
						}
						catch (InterruptedException e)
						{
							// wake out sleep
						}
					
						String name = entry.getString().substring(38, 48);
						// The spooled file number is binary, so it is read from the raw bytes
						// rather than the string.
						int number = BinaryConverter.byteArrayToInt(entry.getData(), 48);

						String jobName = entry.getString().substring(12, 22);
						String jobUser = entry.getString().substring(22, 32);
						String jobNumber = entry.getString().substring(32, 38);
						String jobSysName = entry.getString().substring(72, 80);
						String createDate = entry.getString().substring(80, 87);
						String createTime = entry.getString().substring(88, 94);

						SpooledFile spooledFile = new SpooledFile(as400, name, number, jobName, jobUser, jobNumber, jobSysName, createDate, createTime);

						try
						{
							SpooledFileData spooledFileData = null;
							SpooledFileDataPK key = new SpooledFileDataPK();
							key.setJobName(jobName);
							key.setUserName(jobUser);
							key.setJobNumber(Integer.parseInt(jobNumber));
							key.setSpooledFileNumber(number);

							ExtendedSpooledFileInfo extendedSpooledFileInfo;
							try
							{
								// A record exists when one was stored, as FolderListener does for
								// files it spools. Without one, FinderException leads to info
								// built from the spooled file alone.
								spooledFileData = SpooledFileDataManagerFactory.getInstance().findByPrimaryKey(key);
								extendedSpooledFileInfo = new ExtendedSpooledFileInfo(new SpooledFileInfo(spooledFile), spooledFileData.getData());
							}
							catch (FinderException fex)
							{
								extendedSpooledFileInfo = new ExtendedSpooledFileInfo(new SpooledFileInfo(spooledFile));
							}

							byte[] data = SpooledFileHandler.handlePdf(extendedSpooledFileInfo, as400);
							// When no data is returned, the spooled file is neither held nor
							// deleted.
							if (data != null)
							{
								if (!spooledFile.getStringAttribute(100).equals("*NO"))
								{
									spooledFile.hold("*IMMED");
									Log.info("Spooledfile held. " + spooledFile.getJobName() + "/" + spooledFile.getJobNumber() + "/" + spooledFile.getJobUser() + "-" + spooledFile.getNumber());

								}
								else
								{
									spooledFile.delete();
									Log.info("Spooledfile deleted. " + spooledFile.getJobName() + "/" + spooledFile.getJobNumber() + "/" + spooledFile.getJobUser() + "-" + spooledFile.getNumber());

									// The record is removed only together with the spooled file; a
									// held file keeps its record.
									if (spooledFileData != null)
									{
										spooledFileData.delete();
									}
								}
							}

							// Counted for every entry that has a document type, whether or not PDF
							// data was produced.
							if (extendedSpooledFileInfo.getDocumentType() != null)
							{
								Log.debug(extendedSpooledFileInfo.getDocumentType());
								DocTypeCounterManager docTypeCounterManager = DocTypeCounterManagerFactory.getInstance();
								DocTypeCounterPK dtcKey = new DocTypeCounterPK();
								dtcKey.setDoctype(extendedSpooledFileInfo.getDocumentType());
								dtcKey.setDate(new Date());
								DocTypeCounter dtc = docTypeCounterManager.findOrCreate(dtcKey);
								dtc.setCounter(dtc.getCounter() + 1);
							}

						}
						catch (Exception e)
						{
							// An error in one entry is logged and the loop goes on to the next
							// entry.
							Log.error(e);
						}
					}
				}
			}

			// Reached only through a stop; an exception skips this line, and run's catch clears
			// active instead.
			active = false;
		}
		finally
		{
			loginHelper.logout();
		}

		Log.info("OutputQueueHandler stopped");
	}

	public void stop()
	{
		stop = true;
	}

	/**
	 * True while the queue loop runs or while a retry is pending.
	 */
	public boolean isActive() { return active || startPending; }
}
