/*
 * Declares the document-log record as a business object. String constants name its properties,
 * getters read them, and setters change all of them except the object id. Every accessor is
 * declared to throw Exception, so callers must handle or pass on failures even for a plain read. A
 * record can be copied out as a DocumentLogDataBean through getDataBean or getDocumentLogDataBean.
 * update(DocumentLogDataBean) writes a whole bean back in one call, and delete removes the record.
 * Instances come from DocumentLogManager, which creates, finds and queries them.
 */
package nl.quarara.spoolfilemanager.db;

public interface DocumentLog extends nl.quarara.jsql.BusinessObject 
{
    /**
     * Each of these 29 constants holds a property name spelled exactly like the matching bean
     * field, for example BOOK_YEAR is "bookYear" and WBV is "wBV". Renaming a field therefore
     * means changing its constant as well.
     */
    public static final String ACCOUNT_NUMBER = "accountNumber";
    public static final String BOOK_YEAR = "bookYear";
    public static final String COMPANY_ID = "companyId";
    public static final String COST_CENTER = "costCenter";
    public static final String DAYBOOK = "daybook";
    public static final String DOC_NAME = "docName";
    public static final String DOCUMENT_CATEGORY = "documentCategory";
    public static final String DOCUMENT_DATE = "documentDate";
    public static final String DOCUMENT_KIND = "documentKind";
    public static final String DOCUMENT_TIME = "documentTime";
    public static final String DOCUMENT_TYPE = "documentType";
    public static final String INVOICE_ID = "invoiceId";
    public static final String LANGUAGE = "language";
    public static final String LEDGER_PARTNER_ID = "ledgerPartnerId";
    public static final String LEDGER_PARTNER_NAME = "ledgerPartnerName";
    public static final String LEDGER_TYPE = "ledgerType";
    public static final String LOG_DATE = "logDate";
    public static final String LOG_TIME = "logTime";
    public static final String MAIL_FROM = "mailFrom";
    public static final String MAIL_TO = "mailTo";
    public static final String OBJ_ID = "objId";
    public static final String REF_ID = "refId";
    public static final String REFID_FIS = "refidFIS";
    public static final String REMINDER_CATEGORY = "reminderCategory";
    public static final String REMINDER_NUMBER = "reminderNumber";
    public static final String SYSTEM_ITEM_NBR = "systemItemNbr";
    public static final String URL = "url";
    public static final String VOUCHER_NUMBER = "voucherNumber";
    public static final String WBV = "wBV";

	/**
	 * objId is read-only here, with a getter but no setter. DocumentLogManager finds and removes
	 * records by this long value.
	 */
	public long getObjId() throws Exception;
	/**
	 * The log moment and the document moment are each split into a java.util.Date value and a
	 * separate java.sql.Time value, which are read and set independently.
	 */
	public java.util.Date getLogDate() throws Exception;
	public java.sql.Time getLogTime() throws Exception;
	public java.util.Date getDocumentDate() throws Exception;
	public java.sql.Time getDocumentTime() throws Exception;
	public String getDocumentType() throws Exception;
	public String getCompanyId() throws Exception;
	public String getLedgerType() throws Exception;
	public String getLedgerPartnerId() throws Exception;
	public String getLedgerPartnerName() throws Exception;
	public String getLanguage() throws Exception;
	public String getMailTo() throws Exception;
	public String getMailFrom() throws Exception;
	public String getInvoiceId() throws Exception;
	public String getUrl() throws Exception;
	/**
	 * reminderNumber, bookYear and systemItemNbr are the only int properties. Apart from the long
	 * objId and the date/time pairs, every other property is a String.
	 */
	public int getReminderNumber() throws Exception;
	public String getReminderCategory() throws Exception;
	public String getDocumentCategory() throws Exception;
	public String getRefId() throws Exception;
	public String getDocName() throws Exception;
	public int getBookYear() throws Exception;
	public String getDocumentKind() throws Exception;
	public String getWBV() throws Exception;
	public String getVoucherNumber() throws Exception;
	public String getDaybook() throws Exception;
	public String getAccountNumber() throws Exception;
	public String getCostCenter() throws Exception;
	public int getSystemItemNbr() throws Exception;
	public String getRefidFIS() throws Exception;
	/**
	 * There are setters for every property except objId, and each is declared to throw Exception.
	 */
	public void setLogDate(java.util.Date logDate) throws Exception;
	public void setLogTime(java.sql.Time logTime) throws Exception;
	public void setDocumentDate(java.util.Date documentDate) throws Exception;
	public void setDocumentTime(java.sql.Time documentTime) throws Exception;
	public void setDocumentType(String documentType) throws Exception;
	public void setCompanyId(String companyId) throws Exception;
	public void setLedgerType(String ledgerType) throws Exception;
	public void setLedgerPartnerId(String ledgerPartnerId) throws Exception;
	public void setLedgerPartnerName(String ledgerPartnerName) throws Exception;
	public void setLanguage(String language) throws Exception;
	public void setMailTo(String mailTo) throws Exception;
	public void setMailFrom(String mailFrom) throws Exception;
	public void setInvoiceId(String invoiceId) throws Exception;
	public void setUrl(String url) throws Exception;
	public void setReminderNumber(int reminderNumber) throws Exception;
	public void setReminderCategory(String reminderCategory) throws Exception;
	public void setDocumentCategory(String documentCategory) throws Exception;
	public void setRefId(String refId) throws Exception;
	public void setDocName(String docName) throws Exception;
	public void setBookYear(int bookYear) throws Exception;
	public void setDocumentKind(String documentKind) throws Exception;
	public void setWBV(String wBV) throws Exception;
	public void setVoucherNumber(String voucherNumber) throws Exception;
	public void setDaybook(String daybook) throws Exception;
	public void setAccountNumber(String accountNumber) throws Exception;
	public void setCostCenter(String costCenter) throws Exception;
	public void setSystemItemNbr(int systemItemNbr) throws Exception;
	public void setRefidFIS(String refidFIS) throws Exception;
	/**
	 * Both methods return a DocumentLogDataBean. The bean has no objId field, so a bean taken from
	 * a record does not carry that record's id.
	 */
	public DocumentLogDataBean getDataBean() throws Exception;
	public DocumentLogDataBean getDocumentLogDataBean() throws Exception;
	public void delete() throws Exception;
	/**
	 * update takes a whole DocumentLogDataBean rather than single fields, so one call passes every
	 * property at once.
	 */
	public void update(DocumentLogDataBean dataBean) throws Exception;
}
