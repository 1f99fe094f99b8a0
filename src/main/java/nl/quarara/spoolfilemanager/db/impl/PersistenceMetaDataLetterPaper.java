package nl.quarara.spoolfilemanager.db.impl;

import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.PersistenceMetaData;

/**
 * Persistence meta data of LetterPaper: table LETTERPAPER, key name.
 */
public class PersistenceMetaDataLetterPaper implements PersistenceMetaData {
	/**
	 * The one shared instance, as in the other meta data classes.
	 */
	private static PersistenceMetaDataLetterPaper instance = new PersistenceMetaDataLetterPaper();

	/** Attribute, column and column type of each field; the key comes first. */
	private static final String[][] fields = {
		{"name", "NAME", "VARCHAR(255)"},
		{"landscape", "LANDSCAPE", "BOOLEAN"},
		{"letter", "LETTER", "BOOLEAN"}
	};

	public static PersistenceMetaDataLetterPaper getInstance() {
		return instance;
	}
	public String getTableName(ConnectionProvider provider) {
		return "LETTERPAPER";
	}
	public String[][] getFields() {
		return fields;
	}
	/**
	 * The key is name alone, so the name identifies a letter paper.
	 */
	public int getKeyCount() {
		return 1;
	}
}
