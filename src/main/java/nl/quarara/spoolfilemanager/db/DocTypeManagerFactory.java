package nl.quarara.spoolfilemanager.db;

import nl.quarara.jsql.DBData;
import nl.quarara.spoolfilemanager.db.impl.DocTypeManager_Impl;

/**
 * De Manager-Factory van de klasse DocType.
 * 
 */
public class DocTypeManagerFactory
{
	/**
	 * Methode om de "standaard"-Manager van DocTypeManager-implementatie
	 * DocTypeManager_Impl te verkrijgen.
	 * <P>
	 * 
	 * @return DocTypeManager implementatie DocTypeManager_Impl
	 */
	public static DocTypeManager getInstance()
	{
		// Returns the default document type manager.
		return DocTypeManager_Impl.getInstance();
	}

	/**
	 * Methode om de Manager van DocTypeManager-implementatie
	 * DocTypeManager_Impl te verkrijgen.
	 * <P>
	 * 
	 * @param dbData
	 *            de gegevens van de database-connectie
	 *            <P>
	 * @return DocTypeManager implementatie DocTypeManager_Impl
	 */
	public static DocTypeManager getInstance(DBData dbData)
	{
		// Returns a document type manager for the given connection data.
		return DocTypeManager_Impl.getInstance(dbData);
	}
}
