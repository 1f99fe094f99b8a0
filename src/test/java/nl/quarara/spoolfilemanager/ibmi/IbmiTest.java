/*
 * Tests sign-on, the module licence check and the reading of spooled-file user data against a
 * system folder TESTSYS built under a temporary directory. The class set-up runs once before all
 * tests. It writes the user list and a JDBC configuration, and points the system properties at
 * them. The tests then open connections through LoginHelper, which AS400ConnectionManager keeps.
 * The class tear-down ends those connections and clears the properties, so later test classes do
 * not see this system.
 */
package nl.quarara.spoolfilemanager.ibmi;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.as400.access.PrintParameterList;
import com.ibm.as400.access.SCS5256Writer;
import com.ibm.as400.access.SpooledFileOutputStream;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nl.quarara.spoolfilemanager.BatchJobHelper;
import nl.quarara.spoolfilemanager.ExtendedSpooledFileInfo;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.spoolfilemanager.helpers.SpoolfileManagerLicenseHelper;
import nl.quarara.util.AS400ConnectionManager;
import nl.quarara.util.SpooledFileConverter;
import nl.quarara.util.SpooledFileInfo;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Login, licence check and spooled file data on a stand-in system TESTSYS made in a temporary folder. */
class IbmiTest {
	/**
	 * One folder is shared by every test in the class, because the field is static. The TESTSYS
	 * system folder is made inside it.
	 */
	@TempDir
	static Path root;

	@BeforeAll
	static void system() throws Exception {
		Files.createDirectories(root.resolve("TESTSYS"));
		// The AS400 stub looks up the trimmed, upper-cased user in this file and compares the
		// stored password with the one given.
		Files.writeString(root.resolve("TESTSYS/users.properties"), "SFMUSER=secret\n");
		Path config = Files.writeString(root.resolve("jsql_config.properties"),
				"sfm.db_driver=com.ibm.as400.access.AS400JDBCDriver\nsfm.db_url=jdbc:as400:TESTSYS;libraries=SFMLIB\nsfm.db_schema=SFMLIB\n"
						+ "sfm.db_user=SFMUSER\nsfm.db_password=secret\n");
		// The AS400 stub reads ibmi.root on each lookup, so the system name TESTSYS resolves to
		// root/TESTSYS.
		System.setProperty("ibmi.root", root.toString());
		System.setProperty("jsql.config", config.toString());
		System.setProperty("log.root", root.resolve("logs").toString());
	}

	@AfterAll
	static void close() {
		AS400ConnectionManager.instance().disconnectAll();
		System.clearProperty("ibmi.root");
		System.clearProperty("jsql.config");
		System.clearProperty("log.root");
	}

	@Test
	void login() throws Exception {
		// The lower-case user works because the AS400 stub trims and upper-cases the user before
		// the lookup.
		LoginHelper loginHelper = new LoginHelper("TESTSYS", "sfmuser", "secret");
		// login() gives null on success and a message text on failure.
		assertNull(loginHelper.login());
		loginHelper.logout();
		assertNull(loginHelper.getAs400());
		// the job setup ran on the connection's job: QGPL was already in the library list
		String jobLog = AS400ConnectionManager.instance().getJobLogs("TESTSYS", "SFMUSER", "secret");
		// CPF2103 comes from ADDLIBLE, because each new job of the stub starts with the library
		// list "QGPL QTEMP".
		assertTrue(jobLog.contains("CHGJOB INQMSGRPY(*DFT)") && jobLog.contains("CPF2103") && jobLog.contains("RCLRSC"), jobLog);

		// NOSYS has no folder, so the stub throws UnknownHostException with the system name as its
		// message.
		String unknown = new LoginHelper("NOSYS", "SFMUSER", "secret").login();
		assertTrue(unknown.endsWith(": NOSYS") && !unknown.startsWith("unknow_host"), unknown);
		LoginHelper wrong = new LoginHelper("TESTSYS", "SFMUSER", "guess");
		assertEquals("Password is not correct.", wrong.login());
		assertFalse(wrong.isPasswordExpired());
	}

	@Test
	void licence() {
		assertFalse(SpoolfileManagerLicenseHelper.moduleLicensePresent("PLS"));
	}

	@Test
	void userDefinedData() throws Exception {
		LoginHelper loginHelper = new LoginHelper("TESTSYS", "SFMUSER", "secret");
		loginHelper.login();
		// Index 1 of runCommand's answer holds a message id. The first CRTLIB makes the library
		// (CPC2102), and the second finds it already there (CPF2111).
		assertEquals("CPC2102", BatchJobHelper.runCommand(loginHelper, "CRTLIB LIB(SFMQ)")[1]);
		assertEquals("CPF2111", BatchJobHelper.runCommand(loginHelper, "CRTLIB LIB(SFMQ)")[1]);
		// The data queue must exist before CRTOUTQ names it in DTAQ. Otherwise the stub answers
		// CPF2105 and creates no queue.
		BatchJobHelper.runCommand(loginHelper, "CRTDTAQ DTAQ(SFMQ/OUTQ) MAXLEN(128) SEQ(*FIFO)");
		BatchJobHelper.runCommand(loginHelper, "CRTOUTQ OUTQ(SFMQ/OUTQ) DTAQ(SFMQ/OUTQ) AUT(*ALL)");
		spool(loginHelper, "FIS;PROD;FACT01;311224;12;D;000123;Jansen;klant@example.com;sfm@example.com;NL;F1001;2");
		spool(loginHelper, "FMS;PROD;HERI;1240315;12;C;AB12;Smit;;;EN;F1002;R1;CAT9");
		// The third spooled file gets no user-defined data at all.
		spool(loginHelper, null);

		List infos = new ArrayList(SpooledFileConverter.getSpoolFileList(loginHelper.getAs400(), "SFMQ", "OUTQ"));
		loginHelper.logout();
		assertEquals(3, infos.size());

		ExtendedSpooledFileInfo fis = new ExtendedSpooledFileInfo((SpooledFileInfo) infos.get(0));
		assertEquals("FACT01", fis.getDocumentType());
		// The partner id "000123" is read back without its leading zeros, as "123".
		assertEquals("123", fis.getLedgerPartnerId());
		assertEquals("2", fis.getReminderNumber());
		// The date field "311224" comes back as 31 December 2024.
		assertDate(fis, 2024, Calendar.DECEMBER, 31);

		ExtendedSpooledFileInfo fms = new ExtendedSpooledFileInfo((SpooledFileInfo) infos.get(1));
		assertEquals("AB12", fms.getLedgerPartnerId());
		assertEquals("", fms.getReminderNumber());
		assertEquals("R1", fms.getReminderCategory());
		assertEquals("CAT9", fms.getDocumentCategory());
		// The seven-digit date "1240315" comes back as 15 March 2024.
		assertDate(fms, 2024, Calendar.MARCH, 15);

		assertNull(new ExtendedSpooledFileInfo((SpooledFileInfo) infos.get(2)).getDocumentType());

		// the key=value form, as FolderListener stores it, read back over the third spooled file
		ExtendedSpooledFileInfo keyed = new ExtendedSpooledFileInfo((SpooledFileInfo) infos.get(2), fis.toString().replace("000123", "x"));
		assertEquals("FACT01", keyed.getDocumentType());
		assertEquals("F1001", keyed.getInvoiceId());
		assertDate(keyed, 2024, Calendar.DECEMBER, 31);
		assertEquals("", new ExtendedSpooledFileInfo(fis.getSpooledFileInfo(), "|ledgerPartnerId=ABC|").getLedgerPartnerId());
	}

	/**
	 * Writes one line of text in CCSID 37 as a spooled file on SFMQ/OUTQ. With null data the
	 * attribute is left unset, and the text reads "Factuur null".
	 */
	private static void spool(LoginHelper loginHelper, String userDefinedData) throws Exception {
		PrintParameterList parms = new PrintParameterList();
		parms.setParameter(-6, "/QSYS.LIB/SFMQ.LIB/OUTQ.OUTQ");
		// 162 = PrintObject.ATTR_USRDEFDATA
		if (userDefinedData != null) parms.setParameter(162, userDefinedData);
		SCS5256Writer writer = new SCS5256Writer(new SpooledFileOutputStream(loginHelper.getAs400(), parms, null, null), 37, loginHelper.getAs400());
		writer.write("Factuur " + userDefinedData);
		writer.newLine();
		writer.close();
	}

	/**
	 * Compares only year, month and day in the default time zone, so the time of day is ignored.
	 * The month is Calendar's zero-based constant.
	 */
	private static void assertDate(ExtendedSpooledFileInfo info, int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(info.getDocumentDate());
		assertEquals(List.of(year, month, day), List.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)));
	}
}
