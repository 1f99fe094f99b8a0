/*
 * Builds a sample ArchiveDocument from a local PDF and sends it to a locally running archive web
 * service, printing the outcome.
 */
package nl.quarara.spoolfilemanager.service;

import java.io.File;
import java.io.FileInputStream;
import java.net.SocketException;

import nl.quarara.oxml.OXML;
import nl.quarara.spoolfilemanager.service.beans.ArchiveDocument;
import nl.quarara.spoolfilemanager.service.beans.ArchiveResult;
import nl.quarara.spoolfilemanager.service.client.SpoolfileManagerClient;

public class Test {

	public static void main(String[] args) throws Exception {
		ArchiveDocument archiveDocument = createExampleArchiveDocument(true);
		
		invokeAddDocument(archiveDocument);

	}
	
	public static void invokeAddDocument(ArchiveDocument archiveDocument) throws Exception {
		try {
			// SpoolfileManagerClient registers the OXML mappings in its static initializer, before
			// its first call runs.
			ArchiveResult result = SpoolfileManagerClient.addDocument("http://localhost:8080/SpoolfileManager/service", archiveDocument);
			System.out.println(result.isOk() + " " + result.getMessage());
		}
		catch (Exception e) {
			// A SocketException gets a short one-line connection message, while any other error
			// prints a full stack trace.
			if (e instanceof SocketException)
				System.out.println("foutje in de verbinding - " + e.getMessage());
			else e.printStackTrace();
		}
	}
	
	private static ArchiveDocument createExampleArchiveDocument(boolean printXML) throws Exception {
		ArchiveDocument archiveDocument = new ArchiveDocument();
		archiveDocument.setRefId("FAKTUUR201010125");
		archiveDocument.setType("FAKVLV");
		archiveDocument.setDocName("Faktuur-okt-2010.pdf");
		
		File file = new File("c:/temp/test.pdf");
		FileInputStream fin = new FileInputStream(file);
		byte[] fileContent = new byte[(int) file.length()];
		fin.read(fileContent);
		fin.close();
		archiveDocument.setContent(fileContent);
		
		// With printXML true, the document is printed as XML through OXML before it is sent.
		if (printXML) OXML.print(archiveDocument);
		return archiveDocument;
	}

}
