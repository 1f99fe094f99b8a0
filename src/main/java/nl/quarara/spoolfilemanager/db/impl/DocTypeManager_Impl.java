/*
 * Manages the DocType table: one manager per DBData is kept in a static table and handed out by
 * getInstance. Lookups by key check the shared cache first and otherwise run a cached prepared
 * statement, so each row found is turned into a DocType_Impl that is cached too. Removal deletes
 * by key and evicts the cached object. Query-driven reads hand a Query to
 * QueryImplementation.execute with a short code; the rows come back as objects, an iterator, a DOM
 * document or fragments. Every method that borrows a connection returns it to its provider in a
 * finally block.
 */
package nl.quarara.spoolfilemanager.db.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.ListIterator;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import nl.quarara.jeelog.Log;
import nl.quarara.jsql.AtomicDBTransaction;
import nl.quarara.jsql.BusinessObject_Impl;
import nl.quarara.jsql.Cache;
import nl.quarara.jsql.DBConfig;
import nl.quarara.jsql.DBData;
import nl.quarara.jsql.DBPersistenceManager;
import nl.quarara.jsql.Query;
import nl.quarara.jsql.QueryFactory;
import nl.quarara.jsql.exception.FinderException;
import nl.quarara.jsql.exception.JSQLException;
import nl.quarara.jsql.exception.RemoveException;
import nl.quarara.jsql.impl.ArrayListImpl;
import nl.quarara.jsql.impl.ListIteratorImpl;
import nl.quarara.jsql.impl.QueryImplementation;
import nl.quarara.jsql.sql.AttributeAccessor;
import nl.quarara.jsql.sql.BusinessObjectManager;
import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.DBConnection;
import nl.quarara.jsql.sql.PersistenceMetaData;
import nl.quarara.jsql.sql.QueryTranslator;
import nl.quarara.spoolfilemanager.db.DocType;
import nl.quarara.spoolfilemanager.db.DocTypeDataBean;
import nl.quarara.spoolfilemanager.db.DocTypeManager;
import nl.quarara.vegas.ExecutableQuery;
import nl.quarara.vegas.meta.AttributeMeta;
import nl.quarara.vegas.meta.impl.FieldMetaImpl;

import org.w3c.dom.DOMImplementation;

/**
 *
 *DocType Table Manager. One instance exists per DBData and is
 *obtained through getInstance.
 */
public class DocTypeManager_Impl extends BusinessObjectManager implements DocTypeManager {
	private final static String APPLICATION = "sfm";
	private static DOMImplementation domImplementation = DBConfig.getDOMImplementation();
	private static AttributeAccessor generalAccessor = new AttributeAccessor();
	private static boolean verbose = Log.debug();
	

	private	static PersistenceMetaData pmd = PersistenceMetaDataDocType.getInstance();	
	
	/**
	 * Maps each DBData to its single manager; filled only inside the synchronized getInstance.
	 */
	private static Hashtable instances = new Hashtable();
	private DBData dbd;
	private DocTypeManager_Impl(DBData dbData){
		dbd = dbData;
	}
	public static DocTypeManager getInstance() {
		return getInstance(DBData.getDefaultDBData(APPLICATION));
	}
	/**
	 * Synchronized so two threads asking for the same DBData at once cannot each create and store
	 * a separate manager; a null DBData is rejected before the lookup.
	 */
	public static synchronized DocTypeManager getInstance(DBData dbd) {
					
		if(dbd == null) {
			throw new IllegalArgumentException("Tried to instantiate a Manager it DBData = null!");
		}
		DocTypeManager_Impl inst = (DocTypeManager_Impl)instances.get(dbd);
		if(inst == null) {
			inst = new DocTypeManager_Impl(dbd);
			instances.put(dbd,inst);
		}
		return inst;
	}
	public DBData getDBData(){
		return dbd;
	}
	public nl.quarara.spoolfilemanager.db.DocType create(nl.quarara.spoolfilemanager.db.DocTypeDataBean bean) throws Exception {
		DocType_Impl impl = new DocType_Impl(dbd, bean);
		// Creating the object alone writes nothing; assureStorage is what stores it.
		impl.assureStorage();
		return impl;		
	}
	public nl.quarara.spoolfilemanager.db.DocType create(String _doctype) throws Exception {
		DocType_Impl obj = new DocType_Impl(dbd, _doctype);
		obj.assureStorage();
		return obj;
	}
	/**
	 * Reads the key column of the current row, using the column name the metadata maps for this
	 * provider.
	 */
	private String getPK(java.sql.ResultSet rs) throws Exception {
			ConnectionProvider provider = getConnectionProvider();
			provider.getDBMapping();

		return rs.getString(pmd.getFieldName("doctype",provider));
	}

	/**
	 * Only a FinderException, the "not found" case, leads to a create; any other failure from the
	 * lookup propagates unchanged.
	 */
	public nl.quarara.spoolfilemanager.db.DocType findOrCreate(String _doctype) throws Exception {
		nl.quarara.spoolfilemanager.db.DocType obj;
		try { 
			obj = findByPrimaryKey(_doctype);
		} catch(FinderException e) {
			obj = create(_doctype);
		}
		return obj;
	}
	public void add(DocTypeDataBean inst) throws Exception {
		  DocType_Impl impl = new DocType_Impl(dbd, inst);
		  impl.assureStorage();	
	}
	
	public void removeByPrimaryKey(String _doctype) throws Exception {
		ConnectionProvider provider = getConnectionProvider();
		provider.getDBMapping();
		java.sql.PreparedStatement prep;
		int updated;
		DBConnection dbc;

		
		// the cached object, if any, is evicted from the cache after the delete
		nl.quarara.spoolfilemanager.db.DocType cachedObject = getCachedObjectByPrimaryKey(_doctype);
		if(provider instanceof AtomicDBTransaction){
			// Inside an atomic transaction the connection is requested for the object being
			// updated, so the cached object (possibly null) is fetched before the delete rather
			// than after it.
			dbc = ((AtomicDBTransaction)provider).getConnectionForUpdate((BusinessObject_Impl)  cachedObject);
		}else{
			dbc = provider.getConnection();
		}
		String pskey = "nl.quarara.spoolfilemanager.db.DocType.removeByPrimaryKey";		
		try {		
			// A statement is registered under pskey on the first call for a connection and reused
			// on later calls, so the SQL text is built only when the lookup returns null.
			prep = dbc.getPreparedStatement(pskey);
			if(prep == null) {
				prep = dbc.getPreparedStatement(pskey, " DELETE FROM " + 
					provider.getPrefix() + pmd.getTableName(provider) + " WHERE "+ pmd.getFieldName("doctype",provider) + "=?");
			}

			prep.setString(1, _doctype);
			updated = prep.executeUpdate();
			// Zero deleted rows means the key did not exist; the exception is thrown before any
			// cache eviction, so the cache is left untouched.
			if(updated == 0){
				throw new RemoveException("Key not found");
			}else{
				if(cachedObject != null) DBPersistenceManager.removeFromCache(cachedObject);
			}
		} catch (SQLException e) {
			// JSQLExceptions are rethrown without logging; other SQL errors are logged first, and
			// both keep their original type.
			if(!(e instanceof JSQLException))  Log.error(e.getMessage());
			throw e;
		}finally{
			provider.returnConnection(dbc);
		}	
	}
	public nl.quarara.spoolfilemanager.db.DocType findByPrimaryKey(String _doctype) throws Exception {
		// A cached object wins over the database; only a cache miss leads to a query.
		nl.quarara.spoolfilemanager.db.DocType docType = getCachedObjectByPrimaryKey(_doctype);
		if(docType != null) return docType;

		ResultSet rs = null;
		try {
			rs = getResultSet(_doctype);
			return (nl.quarara.spoolfilemanager.db.DocType) getBusinessObject(rs);
		} finally {
			// Failures while closing are logged and swallowed so they cannot hide the result or
			// the original exception.
			try { if (rs != null) { rs.close(); } } catch (Exception e) { Log.error(e.getMessage()); }
		}
	}
	/**
	 * Returns a detached copy of the matching rows with the cursor already on the first row, so
	 * callers such as findByPrimaryKey read that row without calling next; no row gives a
	 * FinderException.
	 */
	public java.sql.ResultSet getResultSet(String _doctype) throws Exception {
		java.sql.ResultSet rs = null;
		String pskey = "nl.quarara.spoolfilemanager.db.DocType.findByPrimaryKey1";
		java.sql.PreparedStatement prep = null;

		ConnectionProvider provider = getConnectionProvider();
		provider.getDBMapping();
		DBConnection dbc = provider.getConnection();
		try {
			prep = dbc.getPreparedStatement(pskey);
			if(prep == null) {
				prep = dbc.getPreparedStatement(pskey, " SELECT * " + 
					" FROM " + provider.getPrefix() + pmd.getTableName(provider) + " WHERE "+ pmd.getFieldName("doctype",provider) + "=?");
			}

			prep.setString(1, _doctype);
			// The rows are copied before the connection goes back to the pool, where the next user
			// re-executes this cached statement and so closes its result set.
			ResultSet found = prep.executeQuery();
			rs = RowSetProvider.newFactory().createCachedRowSet();
			((CachedRowSet) rs).populate(found);
			found.close();
			if( !rs.next() ) throw new FinderException("Key not found");
		} catch (java.sql.SQLException e) {
			if(!(e instanceof JSQLException))  Log.error(e.getMessage());
			throw e;
		} finally {
			provider.returnConnection(dbc);
		}
		return rs;
	}
	public nl.quarara.spoolfilemanager.db.DocType getCachedObjectByPrimaryKey(String _doctype) throws Exception {

		Cache cache = DBPersistenceManager.getCache();
		if(cache == null) return null;
		// The key is the fixed prefix, then the database id, then the doctype; getBusinessObject
		// builds the same form from a row, so both find the same entries.
		Object obj = cache.get(new String("-1680096630_" + this.dbd.getDBId() + _doctype));
		return (nl.quarara.spoolfilemanager.db.DocType)obj;
	}
			
	public ConnectionProvider getConnectionProvider() throws Exception {
		return DBPersistenceManager.getConnectionProvider(this.dbd);
	}
	
	public PersistenceMetaData getPersistenceMetaData() {
		return pmd;
	}
	/**
	 * The set and where clauses are joined and translated as one string, then prefixed with the
	 * UPDATE and table. For example, setClause "doctypedescription='X'" with whereClause
	 * "doctype='INV'" is translated as "doctypedescription='X' WHERE doctype='INV'". Returns the
	 * number of changed rows.
	 */
	public int generalUpdate(String setClause, String whereClause) throws Exception {
		
		ConnectionProvider provider = getConnectionProvider();
		provider.getDBMapping();
		DBConnection dbc = provider.getConnection();

	

		try {
			String update = "UPDATE " + provider.getPrefix() + pmd.getTableName(provider)  + " SET " + QueryTranslator.translateObjectQuery(setClause + " WHERE " + whereClause, pmd, provider);
			return dbc.executeUpdate(update);
		} catch (SQLException e) {
			// Unlike the key-based methods, every SQLException is logged here, including
			// JSQLExceptions.
			Log.error(e.getMessage());
			throw e;
		} finally {
			provider.returnConnection(dbc);
		}	
	}
	/**
	 * Translates only the where clause; the row count from the delete is returned, and no cached
	 * objects are evicted.
	 */
	public int generalDelete(String whereClause) throws Exception {
		
		ConnectionProvider provider = getConnectionProvider();
		provider.getDBMapping();
		DBConnection dbc = provider.getConnection();

		try {
			String delete = "DELETE FROM " + provider.getPrefix() + pmd.getTableName(provider)  + " WHERE " + QueryTranslator.translateObjectQuery(whereClause, pmd, provider);
			return dbc.executeUpdate(delete);
		} catch (SQLException e) {
			Log.error(e.getMessage());
			throw e;
		} finally {
			provider.returnConnection(dbc);
		}	
	}
	public nl.quarara.spoolfilemanager.db.DocType getFirstObject(Query query) throws Exception {

		// Without a query a default one is built. The limit is forced to 1 just for this call and
		// restored in finally, so a caller's query with limit 50 still has 50 afterwards, even if
		// execute throws.
		if(query == null) query = QueryFactory.create();
		int prevMax = query.getMaxObjects();
		query.setMaxObjects(1);
		try {
			return (nl.quarara.spoolfilemanager.db.DocType) ((QueryImplementation)query).execute(this,(short) 0);
		} catch(Exception e) {
			throw e;
		}finally{
			query.setMaxObjects(prevMax);
		}
	}
	public Collection getCollection(Query query) throws Exception {
	
		// Each public query method builds a default query for this manager when none is given,
		// passes its own short code to execute (-1 here, -2 to -5 in the methods below) and casts
		// the result to the type it expects for that code.
		if(query == null) query = QueryFactory.create(this,null,null,1000);
		QueryImplementation queryImpl = ((QueryImplementation)query);
		return (Collection) queryImpl.execute(this,(short) -1);
	}
	
	public ListIterator getListIterator(Query query) throws Exception {
	
		if(query == null) query = QueryFactory.create(this,null,null,1000);
		QueryImplementation queryImpl = ((QueryImplementation)query);
		return (ListIterator) queryImpl.execute(this,(short) -2);
	}
	
	public org.w3c.dom.Document getDocument(Query query) throws Exception {
		
		if(query == null) query = QueryFactory.create(this,null,null,1000);
		QueryImplementation queryImpl = ((QueryImplementation)query);
		return (org.w3c.dom.Document) queryImpl.execute(this,(short) -3);
	}
	public org.w3c.dom.DocumentFragment getDocumentFragment(Query query) throws Exception {

		if(query == null) query = QueryFactory.create(this,null,null,1000);
		QueryImplementation queryImpl = ((QueryImplementation)query);
		return (org.w3c.dom.DocumentFragment) queryImpl.execute(this,(short) -4);
	}

	public ArrayList getDocumentFragmentArrayList(Query query)throws Exception{

		if(query == null) query = QueryFactory.create(this,null,null,1000);
		QueryImplementation queryImpl = ((QueryImplementation)query);
		return (ArrayList) queryImpl.execute(this,(short) -5);
	}

	/**
	 * Walks the rows from the current position, turning each into a business object, cached or
	 * new.
	 */
	protected Collection getCollection(java.sql.ResultSet rs ) throws Exception {
		
		ArrayListImpl impl = new ArrayListImpl();
		while(rs.next()) {
			impl.add(getBusinessObject(rs));
		}
		return impl;
	}
    protected org.w3c.dom.Document getDocument(java.sql.ResultSet resultSet ) throws Exception {
		
		// The document has an empty namespace and a root element named data; each row becomes one
		// doctype child of it.
		org.w3c.dom.Document document = domImplementation.createDocument("","data",null);
    	org.w3c.dom.Element root = document.getDocumentElement();
    	collectResultElements(resultSet,root,getConnectionProvider());
    	return document;
    }
    protected org.w3c.dom.DocumentFragment getDocumentFragment(java.sql.ResultSet resultSet ) throws Exception {
		
    	org.w3c.dom.Document document = domImplementation.createDocument("","data",null);
		// The fragment belongs to a fresh document with a data root, but the rows are appended to
		// the fragment, not to that root.
		org.w3c.dom.DocumentFragment documentFragment =  document.createDocumentFragment();
		collectResultElements(resultSet,documentFragment,getConnectionProvider());
    	return documentFragment; 
    }
    /**
     * Gives one fragment per row, each holding one doctype element; all fragments share one owner
     * document, so their nodes can be combined without importing.
     */
    protected ArrayList getDocumentFragmentArrayList (java.sql.ResultSet resultSet )throws Exception{

		ConnectionProvider provider = getConnectionProvider();
		org.w3c.dom.Node rec = null;
		org.w3c.dom.Document document = domImplementation.createDocument("","data",null);
		ArrayListImpl impl = new ArrayListImpl();
		while ( resultSet.next() ) {
			org.w3c.dom.DocumentFragment documentFragment =  document.createDocumentFragment();
			rec = documentFragment.appendChild(document.createElement("doctype"));
			addBOFieldsToElement(resultSet,rec,provider);
			impl.add(documentFragment);
		}
		return impl;

    }
	protected ListIterator getListIterator(java.sql.ResultSet rs ) throws Exception {
		
		ListIteratorImpl impl = new ListIteratorImpl();
		while(rs.next()) {
			impl.add(getBusinessObject(rs));
		}
		// Resets the position after filling, so iteration starts at the first element.
		impl.pointer = 0;
		return impl;
	}
	
	/**
	 * Looks up the row's key in the cache first so a row already loaded yields the same instance;
	 * a miss builds a new object from the row and stores it through DBPersistenceManager.cache,
	 * whose return value is handed back.
	 */
	protected Object getBusinessObject(java.sql.ResultSet rs) throws Exception {
		Cache cache = DBPersistenceManager.getCache();
		if (cache != null) {
			ConnectionProvider provider = getConnectionProvider();
			Object cachedObject = cache.get(new String("-1680096630_" + this.dbd.getDBId() + rs.getObject(pmd.getFieldName("doctype",provider))));
			if(cachedObject != null){
				return cachedObject;
			}
		}	
		return DBPersistenceManager.cache(createBusinessObject(rs));

	}
	private Object createBusinessObject(java.sql.ResultSet rs) throws Exception {
		return new DocType_Impl(dbd,rs);
	}

	/**
	 * Appends one doctype element per remaining row to the given node, using the node's owner
	 * document to create them.
	 */
	private void collectResultElements(java.sql.ResultSet rs, org.w3c.dom.Node root, ConnectionProvider provider ) throws Exception {

		org.w3c.dom.Document doc = root.getOwnerDocument();
		org.w3c.dom.Node rec = null;
		while(rs.next()) {
			rec = root.appendChild(doc.createElement("doctype"));
			addBOFieldsToElement(rs,rec,provider);
	    }
	}
    /**
     * Each column value is trimmed and added as a child element wrapping a CDATA section; null or
     * blank values add no element. A doctype of "  INV " becomes a doctype child holding CDATA
     * "INV".
     */
    public static void addBOFieldsToElement(java.sql.ResultSet rs, org.w3c.dom.Node rec, ConnectionProvider provider) throws Exception{

		provider.getDBMapping();
		org.w3c.dom.Document doc  = rec.getOwnerDocument();
		String s = null;

		if ((s = rs.getString(pmd.getFieldName("doctype",provider))) != null) { if ((s = s.trim()).length() > 0 )	rec.appendChild(doc.createElement("doctype")).appendChild(doc.createCDATASection(s)); }
		if ((s = rs.getString(pmd.getFieldName("doctypedescription",provider))) != null) { if ((s = s.trim()).length() > 0 )	rec.appendChild(doc.createElement("doctypedescription")).appendChild(doc.createCDATASection(s)); }
	}
	public ExecutableQuery getExecutableQuery(){
		return QueryFactory.create(this);
	}

	
	/**
	 * The only key column; it matches the column used in the primary-key statements above.
	 */
	final static String[] keys = {"doctype"};
	public String[] getKeyNames(){
		return keys;
	}
	
	/**
	 * Field metadata for the two columns, in column order, with lengths 50 for doctype and 255 for
	 * the description.
	 */
	final static AttributeMeta[] attributes = {
	new FieldMetaImpl("doctype", "txt-doctype", "txt-doctype-short", "txt-doctype-description", "text", java.lang.String.class, 50, 0, null, "false", "false", "false", "mixed", false, false, null, null),
	new FieldMetaImpl("doctypedescription", "txt-doctypedescription", "txt-doctypedescription-short", "txt-doctypedescription-description", "text", java.lang.String.class, 255, 0, null, "false", "false", "", "", false, false, null, null),
	};
	
	public AttributeMeta[] getAttributes() {
		return attributes;
	}
	public Class getClassType() {
		return DocType.class;
	}
	public String getNameField() {
		return "doctype";
	}
	/**
	 * Returns the key column, the same as getNameField, not the description column.
	 */
	public String getDescriptionField() {
		return "doctype";
	}
	public String getTextKey() {
		return "txt-doc-type";
	}
	public String getTextKeyShort() {
		return "txt-doc-type-short";
	}
	public String getTextKeyDescription() {
		return "txt-doc-type-description";
	}
    /**
     * Linear search by exact, case-sensitive name; an unknown or null name gives null.
     */
    public AttributeMeta getAttribute(String name) {
        if(attributes == null || name == null) return null;
        for(int i = 0; i < attributes.length; i++) {
            if(name.equals(attributes[i].getName())) {
                return attributes[i];
            }
        }
        return null;
    }
}
