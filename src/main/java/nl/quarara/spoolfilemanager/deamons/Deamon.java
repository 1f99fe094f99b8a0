/*
 * Starts and stops two background processes: a thread that handles the output queue and a
 * timer-driven folder listener, both kept in static fields. start does nothing but log a warning
 * unless database properties are provided. Otherwise it reads the application settings, starts the
 * handler, waits 1.5 seconds and then starts the listener. stop shuts them down in the same order.
 * All exceptions are logged, not thrown.
 */
package nl.quarara.spoolfilemanager.deamons;

import nl.quarara.jeelog.Log;
import nl.quarara.spoolfilemanager.db.ApplicationSettingManagerFactory;
import nl.quarara.spoolfilemanager.helpers.DBPropertiesHelper;

public class Deamon
{
	private static final long   serialVersionUID = 3108038808367901448L;

	private static OutputQueueHandler outputQueueHandler;
	private static FolderListener folderListener;

	public static void start()
	{
		try
		{
			if (DBPropertiesHelper.dbPropertiesProvided())
			{
				// The result is discarded; if this database call throws, the catch below runs
				// before either process has been created.
				ApplicationSettingManagerFactory.getInstance().getFirstObject(null);

				outputQueueHandler = new OutputQueueHandler();
				outputQueueHandler.start();
				sleep(1500);

				folderListener = new FolderListener();
				folderListener.start();
			}
			else
			{
				Log.warn("SpoolFileManager deamon processes not started because database properties not properly set");
			}
		}
		catch (Exception e)
		{
			Log.error(e);
		}
	}

	public static void stop()
	{
		try
		{
			if (outputQueueHandler != null)
			{
				outputQueueHandler.stop();
				outputQueueHandler = null;
				// WAIT_STARTSTOP is 31,000 ms, one second more than the handler's 30-second data
				// queue read timeout, so its read loop has time to see the stop flag and log out.
				sleep(OutputQueueHandler.WAIT_STARTSTOP);
			}
			if (folderListener != null)
			{
				folderListener.stop();
				folderListener = null;
				sleep(OutputQueueHandler.WAIT_STARTSTOP);
			}
		}
		catch (Exception e)
		{
			Log.error(e);
		}
	}

	public static void reStart()
	{
		stop();
		// stop waits about 62 seconds when both processes are running, so a restart takes at least
		// that long.
		start();
	}

	public static OutputQueueHandler getOutputQueueHandler() { return outputQueueHandler; }

	private static void sleep(long milliseconds)
	{
		try
		{
			Thread.sleep(milliseconds);
		}
		catch (InterruptedException e)
		{
			// do nothing
		}
	}

	public static boolean isOutputQueueHandlerActive()
	{
		return outputQueueHandler != null && outputQueueHandler.isActive();
	}
}
