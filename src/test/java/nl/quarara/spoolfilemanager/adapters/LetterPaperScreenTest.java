/*
 * Tests the letter paper screen on the folder /sfm/templates, each test starting logged in on that
 * screen. Uploads are stored under an upper-cased base name and recorded in the LETTERPAPER table.
 * The tests also cover the orientation and size toggles, a JPEG preview that is served only while
 * its window is open, and rename, download and delete. Empty, non-PDF and duplicate uploads are
 * refused, and so is a rename to a taken name.
 */
package nl.quarara.spoolfilemanager.adapters;

import static nl.quarara.spoolfilemanager.adapters.DocumentLogScreenTest.sql;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import nl.quarara.spoolfilemanager.WebApp;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Letter paper in the folder /sfm/templates as a browser drives it. */
class LetterPaperScreenTest {
	private WebApp.Browser b = new WebApp.Browser();

	@BeforeEach
	void system() throws Exception {
		// Every test starts on the screen with an empty templates folder.
		DocumentLogScreenTest.start();
		Files.createDirectories(WebApp.ifs("/sfm/templates").toPath());
		b.login("SFMSYSBEH", "admin");
		b.post("action", "LetterPaperAdapter.show");
	}


	/** An A4 page with a blue band at the top. */
	private static byte[] pdf() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (PDDocument pdf = new PDDocument()) {
			PDPage page = new PDPage(PDRectangle.A4);
			pdf.addPage(page);
			try (PDPageContentStream c = new PDPageContentStream(pdf, page)) {
				c.setNonStrokingColor(Color.BLUE);
				c.addRect(0, 742, 595, 100);
				c.fill();
			}
			pdf.save(out);
		}
		return out.toByteArray();
	}

	/**
	 * The file goes in the UploadLetterPaper field, with the upload action posted alongside it.
	 */
	private String upload(String name, byte[] content) throws Exception {
		return b.upload("UploadLetterPaper", name, content, "action", "LetterPaperAdapter.upload");
	}

	@Test
	void uploadPreviewTurnRenameDownloadDelete() throws Exception {
		byte[] pdf = pdf();
		// The base name is upper-cased and the extension kept: brief.pdf becomes BRIEF.pdf, stored
		// byte for byte.
		assertTrue(upload("brief.pdf", pdf).contains(">BRIEF.pdf<"), b.page());
		assertArrayEquals(pdf, Files.readAllBytes(WebApp.ifs("/sfm/templates/BRIEF.pdf").toPath()));

		// Each toggle flips one flag; after both, the row has LANDSCAPE and LETTER set.
		b.post("action", "LetterPaperAdapter.landscapeOrPortrait@LetterPaper:0");
		b.post("action", "LetterPaperAdapter.letterOrA4@LetterPaper:0");
		assertEquals(1, sql("SELECT COUNT(*) FROM SFMLIB.LETTERPAPER WHERE NAME = 'BRIEF.pdf' AND LANDSCAPE AND LETTER"));
		// Captures the image path from the img tag, which the page shows at 500 by 300.
		Matcher img = Pattern.compile("<img src=\"(images/[^\"]+)\"[^>]* width=\"500\" height=\"300\"")
				.matcher(b.post("action", "LetterPaperAdapter.showPdfasJpeg@LetterPaper:0"));
		assertTrue(img.find(), b.page());
		URL jpeg = new URL(WebApp.url() + img.group(1));
		BufferedImage preview = ImageIO.read(jpeg);
		// One pixel per point: the preview is as wide as the A4 page.
		assertEquals(595, preview.getWidth());
		// Image rows count from the top, so y 50 lies in the 100-point blue band and y 500 in the
		// white body.
		Color band = new Color(preview.getRGB(300, 50));
		assertTrue(band.getBlue() > 200 && band.getRed() < 60 && new Color(preview.getRGB(300, 500)).getRed() > 240, band.toString());
		b.post("action", "Window.close.0");
		// Closing the preview window removes the served image.
		assertThrows(FileNotFoundException.class, () -> jpeg.openStream().close());

		b.post("action", "LetterPaperAdapter.edit@LetterPaper:0");
		// The new name gets the same treatment, nieuw becoming NIEUW.pdf; the old file is gone and
		// the flags stay.
		assertTrue(b.post("new_name", "nieuw", "action", "LetterPaperAdapter.save").contains(">NIEUW.pdf<"), b.page());
		assertFalse(WebApp.ifs("/sfm/templates/BRIEF.pdf").exists());
		assertEquals(1, sql("SELECT COUNT(*) FROM SFMLIB.LETTERPAPER WHERE NAME = 'NIEUW.pdf' AND LANDSCAPE AND LETTER"));
		b.post("action", "LetterPaperAdapter.download@LetterPaper:0");
		assertEquals("application/pdf", b.contentType);
		assertArrayEquals(pdf, b.bytes);

		assertFalse(b.post("action", "LetterPaperAdapter.delete@LetterPaper:0").contains("NIEUW.pdf"), b.page());
		assertFalse(WebApp.ifs("/sfm/templates/NIEUW.pdf").exists());
		assertEquals(0, sql("SELECT COUNT(*) FROM SFMLIB.LETTERPAPER"));
	}

	@Test
	void previewLeavesNoTemplateInTheServedImages() throws Exception {
		upload("brief.pdf", pdf());
		assertTrue(b.post("action", "LetterPaperAdapter.showPdfasJpeg@LetterPaper:0").contains("<img src=\"images/"), b.page());
		String served = new String(new URL(WebApp.url() + "images/").openStream().readAllBytes());
		assertFalse(served.contains("BRIEF.pdf"), served);
	}

	@Test
	void emptyNonPdfDuplicateAndTakenNamesAreRefused() throws Exception {
		// Empty and non-PDF uploads are refused, and neither writes a file.
		assertTrue(upload("empty.pdf", new byte[0]).contains("Geen bestand of een leeg bestand"), b.page());
		assertTrue(upload("notes.txt", "text".getBytes()).contains("Het bestand moet een PDF zijn"), b.page());
		assertEquals(0, WebApp.ifs("/sfm/templates").list().length);
		byte[] pdf = pdf();
		upload("brief.pdf", pdf);
		// Brief.pdf maps to the existing BRIEF.pdf and is refused, even though its content starts
		// like a PDF; the stored file stays unchanged.
		assertTrue(upload("Brief.pdf", "%PDF other".getBytes()).contains("Dit briefpapier bestaat al"), b.page());
		assertEquals(1, sql("SELECT COUNT(*) FROM SFMLIB.LETTERPAPER"));
		assertArrayEquals(pdf, Files.readAllBytes(WebApp.ifs("/sfm/templates/BRIEF.pdf").toPath()));

		upload("other.pdf", pdf);
		// With BRIEF at row 0, row 1 is OTHER.pdf; renaming it to brief collides, and both files
		// and rows remain.
		b.post("action", "LetterPaperAdapter.edit@LetterPaper:1");
		assertTrue(b.post("new_name", "brief", "action", "LetterPaperAdapter.save").contains("Dit bestand bestaat al"), b.page());
		assertTrue(WebApp.ifs("/sfm/templates/OTHER.pdf").exists());
		assertEquals(2, sql("SELECT COUNT(*) FROM SFMLIB.LETTERPAPER"));
	}
}
