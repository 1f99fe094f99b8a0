package nl.quarara.spoolfilemanager.db.impl;

import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.PersistenceMetaData;

/**
 * Persistence meta data of SpooledFileData: table SPOOLEDFILEDATA, key jobName, userName, jobNumber, spooledFileNumber.
 * Attribute names are matched in any case ("JobName" is jobName).
 */
public class PersistenceMetaDataSpooledFileData implements PersistenceMetaData {
	private static PersistenceMetaDataSpooledFileData instance = new PersistenceMetaDataSpooledFileData();

	/** Attribute, column and column type of each field; the key comes first. */
	private static final String[][] fields = {
		{"jobName", "JOBNAME", "CHAR(10)"},
		{"userName", "USERNAME", "CHAR(10)"},
		{"jobNumber", "JOBNUMBER", "INTEGER"},
		{"spooledFileNumber", "SPOOLEDFILENUMBER", "INTEGER"},
		{"data", "DATA", "VARCHAR(4000)"}
	};

	public static PersistenceMetaDataSpooledFileData getInstance() {
		return instance;
	}
	public String getTableName(ConnectionProvider provider) {
		return "SPOOLEDFILEDATA";
	}
	public String[][] getFields() {
		return fields;
	}
	/**
	 * The first four rows form the key. Reordering the fields array changes which columns make it
	 * up, and SpooledFileData_Impl.getValues keeps the same order.
	 */
	public int getKeyCount() {
		return 4;
	}
}
