package nl.quarara.spoolfilemanager.db.impl;

import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.PersistenceMetaData;

/**
 * Persistence meta data of ApplicationSetting: table APPLICATIONSETTING, key name.
 * VALUE is a reserved word, so the value is kept in column SETTINGVALUE.
 */
public class PersistenceMetaDataApplicationSetting implements PersistenceMetaData {
	/**
	 * Built once when the class loads; it holds no state.
	 */
	private static PersistenceMetaDataApplicationSetting instance = new PersistenceMetaDataApplicationSetting();

	/** Attribute, column and column type of each field; the key comes first. */
	private static final String[][] fields = {
		{"name", "NAME", "VARCHAR(255)"},
		{"value", "SETTINGVALUE", "VARCHAR(4000)"}
	};

	public static PersistenceMetaDataApplicationSetting getInstance() {
		return instance;
	}
	/**
	 * The provider is ignored, so the table name is the same for every database.
	 */
	public String getTableName(ConnectionProvider provider) {
		return "APPLICATIONSETTING";
	}
	/**
	 * Returns the shared array itself; a change to it is seen by every caller.
	 */
	public String[][] getFields() {
		return fields;
	}
	/**
	 * Only the first entry of fields, name, is the key.
	 */
	public int getKeyCount() {
		return 1;
	}
}
