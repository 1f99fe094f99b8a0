package nl.quarara.spoolfilemanager.db;

import java.io.Serializable;

/**
 * De databean van DocType. Dit is de "opslag" voor de persistente data
 * (instantievariabelen) van een instantie van klasse DocType.
 */
public class DocTypeDataBean implements Serializable
{
	/**
	 * Both fields default to an empty string rather than null.
	 */
	protected String doctype = "";
	protected String doctypedescription = "";

	public DocTypeDataBean()
	{
	}	
	
	public String getDoctype()
	{
		return doctype;
	}
	public String getDoctypedescription()
	{
		return doctypedescription;
	}
	public void setDoctype(String doctype)
	{
		this.doctype = doctype;
	}
	public void setDoctypedescription(String doctypedescription)
	{
		this.doctypedescription = doctypedescription;
	}
	
	/**
	 * Fills both fields at once.
	 */
	public DocTypeDataBean(String doctype, String doctypedescription)
	{
		this.doctype = doctype;
		this.doctypedescription = doctypedescription;
	}
}
