package nl.quarara.spoolfilemanager.db;

import java.io.Serializable;
import java.util.Date;

/**
 * De primary-key van klasse DocTypeCounter.
 * 
 */
public class DocTypeCounterPK implements Serializable
{
	/**
	 * Composite key of a counter: document type plus date; either may be null until set.
	 */
	private String doctype;
    private Date date;

    /* Standard set methods
 	 */
	public void setDoctype(String doctype)
	{
		this.doctype = doctype;
	}

    public void setDate(Date date)
    {
        this.date = date;
    }

    /* Standard get methods
     */
    public String getDoctype()
    {
        return doctype;
    }
    
    public Date getDate()
    {
        return date;
    }

}
