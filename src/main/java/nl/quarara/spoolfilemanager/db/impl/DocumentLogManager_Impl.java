package nl.quarara.spoolfilemanager.db.impl;

import java.sql.PreparedStatement;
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
import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.DBConnection;
import nl.quarara.jsql.sql.PersistenceMetaData;
import nl.quarara.spoolfilemanager.db.DocumentLog;
import nl.quarara.spoolfilemanager.db.DocumentLogDataBean;
import nl.quarara.spoolfilemanager.db.DocumentLogManager;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is a Manager class for business-objects of type DocumentLog, keyed by their
 * generated objId.
 */
public class DocumentLogManager_Impl
    extends nl.quarara.jsql.sql.BusinessObjectManager
    implements nl.quarara.spoolfilemanager.db.DocumentLogManager {

  /** Application identifier. */
  private static final String APPLICATION = "sfm";

  /** Implementation of document builder. */
  private static DOMImplementation domImplementation
      = nl.quarara.jsql.DBConfig.getDOMImplementation();

  /**
   * Set once by the static block before any manager exists; the static addBOFieldsToElement reads
   * it too.
   */
  private static PersistenceMetaData pmd = null;
  static {
    pmd = PersistenceMetaDataDocumentLog.getInstance();
  }

  /**
   * Maps each DBData to its one manager; only touched inside the synchronized getInstance, with
   * lookups by DBData's equals and hashCode.
   */
  private static Hashtable instances = new Hashtable();

  private DBData dbd;

  private DocumentLogManager_Impl(DBData dbData) {
    dbd = dbData;
  }

  /**
   * Returns a reference to the default Manager instance.
   */
  public static DocumentLogManager getInstance() {
    // The default DBData is the one registered for application "sfm".
    return getInstance(nl.quarara.jsql.DBData.getDefaultDBData(APPLICATION));
  }

  /**
   * Returns a reference to the specified Manager instance, one per DBData.
   */
  public static synchronized DocumentLogManager getInstance(DBData dbd) {
    // Rejected up front: a Hashtable cannot hold a null key, and every query needs the DBData.
    if (dbd == null) {
      throw new IllegalArgumentException("Tried to instantiate a Manager it "
          + "DBData = null!");
    }

    DocumentLogManager_Impl inst
        = (DocumentLogManager_Impl) instances.get(dbd);

    // Lookup and insert run under the class lock, so two threads asking for the same DBData get
    // the same manager.
    if (inst == null) {
      inst = new DocumentLogManager_Impl(dbd);
      instances.put(dbd, inst);
    }
    return inst;
  }

  /**
   * Creates a new business-object with the given initial values and the next objId, stores it
   * in the database and returns a reference to the created business-object.
   */
  public DocumentLog create(DocumentLogDataBean bean) throws Exception {
    DocumentLog_Impl impl = new DocumentLog_Impl(dbd, bean);
    // Stored before it is returned; if storing throws, the caller gets the exception and no
    // object.
    impl.assureStorage();
    return impl;
  }

  /**
   * Creates a new business-object with the initial values of a new data bean.
   */
  public DocumentLog create() throws Exception {
    // Uses a bean holding its own initial values.
    return create(new DocumentLogDataBean());
  }

  /**
   * Creates a business-object from the given data bean and stores it in
   * the database.
   */
  public void add(DocumentLogDataBean inst) throws Exception {
    // The created object is not returned; call create when a reference is needed.
    create(inst);
  }

  /**
   * Removes the business-object identified by the given primary-key from
   * the database. Throws a RemoveException if no such business-object exists.
   */
  public void removeByPrimaryKey(long _objId) throws Exception {
    ConnectionProvider provider = getConnectionProvider();
    provider.getDBMapping();

    // Looked up before the delete so the same instance can be dropped from the cache afterwards;
    // null when not cached.
    DocumentLog cachedObject = getCachedObjectByPrimaryKey(_objId);
    DBConnection dbc;
    // Inside an atomic transaction the connection is chosen for the object being changed, which
    // may be null here.
    if (provider instanceof AtomicDBTransaction) {
      dbc = ((AtomicDBTransaction) provider).
          getConnectionForUpdate((BusinessObject_Impl)cachedObject);
    }
    else {
      dbc = provider.getConnection();
    }

    // Name under which the connection keeps the prepared statement; prepared on first use per
    // connection, reused after.
    String pskey = "nl.quarara.spoolfilemanager.db.DocumentLog.removeByPrimaryKey";

    try {
      PreparedStatement prep = dbc.getPreparedStatement(pskey);

      if (prep == null) {
        prep = dbc.getPreparedStatement(pskey,
            " DELETE FROM "
            + provider.getPrefix()
            + pmd.getTableName(provider)
            + " WHERE "
            + pmd.getFieldName("objId", provider)
            + "=?"
          );
      }

      prep.setLong(1, _objId);
      int updated = prep.executeUpdate();
      // No row deleted means the key did not exist; the cache is left as it was.
      if (updated == 0) {
        throw new RemoveException("Key not found");
      }

      // The cache is only cleared once the row is gone, so a failed delete keeps the cached
      // object.
      if (cachedObject != null) {
        DBPersistenceManager.removeFromCache(cachedObject);
      }
    }
    catch (SQLException e) {
      // JSQLException, a kind of SQLException, is rethrown without logging; other SQL errors are
      // logged first.
      if (!(e instanceof JSQLException)) {
        Log.error(e.getMessage());
      }
      throw e;
    }
    finally {
      // The connection goes back on every path, including the RemoveException above.
      provider.returnConnection(dbc);
    }
  }

  /**
   * A null Long throws NullPointerException when unboxed.
   */
  public DocumentLog findByPrimaryKey(Long _objId) throws Exception {
    return findByPrimaryKey(_objId.longValue());
  }

  /**
   * Searches for a business-object with the given primary key, in the cache first, then in the
   * database; a FinderException tells it does not exist.
   */
  public DocumentLog findByPrimaryKey(long _objId) throws Exception {
    // A cache hit answers without touching the database.
    DocumentLog documentLog = getCachedObjectByPrimaryKey(_objId);
    if (documentLog != null) {
      return documentLog;
    }

    ResultSet rs = null;
    try {
      rs = getResultSet(_objId);
      // getBusinessObject reads the current row, where getResultSet has already put the cursor.
      return (DocumentLog) getBusinessObject(rs);
    }
    finally {
      // rs is still null when getResultSet threw; a failing close is only logged so it cannot
      // replace the result or the original exception.
      if (rs != null) {
        try {
          rs.close();
        }
        catch (Exception e) {
          Log.error(e.getMessage());
        }
      }
    }
  }

  /**
   * Returns a result-set positioned on the row with the given primary key.
   */
  public ResultSet getResultSet(long _objId) throws Exception {
    // On success this holds a disconnected copy of the rows, moved onto the first one; the caller
    // owns and closes it.
    ResultSet rs = null;

    String pskey = "nl.quarara.spoolfilemanager.db.DocumentLog.findByPrimaryKey1";
    ConnectionProvider provider = getConnectionProvider();
    provider.getDBMapping();
    DBConnection dbc = provider.getConnection();

    try {
      PreparedStatement prep = dbc.getPreparedStatement(pskey);

      if (prep == null) {
        prep = dbc.getPreparedStatement(pskey,
            " SELECT * "
            + " FROM "
            + provider.getPrefix()
            + pmd.getTableName(provider)
            + " WHERE "
            + pmd.getFieldName("objId", provider)
            + "=?"
            );
      }

      prep.setLong(1, _objId);
      // The rows are copied before the connection goes back to the pool, where the next user
      // re-executes this cached statement and so closes its result set.
      ResultSet found = prep.executeQuery();
      // A CachedRowSet keeps the rows in memory and stays readable after the connection is
      // returned below.
      rs = RowSetProvider.newFactory().createCachedRowSet();
      ((CachedRowSet) rs).populate(found);
      found.close();

      // No row means no log with that objId. The successful next() leaves the cursor on the row,
      // so callers read it without another next().
      if (!rs.next()) {
        throw new FinderException("Key not found");
      }
    }
    catch (SQLException e) {
      if (!(e instanceof JSQLException)) {
        Log.error(e.getMessage());
      }
      throw e;
    }
    finally {
      provider.returnConnection(dbc);
    }
    return rs;
  }

  /**
   * Searches the cache for an instance of a business-object with the given
   * primary key and returns a reference to the business-object.
   */
  public DocumentLog getCachedObjectByPrimaryKey(long _objId) throws Exception {
    Cache cache = DBPersistenceManager.getCache();
    // Without a cache every lookup is a miss and the database is asked.
    if (cache == null) {
      return null;
    }
    // Must be built as in getBusinessObject.
    return (DocumentLog) cache.get(new String("414086274_" + dbd.getDBId()
        + _objId));
  }

  public ConnectionProvider getConnectionProvider() throws Exception {
    return DBPersistenceManager.getConnectionProvider(dbd);
  }

  public PersistenceMetaData getPersistenceMetaData() {
    return pmd;
  }

  /**
   * Updates the database tuples described by the given object expressions.
   * It returns the number of tuples updated.
   */
  public int generalUpdate(String setClause, String whereClause)
      throws Exception {
    // Both expressions are translated together, joined by " WHERE ", so whereClause must not be
    // empty. Only database rows change; cached objects are not touched.
    ConnectionProvider provider = getConnectionProvider();
    provider.getDBMapping();
    DBConnection dbc = provider.getConnection();

    try {
      return dbc.executeUpdate("UPDATE "
          + provider.getPrefix()
          + pmd.getTableName(provider)
          + " SET "
          + nl.quarara.jsql.sql.QueryTranslator.translateObjectQuery(
              setClause + " WHERE " + whereClause, pmd, provider));
    }
    catch (SQLException e) {
      // Every SQLException is logged here, JSQLException included, before it is rethrown.
      Log.error(e.getMessage());
      throw e;
    }
    finally {
      provider.returnConnection(dbc);
    }
  }

  /**
   * Removes the database tuples described by the given object expression.
   * It returns the number of tuples deleted.
   */
  public int generalDelete(String whereClause) throws Exception {
    // Rows are deleted in the database only; cached objects for them stay in the cache.
    ConnectionProvider provider = getConnectionProvider();
    provider.getDBMapping();
    DBConnection dbc = provider.getConnection();

    try {
      return dbc.executeUpdate("DELETE FROM "
          + provider.getPrefix()
          + pmd.getTableName(provider)
          + " WHERE "
          + nl.quarara.jsql.sql.QueryTranslator.translateObjectQuery(
              whereClause, pmd, provider));
    }
    catch (SQLException e) {
      Log.error(e.getMessage());
      throw e;
    }
    finally {
      provider.returnConnection(dbc);
    }
  }

  /**
   * Returns the first DocumentLog object that satisfies the given query (the whole table without
   * one); the query's maximum is set to 1 for the call.
   */
  public DocumentLog getFirstObject(Query query) throws Exception {
    // A query created without arguments covers the whole table.
    if (query == null) {
      query = QueryFactory.create();
    }

    // The caller's limit is restored in finally, so the query is unchanged even when execution
    // throws.
    int prevMax = query.getMaxObjects();
    query.setMaxObjects(1);
    try {
      return (DocumentLog) ((QueryImplementation)query).execute(this, (short) 0);
    }
    finally {
      query.setMaxObjects(prevMax);
    }
  }

  /**
   * Returns a collection of DocumentLog objects that satisfy the given query
   * (the first 1000 objects of the table without one).
   */
  public Collection getCollection(Query query) throws Exception {
    if (query == null) {
      // Without a query at most 1000 objects are returned.
      query = QueryFactory.create(this, null, null, 1000);
    }
    return (Collection) ((QueryImplementation)query).execute(this, (short) -1);
  }

  /**
   * Returns the matching rows as a document with a 'data' root; without a query at most 1000 rows.
   */
  public org.w3c.dom.Document getDocument(Query query) throws Exception {
    if (query == null) {
      query = QueryFactory.create(this, null, null, 1000);
    }
    return (org.w3c.dom.Document) ((QueryImplementation)query).execute(this, (short) -3);
  }

  /**
   * Returns the matching rows as one fragment; without a query at most 1000 rows.
   */
  public DocumentFragment getDocumentFragment(Query query) throws Exception {
    if (query == null) {
      query = QueryFactory.create(this, null, null, 1000);
    }
    return (DocumentFragment) ((QueryImplementation)query).execute(this, (short) -4);
  }

  /**
   * Returns one fragment per matching row; without a query at most 1000 rows.
   */
  public ArrayList getDocumentFragmentArrayList(Query query) throws Exception {
    if (query == null) {
      query = QueryFactory.create(this, null, null, 1000);
    }
    return (ArrayList) ((QueryImplementation)query).execute(this, (short) -5);
  }

  /**
   * Reads from the current cursor position to the end, so rs must be before its first row.
   */
  protected Collection getCollection(ResultSet rs) throws Exception {
    ArrayListImpl impl = new ArrayListImpl();
    while (rs.next()) {
      impl.add(getBusinessObject(rs));
    }
    return impl;
  }

  /**
   * Constructs a document with a 'data' root element holding one 'documentlog' element per row.
   */
  protected Document getDocument(ResultSet resultSet) throws Exception {
    Document document = domImplementation.createDocument("", "data", null);
    Element root = document.getDocumentElement();
    collectResultElements(resultSet, root, getConnectionProvider());
    return document;
  }

  protected DocumentFragment getDocumentFragment(ResultSet resultSet)
      throws Exception {
    // The fragment belongs to this new document; its nodes must be imported or adopted before
    // going into another document.
    Document document = domImplementation.createDocument("", "data", null);
    DocumentFragment documentFragment = document.createDocumentFragment();
    collectResultElements(resultSet, documentFragment, getConnectionProvider());
    return documentFragment;
  }

  /**
   * Constructs an array list with one document fragment per record.
   */
  protected ArrayList getDocumentFragmentArrayList(ResultSet resultSet)
      throws Exception {
    ConnectionProvider provider = getConnectionProvider();
    // One document owns all the fragments built below.
    Document document = domImplementation.createDocument("", "data", null);
    ArrayListImpl impl = new ArrayListImpl();

    while (resultSet.next()) {
      DocumentFragment df = document.createDocumentFragment();
      Node rec = df.appendChild(document.createElement("documentlog"));
      addBOFieldsToElement(resultSet, rec, provider);
      impl.add(df);
    }
    return impl;
  }

  protected ListIterator getListIterator(ResultSet rs) throws Exception {
    ListIteratorImpl impl = new ListIteratorImpl();
    while (rs.next()) {
      impl.add(getBusinessObject(rs));
    }
    impl.pointer = 0;
    return impl;
  }

  /**
   * Returns a business-object from a resultset, taken from the cache if
   * it is present there.
   */
  protected Object getBusinessObject(ResultSet rs) throws Exception {
    Cache cache = DBPersistenceManager.getCache();
    if (cache != null) {
      // With objId 42 both this key and the one in getCachedObjectByPrimaryKey end in "42", as
      // long as the column's object prints as the plain number. On a hit the cached values win
      // over the row's.
      ConnectionProvider provider = getConnectionProvider();
      // This key must match the one built in getCachedObjectByPrimaryKey.
      Object cached = cache.get(new String("414086274_" + dbd.getDBId()
          + rs.getObject(pmd.getFieldName("objId", provider))));
      if (cached != null)
        return cached;
    }
    // A new object is built from the row and registered in the cache; what cache() returns is what
    // callers get.
    return DBPersistenceManager.cache(new DocumentLog_Impl(dbd, rs));
  }

  private void collectResultElements(ResultSet rs, Node root,
      ConnectionProvider provider) throws Exception {
    Document doc = root.getOwnerDocument();
    while (rs.next()) {
      Node rec = root.appendChild(doc.createElement("documentlog"));
      addBOFieldsToElement(rs, rec, provider);
    }
  }

  /**
   * Adds all business object fields to an xml-element, each as an element named after the
   * attribute in lower case; empty values get no element.
   */
  public static void addBOFieldsToElement(ResultSet rs, Node rec,
      ConnectionProvider provider) throws Exception {
    // The mapping is loaded before any field name is looked up.
    provider.getDBMapping();
    Document doc = rec.getOwnerDocument();
    String[][] fields = pmd.getFields();
    Object o = null;
    String s = null;

    for (int i = 0; i < fields.length; i++) {
      // A NULL column or a value of only spaces adds no element; other values are trimmed, so
      // objId 42 gives <objid>42</objid>.
      if ((o = rs.getObject(pmd.getFieldName(fields[i][0], provider))) != null
          && (s = String.valueOf(o).trim()).length() > 0) {
        rec.appendChild(doc.createElement(fields[i][0].toLowerCase())).
            appendChild(doc.createTextNode(s));
      }
    }
  }
}
