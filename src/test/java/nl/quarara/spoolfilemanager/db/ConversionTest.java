/*
 * Sets up an IBM i system for each test through system properties and a jsql config file. It seeds
 * an older database layout with plain JDBC and checks what the database manager converts when a
 * manager is next used. system() writes the settings and calls reopen(), which drops pooled
 * connections and cached properties so that the next manager call reads the new settings and
 * checks the recorded version. The sql helper connects separately with the admin's credentials.
 * The last test runs the two hand-run conversions through their main methods instead of through
 * the managers.
 */
package nl.quarara.spoolfilemanager.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.as400.access.PrintParameterList;
import com.ibm.as400.access.SCS5256Writer;
import com.ibm.as400.access.SpooledFileOutputStream;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nl.quarara.jsql.sql.DBConnectionPool;
import nl.quarara.spoolfilemanager.BatchJobHelper;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.adapters.DocTypeCounterAdapter;
import nl.quarara.spoolfilemanager.conversion.SpooledFileDataHelper;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.util.AS400ConnectionManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The database manager's conversions on an older database, and the conversions run by hand. */
class ConversionTest {
	/**
	 * Bytes that start with a PDF header, used only as file content.
	 */
	private static final byte[] PDF = "%PDF-1.4 test".getBytes();

	@TempDir
	static Path root;
	/**
	 * Name of the system the running test set up; sql and spool both connect to it.
	 */
	private static String system;

	/** A new stand-in system with the admin; the database settings point at its library SFMLIB. */
	private static void system(String name) throws Exception {
		system = name;
		// The users file in the system's folder lets SFMSYSBEH sign on with the password admin.
		Files.writeString(Files.createDirectories(root.resolve(name)).resolve("users.properties"), "SFMSYSBEH=admin\n");
		Path config = root.resolve(name + ".properties");
		Files.writeString(config, "sfm.db_driver=com.ibm.as400.access.AS400JDBCDriver\nsfm.db_url=jdbc:as400:" + name
				+ ";naming=sql;libraries=SFMLIB\nsfm.db_schema=SFMLIB\nsfm.db_user=SFMSYSBEH\nsfm.db_password=admin\n"
				+ "sfm.auto_create_tables=true\nsfm.db_manager=nl.quarara.spoolfilemanager.db.ApplicationDBManager\n");
		System.setProperty("ibmi.root", root.toString());
		System.setProperty("jsql.config", config.toString());
		reopen();
	}

	private static void reopen() throws Exception {
		// Pools first, then host connections, then cached properties, so nothing opened under the
		// previous settings is reused.
		DBConnectionPool.disconnectAllPools();
		AS400ConnectionManager.instance().disconnectAll();
		Constants.clearProperties();
	}

	@AfterAll
	static void close() throws Exception {
		reopen();
		// Cleared after the last reopen so this class's settings do not carry into other test
		// classes.
		System.clearProperty("jsql.config");
		System.clearProperty("ibmi.root");
	}

	/** Runs the statement on the system's database; for a query the first value. */
	private static Object sql(String statement, Object... values) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:as400:" + system, "SFMSYSBEH", "admin");
				PreparedStatement prep = c.prepareStatement(statement)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters are numbered from 1.
				prep.setObject(i + 1, values[i]);
			}
			// execute() returns false for updates and inserts, which then give null.
			if (!prep.execute()) {
				return null;
			}
			ResultSet rs = prep.getResultSet();
			// Only the first column of the first row is read; an empty result gives null.
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	/** A held spooled file with that user-defined data on output queue SFMLIB/SFMOUTQ. */
	private static void spool(String userDefinedData) throws Exception {
		LoginHelper loginHelper = new LoginHelper(system, "SFMSYSBEH", "admin");
		loginHelper.login();
		BatchJobHelper.runCommand(loginHelper, "CRTLIB LIB(SFMLIB)");
		BatchJobHelper.runCommand(loginHelper, "CRTOUTQ OUTQ(SFMLIB/SFMOUTQ)");
		PrintParameterList parms = new PrintParameterList();
		parms.setParameter(-6, "/QSYS.LIB/SFMLIB.LIB/SFMOUTQ.OUTQ");
		parms.setParameter(57, "*YES");
		parms.setParameter(162, userDefinedData);
		// The spooled file holds the single text line Factuur and carries the user data given.
		SCS5256Writer writer = new SCS5256Writer(new SpooledFileOutputStream(loginHelper.getAs400(), parms, null, null), 37, loginHelper.getAs400());
		writer.write("Factuur");
		writer.close();
		loginHelper.logout();
	}

	@Test
	void olderDatabaseIsConvertedOnceWhenOpened() throws Exception {
		system("OLDSYS");
		// This first manager call opens the database, so the tables exist before the rows below
		// are seeded.
		ApplicationSettingManagerFactory.getInstance().findOrCreate("folder").setValue("/sfm/docs");
		spool("FMS;PROD;FAKVLV;1190315;01;C;000042;Klant;;;NL;000004711");
		Path docs = Files.createDirectories(root.resolve("OLDSYS/ifs/sfm/docs/templates")).getParent();
		Files.write(docs.resolve("templates/brief.pdf"), PDF);
		Files.write(docs.resolve("Factuur 123.pdf"), PDF);
		// Rewinding the recorded version makes the next open run the conversions from 2009.01 on.
		sql("UPDATE SFMLIB.JSQLVERSION SET VERSION = ?", "2009.01");
		sql("INSERT INTO SFMLIB.DOCUMENTLOG (OBJID, LOGDATE, LOGTIME, DOCUMENTTYPE, COMPANYID, LEDGERTYPE, LEDGERPARTNERID, INVOICEID, URL)"
				+ " VALUES (1, DATE '2012-03-05', TIME '09:07:03', 'FAKVLV', '01', 'C', '42', '000004711', ?)", "/sfm/docs/Factuur 123.pdf");
		// After the drop, the next manager call opens the database again and finds the old
		// version.
		reopen();

		LetterPaper letterPaper = (LetterPaper) LetterPaperManagerFactory.getInstance().getCollection(null).iterator().next();
		// The first letter paper is the PDF that was placed in templates.
		assertEquals("brief.pdf", letterPaper.getName());
		assertEquals("2019.01", sql("SELECT VERSION FROM SFMLIB.JSQLVERSION"));
		// The last semicolon field of the spooled data, 000004711, is now stored as invoiceId in
		// key-value form.
		assertTrue(((String) sql("SELECT DATA FROM SFMLIB.SPOOLEDFILEDATA")).contains("|invoiceId=000004711"));
		// The expected name carries the row's values: FAKVLV, company 01, partner 42, invoice
		// 000004711, date 2012-03-05 as 120305 and time 09:07:03 as 090703000.
		String renamed = "Crediteur_FAKVLV_01_42_000004711_120305_090703000.pdf";
		assertEquals("/sfm/docs/" + renamed, sql("SELECT URL FROM SFMLIB.DOCUMENTLOG"));
		assertTrue(Files.exists(docs.resolve(renamed)));

		// A second open finds version 2019.01, so the spooled data is not converted again and one
		// row remains.
		reopen();
		LetterPaperManagerFactory.getInstance().getCollection(null);
		assertEquals(1L, ((Number) sql("SELECT COUNT(*) FROM SFMLIB.SPOOLEDFILEDATA")).longValue());
	}

	@Test
	void zippedDocumentIsUnpackedWhenConverted() throws Exception {
		system("ZIPSYS");
		// Opens the database first so that the tables exist before the version is rewound.
		LetterPaperManagerFactory.getInstance().getCollection(null);
		Path docs = Files.createDirectories(root.resolve("ZIPSYS/ifs/sfm/docs"));
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(docs.resolve("Factuur 125.zip")))) {
			zip.putNextEntry(new ZipEntry("Factuur 125.pdf"));
			zip.write(PDF);
		}
		// Rewinding to 2012.01 makes the next open run the conversions from that version on.
		sql("UPDATE SFMLIB.JSQLVERSION SET VERSION = ?", "2012.01");
		sql("INSERT INTO SFMLIB.DOCUMENTLOG (OBJID, LOGDATE, LOGTIME, DOCUMENTTYPE, COMPANYID, LEDGERTYPE, LEDGERPARTNERID, INVOICEID, URL)"
				+ " VALUES (1, DATE '2012-03-05', TIME '09:07:03', 'FAKVLV', '01', 'D', '42', '125', ?)", "/sfm/docs/Factuur 125.zip");
		reopen();

		LetterPaperManagerFactory.getInstance().getCollection(null);
		// The PDF inside the zip is written under a name built from invoice id 125, and the zip
		// itself stays in place.
		assertTrue(Files.exists(docs.resolve("125_Factuur_Origineel.pdf")));
		assertTrue(Files.exists(docs.resolve("Factuur 125.zip")));
	}

	@Test
	void conversionsRunByHand() throws Exception {
		system("HANDSYS");
		// Semicolon data with one more field than in the first test; its invoice id is F1001.
		spool("FIS;PROD;FAKVLV;311224;12;D;000123;Jansen;;;NL;F1001;2");
		SpooledFileDataHelper.main(new String[0]);
		assertTrue(((String) sql("SELECT DATA FROM SFMLIB.SPOOLEDFILEDATA")).contains("|invoiceId=F1001|"));
		// The converted text must hold no key whose value was stored as null.
		assertFalse(((String) sql("SELECT DATA FROM SFMLIB.SPOOLEDFILEDATA")).contains("=null"));
		sql("INSERT INTO SFMLIB.DOCTYPECOUNTER VALUES ('LOOSER', DATE '2011-05-03', 7)");
		// A counter row written directly in the table is then converted by hand; no assertion
		// follows.
		DocTypeCounterAdapter.main(new String[0]);
	}
}
