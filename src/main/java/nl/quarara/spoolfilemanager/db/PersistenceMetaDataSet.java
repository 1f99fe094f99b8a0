/*
 * Gathers the persistence metadata singletons for this package's records, plus the object-id
 * generator, into one static array. Callers fetch that array through getArray.
 */
package nl.quarara.spoolfilemanager.db;

import nl.quarara.jsql.sql.DBObjectIDGenerator;
import nl.quarara.jsql.sql.PersistenceMetaData;
import nl.quarara.spoolfilemanager.db.impl.PersistenceMetaDataApplicationSetting;
import nl.quarara.spoolfilemanager.db.impl.PersistenceMetaDataDocType;
import nl.quarara.spoolfilemanager.db.impl.PersistenceMetaDataDocTypeCounter;
import nl.quarara.spoolfilemanager.db.impl.PersistenceMetaDataDocumentLog;
import nl.quarara.spoolfilemanager.db.impl.PersistenceMetaDataLetterPaper;
import nl.quarara.spoolfilemanager.db.impl.PersistenceMetaDataSpooledFileData;

public class PersistenceMetaDataSet {

	/**
	 * The array is filled once, when the class is initialised, by calling each getInstance.
	 * DBObjectIDGenerator comes first, followed by the six record metadata objects.
	 */
	private static PersistenceMetaData[] pmds = {
			DBObjectIDGenerator.getInstance(),
			PersistenceMetaDataSpooledFileData.getInstance(),
			PersistenceMetaDataLetterPaper.getInstance(),
			PersistenceMetaDataDocTypeCounter.getInstance(),
			PersistenceMetaDataApplicationSetting.getInstance(),
			PersistenceMetaDataDocumentLog.getInstance(),		
			PersistenceMetaDataDocType.getInstance()
	};
			

	/**
	 * Returns the shared array itself rather than a copy, so writing into it changes what every
	 * later caller sees.
	 */
	public static PersistenceMetaData[] getArray() {
		return pmds;
	}
	
	
	
	
}
