/*
 * Holds the count for one document type on one day, built from a data bean, from a type and date
 * with the counter at zero, or from the current row of a result set. Type and date together form
 * the key used by getCacheKey and delete; setCounter, which update also uses, is the only way
 * state changes after construction.
 */
package nl.quarara.spoolfilemanager.db.impl;

import java.sql.ResultSet;
import java.util.Date;

import nl.quarara.jsql.BusinessObject_Impl;
import nl.quarara.jsql.DBData;
import nl.quarara.jsql.DBPersistenceManager;
import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.PersistenceMetaData;
import nl.quarara.spoolfilemanager.db.DocTypeCounter;
import nl.quarara.spoolfilemanager.db.DocTypeCounterDataBean;
import nl.quarara.spoolfilemanager.db.DocTypeCounterPK;

/**
 * The business-object DocTypeCounter, the count of one document type on one day; a setter writes
 * its value through to the row.
 */
public class DocTypeCounter_Impl extends BusinessObject_Impl implements DocTypeCounter {
	private static PersistenceMetaData pmd = PersistenceMetaDataDocTypeCounter.getInstance();

	private String doctype;
	private java.sql.Date date;
	private int counter;

	public DocTypeCounter_Impl(DBData dbd, DocTypeCounterDataBean bean) {
		// Delegating to the type-and-date constructor cuts the bean's date to its day as well; the
		// counter is copied afterwards.
		this(dbd, bean.getDoctype(), bean.getDate());
		counter = bean.getCounter();
	}
	/**
	 * The date is kept as the day it falls on (a java.sql.Date), as the column holds it.
	 */
	public DocTypeCounter_Impl(DBData dbd, String _doctype, Date _date) {
		super(dbd);
		doctype = _doctype;
		// toString of a java.sql.Date gives yyyy-mm-dd in the default time zone, and valueOf
		// parses that back to midnight, so a value at 14:30 becomes 00:00 of the same day and
		// getValues and getDate carry only the day.
		date = _date == null ? null : java.sql.Date.valueOf(new java.sql.Date(_date.getTime()).toString());
	}
	public DocTypeCounter_Impl(DBData dbd, ResultSet rs) throws Exception {
		super(dbd);
		ConnectionProvider provider = DBPersistenceManager.getConnectionProvider(dbd);
		doctype = rs.getString(pmd.getFieldName("doctype", provider));
		date = rs.getDate(pmd.getFieldName("date", provider));
		// getInt gives 0 when the column is SQL NULL, as JDBC defines.
		counter = rs.getInt(pmd.getFieldName("counter", provider));
	}
	protected PersistenceMetaData getPersistenceMetaData() {
		return pmd;
	}
	protected Object[] getValues() {
		return new Object[] {doctype, date, Integer.valueOf(counter)};
	}
	// Built as DocTypeCounterManager_Impl builds it from a row, the date as yyyy-mm-dd.
	protected String getCacheKey() {
		return "-1485300718_" + dbd.getDBId() + doctype + date;
	}
	public String getDoctype() {
		return doctype;
	}
	public Date getDate() {
		return date;
	}
	public int getCounter() {
		return counter;
	}
	public void setCounter(int counter) throws Exception {
		// The row is written before the field, so a failing store leaves counter unchanged.
		store("counter", Integer.valueOf(counter));
		this.counter = counter;
	}
	public DocTypeCounterDataBean getDataBean() {
		DocTypeCounterDataBean bean = new DocTypeCounterDataBean();
		bean.setDoctype(doctype);
		bean.setDate(date);
		bean.setCounter(counter);
		return bean;
	}
	public DocTypeCounterDataBean getDocTypeCounterDataBean() {
		return getDataBean();
	}
	public void delete() throws Exception {
		// The key uses the day-only date that every constructor keeps.
		DocTypeCounterPK key = new DocTypeCounterPK();
		key.setDoctype(doctype);
		key.setDate(date);
		DocTypeCounterManager_Impl.getInstance(dbd).removeByPrimaryKey(key);
	}
	public void update(DocTypeCounterDataBean dataBean) throws Exception {
		setCounter(dataBean.getCounter());
	}
}
