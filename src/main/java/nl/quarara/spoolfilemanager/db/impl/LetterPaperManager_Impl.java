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
import nl.quarara.jsql.sql.AttributeAccessor;
import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.DBConnection;
import nl.quarara.jsql.sql.PersistenceMetaData;
import nl.quarara.spoolfilemanager.db.LetterPaper;
import nl.quarara.spoolfilemanager.db.LetterPaperDataBean;
import nl.quarara.spoolfilemanager.db.LetterPaperManager;
import nl.quarara.vegas.ExecutableQuery;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is a Manager class for business-objects of type LetterPaper.
 */
public class LetterPaperManager_Impl
    extends nl.quarara.jsql.sql.BusinessObjectManager
    implements nl.quarara.spoolfilemanager.db.LetterPaperManager {

  /** Application identifier. */
  private static final String APPLICATION = "sfm";

  /** Implementation of document builder. */
  private static DOMImplementation domImplementation
      = nl.quarara.jsql.DBConfig.getDOMImplementation();

  /** General reusable attribute accessor. */
  private static AttributeAccessor generalAccessor = new AttributeAccessor();
  /**
   * General switch that controls the detailed display of informational
   * (verbose) messages on several (error/trouble) situations.
   */
  private static boolean verbose = Log.debug();

  private static PersistenceMetaData pmd = null;
  static {
    pmd = PersistenceMetaDataLetterPaper.getInstance();
  }

  private static Hashtable instances = new Hashtable();

  private DBData dbd;

  private LetterPaperManager_Impl(DBData dbData) {
    dbd = dbData;
  }

  /**
   * Returns a reference to the default Manager instance.
   *
   * @return A reference to the default Manager instance.
   */
  public static LetterPaperManager getInstance() {
    // The default DBData for the "sfm" application selects the shared default manager.
    return getInstance(nl.quarara.jsql.DBData.getDefaultDBData(APPLICATION));
  }

  /**
   * Returns a reference to the specified Manager instance.
   *
   * @param dbd The specification of the database and user scheme involved.
   * @return A reference to the specified Manager instance.
   */
  public static synchronized LetterPaperManager getInstance(DBData dbd) {
    // A null DBData cannot serve as a Hashtable key, so it is rejected up front.
    if (dbd == null) {
      throw new IllegalArgumentException("Tried to instantiate a Manager it "
          + "DBData = null!");
    }

    // There is one manager per DBData, kept for the life of the class. Equal DBData objects share
    // an instance.
    LetterPaperManager_Impl inst
        = (LetterPaperManager_Impl) instances.get(dbd);

    if (inst == null) {
      inst = new LetterPaperManager_Impl(dbd);
      instances.put(dbd, inst);
    }
    return inst;
  }

  /**
   * Returns an object that controls the database and user
   * namespace pertaining to this Manager.
   */
  public DBData getDBData() {
    return dbd;
  }

  /**
   * Creates a new business-object with the given initial values, stores it
   * in the database and returns a reference to the created business-object.
   */
  public nl.quarara.spoolfilemanager.db.LetterPaper create(
      nl.quarara.spoolfilemanager.db.LetterPaperDataBean bean) throws Exception {
    // The object is written to the database before it is returned. Storage errors propagate, and
    // no object is handed back.
    LetterPaper_Impl impl = new LetterPaper_Impl(dbd, bean);
    impl.assureStorage();
    return impl;
  }

  /**
   * Creates a new business-object with the given initial name, stores it
   * in the database and returns a reference to the created business-object.
   */
  public nl.quarara.spoolfilemanager.db.LetterPaper create(String _name)
      throws Exception {
    LetterPaper_Impl obj = new LetterPaper_Impl(dbd, _name);
    obj.assureStorage();
    return obj;
  }

  /**
   * Extracts the primary-key from the given ResultSet.
   */
  private String getPK(ResultSet rs) throws Exception {
    // The primary key column name depends on the provider's mapping, so it is looked up for each
    // call.
    ConnectionProvider provider = getConnectionProvider();
    provider.getDBMapping();
    return rs.getString(pmd.getFieldName("name", provider));
  }

  /**
   * Searches for an existing business-object with the given primary key if
   * such object can be found and returns a reference to the existing
   * business-object. Else a new business-object is created and a reference to
   * the new object is returned.
   *
   * @see #create(String)
   * @see #findByPrimaryKey(String)
   */
  public LetterPaper findOrCreate(String _name) throws Exception {

    LetterPaper obj = null;

    // A FinderException from the lookup means the key is absent, so the object is created instead.
    // Other exceptions pass through unchanged.
    try {
      obj = findByPrimaryKey(_name);
    }
    catch (FinderException e) {
      obj = create(_name);
    }

    return obj;
  }

  /**
   * Creates a business-object from the given data bean and stores it in
   * the database.
   */
  public void add(LetterPaperDataBean inst) throws Exception {
    LetterPaper_Impl impl = new LetterPaper_Impl(dbd, inst);
    impl.assureStorage();
  }

  /**
   * Removes the business-object identified by the given primary-key from
   * the database. Throws a RemoveException if no such business-object exists.
   */
  public void removeByPrimaryKey(String _name) throws Exception {
    ConnectionProvider provider = getConnectionProvider();
    provider.getDBMapping();

    // The cached copy is looked up before the delete. It is both handed to an atomic transaction
    // to pick its update connection and removed from the cache once the row is gone.
    LetterPaper
        cachedObject = getCachedObjectByPrimaryKey(_name);
    DBConnection dbc;
    // Inside an AtomicDBTransaction the delete must use the connection tied to that transaction
    // for this object, so it commits or rolls back with the rest. Outside one, any pooled
    // connection is used.
    if (provider instanceof AtomicDBTransaction) {
      dbc = ((AtomicDBTransaction) provider).
          getConnectionForUpdate((BusinessObject_Impl)cachedObject);
    }
    else {
      dbc = provider.getConnection();
    }

  String pskey = "nl.quarara.spoolfilemanager.db.LetterPaper.removeByPrimaryKey";

  try {
        // Prepared statements are cached per connection under pskey. The SQL text is only built
        // the first time on each connection.
        PreparedStatement prep = dbc.getPreparedStatement(pskey);

        if (prep == null) {
            prep = dbc.getPreparedStatement(pskey,
              " DELETE FROM "
              + provider.getPrefix()
              + pmd.getTableName(provider)
              + " WHERE "
              + pmd.getFieldName(
                  "name",
                  provider)
              + "=?"
            );
        }

        prep.setString(1, _name);
        int updated = prep.executeUpdate();
        // No deleted row means the key did not exist. The cache is then left untouched and the
        // caller gets a RemoveException.
        if (updated == 0) {
          throw new RemoveException("Key not found");
        }

        // The cache entry is dropped only after the row is deleted. A failed delete therefore
        // keeps the cached object.
        if (cachedObject != null) {
          DBPersistenceManager.removeFromCache(cachedObject);
        }
    }
    catch (SQLException e) {
        // JSQLException is a kind of SQLException, so the error is logged only when it does not
        // already come from the persistence layer. Either way it is rethrown.
        if (!(e instanceof JSQLException)) {
          Log.error(e.getMessage());
        }
        throw e;
    }
    finally {
      // The connection goes back to the provider on every path, success or failure.
      provider.returnConnection(dbc);
    }
  }

  /**
   * Searches for a business-object with the given primary key in the database
   * and returns a reference to the business-object.
   */
  public nl.quarara.spoolfilemanager.db.LetterPaper findByPrimaryKey(
      String _name)
      throws Exception {

    nl.quarara.spoolfilemanager.db.LetterPaper letterPaper
        = getCachedObjectByPrimaryKey(_name);
    if (letterPaper != null) {
      return letterPaper;
    }

    ResultSet rs = null;
    try {
      // A missing key surfaces here as a FinderException from getResultSet. The result set is
      // closed in the finally block whether or not the object could be built.
      rs = getResultSet(_name);
      return (LetterPaper) getBusinessObject(rs);
    }
    finally {
      if (rs != null) {
        try {
          rs.close();
        }
        catch (Exception e) {
          // A failure to close is only logged, so it cannot hide the result or the original
          // exception.
          Log.error(e.getMessage());
        }
      }
    }
  }

  /**
   * Returns a result-set of the business-object with the given primary key.
   */
  public ResultSet getResultSet(String _name) throws Exception {
    ResultSet rs = null;

    String pskey = "nl.quarara.spoolfilemanager.db.LetterPaper.findByPrimaryKey1";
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
            + pmd.getFieldName("name", provider)
            + "=?"
            );
      }

      prep.setString(1, _name);
      // The rows are copied before the connection goes back to the pool, where the next user
      // re-executes this cached statement and so closes its result set.
      ResultSet found = prep.executeQuery();
      rs = RowSetProvider.newFactory().createCachedRowSet();
      ((CachedRowSet) rs).populate(found);
      found.close();

      // The cursor is left on the first row. Callers read that row directly without calling next
      // again.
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
      // The connection is returned here; the caller reads the copied rows.
      provider.returnConnection(dbc);
    }
    return rs;
  }

  /**
   * Searches the cache for an instance of a business-object with the given
   * primary key and returns a reference to the business-object.
   *
   * Useful in case the instance is still in cache.
   */
  public nl.quarara.spoolfilemanager.db.LetterPaper getCachedObjectByPrimaryKey(
      String _name)
      throws Exception {
    Cache cache = DBPersistenceManager.getCache();
    if (cache == null) {
      return null;
    }

    // The key is the fixed prefix, the database id and the name, concatenated with no separator.
    // It must be built exactly as in getBusinessObject, or objects cached there are never found
    // here. With database id "A" and name "X" the key ends in "AX".
    Object cached = cache.get(new String("-1121026306_" + dbd.getDBId()
        + _name));
    return (nl.quarara.spoolfilemanager.db.LetterPaper) cached;
  }

  /**
   * Returns the ConnectionProvider for the database of this Manager.
   */
  public ConnectionProvider getConnectionProvider() throws Exception {
    return DBPersistenceManager.getConnectionProvider(dbd);
  }

  /**
   * Returns the persistence meta-data.
   */
  public PersistenceMetaData getPersistenceMetaData() {
    return pmd;
  }

  /**
   * Updates the database tuples described by the given SQL expressions.
   * It returns the number of tuples updated.
   */
  public int generalUpdate(String setClause, String whereClause)
      throws Exception {
    ConnectionProvider provider = getConnectionProvider();
    provider.getDBMapping();
    int result = 0;
    String update = null;
    DBConnection dbc = provider.getConnection();

    try {
      // setClause and whereClause are joined first and then translated from object field names to
      // column names in one pass. For example, "a=1" and "b=2" become the translation of "a=1
      // WHERE b=2".
      update = "UPDATE "
          + provider.getPrefix()
          + pmd.getTableName(provider)
          + " SET "
          + nl.quarara.jsql.sql.QueryTranslator.translateObjectQuery(
              setClause + " WHERE " + whereClause, pmd, provider);
      result = dbc.executeUpdate(update);
    }
    catch (SQLException e) {
      Log.error(e.getMessage());
      throw e;
    }
    finally {
      provider.returnConnection(dbc);
    }
    return result;
  }

  /**
   * Removes the database tuples described by the given SQL expression.
   * It returns the number of tuples deleted.
   */
  public int generalDelete(String whereClause)
      throws Exception {
    ConnectionProvider provider = getConnectionProvider();
    provider.getDBMapping();
    int result = 0;
    String delete = null;
    DBConnection dbc = provider.getConnection();

    try {
      // The where clause is translated from object field names to column names before it is
      // appended.
      delete = "DELETE FROM "
          + provider.getPrefix()
          + pmd.getTableName(provider)
          + " WHERE "
          + nl.quarara.jsql.sql.QueryTranslator.translateObjectQuery(
              whereClause, pmd, provider);
      result = dbc.executeUpdate(delete);
    }
    catch (SQLException e) {
      Log.error(e.getMessage());
      throw e;
    }
    finally {
      provider.returnConnection(dbc);
    }
    return result;
  }

  /**
   * Returns the first LetterPaper object from the database table that
   * satisfies the given query.
   * This method searches the entire table if no query is specified.
   *
   * The maximum number of objects set in the passed Query object is
   * temporarily replaced by 1 and restored afterwards.
   */
  public nl.quarara.spoolfilemanager.db.LetterPaper getFirstObject(
      Query query)
      throws Exception {
    // A null query becomes an unrestricted one, so the first row of the whole table is returned.
    if (query == null) {
      query = QueryFactory.create();
    }

    // The caller's limit is saved and restored in the finally block, so the shared Query object
    // keeps its own limit even when execution fails.
    int prevMax = query.getMaxObjects();
    query.setMaxObjects(1);
    try {
      // Mode 0 asks the query to return a single object rather than a collection.
      return (nl.quarara.spoolfilemanager.db.LetterPaper) ((QueryImplementation)query).
          execute(this, (short) 0);
    }
    catch(Exception e) {
        throw e;
    }
    finally {
      query.setMaxObjects(prevMax);
    }
  }

  /**
   * Returns a collection of LetterPaper objects from the database table
   * that satisfy the given query.
   *
   * Note: if no query is specified, only the first 1000 objects of the
   * table are returned.
   */
  public Collection getCollection(Query query)
      throws Exception {
    // Without a query, the result is capped at 1000 objects. Larger tables are silently truncated.
    if (query == null) {
      query = QueryFactory.create(this, null, null, 1000);
    }
    QueryImplementation queryImpl = ((QueryImplementation)query);
    // The short argument selects the result form: -1 collection, -2 list iterator, -3 document, -4
    // fragment, -5 list of fragments.
    return (Collection) queryImpl.execute(this, (short) -1);
  }

  /**
   * Returns a ListIterator of LetterPaper objects from the database table
   * that satisfy the given query.
   *
   * Note: if no query is specified, only the first 1000 objects of the
   * table are returned.
   */
  public ListIterator getListIterator(Query query)
      throws Exception {
    if (query == null) {
      query = QueryFactory.create(this, null, null, 1000);
    }
    QueryImplementation queryImpl = ((QueryImplementation)query);
    return (ListIterator) queryImpl.execute(this, (short) -2);
  }

  /**
   * Returns a DOM-Document representation of LetterPaper objects from the
   * database table that satisfy the given query.
   *
   * Note: if no query is specified, only the first 1000 objects of the
   * table are returned.
   */
  public org.w3c.dom.Document getDocument(Query query)
      throws Exception {
    if (query == null) {
      query = QueryFactory.create(this, null, null, 1000);
    }
    QueryImplementation queryImpl = ((QueryImplementation)query);
    return (org.w3c.dom.Document) queryImpl.execute(this, (short) -3);
  }

  /**
   * Returns a DocumentFragment representation of LetterPaper objects from the
   * database table that satisfy the given query.
   *
   * Note: if no query is specified, only the first 1000 objects of the
   * table are returned.
   */
  public DocumentFragment getDocumentFragment(Query query)
      throws Exception {
    if (query == null) {
      query = QueryFactory.create(this, null, null, 1000);
    }
    QueryImplementation queryImpl = ((QueryImplementation)query);
    return (DocumentFragment) queryImpl.execute(this, (short) -4);
  }

  /**
   * Returns a List of DocumentFragment representations of LetterPaper objects
   * from the database table that satisfy the given query.
   *
   * Note: if no query is specified, only the first 1000 objects of the
   * table are returned.
   */
  public ArrayList getDocumentFragmentArrayList(Query query)
      throws Exception {
    if (query == null) {
      query = QueryFactory.create(this, null, null, 1000);
    }
    QueryImplementation queryImpl = ((QueryImplementation)query);
    return (ArrayList) queryImpl.execute(this, (short) -5);
  }

  /**
   * Returns a collection of business-objects from a resultset.
   *
   * Note: no application specific filtering is done on the resultset.
   */
  protected Collection getCollection(
      ResultSet rs)
      throws Exception {
    ArrayListImpl impl = new ArrayListImpl();
    // Rows are read from the current cursor position onward, and each one goes through the cache
    // lookup.
    while (rs.next()) {
      impl.add(getBusinessObject(rs));
    }
    return impl;
  }

  /**
   * Constructs and returns a document with a 'data' root element from a
   * resultset.
   *
   * Note: no application specific filtering is done on the result set.
   */
  protected Document getDocument(ResultSet resultSet) throws Exception {
    // All records become children of a "data" root element, each as a "letterpaper" element.
    Document document = domImplementation.createDocument("", "data", null);
    Element root = document.getDocumentElement();
    collectResultElements(resultSet, root, getConnectionProvider());
    return document;
  }


  /**
   * Constructs and returns a document-fragment from a resultset.
   *
   * Note: no application specific filtering is done on the result set.
   */
  protected DocumentFragment getDocumentFragment(ResultSet resultSet)
      throws Exception {
    // A throwaway "data" document only serves as the owner document of the fragment.
    Document document = domImplementation.createDocument("", "data", null);
    DocumentFragment documentFragment = document.createDocumentFragment();
    collectResultElements(resultSet, documentFragment, getConnectionProvider());
    return documentFragment;
  }

  /**
   * Constructs and returns an array list with one document fragment per
   * record of a resultset.
   */
  protected ArrayList getDocumentFragmentArrayList(ResultSet resultSet)
      throws Exception {
    Node  rec;
    DocumentFragment df;
    ConnectionProvider provider = getConnectionProvider();

    // All fragments share one owner document, but each holds exactly one record.
    Document document = domImplementation.createDocument("", "data", null);
    ArrayListImpl impl = new ArrayListImpl();

    while (resultSet.next()) {
      df = document.createDocumentFragment();
      rec = df.appendChild(document.createElement("letterpaper"));

      addBOFieldsToElement(resultSet, rec, provider);

      impl.add(df);
    }
    return impl;
  }


  /**
   * Returns a ListIterator of business-objects from a resultset.
   *
   * Note: no application specific filtering is done on the resultset.
   */
  protected ListIterator getListIterator(
      ResultSet rs)
      throws Exception {
    ListIteratorImpl impl = new ListIteratorImpl();
    while (rs.next()) {
      impl.add(getBusinessObject(rs));
    }
    // The iterator is reset to the start after being filled, so iteration begins at the first
    // object.
    impl.pointer = 0;

    return impl;
  }

  /**
   * Returns a business-object from a resultset, taken from the cache if
   * it is present there.
   */
  protected Object getBusinessObject(
      ResultSet rs)
      throws Exception {
    Cache cache = DBPersistenceManager.getCache();
    if (cache != null) {
      Object cached;
      ConnectionProvider provider = getConnectionProvider();
      // This key must match the one built in getCachedObjectByPrimaryKey. A hit returns the cached
      // instance, so every lookup by one key in one database yields the same object and its
      // unsaved state.
      cached = cache.
            get(new String(
              "-1121026306_"
            + dbd.getDBId()
            + rs.getObject(
                pmd.getFieldName(
                    "name"
                    , provider))));

      if (cached !=  null)
        return cached;
    }

    // Only objects missing from the cache are built from the current row. The new object is
    // returned as registered by DBPersistenceManager.cache.
    return DBPersistenceManager.cache(createBusinessObject(rs));
  }

  /**
   * Returns new business-object instance for a resultset.
   */
  private Object createBusinessObject(
      ResultSet rs)
      throws Exception {
    return new LetterPaper_Impl(dbd, rs);
  }


  /**
   * Determines all aspects of all records present in the given resultset,
   * and stores this information in the given document-fragment/element.
   */
  private void collectResultElements(
      ResultSet rs, Node root,
      ConnectionProvider provider)
      throws Exception {
    Document doc = root.getOwnerDocument();
    Node rec;

    while (rs.next()) {
      // Each row becomes one "letterpaper" element appended under root, in result-set order.
      rec = root.appendChild(doc.createElement("letterpaper"));

      addBOFieldsToElement(rs, rec, provider);
    }
  }

  /**
   * Adds all business object fields to an xml-element.
   */
  public static void addBOFieldsToElement(ResultSet rs, Node rec,
      ConnectionProvider provider)
      throws Exception {
    // getDBMapping is called before any field name lookup, as in the other methods that resolve
    // column names.
    provider.getDBMapping();
    Document doc = rec.getOwnerDocument();

    Object o = null;
    String s = null;

    // Element: name
    if ((s = rs.getString(pmd.getFieldName("name", provider))) != null) {
      if ((s = s.trim()).length() > 0) {
        rec.appendChild(doc.createElement("name")).
            appendChild(doc.createCDATASection(s));
      }
    }
    // Element: landscape
    if ((o = rs.getObject(pmd.getFieldName("landscape", provider))) != null) {
      if ((s = String.valueOf(o).trim()).length() > 0) {
        rec.appendChild(doc.createElement("landscape")).
            appendChild(doc.createTextNode(s));
      }
    }
    // Element: letter
    if ((o = rs.getObject(pmd.getFieldName("letter", provider))) != null) {
      if ((s = String.valueOf(o).trim()).length() > 0) {
        rec.appendChild(doc.createElement("letter")).
            appendChild(doc.createTextNode(s));
      }
    }

  }

  /** Returns an executable query for this Manager. */
  public ExecutableQuery getExecutableQuery() {
        return nl.quarara.jsql.QueryFactory.create(this);
  }

  /**
   * The only primary key is "name". It matches the field used in every key lookup and cache key in
   * this class.
   */
  static final java.lang.String[] keys = {
    "name"
  };
  public java.lang.String[] getKeyNames() {
    return keys;
  }

  /**
   * Only name carries a length, 255. landscape and letter are boolean flags that default to
   * "false".
   */
  static final nl.quarara.vegas.meta.AttributeMeta[] attributes = {
        new nl.quarara.vegas.meta.impl.FieldMetaImpl(
             "name",
             "txt-name",
             "txt-name-short",
             "txt-name-description",
             "text",
              java.lang.String.class,
             255,
             0,
             null,
             "false",
             "false",
             "",
             "",
             false,
             false,
             null,
             null),
        new nl.quarara.vegas.meta.impl.FieldMetaImpl(
             "landscape",
             "txt-landscape",
             "txt-landscape-short",
             "txt-landscape-description",
             "boolean",
             boolean.class,
             0,
             0,
             "false",
             "false",
             "false",
             "",
             "",
             false,
             false,
             null,
             null),
        new nl.quarara.vegas.meta.impl.FieldMetaImpl(
             "letter",
             "txt-letter",
             "txt-letter-short",
             "txt-letter-description",
             "boolean",
             boolean.class,
             0,
             0,
             "false",
             "false",
             "false",
             "",
             "",
             false,
             false,
             null,
             null)
  };

  public nl.quarara.vegas.meta.AttributeMeta[] getAttributes() {
    return attributes;
  }

  public java.lang.Class getClassType() {
    return nl.quarara.spoolfilemanager.db.LetterPaper.class;
  }

  public String getNameField() {
        return "name";
  }

  /**
   * The description shown for an object is its name, the same as the name field.
   */
  public String getDescriptionField() {
        return "name";
  }

  /**
   * Returns the text key for the Class.
   *
   * @return the text key for the Class.
   */
  public String getTextKey() {
    return "txt-letter-paper";
  }

  /**
   * Returns the short text key for the Class.
   *
   * @return the short text key for the Class.
   */
  public String getTextKeyShort() {
    return "txt-letter-paper-short";
  }

  /**
   * Returns the key to obtain the description for the Class.
   *
   * @return the key to obtain the description for the Class.
   */
  public String getTextKeyDescription() {
    return "txt-letter-paper-description";
  }

  public nl.quarara.vegas.meta.AttributeMeta getAttribute(String name) {
        // A null name, or one that matches no attribute, gives null. The match is exact and
        // case-sensitive.
        if(attributes == null || name == null)
                return null;

        for(int i = 0; i < attributes.length; i++)
                if(name.equals(attributes[i].getName()))
                        return attributes[i];

        return null;
  }
}
