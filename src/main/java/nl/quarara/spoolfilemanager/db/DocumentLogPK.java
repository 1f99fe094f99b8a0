/*
 * Serializable holder of six values: log date, log time, document type, company id, ledger type
 * and ledger partner. Each is stored and returned by a plain setter and getter with no checks.
 */
package nl.quarara.spoolfilemanager.db;

public class DocumentLogPK implements java.io.Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
	 * compatible. Change it only when that compatibility is deliberately broken.
	 */
	private static final long serialVersionUID = 1626441496413090784L;
	/**
	 * All six fields start as null until their setters are called.
	 */
	private java.util.Date logDate;
	private java.sql.Time logTime;
	private String documentType;
	private String companyId;
	private String ledgerType;
	private String ledgerPartner;

	public void setLogDate(java.util.Date _logDate)
	{
		logDate = _logDate;
	}


	public void setLogTime(java.sql.Time _logTime)
	{
		logTime = _logTime;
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


	public void setLedgerPartner(String _ledgerPartner)
	{
		ledgerPartner = _ledgerPartner;
	}


	public java.util.Date getLogDate()
	{
		return logDate;
	}


	public java.sql.Time getLogTime()
	{
		return logTime;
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


	public String getLedgerPartner()
	{
		return ledgerPartner;
	}

}
