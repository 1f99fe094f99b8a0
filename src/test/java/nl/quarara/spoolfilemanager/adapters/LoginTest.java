/*
 * Drives first-run configuration and login through a browser. Starting unconfigured shows the
 * database settings form: a wrong password is refused and the stored file keeps its placeholders,
 * while a correct one saves the URL, schema and credentials and creates the four tables. After
 * that a new browser lands on the login screen. The other tests check the menus per role, About,
 * the job log download and log off. They also check that application settings are saved and that
 * an empty mandatory folder is refused.
 */
package nl.quarara.spoolfilemanager.adapters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.WebApp;
import nl.quarara.spoolfilemanager.deamons.Deamon;

import org.junit.jupiter.api.Test;

/** Start, first-run database settings, login by role, settings, About and log off, as a browser drives them. */
class LoginTest {

	/**
	 * Closes the given stream once the properties are read.
	 */
	private static Properties load(InputStream in) throws Exception {
		Properties properties = new Properties();
		try (InputStream i = in) {
			properties.load(i);
		}
		return properties;
	}

	@Test
	void firstRunSavesTheDatabaseSettings() throws Exception {
		// With false the system has no database settings, so the first page is the settings form
		// with its placeholders.
		WebApp.start(false);
		WebApp.Browser b = new WebApp.Browser();
		String page = b.open();
		assertTrue(page.contains("DBConfigAdapter.save") && page.contains("&lt;SYSTEEM&gt;"), page);

		// A wrong password keeps the form open, and the config file still holds the placeholder
		// password.
		page = b.post("Label.System", WebApp.SYSTEM, "Label.User", "SFMSYSBEH", "Label.Password", "wrong", "Label.Library", WebApp.LIBRARY,
				"action", "DBConfigAdapter.save");
		assertTrue(page.contains("Password is not correct.") && page.contains("DBConfigAdapter.save"), page);
		// The settings file's path comes from the jsql.config system property.
		String file = System.getProperty("jsql.config");
		assertEquals("<WACHTWOORD>", load(new FileInputStream(file)).getProperty("sfm.db_password"));

		// The other fields are kept from the previous post, so only the password is sent again.
		b.post("Label.Password", "admin", "action", "DBConfigAdapter.save");
		Properties saved = load(new FileInputStream(file));
		// The URL is built from the system and the library: TESTSYS and SFMLIB give the value
		// shown.
		assertEquals("jdbc:as400:TESTSYS;naming=sql;libraries=SFMLIB", saved.getProperty("sfm.db_url"));
		assertEquals("SFMLIB", saved.getProperty("sfm.db_schema"));
		assertEquals("SFMSYSBEH", saved.getProperty("sfm.db_user"));
		assertEquals("admin", saved.getProperty("sfm.db_password"));
		// A successful save also sets up the output queue handler.
		assertNotNull(Deamon.getOutputQueueHandler());
		// All four tables must exist in the library after the save.
		try (Connection c = DriverManager.getConnection("jdbc:as400:" + WebApp.SYSTEM, "SFMSYSBEH", "admin");
				PreparedStatement prep = c.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME IN ('DOCUMENTLOG', 'APPLICATIONSETTING', 'DOCTYPE', 'LETTERPAPER')")) {
			prep.setString(1, WebApp.LIBRARY);
			ResultSet rs = prep.executeQuery();
			rs.next();
			assertEquals(4, rs.getInt(1));
		}

		// The saved settings can be downloaded as jsql_config.properties.
		b.post("action", "DBConfigAdapter.download");
		assertTrue(b.disposition.contains("jsql_config.properties"), b.disposition);
		assertEquals("SFMLIB", load(new ByteArrayInputStream(b.bytes)).getProperty("sfm.db_schema"));

		assertTrue(new WebApp.Browser().open().contains("LoginAdapter.login"), "configured: the login screen comes first");
	}

	@Test
	void loginGivesTheMenuOfTheRoleAboutAndLogOff() throws Exception {
		WebApp.start(true);
		WebApp.Browser b = new WebApp.Browser();
		// A wrong password leaves the login form, with no menu.
		String page = b.login("JAN", "wrong");
		assertTrue(page.contains("Password is not correct.") && page.contains("LoginAdapter.login"), page);
		assertFalse(page.contains("DocumentLogAdapter.show"), page);

		// The user name is accepted in lower case.
		page = b.login("jan", "secret");
		assertTrue(page.contains("DocumentLogAdapter.show") && page.contains("LoginAdapter.newLogin"), page);
		// A plain user's menu offers the document log but not the IFS file or settings screens.
		assertFalse(page.contains("IFSFileAdapter.show") || page.contains("ApplicationSettingAdapter"), page);

		page = b.post("action", "AboutAdapter.about");
		assertTrue(page.contains("jdbc:as400:TESTSYS;naming=sql;libraries=SFMLIB") && page.contains("AboutAdapter.jobLog"), page);
		b.post("action", "AboutAdapter.jobLog");
		assertTrue(b.disposition.contains("JobLog.csv"), b.disposition);
		// The job log CSV lists the commands run for the session, among them adding the library.
		assertTrue(b.page().contains("ADDLIBLE SFMLIB"), b.page());

		// Logging off returns to the login form without the menu.
		page = b.post("action", "LoginAdapter.newLogin");
		assertTrue(page.contains("LoginAdapter.login") && !page.contains("DocumentLogAdapter.show"), page);

		// SFMSYSBEH's menu adds the administration screens.
		page = new WebApp.Browser().login("SFMSYSBEH", "admin");
		assertTrue(page.contains("IFSFileAdapter.show") && page.contains("MailTextAdapter.show") && page.contains("ApplicationSettingAdapter"), page);
	}

	@Test
	void settingsAreSavedAndAnEmptyMandatoryFieldIsRefused() throws Exception {
		WebApp.start(true);
		WebApp.setting("ServerApplication", "FMS");
		WebApp.setting("OperationArea", "OPA");
		WebApp.setting("folder", "/sfm");
		WebApp.Browser b = new WebApp.Browser();
		b.login("SFMSYSBEH", "admin");
		assertTrue(b.post("action", "ApplicationSettingAdapter").contains("name=\"folder\" value=\"/sfm\""), b.page());

		// An empty folder is refused: the form stays open with the folder field's label, and
		// nothing is stored.
		String page = b.post("folder", "", "mailserver", "localhost", "action", "ApplicationSettingAdapter.save");
		assertTrue(page.contains("Map op de IFS</p>") && page.contains("ApplicationSettingAdapter.save"), page);
		// Clearing the cached properties forces a reload, which shows the stored folder is still
		// /sfm.
		Constants.clearProperties();
		assertEquals("/sfm", Constants.getProperties().getProperty("folder"));

		b.post("folder", "/sfm/pdf", "mailserver", "localhost", "action", "ApplicationSettingAdapter.save");
		Constants.clearProperties();
		// A new session reads the settings afresh, showing that both saved values are stored.
		b = new WebApp.Browser();
		b.login("SFMSYSBEH", "admin");
		page = b.post("action", "ApplicationSettingAdapter");
		assertTrue(page.contains("name=\"folder\" value=\"/sfm/pdf\"") && page.contains("name=\"mailserver\" value=\"localhost\""), page);
	}
}
