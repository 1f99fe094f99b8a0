/*
 * Holds one DocumentLog row in memory and keeps it in step with the database through the store and
 * metadata machinery of BusinessObject_Impl. An instance is built either from a
 * DocumentLogDataBean or from the current row of a ResultSet, whose columns are looked up by the
 * names the metadata gives for this database's connection provider. Getters return the cached
 * fields. The setters pass each value to store and then update the field, and update runs all of
 * them in turn from a bean. getDataBean copies the fields back out, and delete hands the key to
 * DocumentLogManager_Impl.
 */
package nl.quarara.spoolfilemanager.db.impl;

import java.sql.ResultSet;

import nl.quarara.jsql.BusinessObject_Impl;
import nl.quarara.jsql.DBData;
import nl.quarara.jsql.DBPersistenceManager;
import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.DBObjectIDGenerator;
import nl.quarara.jsql.sql.PersistenceMetaData;
import nl.quarara.spoolfilemanager.db.DocumentLog;
import nl.quarara.spoolfilemanager.db.DocumentLogDataBean;

/**
 * The business-object DocumentLog, one logged document; a setter writes its value through to the
 * row. A new object gets the next objId of the DBObjectIDGenerator.
 */
public class DocumentLog_Impl extends BusinessObject_Impl implements DocumentLog {
	/**
	 * Loaded once per class and shared by every instance. getPersistenceMetaData returns it to the
	 * base class, and the ResultSet constructor uses it to map each attribute name to its column.
	 */
	private static PersistenceMetaData pmd = PersistenceMetaDataDocumentLog.getInstance();

	/**
	 * Primary key, assigned once in a constructor and never changed afterwards: there is no setter
	 * for it and update leaves it alone. getCacheKey and delete both depend on it.
	 */
	private long objId;
	/**
	 * Holds a java.sql.Date when read from a ResultSet, since getDate returns that subclass; a
	 * bean may supply any java.util.Date.
	 */
	private java.util.Date logDate;
	private java.sql.Time logTime;
	private java.util.Date documentDate;
	private java.sql.Time documentTime;
	private String documentType;
	private String companyId;
	private String ledgerType;
	private String ledgerPartnerId;
	private String ledgerPartnerName;
	private String language;
	private String mailTo;
	private String mailFrom;
	private String invoiceId;
	private String url;
	/**
	 * reminderNumber, bookYear and systemItemNbr are primitives and cannot be null: a SQL NULL
	 * read through getInt arrives as 0. They are boxed as Integer for getValues and store.
	 */
	private int reminderNumber;
	private String reminderCategory;
	private String documentCategory;
	private String refId;
	private String docName;
	private int bookYear;
	private String documentKind;
	private String wBV;
	private String voucherNumber;
	private String daybook;
	private String accountNumber;
	private String costCenter;
	private int systemItemNbr;
	private String refidFIS;

	/**
	 * Builds a new object from a bean. The key is drawn first from DBObjectIDGenerator under the
	 * DocumentLog interface name, then every other field is copied as is, so nulls in the bean
	 * stay null. If the generator throws, no object is built.
	 */
	public DocumentLog_Impl(DBData dbd, DocumentLogDataBean bean) throws Exception {
		super(dbd);
		objId = DBObjectIDGenerator.getInstance().getNextID(dbd, DocumentLog.class.getName());
		logDate = bean.getLogDate();
		logTime = bean.getLogTime();
		documentDate = bean.getDocumentDate();
		documentTime = bean.getDocumentTime();
		documentType = bean.getDocumentType();
		companyId = bean.getCompanyId();
		ledgerType = bean.getLedgerType();
		ledgerPartnerId = bean.getLedgerPartnerId();
		ledgerPartnerName = bean.getLedgerPartnerName();
		language = bean.getLanguage();
		mailTo = bean.getMailTo();
		mailFrom = bean.getMailFrom();
		invoiceId = bean.getInvoiceId();
		url = bean.getUrl();
		reminderNumber = bean.getReminderNumber();
		reminderCategory = bean.getReminderCategory();
		documentCategory = bean.getDocumentCategory();
		refId = bean.getRefId();
		docName = bean.getDocName();
		bookYear = bean.getBookYear();
		documentKind = bean.getDocumentKind();
		wBV = bean.getWBV();
		voucherNumber = bean.getVoucherNumber();
		daybook = bean.getDaybook();
		accountNumber = bean.getAccountNumber();
		costCenter = bean.getCostCenter();
		systemItemNbr = bean.getSystemItemNbr();
		refidFIS = bean.getRefidFIS();
	}
	/**
	 * Rebuilds an object from the row rs currently points at, so the caller must have positioned
	 * it already; rs is neither advanced nor closed here. Each column is found by the name pmd
	 * returns for the attribute and this database's connection provider, so a provider-specific
	 * column name is honoured.
	 */
	public DocumentLog_Impl(DBData dbd, ResultSet rs) throws Exception {
		super(dbd);
		// Fetched once and reused for every column lookup below.
		ConnectionProvider provider = DBPersistenceManager.getConnectionProvider(dbd);
		objId = rs.getLong(pmd.getFieldName("objId", provider));
		logDate = rs.getDate(pmd.getFieldName("logDate", provider));
		logTime = rs.getTime(pmd.getFieldName("logTime", provider));
		documentDate = rs.getDate(pmd.getFieldName("documentDate", provider));
		documentTime = rs.getTime(pmd.getFieldName("documentTime", provider));
		documentType = rs.getString(pmd.getFieldName("documentType", provider));
		companyId = rs.getString(pmd.getFieldName("companyId", provider));
		ledgerType = rs.getString(pmd.getFieldName("ledgerType", provider));
		ledgerPartnerId = rs.getString(pmd.getFieldName("ledgerPartnerId", provider));
		ledgerPartnerName = rs.getString(pmd.getFieldName("ledgerPartnerName", provider));
		language = rs.getString(pmd.getFieldName("language", provider));
		mailTo = rs.getString(pmd.getFieldName("mailTo", provider));
		mailFrom = rs.getString(pmd.getFieldName("mailFrom", provider));
		invoiceId = rs.getString(pmd.getFieldName("invoiceId", provider));
		url = rs.getString(pmd.getFieldName("url", provider));
		// getInt and getLong return 0 for SQL NULL, so a missing number reads as 0 rather than
		// failing.
		reminderNumber = rs.getInt(pmd.getFieldName("reminderNumber", provider));
		reminderCategory = rs.getString(pmd.getFieldName("reminderCategory", provider));
		documentCategory = rs.getString(pmd.getFieldName("documentCategory", provider));
		refId = rs.getString(pmd.getFieldName("refId", provider));
		docName = rs.getString(pmd.getFieldName("docName", provider));
		bookYear = rs.getInt(pmd.getFieldName("bookYear", provider));
		documentKind = rs.getString(pmd.getFieldName("documentKind", provider));
		wBV = rs.getString(pmd.getFieldName("wBV", provider));
		voucherNumber = rs.getString(pmd.getFieldName("voucherNumber", provider));
		daybook = rs.getString(pmd.getFieldName("daybook", provider));
		accountNumber = rs.getString(pmd.getFieldName("accountNumber", provider));
		costCenter = rs.getString(pmd.getFieldName("costCenter", provider));
		systemItemNbr = rs.getInt(pmd.getFieldName("systemItemNbr", provider));
		refidFIS = rs.getString(pmd.getFieldName("refidFIS", provider));
	}
	protected PersistenceMetaData getPersistenceMetaData() {
		return pmd;
	}
	/**
	 * Gives the current field values as objects for the base class: objId first, then the other
	 * fields in the order the constructors read them, with primitives boxed. The entries are the
	 * field references themselves, so Date and Time objects are shared with this instance.
	 */
	protected Object[] getValues() {
		return new Object[] {Long.valueOf(objId), logDate, logTime, documentDate, documentTime, documentType, companyId, ledgerType, ledgerPartnerId, ledgerPartnerName, language, mailTo, mailFrom, invoiceId, url, Integer.valueOf(reminderNumber), reminderCategory, documentCategory, refId, docName, Integer.valueOf(bookYear), documentKind, wBV, voucherNumber, daybook, accountNumber, costCenter, Integer.valueOf(systemItemNbr), refidFIS};
	}
	// Built as DocumentLogManager_Impl builds it from a key or a row.
	protected String getCacheKey() {
		// Prefix, database id and objId are joined with no separator. For example, a database id
		// DB1 with objId 42 gives 414086274_DB142.
		return "414086274_" + dbd.getDBId() + objId;
	}
	public long getObjId() {
		return objId;
	}
	public java.util.Date getLogDate() {
		return logDate;
	}
	public java.sql.Time getLogTime() {
		return logTime;
	}
	public java.util.Date getDocumentDate() {
		return documentDate;
	}
	public java.sql.Time getDocumentTime() {
		return documentTime;
	}
	public String getDocumentType() {
		return documentType;
	}
	public String getCompanyId() {
		return companyId;
	}
	public String getLedgerType() {
		return ledgerType;
	}
	public String getLedgerPartnerId() {
		return ledgerPartnerId;
	}
	public String getLedgerPartnerName() {
		return ledgerPartnerName;
	}
	public String getLanguage() {
		return language;
	}
	public String getMailTo() {
		return mailTo;
	}
	public String getMailFrom() {
		return mailFrom;
	}
	public String getInvoiceId() {
		return invoiceId;
	}
	public String getUrl() {
		return url;
	}
	public int getReminderNumber() {
		return reminderNumber;
	}
	public String getReminderCategory() {
		return reminderCategory;
	}
	public String getDocumentCategory() {
		return documentCategory;
	}
	public String getRefId() {
		return refId;
	}
	public String getDocName() {
		return docName;
	}
	public int getBookYear() {
		return bookYear;
	}
	public String getDocumentKind() {
		return documentKind;
	}
	public String getWBV() {
		return wBV;
	}
	public String getVoucherNumber() {
		return voucherNumber;
	}
	public String getDaybook() {
		return daybook;
	}
	public String getAccountNumber() {
		return accountNumber;
	}
	public String getCostCenter() {
		return costCenter;
	}
	public int getSystemItemNbr() {
		return systemItemNbr;
	}
	public String getRefidFIS() {
		return refidFIS;
	}
	/**
	 * Like every setter below, this calls store before assigning the field. If store throws, the
	 * field keeps its old value.
	 */
	public void setLogDate(java.util.Date logDate) throws Exception {
		store("logDate", logDate);
		this.logDate = logDate;
	}
	public void setLogTime(java.sql.Time logTime) throws Exception {
		store("logTime", logTime);
		this.logTime = logTime;
	}
	public void setDocumentDate(java.util.Date documentDate) throws Exception {
		store("documentDate", documentDate);
		this.documentDate = documentDate;
	}
	public void setDocumentTime(java.sql.Time documentTime) throws Exception {
		store("documentTime", documentTime);
		this.documentTime = documentTime;
	}
	public void setDocumentType(String documentType) throws Exception {
		store("documentType", documentType);
		this.documentType = documentType;
	}
	public void setCompanyId(String companyId) throws Exception {
		store("companyId", companyId);
		this.companyId = companyId;
	}
	public void setLedgerType(String ledgerType) throws Exception {
		store("ledgerType", ledgerType);
		this.ledgerType = ledgerType;
	}
	public void setLedgerPartnerId(String ledgerPartnerId) throws Exception {
		store("ledgerPartnerId", ledgerPartnerId);
		this.ledgerPartnerId = ledgerPartnerId;
	}
	public void setLedgerPartnerName(String ledgerPartnerName) throws Exception {
		store("ledgerPartnerName", ledgerPartnerName);
		this.ledgerPartnerName = ledgerPartnerName;
	}
	public void setLanguage(String language) throws Exception {
		store("language", language);
		this.language = language;
	}
	public void setMailTo(String mailTo) throws Exception {
		store("mailTo", mailTo);
		this.mailTo = mailTo;
	}
	public void setMailFrom(String mailFrom) throws Exception {
		store("mailFrom", mailFrom);
		this.mailFrom = mailFrom;
	}
	public void setInvoiceId(String invoiceId) throws Exception {
		store("invoiceId", invoiceId);
		this.invoiceId = invoiceId;
	}
	public void setUrl(String url) throws Exception {
		store("url", url);
		this.url = url;
	}
	/**
	 * The int is boxed for store, while the field keeps the primitive value.
	 */
	public void setReminderNumber(int reminderNumber) throws Exception {
		store("reminderNumber", Integer.valueOf(reminderNumber));
		this.reminderNumber = reminderNumber;
	}
	public void setReminderCategory(String reminderCategory) throws Exception {
		store("reminderCategory", reminderCategory);
		this.reminderCategory = reminderCategory;
	}
	public void setDocumentCategory(String documentCategory) throws Exception {
		store("documentCategory", documentCategory);
		this.documentCategory = documentCategory;
	}
	public void setRefId(String refId) throws Exception {
		store("refId", refId);
		this.refId = refId;
	}
	public void setDocName(String docName) throws Exception {
		store("docName", docName);
		this.docName = docName;
	}
	public void setBookYear(int bookYear) throws Exception {
		store("bookYear", Integer.valueOf(bookYear));
		this.bookYear = bookYear;
	}
	public void setDocumentKind(String documentKind) throws Exception {
		store("documentKind", documentKind);
		this.documentKind = documentKind;
	}
	/**
	 * The attribute name passed to store is exactly wBV, the same name the ResultSet constructor
	 * looks up, so the two stay aligned.
	 */
	public void setWBV(String wBV) throws Exception {
		store("wBV", wBV);
		this.wBV = wBV;
	}
	public void setVoucherNumber(String voucherNumber) throws Exception {
		store("voucherNumber", voucherNumber);
		this.voucherNumber = voucherNumber;
	}
	public void setDaybook(String daybook) throws Exception {
		store("daybook", daybook);
		this.daybook = daybook;
	}
	public void setAccountNumber(String accountNumber) throws Exception {
		store("accountNumber", accountNumber);
		this.accountNumber = accountNumber;
	}
	public void setCostCenter(String costCenter) throws Exception {
		store("costCenter", costCenter);
		this.costCenter = costCenter;
	}
	public void setSystemItemNbr(int systemItemNbr) throws Exception {
		store("systemItemNbr", Integer.valueOf(systemItemNbr));
		this.systemItemNbr = systemItemNbr;
	}
	public void setRefidFIS(String refidFIS) throws Exception {
		store("refidFIS", refidFIS);
		this.refidFIS = refidFIS;
	}
	/**
	 * Copies every field except objId into a fresh bean, so the bean carries no key. Changes made
	 * to the bean do not reach this object until the bean is passed to update.
	 */
	public DocumentLogDataBean getDataBean() {
		DocumentLogDataBean bean = new DocumentLogDataBean();
		bean.setLogDate(logDate);
		bean.setLogTime(logTime);
		bean.setDocumentDate(documentDate);
		bean.setDocumentTime(documentTime);
		bean.setDocumentType(documentType);
		bean.setCompanyId(companyId);
		bean.setLedgerType(ledgerType);
		bean.setLedgerPartnerId(ledgerPartnerId);
		bean.setLedgerPartnerName(ledgerPartnerName);
		bean.setLanguage(language);
		bean.setMailTo(mailTo);
		bean.setMailFrom(mailFrom);
		bean.setInvoiceId(invoiceId);
		bean.setUrl(url);
		bean.setReminderNumber(reminderNumber);
		bean.setReminderCategory(reminderCategory);
		bean.setDocumentCategory(documentCategory);
		bean.setRefId(refId);
		bean.setDocName(docName);
		bean.setBookYear(bookYear);
		bean.setDocumentKind(documentKind);
		bean.setWBV(wBV);
		bean.setVoucherNumber(voucherNumber);
		bean.setDaybook(daybook);
		bean.setAccountNumber(accountNumber);
		bean.setCostCenter(costCenter);
		bean.setSystemItemNbr(systemItemNbr);
		bean.setRefidFIS(refidFIS);
		return bean;
	}
	/**
	 * Gives the same result as getDataBean: a new bean on each call.
	 */
	public DocumentLogDataBean getDocumentLogDataBean() {
		return getDataBean();
	}
	/**
	 * Removes the row through the manager for this object's database, using objId as the key. The
	 * fields of this instance are untouched and still readable afterwards.
	 */
	public void delete() throws Exception {
		DocumentLogManager_Impl.getInstance(dbd).removeByPrimaryKey(objId);
	}
	/**
	 * Applies each bean value through its setter, so the fields are stored one at a time in the
	 * order listed. If a store fails partway, the fields before it are already changed and the
	 * rest are not. objId is left unchanged.
	 */
	public void update(DocumentLogDataBean dataBean) throws Exception {
		setLogDate(dataBean.getLogDate());
		setLogTime(dataBean.getLogTime());
		setDocumentDate(dataBean.getDocumentDate());
		setDocumentTime(dataBean.getDocumentTime());
		setDocumentType(dataBean.getDocumentType());
		setCompanyId(dataBean.getCompanyId());
		setLedgerType(dataBean.getLedgerType());
		setLedgerPartnerId(dataBean.getLedgerPartnerId());
		setLedgerPartnerName(dataBean.getLedgerPartnerName());
		setLanguage(dataBean.getLanguage());
		setMailTo(dataBean.getMailTo());
		setMailFrom(dataBean.getMailFrom());
		setInvoiceId(dataBean.getInvoiceId());
		setUrl(dataBean.getUrl());
		setReminderNumber(dataBean.getReminderNumber());
		setReminderCategory(dataBean.getReminderCategory());
		setDocumentCategory(dataBean.getDocumentCategory());
		setRefId(dataBean.getRefId());
		setDocName(dataBean.getDocName());
		setBookYear(dataBean.getBookYear());
		setDocumentKind(dataBean.getDocumentKind());
		setWBV(dataBean.getWBV());
		setVoucherNumber(dataBean.getVoucherNumber());
		setDaybook(dataBean.getDaybook());
		setAccountNumber(dataBean.getAccountNumber());
		setCostCenter(dataBean.getCostCenter());
		setSystemItemNbr(dataBean.getSystemItemNbr());
		setRefidFIS(dataBean.getRefidFIS());
	}
}
