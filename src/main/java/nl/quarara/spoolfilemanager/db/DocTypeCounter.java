/*
 * Declares a stored count per document type and date. The doctype and date are only read, as they
 * match the fields of DocTypeCounterPK, and the counter is the one value that can be set. It can
 * also be updated from, or exported as, a data bean, and deleted. The constants hold the three
 * field names.
 */
package nl.quarara.spoolfilemanager.db;

import java.util.Date;

import nl.quarara.jsql.BusinessObject;

/**
 * Het business-object DocTypeCounter.
 */
public interface DocTypeCounter extends BusinessObject
{
    public final static String COUNTER = "counter";
    public final static String DATE = "date";
    public final static String DOCTYPE = "doctype";

    public String getDoctype() throws Exception;
    public Date getDate() throws Exception;

    public int getCounter() throws Exception;

    public void setCounter(int counter) throws Exception;

    public DocTypeCounterDataBean getDataBean() throws Exception;

    public DocTypeCounterDataBean getDocTypeCounterDataBean() throws Exception;

    public void delete() throws Exception;

    public void update(DocTypeCounterDataBean dataBean) throws Exception;
}
