/*
 * Drives the mail-text screen with WebApp.Browser posts and checks both the pages it returns and
 * the files it leaves under /sfm/templates. The first test takes one record through create, a
 * refused duplicate, edit, read-back and delete. Each step depends on the state the step before it
 * left. The second test checks that a save with a blank document type keeps the window open and
 * writes nothing. Both tests call DocumentLogScreenTest.start() before they touch the folder.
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

/** The mail texts in the folder /sfm/templates: create, refuse a second one, edit, read back, delete. */
class MailTextScreenTest {


	@Test
	void createEditReadBackDelete() throws Exception {
		DocumentLogScreenTest.start();
		Path templates = Files.createDirectories(WebApp.ifs("/sfm/templates").toPath());
		// A PDF in the templates folder that is not a mail text; the list shown next must not
		// include it.
		Files.write(templates.resolve("BRIEF.pdf"), new byte[1]);
		WebApp.Browser b = new WebApp.Browser();
		b.login("SFMSYSBEH", "admin");
		assertFalse(b.post("action", "MailTextAdapter.show").contains("BRIEF"), b.page());
		// The four key fields as name/value pairs, reused so that the second save carries exactly
		// the same key as the first.
		String[] keys = { "documentType", "FACT", "language", "01", "companyId", "12", "reminderNumber", "2" };

		b.post("action", "MailTextAdapter.add");
		String page = text(b.post(keys[0], keys[1], keys[2], keys[3], keys[4], keys[5], keys[6], keys[7],
				"subject", "Your invoice", "body", "Dear customer", "attachment", "terms.pdf", "action", "MailTextAdapter.save"));
		assertTrue(page.contains(" FACT 01 12 2 Your invoice "), page);
		// The file name is built from the keys as the test expects it: type and language joined,
		// then the company after a dot and the reminder number after a semicolon, so FACT + 01 +
		// .12 + ;2 gives FACT01.12;2.txt.
		Path file = templates.resolve("FACT01.12;2.txt");
		// One SUBJECT, BODY and ATTACHMENT line each, with no newline after the last.
		assertEquals("SUBJECT=Your invoice\nBODY=Dear customer\nATTACHMENT=terms.pdf", Files.readString(file));

		b.post("action", "MailTextAdapter.add");
		page = b.post(keys[0], keys[1], keys[2], keys[3], keys[4], keys[5], keys[6], keys[7], "subject", "Other", "action", "MailTextAdapter.save");
		// After the refusal the add window is still open, so it is closed before the edit below.
		assertTrue(page.contains("Deze mailtekst bestaat al"), page);
		b.post("action", "Window.close.0");

		// Row 0 is the only mail text at this point.
		page = b.post("action", "MailTextAdapter.edit@MailText:0");
		assertTrue(page.contains("value=\"Your invoice\"") && page.contains(">Dear customer</textarea>"), page);
		// The edit window is saved without key fields; an empty attachment is posted so that field
		// is cleared.
		b.post("subject", "New invoice", "body", "Please pay", "attachment", "", "action", "MailTextAdapter.save");
		page = b.post("action", "MailTextAdapter.edit@MailText:0");
		assertTrue(page.contains("value=\"New invoice\"") && page.contains(">Please pay</textarea>"), page);
		b.post("action", "Window.close.0");

		// Deleting row 0 takes it off the list and also removes its file from disk.
		assertFalse(b.post("action", "MailTextAdapter.delete@MailText:0").contains("FACT"), b.page());
		assertFalse(Files.exists(file));
	}

	@Test
	void blankDocumentTypeIsRefusedWithTheWindowOpen() throws Exception {
		DocumentLogScreenTest.start();
		Path templates = Files.createDirectories(WebApp.ifs("/sfm/templates").toPath());
		WebApp.Browser b = new WebApp.Browser();
		b.login("SFMSYSBEH", "admin");
		b.post("action", "MailTextAdapter.show");
		b.post("action", "MailTextAdapter.add");
		String page = b.post("documentType", "", "language", "NL", "subject", "Your invoice", "action", "MailTextAdapter.save");
		assertTrue(page.contains("Vul de velden juist in: Documentsoort") && page.contains("value=\"Your invoice\""), page);
		// A refused save writes no file, so the folder stays empty.
		assertEquals(0, templates.toFile().list().length);
	}
}
