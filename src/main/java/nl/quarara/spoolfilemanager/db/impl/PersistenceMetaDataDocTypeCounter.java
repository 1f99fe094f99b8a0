package nl.quarara.spoolfilemanager.db.impl;

import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.PersistenceMetaData;

/**
 * Persistence meta data of DocTypeCounter: table DOCTYPECOUNTER, key doctype, date.
 */
public class PersistenceMetaDataDocTypeCounter implements PersistenceMetaData {
	/**
	 * Built once when the class loads; it holds no state.
	 */
	private static PersistenceMetaDataDocTypeCounter instance = new PersistenceMetaDataDocTypeCounter();

	/** Attribute, column and column type of each field; the key comes first. */
	private static final String[][] fields = {
		{"doctype", "DOCTYPE", "VARCHAR(50)"},
		{"date", "DATE", "DATE"},
		{"counter", "COUNTER", "INTEGER"}
	};

	public static PersistenceMetaDataDocTypeCounter getInstance() {
		return instance;
	}
	/**
	 * The provider is ignored, so the table name is the same for every database.
	 */
	public String getTableName(ConnectionProvider provider) {
		return "DOCTYPECOUNTER";
	}
	/**
	 * Returns the shared array itself; a change to it is seen by every caller.
	 */
	public String[][] getFields() {
		return fields;
	}
	/**
	 * The first two entries, doctype and date, form the key, so each doctype has at most one
	 * counter per date.
	 */
	public int getKeyCount() {
		return 2;
	}
}
