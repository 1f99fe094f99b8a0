package nl.quarara.spoolfilemanager.db.impl;

import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.PersistenceMetaData;

/**
 * Persistence meta data of DocType: table DOCTYPE, key doctype.
 */
public class PersistenceMetaDataDocType implements PersistenceMetaData {
	/**
	 * Built once when the class loads; it holds no state.
	 */
	private static PersistenceMetaDataDocType instance = new PersistenceMetaDataDocType();

	/** Attribute, column and column type of each field; the key comes first. */
	private static final String[][] fields = {
		{"doctype", "DOCTYPE", "VARCHAR(50)"},
		{"doctypedescription", "DOCTYPEDESCRIPTION", "VARCHAR(255)"}
	};

	public static PersistenceMetaDataDocType getInstance() {
		return instance;
	}
	/**
	 * The provider is ignored, so the table name is the same for every database.
	 */
	public String getTableName(ConnectionProvider provider) {
		return "DOCTYPE";
	}
	/**
	 * Returns the shared array itself; a change to it is seen by every caller.
	 */
	public String[][] getFields() {
		return fields;
	}
	/**
	 * Only the first entry of fields, doctype, is the key.
	 */
	public int getKeyCount() {
		return 1;
	}
}
