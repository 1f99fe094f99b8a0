/*
 * Ties the application's lifetime to the servlet container. Startup checks the database settings,
 * starts the daemon and restarts it whenever the suite reloads its settings. Shutdown stops the
 * daemon and closes the AS/400 connections and database pools. contextName and classesPath are
 * static state, filled by the first request that calls setContextName; until then shutdown skips
 * backing up the .properties files from WEB-INF/classes into a folder under /home/u4c, and
 * copyPropertiesFiles() restores them from there.
 */
package nl.quarara.spoolfilemanager.session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpServletRequest;

import nl.quarara.jeelog.Log;
import nl.quarara.jsql.sql.DBConnectionPool;
import nl.quarara.spoolfilemanager.SfmDBConfigProperties;
import nl.quarara.spoolfilemanager.deamons.Deamon;
import nl.quarara.util.AS400ConnectionManager;
import nl.quarara.vegas.suite.Suite;
import nl.quarara.vegas.suite.SuiteEventListener;

public class ApplicationLifeCycleListener implements ServletContextListener {

	private static String contextName = null;
	private static final String WEBAPP_CLASSES = "/WEB-INF/classes";
	private static String classesPath = null;

	public void contextInitialized(ServletContextEvent servletContextEvent) {
		Log.info("SpoolfileManager starting ...");	
		// An invalid configuration is only logged; the startup below goes ahead either way.
		try {
			// The daemon and the reload listener are started once, below.
			if (!settingsValid(false)) {
				throw new Exception("settings are invalid");
			}
		} catch (Exception e) {
			Log.error(e);
		}    
		Deamon.start();
		Suite.addSettingsReloadedListener(new SuiteEventListener() {
			public void onEvent(String eventType) {
				Deamon.reStart();
			}
		});
		Log.info("SpoolfileManager started");
	}

	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		try {
			if(settingsValid(false) && contextName != null) {
				String dest = "/home/u4c/"+contextName;
				new File(dest).mkdirs();
				// Copies from the classes folder into the backup folder, the reverse of the public
				// copyPropertiesFiles().
				copyPropertiesFiles(classesPath,dest);
			}
		} catch (Exception e) {
			Log.error(e);
		}
		// Reached even when the backup fails, since that step's exceptions are caught and logged.
		Deamon.stop();
		AS400ConnectionManager.instance().disconnectAll();
		DBConnectionPool.disconnectAllPools();
		Log.info("SpoolfileManager stopped");
	}

	/**
	 * Only the first call has effect; later calls return at once, so both paths come from the
	 * first request seen. Throws if the backup folder cannot be created.
	 */
	public static void setContextName (HttpServletRequest req) throws Exception {
		if(contextName != null)
			return;

		contextName = req.getContextPath();
		classesPath = req.getSession().getServletContext().getRealPath(WEBAPP_CLASSES);
		makePropertiesFilesDirectory();
	}

	public static void copyPropertiesFiles() {		
		// Restores by copying from the /home/u4c backup folder into WEB-INF/classes.
		copyPropertiesFiles("/home/u4c/"+contextName,classesPath);
	}	

	private static void copyPropertiesFiles(String source, String dest) {

		FileInputStream is = null;
		FileOutputStream os = null;
		// File names are listed from classesPath in both directions, so only .properties files
		// present in the classes folder are copied, whichever way the copy runs.
		File[] files = new File(classesPath).listFiles();
		for (int j = 0; j < files.length; j++) {
			if(files[j].getName().endsWith(".properties")) {			
				try {
					is = new FileInputStream(source+"/"+files[j].getName());				
					os = new FileOutputStream(dest+"/"+files[j].getName());
					byte[] buffer = new byte[1024];
					int length;
					while ((length = is.read(buffer)) > 0) {
						os.write(buffer, 0, length);
					}
					is.close();
					os.close();
				} catch (Exception e) {
					// A file that cannot be read or written is skipped, and the finally block
					// still closes both streams.
					continue;
				} finally {
					try { if (is != null) is.close(); } catch (Exception e) { }
					try { if (os != null) os.close(); } catch (Exception e) { }
				}
			}
		}
	}

	private static void makePropertiesFilesDirectory() throws Exception {
		if(contextName != null) {
			String dest = "/home/u4c/"+contextName;
			File file = new File(dest);
			if(!file.exists()) {
				file.mkdirs();
				// The result of mkdirs is not relied on; existence is checked again instead.
				if(!file.exists())
					throw new Exception(dest + " could not be created");
			}
		}		
	}

	/**
	 * Returns false when any of the four settings still equals its literal marker value, without
	 * touching the database. With initialize set, a valid configuration also starts the daemon and
	 * registers the reload listener, as contextInitialized does.
	 */
	public static boolean settingsValid(boolean initialize) throws Exception {
		
		String system = SfmDBConfigProperties.getSystem();
		String databaseUser = SfmDBConfigProperties.getUser();
		String databasePassword = SfmDBConfigProperties.getPassword();
		String library = SfmDBConfigProperties.getSchema();
			
		if("<SYSTEEM>".equals(system) || "<BIBLIOTHEEK>".equals(library) || "<GEBRUIKER>".equals(databaseUser) || "<WACHTWOORD>".equals(databasePassword)) {		  
			return false;
		} else {
			if(initialize) {
				Deamon.start();
				Suite.addSettingsReloadedListener(new SuiteEventListener() {
					public void onEvent(String eventType) {
						Deamon.reStart();
					}
				});
			}
			return true;
		}				
	}
}
