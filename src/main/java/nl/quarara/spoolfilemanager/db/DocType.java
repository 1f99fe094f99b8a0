/*
 * Declares a stored document type: its doctype code is only read, and its description can be
 * changed. It can also be updated from, or exported as, a data bean, and deleted. DOCTYPE and
 * DOCTYPEDESCRIPTION hold the field names for the two columns.
 */
package nl.quarara.spoolfilemanager.db;

import nl.quarara.jsql.BusinessObject;

/**
 * Het business-object DocType.
 */
public interface DocType extends BusinessObject
{
    public final static String DOCTYPE = "doctype";
    public final static String DOCTYPEDESCRIPTION = "doctypedescription";

    public String getDoctype() throws Exception;
    public String getDoctypedescription() throws Exception;

    public void setDoctypedescription(String doctypedescription) throws Exception;

    public DocTypeDataBean getDataBean() throws Exception;

    public DocTypeDataBean getDocTypeDataBean() throws Exception;

    public void delete() throws Exception;

    public void update(DocTypeDataBean dataBean) throws Exception;
}
