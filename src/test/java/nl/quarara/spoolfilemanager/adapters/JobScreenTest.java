/*
 * Drives the job screen and the message queue screen as user JAN. Jobs are property files under
 * the test system's jobs folder, three of them with one owned by PIET. The first test holds,
 * releases and deletes jobs, with the active job refused each time, and reads the resulting
 * message. The second deletes selected messages and then all of them, but only after the yes
 * answer.
 */
package nl.quarara.spoolfilemanager.adapters;

import static nl.quarara.spoolfilemanager.adapters.DocumentLogScreenTest.inOrder;
import static nl.quarara.spoolfilemanager.adapters.DocumentLogScreenTest.text;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import nl.quarara.spoolfilemanager.WebApp;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The user's batch jobs and his message queue, as a browser drives them. */
class JobScreenTest {
	/**
	 * Selection parameter names, built from each screen's page name.
	 */
	private static final String JOBS = "sel." + JobAdapter.PAGE;
	private static final String MESSAGES = "sel." + MessageQueueAdapter.PAGE;
	/**
	 * JUnit creates a new instance for each test method, so each test gets its own logged-in
	 * browser.
	 */
	private WebApp.Browser b = new WebApp.Browser();

	@BeforeEach
	void system() throws Exception {
		WebApp.start(true);
		// The status string also carries a second property line, giving the queued PAYROLL job
		// queue status RLS.
		job("000101", "PAYROLL", "JAN", "*JOBQ\nqueueStatus=RLS");
		job("000102", "NIGHTLY", "JAN", "*ACTIVE");
		job("000103", "OTHERS", "PIET", "*JOBQ");
		b.login("JAN", "secret");
	}

	/**
	 * Each job is one properties file named after its number, with a fixed entered timestamp and
	 * type B.
	 */
	private static Path job(String number, String name, String user, String status) throws Exception {
		Path jobs = Files.createDirectories(WebApp.root.resolve(WebApp.SYSTEM).resolve("jobs"));
		return Files.writeString(jobs.resolve(number + ".properties"),
				"number=" + number + "\nname=" + name + "\nuser=" + user + "\ntype=B\nentered=20250102030405\nstatus=" + status + "\n");
	}

	@Test
	void holdReleaseDeleteAndTheActiveJobIsRefused() throws Exception {
		String page = text(b.post("action", "JobAdapter"));
		// JAN sees only his own two jobs, with the active NIGHTLY first; PIET's job stays hidden.
		assertTrue(inOrder(page, " 000102 NIGHTLY ", " *ACTIVE ", " 000101 PAYROLL ", " *JOBQ RLS ") && !page.contains("OTHERS"), page);

		// Rows 0 and 1 are NIGHTLY and PAYROLL; hold must refuse the active one and hold the
		// other.
		b.post(JOBS, "0", JOBS, "1", "action", "JobAdapter.confirmHold");
		page = text(b.post("action", "JobAdapter.hold"));
		assertTrue(inOrder(page, "De job is actief", "Job 000101/JAN/PAYROLL held.", " *JOBQ HLD "), page);
		// Only PAYROLL (row 1) is released, which turns its queue status back to RLS.
		b.post(JOBS, "1", "action", "JobAdapter.confirmRelease");
		page = text(b.post("action", "JobAdapter.release"));
		assertTrue(inOrder(page, "Job 000101/JAN/PAYROLL released.", " *JOBQ RLS "), page);

		b.post(JOBS, "all", "action", "JobAdapter.confirmDelete");
		page = text(b.post("action", "JobAdapter.delete"));
		// Delete on all refuses the active job again, while PAYROLL is ended and then listed with
		// status *OUTQ.
		assertTrue(inOrder(page, "De job is actief", "Job 000101/JAN/PAYROLL was ended.", " 000102 NIGHTLY ", " *ACTIVE ", " 000101 PAYROLL ", " *OUTQ "), page);
		page = text(b.post("action", "MessageQueueAdapter.show"));
		// Ending the job leaves an abnormal-end message in JAN's message queue.
		assertTrue(page.contains("Job 000101/JAN/PAYROLL ended abnormally."), page);
	}

	@Test
	void deleteSelectedAndDeleteAllOnlyAfterYes() throws Exception {
		// JAN's message queue is a folder of .msg files, one per message.
		File queue = WebApp.ifs("/QSYS.LIB/QUSRSYS.LIB/JAN.MSGQ");
		queue.mkdirs();
		for (int i = 1; i <= 3; i++) {
			Files.writeString(new File(queue, "0000000" + i + ".msg").toPath(), "id=CPF000" + i + "\ntext=Message " + i + "\n");
		}
		b.post("action", "JobAdapter");
		String page = text(b.post("action", "MessageQueueAdapter.show"));
		// The newest message comes first, so row 1 is Message 2.
		assertTrue(inOrder(page, "Message 3", "Message 2", "Message 1"), page);
		page = text(b.post(MESSAGES, "1", "action", "MessageQueueAdapter.confirmDelete"));
		// The confirm page shows only the selected message.
		assertTrue(page.contains("Message 2") && !page.contains("Message 3"), page);
		page = text(b.post("action", "MessageQueueAdapter.delete"));
		assertTrue(inOrder(page, "Message 3", "Message 1") && !page.contains("Message 2"), page);
		// Only the file of Message 2 is gone from the folder.
		assertArrayEquals(new String[] { "00000001.msg", "00000003.msg" }, sorted(queue));

		assertTrue(b.post("action", "MessageQueueAdapter.confirmDeleteAll").contains("Alles verwijderen?"), b.page());
		// Answering false keeps both remaining messages, both on screen and on disk.
		page = text(b.post("answer", "false"));
		assertTrue(inOrder(page, "Message 3", "Message 1") && sorted(queue).length == 2, page);
		b.post("action", "MessageQueueAdapter.confirmDeleteAll");
		page = text(b.post("answer", "true"));
		assertTrue(!page.contains("Message ") && sorted(queue).length == 0, page);
	}

	/**
	 * File.list gives no order, so the names are sorted before they are compared.
	 */
	private static String[] sorted(File queue) {
		String[] names = queue.list();
		Arrays.sort(names);
		return names;
	}
}
