package nl.quarara.spoolfilemanager.db;

import java.io.Serializable;
import java.util.Date;

/**
 * De databean van DocTypeCounter. Dit is de "opslag" voor de persistente data
 * (instantievariabelen) van een instantie van klasse DocTypeCounter.
 */
public class DocTypeCounterDataBean implements Serializable
{
	/**
	 * doctype defaults to an empty string and counter to zero, while date stays null until set.
	 */
	protected String doctype = "";
	protected Date date;
	protected int counter = 0;

	public DocTypeCounterDataBean()
	{
	}
	
	public String getDoctype()
	{
		return doctype;
	}
	public Date getDate()
	{
		return date;
	}
	public int getCounter()
	{
		return counter;
	}
	public void setDoctype(String doctype)
	{
		this.doctype = doctype;
	}
	public void setDate(Date date)
	{
		this.date = date;
	}
	public void setCounter(int counter)
	{
		this.counter = counter;
	}
}
