/*
 * Holds one document type and its description, built from a data bean, from a bare type with an
 * empty description, or from the current row of a result set. The type is the key for getCacheKey
 * and delete; only setDoctypedescription, also reached through update, changes the description,
 * writing through store before the field.
 */
package nl.quarara.spoolfilemanager.db.impl;

import java.sql.ResultSet;

import nl.quarara.jsql.BusinessObject_Impl;
import nl.quarara.jsql.DBData;
import nl.quarara.jsql.DBPersistenceManager;
import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.PersistenceMetaData;
import nl.quarara.spoolfilemanager.db.DocType;
import nl.quarara.spoolfilemanager.db.DocTypeDataBean;

/**
 * The business-object DocType; a setter writes its value through to the row.
 */
public class DocType_Impl extends BusinessObject_Impl implements DocType {
	private static PersistenceMetaData pmd = PersistenceMetaDataDocType.getInstance();

	private String doctype;
	private String doctypedescription;

	public DocType_Impl(DBData dbd, DocTypeDataBean bean) {
		super(dbd);
		doctype = bean.getDoctype();
		doctypedescription = bean.getDoctypedescription();
	}
	public DocType_Impl(DBData dbd, String _doctype) {
		// Going through the bean constructor makes both paths set the fields the same way.
		this(dbd, new DocTypeDataBean(_doctype, ""));
	}
	/**
	 * The result set must already be positioned on a row.
	 */
	public DocType_Impl(DBData dbd, ResultSet rs) throws Exception {
		super(dbd);
		ConnectionProvider provider = DBPersistenceManager.getConnectionProvider(dbd);
		doctype = rs.getString(pmd.getFieldName("doctype", provider));
		doctypedescription = rs.getString(pmd.getFieldName("doctypedescription", provider));
	}
	protected PersistenceMetaData getPersistenceMetaData() {
		return pmd;
	}
	protected Object[] getValues() {
		return new Object[] {doctype, doctypedescription};
	}
	// Built as DocTypeManager_Impl builds it from a key or a row.
	protected String getCacheKey() {
		return "-1680096630_" + dbd.getDBId() + doctype;
	}
	public String getDoctype() {
		return doctype;
	}
	public String getDoctypedescription() {
		return doctypedescription;
	}
	public void setDoctypedescription(String doctypedescription) throws Exception {
		store("doctypedescription", doctypedescription);
		this.doctypedescription = doctypedescription;
	}
	public DocTypeDataBean getDataBean() {
		// A new bean on each call, so edits to it do not reach this object until passed to update.
		return new DocTypeDataBean(doctype, doctypedescription);
	}
	public DocTypeDataBean getDocTypeDataBean() {
		return getDataBean();
	}
	public void delete() throws Exception {
		// Removal runs through the manager for the same database, by the type alone.
		DocTypeManager_Impl.getInstance(dbd).removeByPrimaryKey(doctype);
	}
	public void update(DocTypeDataBean dataBean) throws Exception {
		setDoctypedescription(dataBean.getDoctypedescription());
	}
}
