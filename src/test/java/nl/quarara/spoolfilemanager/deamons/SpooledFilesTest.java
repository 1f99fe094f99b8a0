/*
 * Runs the output queue handler, the output queue screen and the folder listener against a fresh
 * system started before each test, with a GreenMail SMTP server on a dynamic port set as the mail
 * server. spool() writes each spooled file directly to SFMLIB/SFMOUTQ, with semicolon user data or
 * with a key-value record stored before the file is released. The handler runs on its own thread.
 * To end it, a test calls stop() and then writes one more spooled file, because the handler is
 * waiting on the queue's data queue. await polls a condition for about ten seconds before it
 * fails.
 */
package nl.quarara.spoolfilemanager.deamons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.PrintParameterList;
import com.ibm.as400.access.SCS5256Writer;
import com.ibm.as400.access.SpooledFile;
import com.ibm.as400.access.SpooledFileOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;

import javax.mail.internet.MimeMessage;

import nl.quarara.spoolfilemanager.WebApp;
import nl.quarara.spoolfilemanager.db.SpooledFileDataDataBean;
import nl.quarara.spoolfilemanager.db.SpooledFileDataManagerFactory;
import nl.quarara.util.AS400ConnectionManager;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/** Output queue handler, output queue screen and folder listener on a new system with folder /sfm/docs and automail. */
class SpooledFilesTest {
	/**
	 * Semicolon-separated user data; callers append an invoice id and a last field, as in F1;0.
	 */
	static final String FIS = "FIS;PROD;FACT;311224;01;D;000123;Jansen BV;jansen@localhost;sfm@localhost;NL;";
	/**
	 * Index data in key-value form with each pair led by a bar; callers append the invoice id and
	 * a closing bar.
	 */
	static final String KV = "|application=FIS|documentType=AANMAN|companyId=02|ledgerPartnerId=456|mailTo=piet@localhost|mailFrom=sfm@localhost|documentDate=150125|invoiceId=";
	/**
	 * Request parameter for selected rows; each value is a row index on the screen.
	 */
	static final String SEL = "sel.nl.quarara.spoolfilemanager.adapters.OutputQueueAdapter";
	GreenMail mail;
	AS400 as400;

	interface Check {
		boolean ok() throws Exception;
	}

	@BeforeEach
	void system() throws Exception {
		WebApp.start(true);
		mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mail.start();
		WebApp.setting("folder", "/sfm/docs");
		WebApp.setting("mailserver", "localhost");
		WebApp.setting("mailport", "" + mail.getSmtp().getPort());
		// The host connection for user JAN that spool() writes spooled files with.
		as400 = new AS400(WebApp.SYSTEM, "JAN", "secret");
	}

	@AfterEach
	void end() {
		mail.stop();
	}

	static int sql(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:as400:" + WebApp.SYSTEM, "SFMSYSBEH", "admin")) {
			ResultSet rs = c.createStatement().executeQuery(sql);
			// Only the first column of the first row is read as an int; a query with no rows makes
			// getInt throw.
			rs.next();
			return rs.getInt(1);
		}
	}

	static void await(Check check) throws Exception {
		// Up to 100 checks spaced 100 ms apart, then one last check that must pass.
		for (int i = 0; i < 100 && !check.ok(); i++) {
			Thread.sleep(100);
		}
		assertTrue(check.ok());
	}

	static String text(byte[] pdf) throws Exception {
		try (PDDocument document = PDDocument.load(pdf)) {
			return new PDFTextStripper().getText(document);
		}
	}

	/** A mail text of the folder's templates. */
	static void template(String name, String subject) throws Exception {
		// Written without a newline at the end and with an empty attachment line.
		Files.writeString(WebApp.ifs("/sfm/docs/templates/" + name).toPath(), "SUBJECT=" + subject + "\nBODY=Dear customer\nATTACHMENT=");
	}

	/** Creates library, queues and folders as the handler starts, and ends it at once. */
	static void createQueues() throws Exception {
		OutputQueueHandler handler = new OutputQueueHandler();
		handler.stop();
		handler.processQueue();
	}

	/** A spooled file written as FolderListener writes one: with keyValue held until its SpooledFileData record is stored. */
	SpooledFile spool(String userData, String keyValue, String save, String text) throws Exception {
		PrintParameterList parms = new PrintParameterList();
		parms.setParameter(-6, "/QSYS.LIB/SFMLIB.LIB/SFMOUTQ.OUTQ");
		// With no user data, the spooled file carries only its text.
		if (userData != null) {
			parms.setParameter(162, userData);
		}
		parms.setParameter(100, save);
		parms.setParameter(57, keyValue == null ? "*NO" : "*YES");
		SpooledFileOutputStream out = new SpooledFileOutputStream(as400, parms, null, null);
		SCS5256Writer writer = new SCS5256Writer(out, 37, as400);
		writer.write(text);
		writer.newLine();
		writer.close();
		// Read from the stream after the writer is closed, so the job name, user and numbers are
		// known.
		SpooledFile splf = out.getSpooledFile();
		if (keyValue != null) {
			SpooledFileDataDataBean bean = new SpooledFileDataDataBean();
			bean.setJobName(splf.getJobName());
			bean.setUserName(splf.getJobUser());
			// The job number comes back as text and is stored as an int.
			bean.setJobNumber(Integer.parseInt(splf.getJobNumber()));
			bean.setSpooledFileNumber(splf.getNumber());
			bean.setData(keyValue);
			SpooledFileDataManagerFactory.getInstance().create(bean);
			// Released only after its record is stored, so the handler never finds this file
			// without its data.
			splf.release();
		}
		return splf;
	}

	@Test
	void handlerMakesLoggedCountedMailedDocumentsOfBothForms() throws Exception {
		createQueues();
		assertTrue(WebApp.ifs("/QSYS.LIB/SFMLIB.LIB/SFMOUTQ.OUTQ").isDirectory() && WebApp.ifs("/QSYS.LIB/SFMLIB.LIB/SFMOUTQ.DTAQ").isDirectory()
				&& WebApp.ifs("/sfm/docs/templates").isDirectory());
		// A one-page PDF with LETTERHEAD near the top, uploaded as letter paper FACT.pdf for the
		// FACT documents.
		ByteArrayOutputStream paper = new ByteArrayOutputStream();
		try (PDDocument document = new PDDocument()) {
			PDPage page = new PDPage();
			document.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(document, page)) {
				content.beginText();
				content.setFont(PDType1Font.HELVETICA, 12);
				content.newLineAtOffset(300, 750);
				content.showText("LETTERHEAD");
				content.endText();
			}
			document.save(paper);
		}
		WebApp.Browser b = new WebApp.Browser();
		b.login("SFMSYSBEH", "admin");
		b.post("action", "LetterPaperAdapter.show");
		b.upload("UploadLetterPaper", "FACT.pdf", paper.toByteArray(), "action", "LetterPaperAdapter.upload");
		// Mail texts named FACTNL.txt and AANMAN.txt, matching the FACT data in language NL and
		// the AANMAN data that gives no language.
		template("FACTNL.txt", "Your invoice");
		template("AANMAN.txt", "Reminder");

		// Three files: one with no index data, one in semicolon form written with *YES, and one in
		// key-value form.
		SpooledFile none = spool(null, null, "*NO", "NO INDEX DATA");
		SpooledFile fis = spool(FIS + "F1;0", null, "*YES", "INVOICE F1");
		SpooledFile kv = spool(null, KV + "F2|", "*NO", "REMINDER F2");
		OutputQueueHandler handler = new OutputQueueHandler();
		handler.start();
		// Today's counters of both indexed documents reach 1; the unindexed file adds none.
		await(() -> sql("SELECT COUNT(*) FROM SFMLIB.DOCTYPECOUNTER WHERE COUNTER = 1 AND \"DATE\" = CURRENT_DATE") == 2);
		handler.stop();
		// an entry ends the handler's wait on its data queue
		spool(null, null, "*NO", "WAKE");
		await(() -> !handler.isActive());

		// Once sorted, the Debiteur_Aanmaning file comes before the invoice.
		File[] pdfs = WebApp.ifs("/sfm/docs").listFiles((dir, name) -> name.endsWith(".pdf"));
		Arrays.sort(pdfs);
		assertEquals(2, pdfs.length);
		assertTrue(pdfs[0].getName().startsWith("Debiteur_Aanmaning_02_456_F2_"), pdfs[0].getName());
		assertEquals("REMINDER F2", text(Files.readAllBytes(pdfs[0].toPath())).trim());
		String invoice = text(Files.readAllBytes(pdfs[1].toPath()));
		// The invoice is merged onto the uploaded letter paper.
		assertTrue(invoice.contains("LETTERHEAD") && invoice.contains("INVOICE F1"), invoice);
		assertEquals(2, sql("SELECT COUNT(*) FROM SFMLIB.DOCUMENTLOG WHERE INVOICEID IN ('F1', 'F2')"));
		MimeMessage[] sent = mail.getReceivedMessages();
		assertEquals(2, sent.length);
		assertEquals("Your invoice", sent[0].getSubject());
		assertEquals("jansen@localhost", sent[0].getAllRecipients()[0].toString());
		assertEquals("Reminder", sent[1].getSubject());
		assertEquals("piet@localhost", sent[1].getAllRecipients()[0].toString());

		// The semicolon file written with *YES is kept on the queue as held. The key-value file is
		// gone, so reading its status throws.
		assertEquals("*HELD", fis.getStringAttribute(106));
		assertThrows(IOException.class, () -> kv.getStringAttribute(106));
		// The stored records are removed after processing.
		assertEquals(0, sql("SELECT COUNT(*) FROM SFMLIB.SPOOLEDFILEDATA"));
		assertEquals("*READY", none.getStringAttribute(106), "no index data: left on the queue");
	}

	@Test
	void handlerWithoutFolderCreatesNothing() throws Exception {
		// With no folder set, the handler does no work.
		WebApp.setting("folder", "");
		OutputQueueHandler handler = new OutputQueueHandler();
		handler.processQueue();
		assertFalse(handler.isActive());
		// Not even the library is created.
		assertFalse(WebApp.ifs("/QSYS.LIB/SFMLIB.LIB").exists());
	}

	@Test
	void outputQueueScreenActions() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		assertTrue(b.login("SFMSYSBEH", "admin").contains("startStopHandler\">Starten"), "no queue yet: the screen offers the start");
		createQueues();
		template("FACTNL.txt", "Your invoice");
		// Row indexes follow this order: 0 is F1, 1 is F2, 2 is F3, which is held.
		SpooledFile fis = spool(FIS + "F1;0", null, "*NO", "INVOICE F1");
		SpooledFile kv = spool(null, KV + "F2|", "*NO", "REMINDER F2");
		SpooledFile held = spool(FIS + "F3;0", null, "*NO", "INVOICE F3");
		held.hold("*IMMED");
		String page = b.post("action", "OutputQueueAdapter.refresh");
		assertTrue(page.contains(">F1<") && page.contains(">F2<") && page.contains(">F3<"), page);

		b.post(SEL, "0", "action", "OutputQueueAdapter.savePdfOptions");
		assertEquals("application/pdf", b.contentType);
		assertEquals("INVOICE F1", text(b.bytes).trim());
		b.post(SEL, "1", "action", "OutputQueueAdapter.saveAsText");
		// The text form ends with the newline the writer added.
		assertEquals("REMINDER F2\n", b.page());
		page = b.post(SEL, "0", SEL, "1", "action", "OutputQueueAdapter.validate");
		// F1 passes; F2's AANMAN has no mail text here because only FACTNL.txt was written.
		assertTrue(page.contains("_1 is in orde") && page.contains("heeft geen mailtekst"), page);
		b.post(SEL, "0", SEL, "1", SEL, "2", "action", "OutputQueueAdapter.print");
		// Printing merges every selected file, the held one included, in row order.
		assertTrue(text(b.bytes).matches("(?s)INVOICE F1\\s+REMINDER F2\\s+INVOICE F3\\s*"), text(b.bytes));

		// Opens the mail window for F1, whose FACTNL text supplies the subject.
		b.post(SEL, "0", "action", "OutputQueueAdapter.saveMailOptions");
		assertTrue(b.post("action", "EmailWindow.send").contains("De mail is verstuurd"), b.page());
		assertEquals("Your invoice", mail.getReceivedMessages()[0].getSubject());
		b.post(SEL, "2", "action", "OutputQueueAdapter.release");
		// Releasing puts the held file back to *READY.
		assertEquals("*READY", held.getStringAttribute(106));

		b.post(SEL, "0", "action", "OutputQueueAdapter.confirmDelete");
		// Delete runs only after confirmDelete selected F1, and F2 remains on the list.
		page = b.post("action", "OutputQueueAdapter.delete");
		assertThrows(IOException.class, () -> fis.getStringAttribute(106));
		assertTrue(!page.contains(">F1<") && page.contains(">F2<"), page);
		b.post("action", "OutputQueueAdapter.confirmDeleteAll");
		// Answering false leaves the queue untouched.
		b.post("answer", "false");
		assertEquals("*READY", kv.getStringAttribute(106));
		b.post("action", "OutputQueueAdapter.confirmDeleteAll");
		// Answering true deletes every file, the held one included, together with their records.
		assertFalse(b.post("answer", "true").contains(">F2<"), b.page());
		assertThrows(IOException.class, () -> held.getStringAttribute(106));
		assertEquals(0, sql("SELECT COUNT(*) FROM SFMLIB.SPOOLEDFILEDATA"));
	}

	/** Whether the pooled connection of the daemons' user was signed off (RCLRSC) and given back. */
	static boolean signedOff() throws Exception {
		return AS400ConnectionManager.instance().getJobLogs(WebApp.SYSTEM, "SFMSYSBEH", "admin").contains("RCLRSC");
	}

	@Test
	void handlerSignsOffOnAReadErrorAndStartsAgainAfterItsRetry() throws Exception {
		OutputQueueHandler handler = new OutputQueueHandler();
		// Run on its own thread so the test can watch its state and interrupt it.
		Thread worker = new Thread(handler);
		worker.start();
		await(handler::isActive);
		// Removing the data queue makes the handler's next read fail.
		Files.delete(WebApp.ifs("/QSYS.LIB/SFMLIB.LIB/SFMOUTQ.DTAQ").toPath());
		await(SpooledFilesTest::signedOff);
		// TIMED_WAITING shows the worker sleeping before its retry.
		await(() -> worker.getState() == Thread.State.TIMED_WAITING);
		// stopped during the wait before the retry, which then starts and stops at once
		handler.stop();
		worker.interrupt();
		// Waits at most ten seconds for the worker to end.
		worker.join(10000);
		// The retry created the data queue again before it stopped.
		assertTrue(WebApp.ifs("/QSYS.LIB/SFMLIB.LIB/SFMOUTQ.DTAQ").isDirectory());
		assertFalse(handler.isActive());
	}

	/** A folder listener on folder stays off without its licence; its scan of the folder runs behind the check, as no user can. */
	static Runnable folderScan(File folder) throws Exception {
		WebApp.setting("monitorfolder", folder.getPath());
		FolderListener listener = new FolderListener();
		listener.start();
		// Without its licence, start() leaves monitoring off.
		assertFalse(listener.monitorActive);
		listener.stop();
		// Set directly, because start() did not take up the folder.
		listener.sourceFolder = folder;
		// The inner timer task takes its FolderListener as constructor argument and is made
		// accessible through reflection.
		Constructor scan = Class.forName(FolderListener.class.getName() + "$MyTimerTask").getDeclaredConstructor(FolderListener.class);
		scan.setAccessible(true);
		return (Runnable) scan.newInstance(listener);
	}

	@Test
	void folderListenerKeepsAFileItCouldNotSpoolAndSignsOff() throws Exception {
		File folder = Files.createDirectories(WebApp.root.resolve("in")).toFile();
		// The first line holds the key-value index data and the second the text.
		Files.writeString(folder.toPath().resolve("invoice.txt"), KV + "F5|\nINVOICE F5\n");
		// before the handler's first start: no output queue yet
		Runnable scan = folderScan(folder);
		scan.run();
		assertTrue(new File(folder, "invoice.txt").exists());
		// The failed spooling still signs the pooled connection off.
		assertTrue(signedOff());

		// an empty file has no record data: it stays, and so does no held spooled file of it
		createQueues();
		Files.writeString(folder.toPath().resolve("invoice.txt"), "");
		scan.run();
		assertTrue(new File(folder, "invoice.txt").exists());
		assertEquals(0, WebApp.ifs("/QSYS.LIB/SFMLIB.LIB/SFMOUTQ.OUTQ").list((dir, name) -> name.endsWith(".splf")).length);
	}

	@Test
	void folderListenerStaysOffWithoutItsLicenceAndConvertsBehindIt() throws Exception {
		File folder = Files.createDirectories(WebApp.root.resolve("in")).toFile();
		// The same layout as the failing case, with invoice F4.
		Files.writeString(folder.toPath().resolve("invoice.txt"), KV + "F4|\nINVOICE F4\n");
		Runnable scan = folderScan(folder);
		assertTrue(new File(folder, "invoice.txt").exists());

		// one scan of the monitor folder
		createQueues();
		scan.run();
		// The scan consumed the file and stored one record for it.
		assertFalse(new File(folder, "invoice.txt").exists());
		assertEquals(1, sql("SELECT COUNT(*) FROM SFMLIB.SPOOLEDFILEDATA"));
		OutputQueueHandler handler = new OutputQueueHandler();
		handler.start();
		await(() -> sql("SELECT COUNT(*) FROM SFMLIB.DOCUMENTLOG WHERE INVOICEID = 'F4'") == 1);
		handler.stop();
		spool(null, null, "*NO", "WAKE");
		await(() -> !handler.isActive());
		File[] pdfs = WebApp.ifs("/sfm/docs").listFiles((dir, name) -> name.endsWith(".pdf"));
		// The only PDF in the folder holds the file's text line.
		assertEquals("INVOICE F4", text(Files.readAllBytes(pdfs[0].toPath())).trim());
		// Handling the document removes its record.
		assertEquals(0, sql("SELECT COUNT(*) FROM SFMLIB.SPOOLEDFILEDATA"));
	}
}
