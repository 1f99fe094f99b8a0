/*
 * Carries one document for the archive web service: the document content, plus index data whose
 * names largely match DocumentLog attributes such as companyId, ledgerType, invoiceId and mailTo.
 * It is a plain bean. Every String field and both date and time are null until set, and
 * reminderNumber is 0. The getters and setters only read and write their own field, with no checks
 * or conversion, so any validation is left to the code that fills or reads the bean.
 */
package nl.quarara.spoolfilemanager.service.beans;

import java.sql.Time;
import java.util.Date;

/**
 * A document for the archive web service with its index data and content.
 */
public class ArchiveDocument {
	private String refId;
	private String type;
	private String docName;
	/**
	 * The array is kept and returned as passed, so a caller that changes it afterwards changes the
	 * document's content.
	 */
	private byte[] content;
	private String companyId;
	private String ledgerType;
	private String ledgerPartnerId;
	private String ledgerPartnerName;
	private String language;
	private String invoiceId;
	/**
	 * An int, so a document without a reminder number reads as 0, not null.
	 */
	private int reminderNumber;
	private String reminderCategory;
	private String documentCategory;
	/**
	 * A java.util.Date, while documentTime is a java.sql.Time.
	 */
	private Date documentDate;
	private Time documentTime;
	private String mailTo;
	private String mailFrom;

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public byte[] getContent() {
		return content;
	}

	/**
	 * Stores the reference itself; passing null leaves the document without content.
	 */
	public void setContent(byte[] content) {
		this.content = content;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getLedgerType() {
		return ledgerType;
	}

	public void setLedgerType(String ledgerType) {
		this.ledgerType = ledgerType;
	}

	public String getLedgerPartnerId() {
		return ledgerPartnerId;
	}

	public void setLedgerPartnerId(String ledgerPartnerId) {
		this.ledgerPartnerId = ledgerPartnerId;
	}

	public String getLedgerPartnerName() {
		return ledgerPartnerName;
	}

	public void setLedgerPartnerName(String ledgerPartnerName) {
		this.ledgerPartnerName = ledgerPartnerName;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(String invoiceId) {
		this.invoiceId = invoiceId;
	}

	public int getReminderNumber() {
		return reminderNumber;
	}

	public void setReminderNumber(int reminderNumber) {
		this.reminderNumber = reminderNumber;
	}

	public String getReminderCategory() {
		return reminderCategory;
	}

	public void setReminderCategory(String reminderCategory) {
		this.reminderCategory = reminderCategory;
	}

	public String getDocumentCategory() {
		return documentCategory;
	}

	public void setDocumentCategory(String documentCategory) {
		this.documentCategory = documentCategory;
	}

	public Date getDocumentDate() {
		return documentDate;
	}

	public void setDocumentDate(Date documentDate) {
		this.documentDate = documentDate;
	}

	public Time getDocumentTime() {
		return documentTime;
	}

	public void setDocumentTime(Time documentTime) {
		this.documentTime = documentTime;
	}

	public String getMailTo() {
		return mailTo;
	}

	public void setMailTo(String mailTo) {
		this.mailTo = mailTo;
	}

	public String getMailFrom() {
		return mailFrom;
	}

	public void setMailFrom(String mailFrom) {
		this.mailFrom = mailFrom;
	}
}
