// Stand-in for the IBM i helper library class nl.quarara.util.SpooledFileConverter: spooled file lists of an output queue, spooled file text and PDF, and PDF joining, handed on to Apache PDFBox.
package nl.quarara.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.SpooledFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

public class SpooledFileConverter {
	private static final float POINTS_PER_MM = 72f / 25.4f;

	/** The SpooledFileInfo of every spooled file on output queue library/queue, oldest first; none while the queue is not created yet. */
	public static Collection getSpoolFileList(AS400 as400, String library, String queue) throws Exception {
		IFSFile[] files = new IFSFile(as400, "/QSYS.LIB/" + library.trim() + ".LIB/" + queue.trim() + ".OUTQ").listFiles();
		List list = new ArrayList();
		if (files == null) return list;
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			if (!name.endsWith(".splf")) continue;
			// job number - job user - job name - spooled file name - spooled file number
			String[] id = name.substring(0, name.length() - 5).split("-");
			list.add(new SpooledFileInfo(new SpooledFile(as400, id[3], Integer.parseInt(id[4]), id[2], id[1], id[0])));
		}
		return list;
	}

	/** The text of the spooled file; a form feed starts a new page. */
	public static String getText(AS400 as400, SpooledFileInfo info) throws Exception {
		SpooledFile spooledFile = new SpooledFile(as400, info.getSpoolfileName(), info.getSplfNumber(), info.getJobName(), info.getJobUser(), info.getJobNumber());
		String path = spooledFile.getStringAttribute(-6) + "/" + String.format("%s-%s-%s-%s-%06d.txt", info.getJobNumber(), info.getJobUser(),
				info.getJobName(), info.getSpoolfileName(), info.getSplfNumber());
		IFSFileInputStream in = new IFSFileInputStream(as400, path);
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		finally {
			in.close();
		}
	}

	/**
	 * The spooled file as PDF in Courier: margins in millimetres (left and right, top and bottom), a font size of 0 or less fits
	 * the longest line between the margins (at most 12 points); page n lies on page n of the letter paper (or its last page).
	 */
	public static byte[] convertToPdf(AS400 as400, SpooledFileInfo info, int leftMargin, int topMargin, float fontSize, byte[] letterPaper, boolean landscape,
			boolean letter) throws Exception {
		String text = getText(as400, info).replace("\r", "");
		if (text.endsWith("\f")) text = text.substring(0, text.length() - 1);
		String[] pages = text.split("\f", -1);
		PDRectangle size = letter ? PDRectangle.LETTER : PDRectangle.A4;
		if (landscape) size = new PDRectangle(size.getHeight(), size.getWidth());
		float left = leftMargin * POINTS_PER_MM;
		float top = topMargin * POINTS_PER_MM;
		if (fontSize <= 0) {
			int longest = 1;
			String[] lines = text.split("[\n\f]");
			for (int i = 0; i < lines.length; i++) {
				longest = Math.max(longest, lines[i].length());
			}
			// Courier glyphs are 0.6 em wide
			fontSize = Math.min(12, (size.getWidth() - 2 * left) / (longest * 0.6f));
		}
		float leading = fontSize * 1.2f;
		int linesPerPage = Math.max(1, (int) ((size.getHeight() - 2 * top) / leading));
		PDFont font = PDType1Font.COURIER;

		PDDocument document = new PDDocument();
		PDDocument paper = letterPaper == null ? null : PDDocument.load(letterPaper);
		try {
			PDFormXObject[] backgrounds = new PDFormXObject[paper == null ? 0 : paper.getNumberOfPages()];
			LayerUtility layers = new LayerUtility(document);
			for (int p = 0; p < pages.length; p++) {
				String[] lines = pages[p].split("\n", -1);
				// a closing newline ends the last line, it does not start another
				int count = lines.length > 1 && lines[lines.length - 1].length() == 0 ? lines.length - 1 : lines.length;
				for (int first = 0; first == 0 || first < count; first += linesPerPage) {
					PDPage page = new PDPage(size);
					document.addPage(page);
					PDPageContentStream content = new PDPageContentStream(document, page);
					if (backgrounds.length > 0) {
						int b = Math.min(document.getNumberOfPages(), backgrounds.length) - 1;
						if (backgrounds[b] == null) backgrounds[b] = layers.importPageAsForm(paper, b);
						content.drawForm(backgrounds[b]);
					}
					content.beginText();
					content.setFont(font, fontSize);
					content.setLeading(leading);
					content.newLineAtOffset(left, size.getHeight() - top - fontSize);
					for (int l = first; l < Math.min(count, first + linesPerPage); l++) {
						content.showText(printable(font, lines[l]));
						content.newLine();
					}
					content.endText();
					content.close();
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			document.save(out);
			return out.toByteArray();
		}
		finally {
			document.close();
			if (paper != null) paper.close();
		}
	}

	/** Characters the font cannot show become '?'. */
	private static String printable(PDFont font, String line) {
		StringBuilder sb = new StringBuilder(line.length());
		for (int i = 0; i < line.length(); i++) {
			try {
				font.encode(line.substring(i, i + 1));
				sb.append(line.charAt(i));
			}
			catch (Exception e) {
				sb.append('?');
			}
		}
		return sb.toString();
	}

	/** The PDFs one after another in one PDF. */
	public static byte[] concatenatePdfs(byte[][] pdfs) throws IOException {
		PDFMergerUtility merger = new PDFMergerUtility();
		for (int i = 0; i < pdfs.length; i++) {
			merger.addSource(new ByteArrayInputStream(pdfs[i]));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		merger.setDestinationStream(out);
		merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
		return out.toByteArray();
	}
}
