/*
 * Describes the DOCUMENTLOG table to the jsql persistence layer. One shared instance hands out the
 * table name, the 29 field triples and the key size. The persistence code reads these together:
 * the first getKeyCount() triples of getFields() form the key. The field order is what the
 * persistence layer works from.
 */
package nl.quarara.spoolfilemanager.db.impl;

import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.PersistenceMetaData;

/**
 * Persistence meta data of DocumentLog: table DOCUMENTLOG, key objId.
 */
public class PersistenceMetaDataDocumentLog implements PersistenceMetaData {
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static PersistenceMetaDataDocumentLog instance = new PersistenceMetaDataDocumentLog();

	/** Attribute, column and column type of each field; the key comes first. */
	private static final String[][] fields = {
		{"objId", "OBJID", "BIGINT"},
		{"logDate", "LOGDATE", "DATE"},
		{"logTime", "LOGTIME", "TIME"},
		{"documentDate", "DOCUMENTDATE", "DATE"},
		{"documentTime", "DOCUMENTTIME", "TIME"},
		{"documentType", "DOCUMENTTYPE", "VARCHAR(50)"},
		{"companyId", "COMPANYID", "VARCHAR(50)"},
		{"ledgerType", "LEDGERTYPE", "VARCHAR(50)"},
		{"ledgerPartnerId", "LEDGERPARTNERID", "VARCHAR(50)"},
		{"ledgerPartnerName", "LEDGERPARTNERNAME", "VARCHAR(255)"},
		{"language", "LANGUAGE", "VARCHAR(50)"},
		{"mailTo", "MAILTO", "VARCHAR(1024)"},
		{"mailFrom", "MAILFROM", "VARCHAR(255)"},
		{"invoiceId", "INVOICEID", "VARCHAR(50)"},
		{"url", "URL", "VARCHAR(1024)"},
		{"reminderNumber", "REMINDERNUMBER", "INTEGER"},
		{"reminderCategory", "REMINDERCATEGORY", "VARCHAR(50)"},
		{"documentCategory", "DOCUMENTCATEGORY", "VARCHAR(50)"},
		{"refId", "REFID", "VARCHAR(50)"},
		{"docName", "DOCNAME", "VARCHAR(255)"},
		{"bookYear", "BOOKYEAR", "INTEGER"},
		{"documentKind", "DOCUMENTKIND", "VARCHAR(50)"},
		{"wBV", "WBV", "VARCHAR(50)"},
		{"voucherNumber", "VOUCHERNUMBER", "VARCHAR(50)"},
		{"daybook", "DAYBOOK", "VARCHAR(50)"},
		{"accountNumber", "ACCOUNTNUMBER", "VARCHAR(50)"},
		{"costCenter", "COSTCENTER", "VARCHAR(50)"},
		{"systemItemNbr", "SYSTEMITEMNBR", "INTEGER"},
		{"refidFIS", "REFIDFIS", "VARCHAR(50)"}
	};

	public static PersistenceMetaDataDocumentLog getInstance() {
		return instance;
	}
	/**
	 * The provider is not used: every connection gets the same table name.
	 */
	public String getTableName(ConnectionProvider provider) {
		return "DOCUMENTLOG";
	}
	/**
	 * Returns the shared array itself, not a copy, so callers must only read it; a change would
	 * alter the metadata for every user of the class.
	 */
	public String[][] getFields() {
		return fields;
	}
	/**
	 * With 1, only objId, the first triple, is the key; moving another triple to the front would
	 * change the key.
	 */
	public int getKeyCount() {
		return 1;
	}
}
