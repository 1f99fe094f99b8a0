package nl.quarara.spoolfilemanager.conversion;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;

import java.util.Iterator;

import nl.quarara.jeelog.Log;
import nl.quarara.jsql.QueryFactory;
import nl.quarara.spoolfilemanager.SfmDBConfig;
import nl.quarara.spoolfilemanager.SpooledFileHandler;
import nl.quarara.spoolfilemanager.db.DocumentLog;
import nl.quarara.spoolfilemanager.db.DocumentLogManagerFactory;
import nl.quarara.spoolfilemanager.helpers.DBPropertiesHelper;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;

/**
 * Regenerates XML for every DocumentLog whose file still exists on the IFS, splitting its URL into
 * directory, base name and extension.
 */
public abstract class XMLCreator {
	public static void createXML() throws Exception {
		String system = DBPropertiesHelper.extractSystemFromURL(SfmDBConfig.getURL());
		String user = SfmDBConfig.getUser();
		String pw = SfmDBConfig.getPassword();
		LoginHelper loginHelper = new LoginHelper(system, user, pw);
		loginHelper.login();
		AS400 as400 = loginHelper.getAs400();

		try {
			Iterator contsIt = DocumentLogManagerFactory.getInstance().getCollection(QueryFactory.create(DocumentLog.class)).iterator();
			while (contsIt.hasNext()) {
				DocumentLog documentLog = (DocumentLog) contsIt.next();
				String url = documentLog.getUrl();
				IFSFile oldFile = new IFSFile(as400, url);
				if (oldFile.exists()) {
					String dir = url.substring(0, url.lastIndexOf("/"));
					// The extension runs from the last dot of the file name, as the archive web service
					// splits it, for example "/docs/a.pdf" gives name "a" and extension ".pdf"; a name
					// without a dot has an empty extension.
					int dot = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length();
					String name = url.substring(url.lastIndexOf("/") + 1, dot);
					String extensie = url.substring(dot);
					Log.debug(name);
					SpooledFileHandler.createXML(name, extensie, dir, as400, documentLog);
				}
			}
		} finally {
			loginHelper.logout();
		}
	}
}
