package nl.quarara.spoolfilemanager.db.impl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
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
import nl.quarara.spoolfilemanager.db.DocTypeCounter;
import nl.quarara.spoolfilemanager.db.DocTypeCounterDataBean;
import nl.quarara.spoolfilemanager.db.DocTypeCounterManager;
import nl.quarara.spoolfilemanager.db.DocTypeCounterPK;
import nl.quarara.vegas.ExecutableQuery;
import nl.quarara.vegas.meta.AttributeMeta;
import nl.quarara.vegas.meta.impl.FieldMetaImpl;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Manager for class {@link DocTypeCounter}
 *
 */
public class DocTypeCounterManager_Impl extends BusinessObjectManager implements
		DocTypeCounterManager {

	private static final String APPLICATION = "sfm";
	private static DOMImplementation domImplementation = DBConfig.getDOMImplementation();
	private static AttributeAccessor generalAccessor = new AttributeAccessor();
	/* Tells whether Log.debug is on to use on lower levels */
	private static boolean verbose = Log.debug();
	private static PersistenceMetaData pmd = PersistenceMetaDataDocTypeCounter
			.getInstance();
	private static Hashtable instances = new Hashtable();

	private DBData dbd;

	/**
	 * Constructor with Database Indicator
	 * 
	 * @param dbd
	 *            the Database Indicator
	 */
	private DocTypeCounterManager_Impl(DBData dbd) {
		super();
		this.dbd = dbd;
	}

	/**
	 * Returns an Instance of this Manager
	 * 
	 * @return the Manager
	 */
	public static DocTypeCounterManager getInstance() {
		return getInstance(DBData.getDefaultDBData(APPLICATION));
	}

	/**
	 * Returns an Instance of this Manager
	 * 
	 * @param dbd
	 *            the Database Indicator
	 * @return the Manager
	 */
	public static synchronized DocTypeCounterManager getInstance(DBData dbd) {
		// A null DBData is rejected because Hashtable does not accept null keys.
		if (dbd == null) {
			throw new IllegalArgumentException(
					"Tried to instantiate a Manager it DBData = null!");
		}
		// One manager is kept per DBData, so all callers for one database share the same instance.
		// This relies on DBData's equals and hashCode to match equal indicators.
		DocTypeCounterManager_Impl inst = (DocTypeCounterManager_Impl) instances
				.get(dbd);
		if (inst == null) {
			inst = new DocTypeCounterManager_Impl(dbd);
			instances.put(dbd, inst);
		}
		return inst;
	}

	/**
	 * Gets the associated DBData instance
	 * 
	 * @return the dbd
	 */
	public DBData getDBData() {
		return dbd;
	}

	/**
	 * Creates a new {@link DocTypeCounter_Impl} object for storage of a
	 * {@link DocTypeCounter_Impl} value object
	 * 
	 * @param inst
	 *            the {@link DocTypeCounter_Impl} value object prefilled or null
	 * @return object reference to (new)
	 *         {@link nl.quarara.spoolfilemanager.db.DocTypeCounter}
	 * @throws JSQLException
	 *             in case of an error
	 */
	public DocTypeCounter create(DocTypeCounterDataBean inst) throws Exception {
		DocTypeCounter_Impl docTypeCounter = new DocTypeCounter_Impl(dbd, inst);
		docTypeCounter.assureStorage();
		return docTypeCounter;
	}

	/**
	 * Create a new DocTypeCounter
	 * 
	 * @param _doctype
	 * @param _date
	 * @return the object
	 * @throws Exception
	 *             in case of an error
	 */
	public DocTypeCounter create(String _doctype, java.util.Date _date)
			throws Exception {
		DocTypeCounter_Impl docTypeCounter = new DocTypeCounter_Impl(dbd, _doctype, _date);
		docTypeCounter.assureStorage();
		return docTypeCounter;
	}

	/**
	 * Create a primary key instance
	 * 
	 * @param rs
	 *            the ResultSet containing the field values
	 * @return the PK
	 * @throws Exception
	 *             in case of an error
	 */
	private DocTypeCounterPK getPK(ResultSet rs) throws Exception {
		ConnectionProvider provider = getConnectionProvider();
		provider.getDBMapping();
		DocTypeCounterPK inst = new DocTypeCounterPK();
		// The column names come from the persistence metadata for this provider. Table and column
		// names may therefore differ per database mapping.
		inst.setDoctype(rs.getString(pmd.getFieldName("doctype", provider)));
		inst.setDate(rs.getDate(pmd.getFieldName("date", provider)));
		return inst;
	}

	/**
	 * Finds or object with the specified primary key or creates a new
	 * {@link nl.quarara.spoolfilemanager.db.DocTypeCounter} object for storage of a
	 * {@link DocTypeCounter_Impl} value object
	 * 
	 * @param pk
	 *            the {@link DocTypeCounterPK} primary key
	 * @return object reference to
	 *         {@link nl.quarara.spoolfilemanager.db.DocTypeCounter}
	 * @throws JSQLException
	 *             in case of an error
	 */
	public DocTypeCounter findOrCreate(DocTypeCounterPK pk) throws Exception {
		// Find first, and create only when the finder reports the key is missing. Any other
		// exception from the finder is passed on unchanged.
		DocTypeCounter docTypeCounter;
		try {
			docTypeCounter = findByPrimaryKey(pk);
		} catch (FinderException e) {
			// There is no object with this primary key
			docTypeCounter = create(pk.getDoctype(), pk.getDate());
		}
		return docTypeCounter;
	}

	/**
	 * Adds a values bean retrieved in a {@link Collection} by use of a
	 * {@link Query}
	 * 
	 * @param inst
	 *            the Values bean, contains key fields
	 * @throws JSQLException
	 *             in case of an error
	 */
	public void add(DocTypeCounterDataBean inst) throws Exception {
		// Stores the bean through assureStorage, the same as create(DocTypeCounterDataBean), but
		// returns no object.
		DocTypeCounter_Impl docTypeCounter = new DocTypeCounter_Impl(dbd, inst);
		docTypeCounter.assureStorage();
	}

	/**
	 * Finder for remove by primary key
	 * 
	 * @param key
	 *            the primary key
	 * @throws RemoveException
	 *             if Key field value not found in table
	 * @throws Exception
	 *             in case of an error
	 */
	public void removeByPrimaryKey(DocTypeCounterPK key) throws Exception {

		ConnectionProvider provider = getConnectionProvider();
		provider.getDBMapping();
		DocTypeCounter cachedObject = getCachedObjectByPrimaryKey(key);
		DBConnection dbc = null;
		// Inside an AtomicDBTransaction the delete must run on the transaction's own update
		// connection. Otherwise it would not commit or roll back with the rest of the transaction.
		// The cached object may be null here.
		if (provider instanceof AtomicDBTransaction) {
			dbc = ((AtomicDBTransaction) provider)
					.getConnectionForUpdate((BusinessObject_Impl) cachedObject);
		} else {
			dbc = provider.getConnection();
		}
		// The statement name serves as the key for the prepared statement cached on the
		// connection. The SQL is built only the first time the statement is used on that
		// connection.
		String pskey = "nl.quarara.spoolfilemanager.db.DocTypeCounter.removeByPrimaryKey";
		try {
			PreparedStatement prep = dbc.getPreparedStatement(pskey);
			if (prep == null) {
				StringBuffer sql = new StringBuffer();
				sql
						.append(" DELETE FROM ")
						.append(provider.getPrefix())
						.append(pmd.getTableName(provider))
						.append(" WHERE ")
						.append(pmd.getFieldName("doctype", provider)).append(
								"=? AND ").append(
								pmd.getFieldName("date", provider)).append("=?");
				prep = dbc.getPreparedStatement(pskey, sql.toString());
			}
			prep.setString(1, key.getDoctype());
			// Converts java.util.Date to java.sql.Date because setDate needs the SQL type. A null
			// key date is passed as SQL NULL.
			prep.setDate(2, key.getDate() == null ? null : new java.sql.Date(
					key.getDate().getTime()));
			int updated = prep.executeUpdate();
			// Zero affected rows means the key did not exist, and this is reported as
			// RemoveException rather than passing silently.
			if (updated == 0) {
				throw new RemoveException("Key not found");
			}
			// The cache entry is dropped only after a successful delete. Otherwise
			// findByPrimaryKey could still return the removed row.
			if (cachedObject != null) {
				// Only inform update if any cashed object existed
				DBPersistenceManager.removeFromCache(cachedObject);
			}
		} catch (SQLException e) {
			// JSQLExceptions come from the persistence layer itself and are rethrown without
			// logging. Only other SQLExceptions are logged before rethrow.
			if (!(e instanceof JSQLException)) {
				Log.error(e.getMessage());
			}
			throw e;
		} finally {
			// The connection is returned even when the delete throws or finds no key.
			provider.returnConnection(dbc);
		}
	}

	/**
	 * Finder returning an object by its primary key
	 * 
	 * @param key
	 *            the primary key
	 * @return object reference to
	 *         {@link nl.quarara.spoolfilemanager.db.DocTypeCounter}
	 * @throws FinderException
	 *             if the key is not found
	 * @throws Exception
	 *             in case of an error
	 */
	public DocTypeCounter findByPrimaryKey(DocTypeCounterPK key)
			throws Exception {
		// A cached object is returned without touching the database. Repeated finds for the same
		// key therefore give the same instance.
		DocTypeCounter docTypeCounter = getCachedObjectByPrimaryKey(key);
		if (docTypeCounter != null) {
			return docTypeCounter;
		}
		ResultSet rs = null;
		try {
			rs = getResultSet(key);
			return (DocTypeCounter) getBusinessObject(rs);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					Log.error(e.getMessage());
				}
			}
		}
	}

	public ResultSet getResultSet(DocTypeCounterPK key) throws Exception {
		String cname = "nl.quarara.spoolfilemanager.db.DocTypeCounter.findByPrimaryKey";
		ResultSet rs = null;
		String pskey = cname + "1";
		ConnectionProvider provider = getConnectionProvider();
		provider.getDBMapping();
		DBConnection dbc = provider.getConnection();
		try {
			PreparedStatement prep = dbc.getPreparedStatement(pskey);
			if (prep == null) {
				StringBuffer sql = new StringBuffer();
				sql.append(" SELECT *  FROM ").append(provider.getPrefix())
						.append(pmd.getTableName(provider)).append(" WHERE ")
						.append(pmd.getFieldName("doctype", provider)).append(
								"=? AND ").append(
								pmd.getFieldName("date", provider)).append("=?");
				prep = dbc.getPreparedStatement(pskey, sql.toString());
			}
			prep.setString(1, key.getDoctype());
			prep.setDate(2, key.getDate() == null ? null : new java.sql.Date(
					key.getDate().getTime()));
			// The rows are copied before the connection goes back to the pool, where the next user
			// re-executes this cached statement and so closes its result set.
			ResultSet found = prep.executeQuery();
			rs = RowSetProvider.newFactory().createCachedRowSet();
			((CachedRowSet) rs).populate(found);
			found.close();
			// Moves the cursor onto the single matching row before returning. getBusinessObject
			// then reads the current row without calling next itself.
			if (!rs.next()) {
				throw new FinderException("Key not found");
			}
		} catch (SQLException e) {
			if (!(e instanceof JSQLException)) {
				Log.error(e.getMessage());
			}
			throw e;
		} finally {
			provider.returnConnection(dbc);
		}
		// The ResultSet is returned open and positioned on the found row. The caller must close
		// it, as findByPrimaryKey does in its finally block.
		return rs;
	}

	/**
	 * Try to find an element in the Cache with specified Key
	 */
	public DocTypeCounter getCachedObjectByPrimaryKey(DocTypeCounterPK key)
			throws Exception {
		Cache cache = DBPersistenceManager.getCache();
		if (cache == null) {
			return null;
		}
		// Builds the key from the DB id plus doctype and the date as yyyy-mm-dd, the form a row
		// gives. This keeps managers for different databases apart in one shared cache. A null
		// doctype or date becomes the text "null" in the key.
		Object o = cache
				.get(new String("-1485300718_" + dbd.getDBId() + key.getDoctype()
						+ (key.getDate() == null ? null : new java.sql.Date(key.getDate().getTime()))));
		return (DocTypeCounter) o;
	}

	/**
	 * Get the ConnectionProvider to use for Business Object Manager In many
	 * cases a Database Indicator will suffice
	 * 
	 * @return the ConnectionProvider associated with this manager
	 */
	public ConnectionProvider getConnectionProvider() throws Exception {
		return DBPersistenceManager.getConnectionProvider(dbd);
	}

	/**
	 * Get the persistence model
	 * 
	 * @return pmd the DB mapping
	 */
	public PersistenceMetaData getPersistenceMetaData() {
		return pmd;
	}

	/**
	 * General method to update row(s) of the BO belonging to this manager in 1
	 * SQL update statement
	 * 
	 * @param setClause
	 *            the fields to update preceeded by the set key character s
	 * @param whereClause
	 *            the filter clause preceeded by the filter key character w
	 * @return the number of rows that is updated
	 * @throws JSQLException
	 *             in case of an error
	 */
	public int generalUpdate(String setClause, String whereClause)
			throws Exception {
		ConnectionProvider provider = getConnectionProvider();
		provider.getDBMapping();
		DBConnection dbc = provider.getConnection();
		try {
			StringBuffer sql = new StringBuffer();
			// The set and where clauses are translated together, with attribute names in the
			// object query mapped to column names. The result is appended after SET, so setClause
			// must hold only the assignments.
			sql.append("UPDATE ").append(provider.getPrefix()).append(
					pmd.getTableName(provider)).append(" SET ").append(
					QueryTranslator.translateObjectQuery(setClause
							+ " WHERE " + whereClause, pmd, provider));
			return dbc.executeUpdate(sql.toString());
		} catch (SQLException e) {
			Log.error(e.getMessage());
			throw e;
		} finally {
			provider.returnConnection(dbc);
		}

	}

	/**
	 * General method to delete row(s) of the BO belonging to this manager in 1
	 * SQL delete statement
	 * 
	 * @param whereClause
	 *            the filter clause preceeded by the filter key character w
	 * @return the number of rows that is deleted
	 * @throws JSQLException
	 *             in case of an error
	 */
	public int generalDelete(String whereClause) throws Exception {
		ConnectionProvider provider = getConnectionProvider();
		provider.getDBMapping();
		DBConnection dbc = provider.getConnection();
		try {
			StringBuffer sql = new StringBuffer();
			// whereClause goes through the same object-to-column translation. The statement
			// deletes every row it matches and returns the count.
			sql.append("DELETE FROM ").append(provider.getPrefix()).append(
					pmd.getTableName(provider)).append(" WHERE ")
					.append(QueryTranslator.translateObjectQuery(whereClause,
							pmd, provider));
			return dbc.executeUpdate(sql.toString());
		} catch (SQLException e) {
			Log.error(e.getMessage());
			throw e;
		} finally {
			provider.returnConnection(dbc);
		}

	}

	/**
	 * Handle an Query that returns just 1 or none BO
	 */
	public DocTypeCounter getFirstObject(Query query) throws Exception {
		if (query == null) {
			query = QueryFactory.create();
		}
		// Optimize Query by fetching just 1 row!
		int prevMax = query.getMaxObjects();
		query.setMaxObjects(1);
		try {
			// Mode 0 asks the query implementation for a single object. The other getters below
			// use -1 to -5 to select the collection, list iterator, document, fragment or fragment
			// list results.
			return (DocTypeCounter) ((QueryImplementation) query).execute(this,
					(short) 0);
		} catch (Exception e) {
			throw e;
		} finally {
			query.setMaxObjects(prevMax);
		}

	}

	/**
	 * Handle an Query that returns a Collection containing BO's or Values beans
	 * (depends on query)
	 */
	public Collection getCollection(Query query) throws Exception {
		if (query == null) {
			// With no query given, one is created with a limit of 1000 objects, so an unfiltered
			// call returns at most 1000 rows.
			query = QueryFactory.create(this, null, null, 1000);
		}
		QueryImplementation queryImpl = (QueryImplementation) query;
		return (Collection) queryImpl.execute(this, (short) -1);
	}

	/**
	 * Handle an Query that that returns a Listiterator over a Collection with
	 * BO's or Value beans (depends on query)
	 */
	public ListIterator getListIterator(Query query) throws Exception {
		if (query == null) {
			query = QueryFactory.create(this, null, null, 1000);
		}
		QueryImplementation queryImpl = (QueryImplementation) query;
		return (ListIterator) queryImpl.execute(this, (short) -2);
	}

	/**
	 * Handle an Query that returns a Document containing data of BO's
	 */
	public Document getDocument(Query query) throws Exception {
		if (query == null) {
			query = QueryFactory.create(this, null, null, 1000);
		}
		QueryImplementation queryImpl = (QueryImplementation) query;
		return (Document) queryImpl.execute(this, (short) -3);
	}

	/**
	 * Handle an Query that returns a DocumentFragment containing data of BO's
	 */
	public DocumentFragment getDocumentFragment(Query query) throws Exception {
		if (query == null) {
			query = QueryFactory.create(this, null, null, 1000);
		}
		QueryImplementation queryImpl = (QueryImplementation) query;
		return (DocumentFragment) queryImpl.execute(this,
				(short) -4);
	}

	/**
	 * Handle an Query that that returns an ArrayList of DocumentFragment
	 * objects
	 */
	public ArrayList getDocumentFragmentArrayList(Query query) throws Exception {
		if (query == null) {
			query = QueryFactory.create(this, null, null, 1000);
		}
		QueryImplementation queryImpl = (QueryImplementation) query;
		return (ArrayList) queryImpl.execute(this,
				(short) -5);
	}

	/**
	 * Gets the Collection of Objects (BO's or Values Beans, depends on query)
	 * 
	 * @param rs
	 *            the ResultSet as a resultof query execution
	 * @return Collection of Objects (BO's or Values Beans)
	 * @throws JSQLException
	 *             in case of an error
	 */
	protected Collection getCollection(ResultSet rs) throws Exception {
		ArrayListImpl coll = new ArrayListImpl();
		while (rs.next()) {
			coll.add(getBusinessObject(rs));
		}
		return coll;
	}

	/**
	 * Get the Document containing the Objects (BO's or Values Beans, depends on
	 * query) in XML Format in an org.w3c.dom Document
	 * 
	 * @param resultSet
	 *            the ResultSet as a result of query execution
	 * @return Document containing XML elements
	 * @throws JSQLException
	 *             in case of an error
	 */
	protected Document getDocument(ResultSet resultSet) throws Exception {
		Document document = domImplementation
				.createDocument("", "data", null);
		Element root = document.getDocumentElement();
		collectResultElements(resultSet, root, getConnectionProvider());
		return document;
	}

	/**
	 * Get the Document Fragemnt containing the Objects (BO's or Values Beans,
	 * depends on query) in XML Format in an org.w3c.dom DocumentFragment
	 * 
	 * @param resultSet
	 *            the ResultSet as a result of query execution
	 * @return DocumentFragment containing XML elements
	 * @throws JSQLException
	 *             in case of an error
	 */
	protected DocumentFragment getDocumentFragment(ResultSet resultSet)
			throws Exception {
		Document document = domImplementation
				.createDocument("", "data", null);
		DocumentFragment documentFragment = document.createDocumentFragment();
		collectResultElements(resultSet, documentFragment,
				getConnectionProvider());
		return documentFragment;
	}

	/**
	 * Get an ArrayList filled with DocumentFragments representing xml without a
	 * root. Each document fragment contains the data of a datarow in
	 * ResultSet.
	 * 
	 * @param resultSet
	 *            the ResultSet containing the table field values
	 * @return ArrayList containing the XML DocumentFragments
	 * @throws JSQLException
	 *             in case of an error
	 */
	protected ArrayList getDocumentFragmentArrayList(ResultSet resultSet)
			throws Exception {
		ConnectionProvider provider = getConnectionProvider();
		Document document = domImplementation
				.createDocument("", "data", null);
		ArrayListImpl documentFragmentArray = new ArrayListImpl();
		// Each row gets its own fragment, all owned by one shared document, so the fragments can
		// be placed in that document later.
		while (resultSet.next()) {
			DocumentFragment documentFragment = document
					.createDocumentFragment();
			Node rec = documentFragment.appendChild(document
					.createElement("doctypecounter"));
			addBOFieldsToElement(resultSet, rec, provider);
			documentFragmentArray.add(documentFragment);
		}
		return documentFragmentArray;
	}

	/**
	 * Gets the ListIterator over a Collection of Objects (BO's or Values Beans,
	 * depends on query)
	 * 
	 * @param rs
	 *            the ResultSet as a result of query execution
	 * @return ListIterator over a Collection of Objects (BO's or Values Beans)
	 * @throws JSQLException
	 *             in case of an error
	 */
	protected ListIterator getListIterator(ResultSet rs) throws Exception {
		ListIteratorImpl iter = new ListIteratorImpl();
		while (rs.next()) {
			iter.add(getBusinessObject(rs));
		}
		// The iterator is rewound after filling, so the caller starts at the first element.
		iter.pointer = 0;
		return iter;
	}

	/**
	 * Generate a business object and cache it It is recommended that you start
	 * reading the ResultSet at the current row !
	 * 
	 * @param rs
	 *            the ResultSet containing values
	 * @return the object (from Cache if possible)
	 * @throws JSQLException
	 *             in case of an error
	 */
	protected Object getBusinessObject(ResultSet rs) throws Exception {
		Cache cache = DBPersistenceManager.getCache();
		if (cache != null) {
			ConnectionProvider provider = getConnectionProvider();

			// The cache key here must be built the same way as in getCachedObjectByPrimaryKey: the
			// same prefix, the DB id, then doctype and date as strings with no separator. If the
			// two drift apart, rows read from a query are cached again under a second key, and
			// later lookups by primary key miss the cache.
			Object o = cache.get(new String("-1485300718_" + dbd.getDBId()
					+ rs.getObject(pmd.getFieldName("doctype", provider))
					+ rs
							.getObject(pmd.getFieldName("date", provider))));
			if (o != null) {
				return o;
			}
		}
		// Runs only on a cache miss or when no cache is configured. The new object goes through
		// DBPersistenceManager.cache, so the next lookup with the same key finds it.
		return DBPersistenceManager.cache(createBusinessObject(rs));
	}

	/**
	 * Create the Object based on the currentrow in the ResultSet
	 * 
	 * @param rs
	 *            the ResultSet containing the prefetched values
	 * @return the object that simulates the business object
	 * @throws Exception
	 *             in case of an error
	 */
	private Object createBusinessObject(ResultSet rs) throws Exception {
		return new DocTypeCounter_Impl(dbd, rs);
	}

	/**
	 * Collect the values in an XML structure (under root)
	 * 
	 * @param rs
	 *            the ResultSet containing values
	 * @param root
	 *            the node branch starting point
	 * @throws Exception
	 *             in case of an error
	 */
	private void collectResultElements(ResultSet rs, Node root,
			ConnectionProvider provider) throws Exception {
		Document doc = root.getOwnerDocument();
		while (rs.next()) {
			Node rec = root.appendChild(doc.createElement("doctypecounter"));
			addBOFieldsToElement(rs, rec, provider);
		}
	}

	/**
	 * Fill XML Node element with field values enbedded in elements fo each
	 * column Elements are ordered (by position of reference table column)
	 * 
	 * @param rs
	 *            the ResultSet containing the fields as columns
	 * @param rec
	 *            the Node to which the elements need to be appended
	 * @param provider
	 *            the ConnectionProvider to get DBMapping from
	 */
	public static void addBOFieldsToElement(ResultSet rs, Node rec,
			ConnectionProvider provider) throws Exception {
		provider.getDBMapping();
		Document doc = rec.getOwnerDocument();
		Object o = null;
		String s = null;
		// Doctype is trimmed and goes in a CDATA section, so characters like '<' need no escaping.
		// An empty or null doctype produces no element.
		if ((s = rs.getString(pmd.getFieldName("doctype", provider))) != null
				&& (s = s.trim()).length() > 0) {
			Node field = rec.appendChild(doc.createElement("doctype"));
			field.appendChild(doc.createCDATASection(s));
		}
		// Date and counter are written through String.valueOf. A null column is left out rather
		// than written as an empty element.
		if ((o = rs.getDate(pmd.getFieldName("date", provider))) != null
				&& (s = String.valueOf(o).trim()).length() > 0) {
			rec.appendChild(doc.createElement("date")).appendChild(
					doc.createTextNode(s));
		}
		if ((o = rs.getObject(pmd.getFieldName("counter", provider))) != null
				&& (s = String.valueOf(o).trim()).length() > 0) {
			rec.appendChild(doc.createElement("counter")).appendChild(
					doc.createTextNode(s));
		}
	}

	public ExecutableQuery getExecutableQuery() {
		return QueryFactory.create(this);
	}

	/**
	 * Key names are in the same order as the primary key columns used in the WHERE clauses above:
	 * doctype, then date.
	 */
	static final String[] keys = new String[] { "doctype","date"};

	/**
	 * @return array with names of key fields
	 */
	public String[] getKeyNames() {
		return keys;
	}

	// ATTRIBUTES

	static final AttributeMeta[] attributes = {

	new FieldMetaImpl("doctype", // name
			"txt-doctype", // name text key
			"txt-doctype-short", // name text short key
			"txt-doctype-description", // name text description key
			"text", // attrtype
			String.class, // type
			50, // length
			0, // precision
			null, // initial
			"false", // required
			"false", // display
			"false", // groupable
			"mixed", // valigntype
			false, // collection
			false, // object
	null, // mappingtype
	null), // headertextkey
			new FieldMetaImpl("date", // name
					"txt-date", // name text key
					"txt-date-short", // name text short key
					"txt-date-description", // name text description key
					"date", // attrtype
					java.util.Date.class, // type
					0, // length
					0, // precision
					null, // initial
					"false", // required
					"false", // display
					"false", // groupable
					"", // valigntype
					false, // collection
					false, // object
			null, // mappingtype
			null), // headertextkey
			new FieldMetaImpl("counter", // name
					"txt-counter", // name text key
					"txt-counter-short", // name text short key
					"txt-counter-description", // name text description key
					"number", // attrtype
					int.class, // type
					5, // length
					0, // precision
					"0", // initial
					"false", // required
					"false", // display
					"false", // groupable
					"", // valigntype
					false, // collection
					false, // object
			null, // mappingtype
			null), // headertextkey
	};

	/**
	 * @return the attribute metadata of this business object
	 */
	public AttributeMeta[] getAttributes() {
		return attributes;
	}

	/**
	 * @return type
	 */
	public Class getClassType() {
		return DocTypeCounter.class;
	}

	public String getNameField() {
		return "date";
	}

	public String getDescriptionField() {
		return "date";
	}

	public String getTextKey() {
		return "txt-doc-type-counter";
	}

	public String getTextKeyShort() {
		return "txt-doc-type-counter-short";
	}

	public String getTextKeyDescription() {
		return "txt-doc-type-counter-description";
	}

	/**
	 * @return the attribute metadata with the given name, or null if not found
	 */
	public AttributeMeta getAttribute(String name) {
		// Matching is a linear scan on the exact, case-sensitive name. An unknown or null name
		// returns null.
		if (attributes == null || name == null)
			return null;
		for (int i = 0; i < attributes.length; i++) {
			if (name.equals(attributes[i].getName()))
				return attributes[i];
		}
		return null;
	}
}
