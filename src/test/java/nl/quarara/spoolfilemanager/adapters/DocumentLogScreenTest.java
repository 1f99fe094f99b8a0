/*
 * Provides the shared fixtures the screen tests import: a JDBC helper, a document logger that
 * writes a PDF and its log row, system start, and page-text helpers. Before each test, three
 * documents are logged: two FACT and one AANMAN, in companies 01 and 02. The tests list, search,
 * sort, download, zip, print and delete them. They send one by mail through a local SMTP server,
 * and limit a FIS user to the administrations in the USRADM table.
 */
package nl.quarara.spoolfilemanager.adapters;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import nl.quarara.spoolfilemanager.WebApp;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/** The document log screen as a browser drives it, on three logged documents in the folder /sfm. */
class DocumentLogScreenTest {

	/**
	 * Opens a new connection as the test user on every call and binds the values by position,
	 * starting at 1.
	 */
	static int sql(String sql, Object... values) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:as400:" + WebApp.SYSTEM, "SFMSYSBEH", "admin");
				PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				p.setObject(i + 1, values[i]);
			}
			// The check is case-sensitive, so a lower-case select would run as an update.
			if (!sql.startsWith("SELECT")) {
				return p.executeUpdate();
			}
			// Reads only the first column of the first row, which suits the COUNT queries the
			// tests send.
			ResultSet rs = p.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}

	/** A logged document: its row in the document log and a one-page PDF in the folder. */
	static byte[] log(int id, String type, String company, String partner, String name) throws Exception {
		// The PDF bytes are returned so that a test can compare them with what a download returns.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (PDDocument pdf = new PDDocument()) {
			pdf.addPage(new PDPage());
			pdf.save(out);
		}
		File file = WebApp.ifs("/sfm/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), out.toByteArray());
		// Partner "ACME" yields the name "ACME BV" and the mail address "acme@localhost"; the URL
		// and the document name both point at the file just written.
		sql("INSERT INTO SFMLIB.DOCUMENTLOG (OBJID, LOGDATE, DOCUMENTTYPE, COMPANYID, LEDGERPARTNERID, LEDGERPARTNERNAME, LANGUAGE, MAILTO, URL, REMINDERNUMBER, DOCNAME)"
				+ " VALUES (?, CURRENT_DATE, ?, ?, ?, ?, '', ?, ?, 0, ?)", id, type, company, partner, partner + " BV", partner.toLowerCase() + "@localhost", "/sfm/" + name, name);
		return out.toByteArray();
	}

	/** A new system with the folder /sfm. */
	static void start() throws Exception {
		// With true the system opens on the login screen, whereas LoginTest starts with false to
		// get the database settings screen.
		WebApp.start(true);
		WebApp.setting("folder", "/sfm");
	}

	/** The parts are on the page in this order. */
	static boolean inOrder(String page, String... parts) {
		// Each search starts one character past the previous match's start. Order is therefore
		// judged by start position, and a part may begin inside the previous one.
		int at = -1;
		for (String part : parts) {
			at = page.indexOf(part, at + 1);
			if (at < 0) {
				return false;
			}
		}
		return true;
	}

	static String text(String page) {
		// Tags become spaces and whitespace runs collapse to one space, so a table row reads like
		// " FACT 11 ".
		return page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	/**
	 * Kept so the single download can be compared byte for byte.
	 */
	private byte[] inv1;

	@BeforeEach
	void system() throws Exception {
		start();
		// Companies 01 and 02 matter to the FIS test, where a user granted 02 sees only documents
		// 2 and 3.
		inv1 = log(1, "FACT", "01", "ACME", "inv1.pdf");
		log(2, "FACT", "02", "BOLT", "inv2.pdf");
		log(3, "AANMAN", "02", "COG", "inv3.pdf");
	}


	@Test
	void listSearchSortDownloadPrintDelete() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		b.login("SFMSYSBEH", "admin");
		String page = text(b.post("action", "DocumentLogAdapter.show"));
		// Unsorted, the list shows the last logged document first.
		assertTrue(inOrder(page, "inv3.pdf", "inv2.pdf", "inv1.pdf"), page);

		page = b.post("search.DocumentLog.documentType", "FACT", "search", "DocumentLog");
		assertTrue(page.contains("inv1.pdf") && page.contains("inv2.pdf") && !page.contains("inv3.pdf"), page);
		// The search is cleared first so that all three rows are sorted.
		b.post("search.DocumentLog.documentType", "", "search", "DocumentLog");
		// The partner names ACME BV, BOLT BV and COG BV put inv1, inv2 and inv3 in that order.
		page = text(b.post("sort.DocumentLog", "ledgerPartnerName"));
		assertTrue(inOrder(page, "inv1.pdf", "inv2.pdf", "inv3.pdf"), page);

		// After the sort, row 0 is inv1.
		b.post("action", "DocumentLogAdapter.download@DocumentLog:0");
		assertEquals("application/pdf", b.contentType);
		assertTrue(b.disposition.contains("inv1.pdf"), b.disposition);
		assertArrayEquals(inv1, b.bytes);

		// Two selected rows come back as a zip holding both PDFs in row order.
		b.post("sel.DocumentLog", "0", "sel.DocumentLog", "1", "action", "DocumentLogAdapter.download");
		assertEquals("application/zip", b.contentType);
		List<String> names = new ArrayList<String>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(b.bytes))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
				names.add(e.getName());
			}
		}
		assertEquals(List.of("inv1.pdf", "inv2.pdf"), names);

		// "all" selects every row; three one-page PDFs join into three pages.
		b.post("sel.DocumentLog", "all", "action", "DocumentLogAdapter.print");
		try (PDDocument joined = PDDocument.load(b.bytes)) {
			assertEquals(3, joined.getNumberOfPages());
		}

		// Row 2 after the sort is inv3; deleting it removes the file as well as the log row.
		page = b.post("action", "DocumentLogAdapter.delete@DocumentLog:2");
		assertFalse(page.contains("inv3.pdf") || WebApp.ifs("/sfm/inv3.pdf").exists(), page);
		assertEquals(2, sql("SELECT COUNT(*) FROM SFMLIB.DOCUMENTLOG"));
	}

	@Test
	void mailWindowSendsTheTemplateText() throws Exception {
		// A dynamic port avoids clashing with a mail server already bound to the fixed test port.
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mail.start();
		try {
			WebApp.setting("mailserver", "localhost");
			WebApp.setting("mailport", "" + mail.getSmtp().getPort());
			// The template is named after the document type, FACT.txt, and its BODY line fills the
			// mail text.
			Files.writeString(Files.createDirectories(WebApp.ifs("/sfm/templates").toPath()).resolve("FACT.txt"),
					"SUBJECT=Your invoice\nBODY=Dear customer, please pay.\nATTACHMENT=");
			WebApp.Browser b = new WebApp.Browser();
			b.login("SFMSYSBEH", "admin");
			b.post("action", "DocumentLogAdapter.show");
			// In the unsorted list row 2 is inv1, whose partner ACME gives the prefilled address.
			String page = b.post("action", "DocumentLogAdapter.showEmailWindow@DocumentLog:2");
			assertTrue(page.contains(">Dear customer, please pay.</textarea>") && page.contains("value=\"acme@localhost\""), page);

			page = b.post("mail.from", "sfm@localhost", "action", "EmailWindow.send");
			assertTrue(page.contains("De mail is verstuurd"), page);
			MimeMessage[] sent = mail.getReceivedMessages();
			assertEquals(1, sent.length);
			assertEquals("inv1.pdf", sent[0].getSubject());
			assertEquals("acme@localhost", sent[0].getAllRecipients()[0].toString());
			// Part 0 is the body text and part 1 the attached PDF.
			MimeMultipart parts = (MimeMultipart) sent[0].getContent();
			assertEquals("Dear customer, please pay.", parts.getBodyPart(0).getContent());
			assertEquals("inv1.pdf", parts.getBodyPart(1).getFileName());
		}
		finally {
			mail.stop();
		}
	}

	@Test
	void fisUserSeesOnlyTheDocumentsOfHisAdministrations() throws Exception {
		// With FIS as the server application, visible documents are limited by the companies
		// granted to the user in the USRADM table of the data library.
		WebApp.setting("ServerApplication", "FIS");
		WebApp.setting("DataLibrary", "FISDTA");
		sql("CREATE SCHEMA FISDTA");
		sql("CREATE TABLE FISDTA.USRADM (USRPRF VARCHAR(10), COMPANY VARCHAR(10))");
		WebApp.Browser b = new WebApp.Browser();
		b.login("JAN", "secret");
		// With no USRADM row for JAN, the screen refuses instead of showing an empty list.
		assertTrue(b.post("action", "DocumentLogAdapter.show").contains("Er zijn geen administraties voor deze gebruiker"), b.page());

		// Granting company 02 shows documents 2 and 3, and not document 1 of company 01.
		sql("INSERT INTO FISDTA.USRADM VALUES ('JAN', '02')");
		String page = b.post("action", "DocumentLogAdapter.show");
		assertTrue(page.contains("inv2.pdf") && page.contains("inv3.pdf") && !page.contains("inv1.pdf"), page);
	}
}
