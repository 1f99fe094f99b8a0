/*
 * Serializable value holder for a document-log record, with one protected field per property and a
 * plain getter and setter for each. DocumentLog hands this type out through getDataBean and
 * accepts it in update, and DocumentLogManager takes it in create and add. Nothing is checked:
 * fields can be set in any order, and the setters store whatever they receive, null included.
 * Because the fields are protected, subclasses and classes in this package can reach them without
 * going through the accessors.
 */
package nl.quarara.spoolfilemanager.db;

public class DocumentLogDataBean implements java.io.Serializable 
{
	/**
	 * The four date/time fields have no initializer, so they start as null. The String fields
	 * start as "" and the int fields as 0. A fresh bean therefore returns null from getLogDate but
	 * "" from getCompanyId.
	 */
	protected java.util.Date logDate;
	protected java.sql.Time logTime;
	protected java.util.Date documentDate;
	protected java.sql.Time documentTime;
	protected String documentType = "";
	protected String companyId = "";
	protected String ledgerType = "";
	protected String ledgerPartnerId = "";
	protected String ledgerPartnerName = "";
	protected String language = "";
	protected String mailTo = "";
	protected String mailFrom = "";
	protected String invoiceId = "";
	protected String url = "";
	/**
	 * reminderNumber, bookYear and systemItemNbr default to 0, so a value that was never set
	 * cannot be told apart from an explicit 0.
	 */
	protected int reminderNumber = 0;
	protected String reminderCategory = "";
	protected String documentCategory = "";
	protected String refId = "";
	protected String docName = "";
	protected int bookYear = 0;
	protected String documentKind = "";
	/**
	 * wBV keeps its lower-case w in the field name, while its accessors are getWBV and setWBV and
	 * the DocumentLog constant value is "wBV".
	 */
	protected String wBV = "";
	protected String voucherNumber = "";
	protected String daybook = "";
	protected String accountNumber = "";
	protected String costCenter = "";
	protected int systemItemNbr = 0;
	protected String refidFIS = "";

	/**
	 * Getters return the stored reference as is. A caller that mutates a returned Date or Time
	 * object therefore changes this bean's value too.
	 */
	public java.util.Date getLogDate()
	{
		return logDate;
	}

	public java.sql.Time getLogTime()
	{
		return logTime;
	}

	public java.util.Date getDocumentDate()
	{
		return documentDate;
	}

	public java.sql.Time getDocumentTime()
	{
		return documentTime;
	}

	public String getDocumentType()
	{
		return documentType;
	}

	public String getCompanyId()
	{
		return companyId;
	}

	public String getLedgerType()
	{
		return ledgerType;
	}

	public String getLedgerPartnerId()
	{
		return ledgerPartnerId;
	}

	public String getLedgerPartnerName()
	{
		return ledgerPartnerName;
	}

	public String getLanguage()
	{
		return language;
	}

	public String getMailTo()
	{
		return mailTo;
	}

	public String getMailFrom()
	{
		return mailFrom;
	}

	public String getInvoiceId()
	{
		return invoiceId;
	}

	public String getUrl()
	{
		return url;
	}

	public int getReminderNumber()
	{
		return reminderNumber;
	}

	public String getReminderCategory()
	{
		return reminderCategory;
	}

	public String getDocumentCategory()
	{
		return documentCategory;
	}

	public String getRefId()
	{
		return refId;
	}

	public String getDocName()
	{
		return docName;
	}

	public int getBookYear()
	{
		return bookYear;
	}

	public String getDocumentKind()
	{
		return documentKind;
	}

	public String getWBV()
	{
		return wBV;
	}

	public String getVoucherNumber()
	{
		return voucherNumber;
	}

	public String getDaybook()
	{
		return daybook;
	}

	public String getAccountNumber()
	{
		return accountNumber;
	}

	public String getCostCenter()
	{
		return costCenter;
	}

	public int getSystemItemNbr()
	{
		return systemItemNbr;
	}

	public String getRefidFIS()
	{
		return refidFIS;
	}

	/**
	 * Setters store the given reference without copying or checking. Passing null to a String
	 * setter replaces the "" default with null, and the getter then returns null.
	 */
	public void setLogDate(java.util.Date _logDate)
	{
		logDate = _logDate;
	}

	public void setLogTime(java.sql.Time _logTime)
	{
		logTime = _logTime;
	}

	public void setDocumentDate(java.util.Date _documentDate)
	{
		documentDate = _documentDate;
	}

	public void setDocumentTime(java.sql.Time _documentTime)
	{
		documentTime = _documentTime;
	}

	public void setDocumentType(String _documentType)
	{
		documentType = _documentType;
	}

	public void setCompanyId(String _companyId)
	{
		companyId = _companyId;
	}

	public void setLedgerType(String _ledgerType)
	{
		ledgerType = _ledgerType;
	}

	public void setLedgerPartnerId(String _ledgerPartnerId)
	{
		ledgerPartnerId = _ledgerPartnerId;
	}

	public void setLedgerPartnerName(String _ledgerPartnerName)
	{
		ledgerPartnerName = _ledgerPartnerName;
	}

	public void setLanguage(String _language)
	{
		language = _language;
	}

	public void setMailTo(String _mailTo)
	{
		mailTo = _mailTo;
	}

	public void setMailFrom(String _mailFrom)
	{
		mailFrom = _mailFrom;
	}

	public void setInvoiceId(String _invoiceId)
	{
		invoiceId = _invoiceId;
	}

	public void setUrl(String _url)
	{
		url = _url;
	}

	public void setReminderNumber(int _reminderNumber)
	{
		reminderNumber = _reminderNumber;
	}

	public void setReminderCategory(String _reminderCategory)
	{
		reminderCategory = _reminderCategory;
	}

	public void setDocumentCategory(String _documentCategory)
	{
		documentCategory = _documentCategory;
	}

	public void setRefId(String _refId)
	{
		refId = _refId;
	}

	public void setDocName(String _docName)
	{
		docName = _docName;
	}

	public void setBookYear(int _bookYear)
	{
		bookYear = _bookYear;
	}

	public void setDocumentKind(String _documentKind)
	{
		documentKind = _documentKind;
	}

	public void setWBV(String _wBV)
	{
		wBV = _wBV;
	}

	public void setVoucherNumber(String _voucherNumber)
	{
		voucherNumber = _voucherNumber;
	}

	public void setDaybook(String _daybook)
	{
		daybook = _daybook;
	}

	public void setAccountNumber(String _accountNumber)
	{
		accountNumber = _accountNumber;
	}

	public void setCostCenter(String _costCenter)
	{
		costCenter = _costCenter;
	}

	public void setSystemItemNbr(int _systemItemNbr)
	{
		systemItemNbr = _systemItemNbr;
	}

	public void setRefidFIS(String _refidFIS)
	{
		refidFIS = _refidFIS;
	}

}
