/*
 * Exercises each database manager through its factory against one system, DATASYS with schema
 * SFMTEST. system() configures it once for the whole class, so every test shares one database and
 * works on its own keys. The sql helper reads back over a separate JDBC connection to check what
 * the managers actually wrote, not what they cache. Some assertions count every row of a table,
 * such as the single setting, the empty doc-type list and the one remaining letter paper, so a
 * test that adds rows under other keys to those tables would break them. The last two tests cast
 * to the _Impl classes to call getResultSet directly.
 */
package nl.quarara.spoolfilemanager.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nl.quarara.jsql.ExecutableQuery;
import nl.quarara.jsql.QueryFactory;
import nl.quarara.jsql.exception.FinderException;
import nl.quarara.jsql.sql.DBConnectionPool;
import nl.quarara.spoolfilemanager.db.impl.DocTypeCounterManager_Impl;
import nl.quarara.spoolfilemanager.db.impl.LetterPaperManager_Impl;
import nl.quarara.spoolfilemanager.db.impl.SpooledFileDataManager_Impl;
import nl.quarara.spoolfilemanager.queries.DocTypeQuery;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The six managers as the jobs call them, on the database of a stand-in system. */
class ManagersTest {
	@TempDir
	static Path root;

	@BeforeAll
	static void system() throws Exception {
		Path system = Files.createDirectories(root.resolve("DATASYS"));
		Files.writeString(system.resolve("users.properties"), "TESTER=secret\n");
		Path config = root.resolve("jsql_config.properties");
		Files.writeString(config, "sfm.db_driver=com.ibm.as400.access.AS400JDBCDriver\n"
				+ "sfm.db_url=jdbc:as400:DATASYS;naming=sql;libraries=SFMTEST\nsfm.db_schema=SFMTEST\n"
				+ "sfm.db_user=TESTER\nsfm.db_password=secret\nsfm.auto_create_tables=true\n"
				+ "sfm.db_manager=nl.quarara.spoolfilemanager.db.ApplicationDBManager\n");
		System.setProperty("ibmi.root", root.toString());
		System.setProperty("jsql.config", config.toString());
		// Registers the driver so that DriverManager in sql() can find it.
		Class.forName("com.ibm.as400.access.AS400JDBCDriver");
	}

	@AfterAll
	static void close() {
		// Pools are closed so the next test class starts with fresh connections under its own
		// settings.
		DBConnectionPool.disconnectAllPools();
		System.clearProperty("jsql.config");
		System.clearProperty("ibmi.root");
	}

	/** The first value a query gives straight from the database. */
	private static Object sql(String query, Object value) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:as400:DATASYS", "TESTER", "secret");
				PreparedStatement prep = c.prepareStatement(query)) {
			prep.setObject(1, value);
			ResultSet rs = prep.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	@Test
	void openingCreatesTablesAndRecordsVersion() throws Exception {
		// The first manager call opens the database, creating the tables and recording the
		// version.
		ApplicationSettingManagerFactory.getInstance().getFirstObject(null);
		assertEquals(8L, ((Number) sql("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ?", "SFMTEST")).longValue());
		assertEquals("2019.01", sql("SELECT VERSION FROM SFMTEST.JSQLVERSION WHERE APPLICATION = ?", "sfm"));
	}

	@Test
	void applicationSettings() throws Exception {
		ApplicationSettingManager manager = ApplicationSettingManagerFactory.getInstance();
		// The second findOrCreate with the same name finds the row created by the first, so one
		// setting remains with the later value.
		manager.findOrCreate("folder").setValue("/sfm");
		manager.findOrCreate("folder").setValue("/sfm/docs");
		ApplicationSetting setting = (ApplicationSetting) manager.getCollection(null).iterator().next();
		assertEquals("folder", setting.getName());
		// getFirstObject returns the same setting the collection holds.
		assertEquals(setting, manager.getFirstObject(null));
		assertEquals("/sfm/docs", sql("SELECT SETTINGVALUE FROM SFMTEST.APPLICATIONSETTING WHERE NAME = ?", "folder"));
	}

	@Test
	void docTypeCounter() throws Exception {
		DocTypeCounterPK key = new DocTypeCounterPK();
		key.setDoctype("FACT");
		key.setDate(new Date());
		// Two rounds with one key: the first creates the counter and the second finds it. Reaching
		// 2 after two increments means a new counter starts at 0.
		for (int i = 0; i < 2; i++) {
			DocTypeCounter counter = DocTypeCounterManagerFactory.getInstance().findOrCreate(key);
			counter.setCounter(counter.getCounter() + 1);
		}
		assertEquals(2, sql("SELECT COUNTER FROM SFMTEST.DOCTYPECOUNTER WHERE DOCTYPE = ?", "FACT"));
	}

	@Test
	void letterPaper() throws Exception {
		LetterPaperManager manager = LetterPaperManagerFactory.getInstance();
		LetterPaper paper = manager.create("BRIEF.pdf");
		// The flip is written through at once; the row reads TRUE, so a new paper starts as not
		// landscape.
		paper.setLandscape(!paper.getLandscape());
		assertEquals(Boolean.TRUE, sql("SELECT LANDSCAPE FROM SFMTEST.LETTERPAPER WHERE NAME = ?", "BRIEF.pdf"));
		// Creating a second paper with the same name fails on the database's key.
		assertThrows(SQLException.class, () -> manager.create("BRIEF.pdf"));
		LetterPaperDataBean bean = paper.getLetterPaperDataBean();
		// The data bean of the existing paper, renamed, creates a second row that keeps the
		// landscape flag.
		bean.setName("NIEUW.PDF.pdf");
		LetterPaper renamed = manager.create(bean);
		paper.delete();
		// Only the renamed paper remains after the original is deleted.
		assertEquals(List.of(renamed), new ArrayList(manager.getCollection(null)));
		assertTrue(renamed.getLandscape());
		assertThrows(FinderException.class, () -> manager.findByPrimaryKey("BRIEF.pdf"));
	}

	@Test
	void documentLog() throws Exception {
		DocumentLogManager manager = DocumentLogManagerFactory.getInstance();
		DocumentLog first = manager.create(document("R1", 1));
		DocumentLog second = manager.create(document("R1", 2));
		manager.create(document("R2", 3));
		// Object ids are assigned one after another on create.
		assertEquals(first.getObjId() + 1, second.getObjId());
		ExecutableQuery query = QueryFactory.create(DocumentLog.class);
		query.setFilter("refId = ?refId");
		HashMap parameters = new HashMap();
		parameters.put("refId", "R1");
		query.setParameters(parameters);
		// Newest first, so day 2 comes before day 1; the filter leaves out R2.
		query.setOrdering("documentDate descending ,documentTime descending");
		assertEquals(List.of(second, first), new ArrayList(manager.getCollection(query)));
		second.setUrl("/sfm/R1b.pdf");
		// setUrl writes through to the row at once.
		assertEquals("/sfm/R1b.pdf", sql("SELECT URL FROM SFMTEST.DOCUMENTLOG WHERE OBJID = ?", second.getObjId()));
		second.delete();
		assertEquals(List.of(first), new ArrayList(manager.getCollection(query)));
		// After delete, the id no longer resolves.
		assertThrows(FinderException.class, () -> manager.findByPrimaryKey(second.getObjId()));
	}

	private static DocumentLogDataBean document(String refId, int day) {
		DocumentLogDataBean bean = new DocumentLogDataBean();
		bean.setRefId(refId);
		// The day is appended as a single digit, so only 1 to 9 make valid dates.
		bean.setDocumentDate(java.sql.Date.valueOf("2024-05-0" + day));
		bean.setDocumentTime(java.sql.Time.valueOf("10:00:00"));
		bean.setUrl("/sfm/" + refId + ".pdf");
		return bean;
	}

	@Test
	void docType() throws Exception {
		DocTypeManager manager = DocTypeManagerFactory.getInstance();
		// AANM must not exist before the test, or the create below would fail.
		assertThrows(FinderException.class, () -> manager.findByPrimaryKey("AANM"));
		DocType docType = manager.create(new DocTypeDataBean("AANM", "Aanmaning"));
		docType.setDoctypedescription("Herinnering");
		HashMap parameters = new HashMap();
		parameters.put("doctype", "AANM");
		// Query by filter, ordering and parameters, with at most 10 results.
		assertEquals(List.of(docType), new ArrayList(new DocTypeQuery().fetchData("doctype == ?doctype", "doctype ascending", parameters, 10)));
		assertEquals("Herinnering", sql("SELECT DOCTYPEDESCRIPTION FROM SFMTEST.DOCTYPE WHERE DOCTYPE = ?", "AANM"));
		docType.delete();
		// An empty query returns every doc type, and none may remain after the delete.
		assertTrue(manager.getCollection(QueryFactory.create()).isEmpty());
	}

	@Test
	void spooledFileData() throws Exception {
		SpooledFileDataDataBean bean = new SpooledFileDataDataBean();
		bean.setJobName("QPRTJOB");
		bean.setUserName("TESTER");
		bean.setJobNumber(123456);
		bean.setSpooledFileNumber(3);
		bean.setData("|mailTo=info@example.com");
		SpooledFileDataManagerFactory.getInstance().create(bean);
		SpooledFileDataPK key = new SpooledFileDataPK();
		key.setJobName("QPRTJOB");
		key.setUserName("TESTER");
		key.setJobNumber(123456);
		key.setSpooledFileNumber(3);
		SpooledFileData data = SpooledFileDataManagerFactory.getInstance().findByPrimaryKey(key);
		assertEquals("|mailTo=info@example.com", sql("SELECT DATA FROM SFMTEST.SPOOLEDFILEDATA WHERE JOBNUMBER = ?", 123456));
		data.delete();
		// The deleted row is no longer in the full collection.
		assertFalse(SpooledFileDataManagerFactory.getInstance().getCollection(null).contains(data));
		assertThrows(FinderException.class, () -> SpooledFileDataManagerFactory.getInstance().findByPrimaryKey(key));
	}

	/**
	 * The user is always TESTER, matching the rows these tests create.
	 */
	private static SpooledFileDataPK key(String jobName, int jobNumber, int spooledFileNumber) {
		SpooledFileDataPK key = new SpooledFileDataPK();
		key.setJobName(jobName);
		key.setUserName("TESTER");
		key.setJobNumber(jobNumber);
		key.setSpooledFileNumber(spooledFileNumber);
		return key;
	}

	@Test
	void aFoundRowStaysReadableWhenItsConnectionServesTheNextLookup() throws Exception {
		LetterPaperManager_Impl papers = (LetterPaperManager_Impl) LetterPaperManagerFactory.getInstance();
		LetterPaper paper = papers.create("EEN.pdf");
		// Two lookups of the same key follow one after the other. The ResultSet from the first
		// must still read its row after the second lookup and, for the paper, after the row is
		// deleted.
		ResultSet found = papers.getResultSet("EEN.pdf");
		papers.getResultSet("EEN.pdf");
		paper.delete();
		assertEquals("EEN.pdf", found.getString("NAME"));

		DocTypeCounterManager_Impl counters = (DocTypeCounterManager_Impl) DocTypeCounterManagerFactory.getInstance();
		DocTypeCounterPK counterKey = new DocTypeCounterPK();
		counterKey.setDoctype("BRIEF");
		counterKey.setDate(new Date());
		// Created with today's date, the same date the key carries.
		counters.create("BRIEF", new Date());
		found = counters.getResultSet(counterKey);
		counters.getResultSet(counterKey);
		assertEquals("BRIEF", found.getString("DOCTYPE"));

		SpooledFileDataManager_Impl data = (SpooledFileDataManager_Impl) SpooledFileDataManagerFactory.getInstance();
		data.create("LEESJOB", "TESTER", 7, 1);
		found = data.getResultSet(key("LEESJOB", 7, 1));
		data.getResultSet(key("LEESJOB", 7, 1));
		assertEquals(7, found.getInt("JOBNUMBER"));
	}

	@Test
	void spooledFilesWhoseJobAndFileNumbersJoinAlikeAreFoundApart() throws Exception {
		SpooledFileDataManager manager = SpooledFileDataManagerFactory.getInstance();
		// Job 12 with file 34 and job 123 with file 4 both join to 1234, so a key compared as
		// joined text would confuse the two.
		manager.create("FACTUUR", "TESTER", 12, 34);
		manager.create("FACTUUR", "TESTER", 123, 4);
		assertEquals(12, manager.findByPrimaryKey(key("FACTUUR", 12, 34)).getJobNumber());
	}
}
