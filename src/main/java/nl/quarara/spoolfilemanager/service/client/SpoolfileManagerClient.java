package nl.quarara.spoolfilemanager.service.client;

import nl.quarara.spoolfilemanager.service.beans.ArchiveDocument;
import nl.quarara.spoolfilemanager.service.beans.ArchiveResult;
import nl.quarara.spoolfilemanager.service.mappings.Mappings;
import nl.quarara.ws.WebServiceClient;

public class SpoolfileManagerClient {
	
	static {
		Mappings.initialize();
	}
	
	/**
	 * Voeg een document toe via de webservice.<br>
	 * 
	 * @param endPoint het endpoint van de webservice
	 * @param newDocument bevat de data die gearchiveerd moet worden.
	 * @return een <code>ArchiveResult</code> dat relevante feedback bevat. 
	 * @throws Exception
	 */
	public static ArchiveResult addDocument(String endPoint, ArchiveDocument newDocument) throws Exception {
		// The cast assumes the service reply maps to ArchiveResult, which is registered under
		// "DefaultResult".
		return (ArchiveResult) WebServiceClient.getObject(endPoint, newDocument);
	}
}
