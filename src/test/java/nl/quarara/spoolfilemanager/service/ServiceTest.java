/*
 * Runs the archive web service end to end over HTTP and through direct ServiceHandler calls.
 * Documents are stored in the IFS folder /sfm/docs with the OnBase coupling on, so each stored
 * file gets an .xml index beside it. All tests share one started WebApp and its document log
 * database. For that reason, counts and names are checked relative to what earlier posts left
 * behind. The last test installs the suite application and undoes that registration in its finally
 * block.
 */
package nl.quarara.spoolfilemanager.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import nl.quarara.oxml.OXML;
import nl.quarara.spoolfilemanager.Application;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.WebApp;
import nl.quarara.spoolfilemanager.conversion.XMLCreator;
import nl.quarara.spoolfilemanager.db.ApplicationDBManager;
import nl.quarara.spoolfilemanager.db.DocumentLogManagerFactory;
import nl.quarara.spoolfilemanager.service.beans.ArchiveDocument;
import nl.quarara.spoolfilemanager.service.beans.ArchiveResult;
import nl.quarara.spoolfilemanager.service.client.SpoolfileManagerClient;
import nl.quarara.spoolfilemanager.service.servlet.ServiceHandler;
import nl.quarara.spoolfilemanager.ui.ApplicationSettingsPanel;
import nl.quarara.vegas.suite.Suite;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The archive web service, its client, the version servlet and the suite application. */
class ServiceTest {
	/**
	 * The ISO-8859-1 encoding gives one byte per character. The stored files and GET bodies are
	 * then compared byte for byte with this array.
	 */
	private static final byte[] PDF = "%PDF-1.4 test".getBytes(StandardCharsets.ISO_8859_1);
	private static final HttpClient HTTP = HttpClient.newHttpClient();

	@BeforeAll
	static void system() throws Exception {
		// The folder and the coupling are set before the folder is made. Posts in every test rely
		// on both.
		WebApp.start(true);
		WebApp.setting("folder", "/sfm/docs");
		WebApp.setting("onbasecoupling", "true");
		WebApp.ifs("/sfm/docs").mkdirs();
	}

	private static HttpResponse<byte[]> send(HttpRequest.Builder request) throws Exception {
		return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	/** Posts the document as XML the way a client of the service writes it; the answer read back. */
	private static ArchiveResult post(String docName, String refId) throws Exception {
		// docName and refId go into the XML as given, without escaping. The content is Base64
		// text.
		String xml = "<ArchiveDocument><content>" + Base64.getEncoder().encodeToString(PDF) + "</content><docName>" + docName
				+ "</docName><invoiceId>000004711</invoiceId><ledgerType>D</ledgerType><refId>" + refId + "</refId><type>fakvlv</type></ArchiveDocument>";
		// Only the header names multipart/form-data. The body is the bare XML string, and the
		// answer body is parsed back into an ArchiveResult.
		HttpResponse<byte[]> answer = send(HttpRequest.newBuilder(URI.create(WebApp.url() + "service"))
				.header("Content-Type", "multipart/form-data").POST(HttpRequest.BodyPublishers.ofString(xml)));
		return (ArchiveResult) OXML.parse(new ByteArrayInputStream(answer.body()));
	}

	private static HttpResponse<byte[]> get(String query) throws Exception {
		return send(HttpRequest.newBuilder(URI.create(WebApp.url() + "service?" + query)).GET());
	}

	@Test
	void postStoresLogsAndIndexesTheDocumentAndGetAnswersIt() throws Exception {
		SpoolfileManagerClient.class.getName(); // its class set-up maps the beans to their XML names
		assertTrue(post("Factuur.pdf", "REF1").isOk());
		// Posting "Factuur.pdf" a second time stores the file as Factuur_1.pdf with its own index
		// Factuur_1.xml naming REF2. Factuur.xml keeps REF1.
		assertTrue(post("Factuur.pdf", "REF2").isOk());
		assertArrayEquals(PDF, Files.readAllBytes(WebApp.ifs("/sfm/docs/Factuur_1.pdf").toPath()));
		String index = Files.readString(WebApp.ifs("/sfm/docs/Factuur_1.xml").toPath());
		assertTrue(index.contains("<FileName>Factuur_1.pdf</FileName>") && index.contains("<RefId>REF2</RefId>"), index);
		assertTrue(Files.readString(WebApp.ifs("/sfm/docs/Factuur.xml").toPath()).contains("<RefId>REF1</RefId>"));

		// A name that climbs out of the folder with "../" is refused with this message.
		ArchiveResult invalid = post("../Factuur.pdf", "REF3");
		assertFalse(invalid.isOk());
		assertEquals("Fout: invalid_document_name", invalid.getMessage());

		// A GET by refId returns the stored bytes inline under the posted name "Factuur.pdf", not
		// the stored name Factuur_1.pdf.
		HttpResponse<byte[]> byRefId = get("REF2");
		assertArrayEquals(PDF, byRefId.body());
		assertEquals("application/pdf", byRefId.headers().firstValue("Content-Type").get());
		assertEquals("inline;filename=\"Factuur.pdf\"", byRefId.headers().firstValue("Content-Disposition").get());
		// The query "4711" finds the document posted with invoice id "000004711", so leading zeros
		// do not matter for the lookup.
		assertArrayEquals(PDF, get("4711").body());
	}

	@Test
	void removeDocumentRemovesFileAndRowAndReportsAMissingOne() throws Exception {
		ArchiveDocument document = new ArchiveDocument();
		document.setRefId("GONE1");
		document.setType("FAKVLV");
		document.setDocName("Weg.pdf");
		document.setContent(PDF);
		assertTrue(ServiceHandler.addNewDocument(document).isOk());
		// The row count is taken after the add because other tests write to the same log. The
		// check is therefore relative: exactly one row fewer.
		int rows = DocumentLogManagerFactory.getInstance().getCollection(null).size();

		assertTrue(ServiceHandler.removeDocument("GONE1").isOk());
		assertFalse(WebApp.ifs("/sfm/docs/Weg.pdf").exists());
		assertEquals(rows - 1, DocumentLogManagerFactory.getInstance().getCollection(null).size());
		// Removing the same refId again finds no row and reports document_not_found.
		ArchiveResult missing = ServiceHandler.removeDocument("GONE1");
		assertFalse(missing.isOk());
		assertEquals("Fout: document_not_found", missing.getMessage());
	}

	@Test
	void postStoresADocumentWithoutExtension() throws Exception {
		assertTrue(post("Bijlage", "NODOT1").isOk());
		// A name without an extension is stored as is, and its index is Bijlage.xml.
		assertArrayEquals(PDF, Files.readAllBytes(WebApp.ifs("/sfm/docs/Bijlage").toPath()));
		assertTrue(WebApp.ifs("/sfm/docs/Bijlage.xml").delete());
		// createXML writes the missing index again for documents already stored.
		XMLCreator.createXML(); // as switching the OnBase coupling on does
		assertTrue(WebApp.ifs("/sfm/docs/Bijlage.xml").exists());
	}

	@Test
	void getAnswersNothingForAnUnknownQuery() throws Exception {
		HttpResponse<byte[]> answer = get("NOPE");
		// An unknown query still answers 200, but with an empty body.
		assertEquals(200, answer.statusCode());
		assertEquals(0, answer.body().length);
	}

	@Test
	void removeDocumentReportsAFileThatIsNotDeleted() throws Exception {
		assertTrue(post("Bewaard.pdf", "KEPT1").isOk());
		// The file is deleted behind the service's back. removeDocument then reports
		// deletion_failed instead of success.
		assertTrue(WebApp.ifs("/sfm/docs/Bewaard.pdf").delete());

		ArchiveResult result = ServiceHandler.removeDocument("KEPT1");
		assertFalse(result.isOk());
		assertEquals("Fout: deletion_failed", result.getMessage());
	}

	@Test
	void clientAddsADocument() throws Exception {
		ArchiveDocument document = new ArchiveDocument();
		document.setRefId("CLIENT1");
		document.setType("FAKVLV");
		document.setDocName("Client.pdf");
		document.setContent(PDF);
		assertTrue(SpoolfileManagerClient.addDocument(WebApp.url() + "service", document).isOk());
		assertArrayEquals(PDF, Files.readAllBytes(WebApp.ifs("/sfm/docs/Client.pdf").toPath()));
	}

	@Test
	void versionServletAnswersTheVersion() throws Exception {
		// The version servlet answers the bare version text.
		assertEquals("2019.01", new String(send(HttpRequest.newBuilder(URI.create(WebApp.url() + "version")).GET()).body(), StandardCharsets.UTF_8));
	}

	@Test
	void suiteApplicationKeepsItsSettingsInTheSuite() throws Exception {
		Application application = new Application();
		Suite.installApplication(application);
		try {
			Suite.fireEvent(Suite.CONTEXT_INITIALIZED);
			assertEquals(ApplicationDBManager.class.getName(), application.getDatabase().getManagerClassName());
			// Row 3, column 2 of the application info holds the JDBC URL. It has naming=sql added
			// to the configured URL.
			assertEquals("jdbc:as400:TESTSYS;naming=sql;libraries=SFMLIB", application.getApplicationInfo()[3][2]);
			Map settings = (Map) application.createApplicationSettings();
			settings.put("folder", "/suite/docs");
			settings.put("onbasecoupling", "true");
			// The settings map is handed back to the application. The test then expects Constants
			// and the settings panel's OnBase checkbox to reflect it.
			Application.setApplicationSettings(settings);
			assertEquals("/suite/docs", Constants.getProperties().getProperty("folder"));
			assertTrue(((ApplicationSettingsPanel) application.getSettingMaintenenanceUIComponent(Application.getApplicationSettings())).onBaseCoupling.isChecked());
		}
		finally {
			// The application is taken out of Suite's private static map by reflection. The
			// properties set here are cleared so that later tests do not see them.
			Field applications = Suite.class.getDeclaredField("applications");
			applications.setAccessible(true);
			((Map) applications.get(null)).remove(Constants.APPLICATION);
			Constants.clearProperties();
		}
	}
}
