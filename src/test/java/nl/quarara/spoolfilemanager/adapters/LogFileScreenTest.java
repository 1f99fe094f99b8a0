/*
 * Tests the log file screen against a temporary log root set through the log.root system property
 * before the system starts. It lists and downloads the program's own log, opens a subfolder and
 * downloads the file inside it, and walks back. It then deletes the log together with that
 * subfolder, which is refused because the subfolder is not empty. The previous property value is
 * restored afterwards.
 */
package nl.quarara.spoolfilemanager.adapters;

import static nl.quarara.spoolfilemanager.adapters.DocumentLogScreenTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import nl.quarara.spoolfilemanager.WebApp;

import org.junit.jupiter.api.Test;

/** The log files: the program's log downloaded and deleted; a folder opened; a folder that is not empty stays. */
class LogFileScreenTest {
	/**
	 * Page name used to address rows and selections on the screen.
	 */
	private static final String FILES = LogFileAdapter.PAGE;

	@Test
	void theProgramsLogIsDownloadedAndDeleted() throws Exception {
		Path logs = Files.createTempDirectory("sfmlogs");
		// Set before start so that the program writes its log into the temporary folder; the old
		// value is kept for restoring.
		String before = System.setProperty("log.root", logs.toString());
		try {
			WebApp.start(true);
			Files.writeString(Files.createDirectories(logs.resolve("old")).resolve("SpoolfileManager.1.log"), "earlier");
			WebApp.Browser b = new WebApp.Browser();
			b.login("SFMSYSBEH", "admin");
			String page = text(b.post("action", "LogFileAdapter.show"));
			// At the root, the current log is row 0 and the folder old is row 1.
			assertTrue(DocumentLogScreenTest.inOrder(page, " SpoolfileManager.log ", " old "), page);

			b.post("action", "LogFileAdapter.download@" + FILES + ":0");
			assertEquals("text/plain", b.contentType);
			// The log's text includes an INFO line naming the log root.
			assertTrue(b.page().contains(" INFO " + logs), b.page());

			// Download on the folder row opens it; row 0 there is SpoolfileManager.1.log.
			page = text(b.post("action", "LogFileAdapter.download@" + FILES + ":1"));
			assertTrue(page.contains(" - old ") && page.contains(" SpoolfileManager.1.log "), page);
			b.post("action", "LogFileAdapter.download@" + FILES + ":0");
			assertEquals("earlier", b.page());
			assertTrue(text(b.post("action", "LogFileAdapter.back")).contains(" SpoolfileManager.log "), b.page());

			b.post("sel." + FILES, "0", "sel." + FILES, "1", "action", "LogFileAdapter.confirmDelete");
			page = text(b.post("action", "LogFileAdapter.delete"));
			// The non-empty folder old is reported and kept, while the log file is deleted.
			assertTrue(page.contains("old kon niet worden verwijderd") && !page.contains("SpoolfileManager.log"), page);
			assertFalse(Files.exists(logs.resolve("SpoolfileManager.log")));
		}
		finally {
			// A property that was unset before is cleared rather than set to null.
			if (before == null) {
				System.clearProperty("log.root");
			}
			else {
				System.setProperty("log.root", before);
			}
		}
	}
}
