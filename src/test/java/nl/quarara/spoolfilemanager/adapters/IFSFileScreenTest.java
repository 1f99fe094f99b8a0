/*
 * Browses the files of /sfm through the IFS file screen. It sorts by name, downloads a file, opens
 * a subfolder and a folder inside it, and walks back twice to the root. It then deletes two
 * selected files: the one the document log uses is refused and stays, and the other is removed.
 */
package nl.quarara.spoolfilemanager.adapters;

import static nl.quarara.spoolfilemanager.adapters.DocumentLogScreenTest.inOrder;
import static nl.quarara.spoolfilemanager.adapters.DocumentLogScreenTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import nl.quarara.spoolfilemanager.WebApp;

import org.junit.jupiter.api.Test;

/** IFS files of the folder /sfm: open a folder, back, download, delete; a file the document log uses stays. */
class IFSFileScreenTest {


	@Test
	void browseDownloadAndDelete() throws Exception {
		DocumentLogScreenTest.start();
		DocumentLogScreenTest.log(1, "FACT", "01", "ACME", "inv1.pdf");
		Files.createDirectories(WebApp.ifs("/sfm/old/deep").toPath());
		Files.writeString(WebApp.ifs("/sfm/old/note.txt").toPath(), "note");
		Files.writeString(WebApp.ifs("/sfm/extra.txt").toPath(), "extra");
		WebApp.Browser b = new WebApp.Browser();
		b.login("SFMSYSBEH", "admin");
		b.post("action", "IFSFileAdapter.show");
		String page = text(b.post("sort.IFSFileAdapter", "name"));
		// Sorted by name the root holds extra.txt, inv1.pdf and the folder old, as rows 0, 1 and
		// 2.
		assertTrue(inOrder(page, " extra.txt ", " inv1.pdf ", " old "), page);

		b.post("action", "IFSFileAdapter.download@IFSFileAdapter:0");
		assertEquals("extra", new String(b.bytes));
		assertTrue(b.disposition.contains("extra.txt"), b.disposition);

		// Download on a folder row opens the folder, and the heading reads " - old ".
		page = text(b.post("action", "IFSFileAdapter.download@IFSFileAdapter:2"));
		assertTrue(page.contains(" - old ") && page.contains(" note.txt ") && !page.contains("extra.txt"), page);
		// The sort is set again inside the folder so that row 0 is the subfolder deep rather than
		// note.txt.
		b.post("sort.IFSFileAdapter", "name");
		page = text(b.post("action", "IFSFileAdapter.download@IFSFileAdapter:0"));
		assertTrue(page.contains(" - deep ") && !page.contains("note.txt"), page);
		// Each back goes up one level: first to old, then to the root.
		assertTrue(text(b.post("action", "IFSFileAdapter.back")).contains(" note.txt "), b.page());
		page = text(b.post("action", "IFSFileAdapter.back"));
		assertTrue(page.contains(" extra.txt ") && !page.contains(" - old "), page);

		b.post("sort.IFSFileAdapter", "name");
		// Rows 0 and 1 are extra.txt and inv1.pdf.
		b.post("sel.IFSFileAdapter", "0", "sel.IFSFileAdapter", "1", "action", "IFSFileAdapter.confirmDelete");
		page = b.post("action", "IFSFileAdapter.delete");
		// inv1.pdf is refused because a log row points at it, while extra.txt is deleted without a
		// message.
		assertTrue(page.contains("inv1.pdf wordt in de documentlog gebruikt"), page);
		assertFalse(page.contains("extra.txt wordt") || WebApp.ifs("/sfm/extra.txt").exists(), page);
		assertTrue(WebApp.ifs("/sfm/inv1.pdf").exists());
	}
}
