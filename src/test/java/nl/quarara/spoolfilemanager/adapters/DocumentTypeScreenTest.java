/*
 * Checks the document type screen, which the login menu does not offer. WebApp.behind lets the
 * test open it anyway. It adds a type, has a duplicate key refused, edits the description with the
 * key read-only, and sees the new type in the document log's type dropdown. Finally it deletes the
 * type and checks the table.
 */
package nl.quarara.spoolfilemanager.adapters;

import static nl.quarara.spoolfilemanager.adapters.DocumentLogScreenTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import nl.quarara.spoolfilemanager.WebApp;

import org.junit.jupiter.api.Test;

/** Document types (PLS): the menu item stays refused; the test opens the screen behind the check. */
class DocumentTypeScreenTest {


	@Test
	void addDuplicateEditDelete() throws Exception {
		DocumentLogScreenTest.start();
		sql("INSERT INTO SFMLIB.DOCTYPE VALUES ('ORDERS', 'Orders')");
		WebApp.Browser b = new WebApp.Browser();
		// The menu after login must not offer the screen.
		assertFalse(b.login("SFMSYSBEH", "admin").contains("DocumentTypeAdapter"), b.page());
		WebApp.behind(b, DocumentTypeAdapter.class, "show");
		assertTrue(b.post("action", "DocumentTypeAdapter.show").contains("ORDERS"), b.page());

		b.post("action", "DocumentTypeAdapter.add");
		String page = b.post("doctype", "CREDIT", "doctypedescription", "Credit note", "action", "DocumentTypeAdapter.save");
		// A successful save closes the form, so the doctype input is gone.
		assertTrue(page.contains("Credit note") && !page.contains("name=\"doctype\""), page);
		b.post("action", "DocumentTypeAdapter.add");
		page = b.post("doctype", "CREDIT", "doctypedescription", "Again", "action", "DocumentTypeAdapter.save");
		// A duplicate key keeps the form open with the message and leaves a single CREDIT row.
		assertTrue(page.contains("Deze documentsoort bestaat al") && page.contains("name=\"doctype\""), page);
		assertEquals(1, sql("SELECT COUNT(*) FROM SFMLIB.DOCTYPE WHERE DOCTYPE = 'CREDIT'"));
		b.post("action", "Window.close.0");

		// Row 1 is CREDIT in the list as shown.
		page = b.post("action", "DocumentTypeAdapter.edit@DocumentType:1");
		// On edit the key field is read-only, so only the description can change.
		assertTrue(page.contains("name=\"doctype\" value=\"CREDIT\" readonly"), page);
		b.post("doctypedescription", "Credit memo", "action", "DocumentTypeAdapter.save");
		assertEquals(1, sql("SELECT COUNT(*) FROM SFMLIB.DOCTYPE WHERE DOCTYPEDESCRIPTION = 'Credit memo'"));

		page = b.post("action", "DocumentLogAdapter.show");
		// The document log's type dropdown is filled from the same table, so the edited
		// description shows up there.
		assertTrue(page.contains("<option value=\"CREDIT\">Credit memo</option>") && page.contains("<option value=\"FACT\">Factuur</option>"), page);

		// The check is passed again before the screen is reopened for the delete.
		WebApp.behind(b, DocumentTypeAdapter.class, "show");
		b.post("action", "DocumentTypeAdapter.show");
		assertFalse(b.post("action", "DocumentTypeAdapter.delete@DocumentType:1").contains("CREDIT"), b.page());
		assertEquals(0, sql("SELECT COUNT(*) FROM SFMLIB.DOCTYPE WHERE DOCTYPE = 'CREDIT'"));
	}
}
