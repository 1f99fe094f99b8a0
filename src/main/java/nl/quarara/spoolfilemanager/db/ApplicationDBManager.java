/*
 * Gates and finishes the database upgrade that DBManager runs, with 2019.01 as the required
 * version. skipConversion compares the stored version with 2019.01 to decide whether conversion
 * can be skipped, and getNewDataBaseVersion reports 2019.01 as the version after conversion. The
 * finalize overload runs once conversion is done: it disconnects the pool, converts spooled file
 * data for old application versions, grants library authorities and sets up journal receivers over
 * a host login. It then brings templates and document files into line with what versions before
 * 2011.02 and 2013.01 lacked. Version checks compare plain strings, so they depend on the fixed
 * "yyyy.nn" form.
 */
package nl.quarara.spoolfilemanager.db;

import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileOutputStream;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nl.quarara.jeelog.Log;
import nl.quarara.jsql.QueryFactory;
import nl.quarara.jsql.sql.DBConnection;
import nl.quarara.jsql.sql.DBConnectionPool;
import nl.quarara.jsql.sql.DBManager;
import nl.quarara.jsql.sql.PersistenceMetaData;
import nl.quarara.spoolfilemanager.BatchJobHelper;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.SfmDBConfig;
import nl.quarara.spoolfilemanager.conversion.SpooledFileDataHelper;
import nl.quarara.spoolfilemanager.helpers.DBPropertiesHelper;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.spoolfilemanager.language.LanguageHelper;
import nl.quarara.util.AS400Enhanced;

public class ApplicationDBManager extends DBManager
{
	private static final String NEW_VERSION = "install_new_version";
	
	/**
	 * The banner and both versions go to the warn level so they show up even when less severe
	 * logging is turned off.
	 */
	protected boolean skipConversion(DBConnectionPool dbConnectionPool)
		throws Exception
	{
		String dataBaseVersion = getCurrentDataBaseVersion();
		Log.warn("\n\n\n\n");
		Log.warn("***********************************");
		Log.warn("* D A T A B A S E - M A N A G E R *");
		Log.warn("***********************************");
		Log.warn("Current database version: " + dataBaseVersion);
		Log.warn("Required database version: 2019.01");

		if(dataBaseVersion != null)
		{
			// Lexical string comparison: a stored "2019.01" or "2020.03" skips conversion,
			// "2013.01" converts, and a null version always converts.
			return "2019.01".compareTo(dataBaseVersion) <= 0;
		}
		return false;
	}

	protected String getNewDataBaseVersion()
	{
		return("2019.01");
	}

	/**
	 * Borrows a pooled connection and returns it in finally; the version itself comes from
	 * getCurrentDataBaseVersion. A stored version later than 2019.01, such as "2020.01", throws
	 * the localized install_new_version text, while null or the text "null" in any case passes
	 * unchecked and is returned as is.
	 */
	private String getDataBaseVersion(DBConnectionPool dbConnectionPool) throws Exception
	{
		DBConnection conn = dbConnectionPool.getConnection();
		String dataBaseVersion;
		try
		{
			dataBaseVersion = getCurrentDataBaseVersion();

			if (dataBaseVersion != null && !dataBaseVersion.toLowerCase().equals("null"))
			{
				if ("2019.01".compareTo(dataBaseVersion) < 0)
				{
					throw new Exception(LanguageHelper.getString(NEW_VERSION, Locale.getDefault()));
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			dbConnectionPool.returnConnection(conn);
		}
		return dataBaseVersion;
	}
	
	/**
	 * No extra steps after conversion here.
	 */
	protected void postConvert(DBConnectionPool dbConnectionPool) throws Exception
	{
	}
	
	/**
	 * Not Object.finalize but an overload taking the pool.
	 */
	protected void finalize(DBConnectionPool dbConnectionPool) throws Exception
	{
		dbConnectionPool.disconnectAll();
		
		String dbApplicationVersion = getDBApplicationVersion();
		// An application version before 2009.02, such as "2008.04", triggers the spooled file data
		// conversion; a null version skips it.
		if (dbApplicationVersion != null && dbApplicationVersion.compareTo("2009.02") < 0)
		{
			SpooledFileDataHelper.convertUserDefinedData();
		}

		String system = DBPropertiesHelper.extractSystemFromURL(SfmDBConfig.getURL());
		String user = SfmDBConfig.getUser();
		String pw = SfmDBConfig.getPassword();
		LoginHelper loginHelper = new LoginHelper(system, user, pw);
		loginHelper.login();
		
		try
		{
			// Gives *PUBLIC *USE on the schema library, then *CHANGE on every object in it, then
			// lets the system manage QSQJRN receivers and delete them once detached; each
			// command's first result line is logged.
			String command = "GRTOBJAUT OBJ(" + dbConnectionPool.getSchema() + ") OBJTYPE(*LIB) USER(*PUBLIC) AUT(*USE)";
			Log.info(command);
			String[] result = BatchJobHelper.runCommand(loginHelper, command);
			Log.info(result[0]);

			command = "GRTOBJAUT OBJ(" + dbConnectionPool.getSchema() + "/*ALL) OBJTYPE(*ALL) USER(*PUBLIC) AUT(*CHANGE)";
			Log.info(command);
			result = BatchJobHelper.runCommand(loginHelper, command);
			Log.info(result[0]);

			command = "CHGJRN JRN(" + dbConnectionPool.getSchema() + "/QSQJRN) MNGRCV(*SYSTEM) DLTRCV(*YES)";
			Log.info(command);
			result = BatchJobHelper.runCommand(loginHelper, command);
			Log.info(result[0]);

			// With no stored version there is nothing to bring up to date, so the method logs out
			// and returns.
			String dataBaseVersion = getDataBaseVersion(dbConnectionPool);
			if (dataBaseVersion == null)
			{
				loginHelper.logout();
				return;
			}

			AS400Enhanced as400 = loginHelper.getAs400();
			// The template folder is listed while logged in, then the session is closed and only
			// the collected names are used. Each ".pdf" name is registered as letter paper, and an
			// exception from create is ignored, so one failing name does not stop the rest.
			if (dataBaseVersion.compareTo("2011.02") < 0)
			{
				String folderName = Constants.getProperties().getProperty("folder");
				IFSFile templateFolder = new IFSFile(as400, folderName + "/templates");
				IFSFile[] files = templateFolder.listFiles();
				loginHelper.logout();
				for (int t = 0; t < files.length; t++)
				{
					IFSFile file = files[t];
					if (file.getName().endsWith(".pdf"))
					{
						try
						{
							LetterPaperManagerFactory.getInstance().create(file.getName());
						}
						catch (Exception e)
						{
						}
					}
				}
			}
			// Versions before 2013.01 get every document log file renamed to a structured name
			// built from the log's fields.
			if (dataBaseVersion.compareTo("2013.01") < 0)
			{
				Iterator contsIt = DocumentLogManagerFactory.getInstance().getCollection(QueryFactory.create(DocumentLog.class)).iterator();
				while (contsIt.hasNext())
				{
					DocumentLog documentLog = (DocumentLog) contsIt.next();
				
					String url = documentLog.getUrl();
				
					String dir = url.substring(0, url.lastIndexOf("/"));
					String name = url.substring(url.lastIndexOf("/") + 1);
					Log.debug(dir);
					Log.debug(name);

					// One Calendar is read twice: first for the time of getLogTime, then, after
					// setTime, for the date of getLogDate.
					Calendar cal = Calendar.getInstance();
					cal.setTime(documentLog.getLogTime());
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					int minute = cal.get(Calendar.MINUTE);
					int second = cal.get(Calendar.SECOND);
					int millies = cal.get(Calendar.MILLISECOND);
					DecimalFormat nfm = new DecimalFormat("000");
					DecimalFormat nfs = new DecimalFormat("00");
					cal.setTime(documentLog.getLogDate());
					int year = cal.get(Calendar.YEAR); 
					// Two-digit year: a 2012 log date gives 12, so 5 March 2012 at 09:07:03.045 gives
					// "120305_090703045", and 2005 gives "05".
					year -= 2000;
					int month = cal.get(Calendar.MONTH) + 1;
					int day = cal.get(Calendar.DATE);
				
					String soortFactuur = documentLog.getLedgerType();
					String ledgerType = "Debiteur";
					// Ledger type "2" or "C" means creditor; any other value stays "Debiteur", and
					// a null ledger type throws a NullPointerException on equals.
					if(soortFactuur.equals("2") || soortFactuur.equals("C"))
					{
						ledgerType = "Crediteur";
					}

					// Two-digit fields use "00" and milliseconds "000". For example ledger type
					// "C", company 1, partner 20, invoice 300 gives "Crediteur_", then the Dutch
					// text for the document type, then "_1_20_300_", then the date and time part.
					name = ledgerType + "_" + LanguageHelper.getString(documentLog.getDocumentType(), new Locale("nl")) + "_" + documentLog.getCompanyId() + "_" + documentLog.getLedgerPartnerId() + "_" + documentLog.getInvoiceId() + "_" + nfs.format(year) + nfs.format(month) + nfs.format(day) + "_" + nfs.format(hour) + nfs.format(minute) + nfs.format(second) + nfm.format(millies);
					String newName = dir + "/" + name + ".pdf";
					Log.debug(url);
					Log.debug(newName);
					IFSFile newFile = new IFSFile(as400, newName);
					// If a file with the target name already exists, only the log URL is pointed
					// at it and the old file is left untouched.
					if(newFile.exists())
					{
						documentLog.setUrl(newName);
						continue;
					}
					IFSFile autoFactuurFile = new IFSFile(as400, url);
					if (autoFactuurFile.exists())
					{
						// A stored zip archive is unpacked next to itself, by its own name, and is
						// not renamed.
						if(url.endsWith("zip"))
						{
							name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
							// The invoice number is the text after the first space of the archive
							// name, or the whole name if there is no space: "Factuur 1234.zip"
							// gives "1234".
							String faktnr = name.substring(name.indexOf(" ") + 1);
							ZipInputStream zis = new ZipInputStream(new IFSFileInputStream(as400, url));
							ZipEntry ze = null;
							int bijlage = 0;
							byte[] buffer = new byte[4096];
							while ((ze = zis.getNextEntry()) != null)
							{
								Log.debug("Extracting: " + ze);
								String newBijlage;
								if(ze.getName().equals(name + ".pdf"))
								{
									// The entry named like the archive becomes
									// "1234_Factuur_Origineel.pdf"; other entries are numbered
									// from 1 in the order read, such as
									// "1234_Factuur_Bijlage_1.xml".
									newBijlage = faktnr + "_Factuur_Origineel" + ".pdf";
								}
								else
								{
									bijlage++;
									String extensie = ze.getName().substring(ze.getName().lastIndexOf("."));
									newBijlage = faktnr + "_Factuur_" + "Bijlage_" + bijlage + extensie;
								}
								IFSFileOutputStream fos = new IFSFileOutputStream(as400, dir + "/" + newBijlage);
								int numBytes;
								// Copies the current entry in 4096-byte chunks; read returns -1 at
								// the end of that entry, not of the whole archive.
								while ((numBytes = zis.read(buffer, 0, buffer.length)) != -1)
								{
									fos.write(buffer, 0, numBytes);
								}
								zis.closeEntry();
								fos.close();
							}
							// The archive stays where it is and the log URL is not changed.
							continue;
						}
						// The file already has the structured name, so there is nothing to rename.
						if(newName.equals(url))
						{
							continue;
						}
						// renameTo reports failure with false; the URL is only updated on success,
						// so the log keeps pointing at the file that still exists.
						boolean ok = autoFactuurFile.renameTo(newFile);
						Log.debug(ok + "");
						if(ok)
						{
							documentLog.setUrl(newName);
						}
					}
				}
			}
		}
		finally
		{
			loginHelper.logout();
		}
	}
	
	/**
	 * Hands DBManager the persistence metadata from PersistenceMetaDataSet.
	 */
	public PersistenceMetaData[] getPersistenceMetaDataArray()
	{
		return PersistenceMetaDataSet.getArray();
	}
	
	
}
