/*
 * Maps rows of one database table, keyed by job name, user name, job number and spooled file
 * number and carrying a data column, to SpooledFileData objects, with one manager per DBData. Key
 * lookups try the shared cache first, then run a prepared SELECT whose rows are copied before the
 * connection is returned; objects built from rows are registered in that cache, and deletes by key
 * evict them. Query methods pass a Query to QueryImplementation.execute, which calls back into the
 * protected ResultSet converters here to build lists, iterators or DOM output with one
 * "spooledfiledata" element per row. Every statement borrows a connection from the DBData's
 * provider and returns it in a finally block. The static key names and field metadata describe the
 * same five attributes to generic callers.
 */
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
import nl.quarara.spoolfilemanager.db.SpooledFileData;
import nl.quarara.spoolfilemanager.db.SpooledFileDataDataBean;
import nl.quarara.spoolfilemanager.db.SpooledFileDataManager;
import nl.quarara.spoolfilemanager.db.SpooledFileDataPK;
import nl.quarara.vegas.ExecutableQuery;
import nl.quarara.vegas.meta.AttributeMeta;
import nl.quarara.vegas.meta.impl.FieldMetaImpl;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SpooledFileDataManager_Impl
    extends BusinessObjectManager
    implements SpooledFileDataManager 
{
    /**
     * Name under which the no-argument getInstance looks up the default DBData.
     */
    private final static String APPLICATION = "sfm";

    private static DOMImplementation domImplementation = DBConfig.getDOMImplementation();
    private static AttributeAccessor generalAccessor = new AttributeAccessor();
    private static boolean verbose = Log.debug();
    /**
     * Table and column names for every statement come from this single metadata object, resolved
     * against the connection provider in use, so all managers share one mapping.
     */
    private static PersistenceMetaData pmd = PersistenceMetaDataSpooledFileData.getInstance();
    /**
     * Registry of managers keyed by DBData; it is only read and written inside the synchronized
     * getInstance.
     */
    private static Hashtable instances = new Hashtable();

    /**
     * Selects the connection provider and supplies the DB id that goes into every cache key, so
     * objects from different databases never share cache entries.
     */
    private DBData dbd;

    private SpooledFileDataManager_Impl(DBData dbd)
    {
        this.dbd = dbd;
    }

    public static SpooledFileDataManager getInstance()
    {
        return getInstance(DBData.getDefaultDBData(APPLICATION));
    }

    public static synchronized SpooledFileDataManager getInstance(DBData dbd)
    {
    	// A null DBData is rejected here rather than later, when connections and cache keys would
    	// need it.
    	if(dbd==null){
    		throw new IllegalArgumentException("Tried to instantiate a Manager it DBData = null!");
    	}
        // One manager per DBData: the method is synchronized, so two threads cannot each create
        // an instance.
        SpooledFileDataManager_Impl inst =
            (SpooledFileDataManager_Impl)instances.get(dbd);
        if (inst == null)
        {
            inst = new SpooledFileDataManager_Impl(dbd);
            instances.put(dbd, inst);
        }
        return inst;
    }

    public DBData getDBData()
    {
      return dbd;
    }

    public SpooledFileData create(SpooledFileDataDataBean bean)
      throws Exception
    {
      // Whether the row is inserted or updated is left to assureStorage; the new object is
      // returned after it has run.
      SpooledFileData_Impl impl = new SpooledFileData_Impl(dbd, bean);
      impl.assureStorage();
      return impl;
    }

    public SpooledFileData create
      (String aJobName,
      String aUserName,
      int aJobNumber,
      int aSpooledFileNumber)
      throws Exception
    {
        SpooledFileData_Impl obj;
    	// Builds the object from just the four key values, so the data column starts at whatever
    	// default SpooledFileData_Impl gives it.
    	obj = new SpooledFileData_Impl(dbd,aJobName,aUserName,aJobNumber,aSpooledFileNumber);
        obj.assureStorage();
        return obj;
    }

    /**
     * Reads the four key columns of the current row of rs into a new key object; the cursor must
     * already be on a row.
     */
    private SpooledFileDataPK getPK(ResultSet rs) 
      throws Exception 
    {
      ConnectionProvider cp = getConnectionProvider();
      cp.getDBMapping();
      
      SpooledFileDataPK inst = new SpooledFileDataPK();
      
      inst.setJobName(rs.getString(pmd.getFieldName("JobName", cp)));
      inst.setUserName(rs.getString(pmd.getFieldName("UserName", cp)));
      inst.setJobNumber(rs.getInt(pmd.getFieldName("JobNumber", cp)));
      inst.setSpooledFileNumber(rs.getInt(pmd.getFieldName("SpooledFileNumber", cp)));
      return inst;
    }

    public SpooledFileData findOrCreate(SpooledFileDataPK key)
      throws Exception
    {
      SpooledFileData obj;
      try
        {
          // A key that is neither cached nor stored makes findByPrimaryKey throw FinderException,
          // which is the only signal that leads to creation here.
          obj = findByPrimaryKey(key);
        }
      catch (FinderException fe)
        {
          // Any other exception from the lookup, including SQL errors, propagates instead of
          // causing a create.
          obj = create(key.getJobName(), key.getUserName(), key.getJobNumber(), key.getSpooledFileNumber()) ;
        }
      return obj;
    }

    public void add(SpooledFileDataDataBean inst)
      throws Exception
     {
       // Same as create(bean), but the stored object is not returned.
       SpooledFileData_Impl impl = new SpooledFileData_Impl(dbd, inst);
       impl.assureStorage();
     }

    public void removeByPrimaryKey(SpooledFileDataPK key)
      throws Exception
    {
        ConnectionProvider cp = getConnectionProvider();
        cp.getDBMapping();
        DBConnection dbc ;

        // The cached object is fetched before deleting, both to pass to a transactional provider
        // and to evict it afterwards; it is null when the key is not cached.
        SpooledFileData cachedObject = getCachedObjectByPrimaryKey(key);

        if (cp instanceof AtomicDBTransaction)
        {
            // Inside an AtomicDBTransaction the connection comes from the transaction, keyed on
            // the cached object, so the delete joins the open transaction.
            dbc = ((AtomicDBTransaction)cp).getConnectionForUpdate((BusinessObject_Impl)cachedObject);
        }
        else
        {
            dbc = cp.getConnection();
        }
        String pskey = "nl.quarara.spoolfilemanager.db.SpooledFileData.removeByPrimaryKey";
        try
        {
            // Prepared statements are stored per connection under pskey; the SQL text is only
            // built the first time this connection sees the key.
            PreparedStatement prep = dbc.getPreparedStatement(pskey);
            if (prep == null)
            {
                prep = dbc.getPreparedStatement(pskey,
                                                " DELETE FROM "
                                                + cp.getPrefix()
                                                + pmd.getTableName(cp)
                                                + " WHERE "
                                                + pmd.getFieldName("JobName", cp)
                                                + "=? AND "
                                                + pmd.getFieldName("UserName", cp)
                                                + "=? AND "
                                                + pmd.getFieldName("JobNumber", cp)
                                                + "=? AND "
                                                + pmd.getFieldName("SpooledFileNumber", cp)
                                                + "=?");
            }
            
            // Parameter order must follow the WHERE clause: job name, user name, job number,
            // spooled file number.
            prep.setString(1, key.getJobName());
            prep.setString(2, key.getUserName());
            prep.setInt(3, key.getJobNumber());
            prep.setInt(4, key.getSpooledFileNumber());

            int updated = prep.executeUpdate();
                        
            // Zero deleted rows means the key did not exist, and the cache is left untouched; with
            // one or more rows deleted the cached instance is evicted so later lookups reread the
            // table.
            if (updated == 0)
            {
                throw new RemoveException("Key not found");
            }
            else
            {
            	if (cachedObject != null)
                {
                  DBPersistenceManager.removeFromCache(cachedObject);
                }
            }                
        }
        catch (SQLException e)
        {
            // JSQLException instances are passed on without logging here; other SQL errors are
            // logged once and rethrown unchanged.
            if (!(e instanceof JSQLException))
            {
                Log.error( e.getMessage());
            }
            throw e;
        }
        finally
        {
            cp.returnConnection(dbc);
        }
    }

    public SpooledFileData findByPrimaryKey(SpooledFileDataPK key)
      throws Exception
    {
      // A cached instance is returned without touching the database, so it reflects the cache, not
      // necessarily the current row.
      SpooledFileData spooledFileData = getCachedObjectByPrimaryKey(key);
      if (spooledFileData != null){
    	  return spooledFileData;
      }
      ResultSet rs = null;
      try
      {
          // getResultSet leaves the cursor on the matching row, which getBusinessObject then
          // reads; a missing key throws FinderException from there.
          rs = getResultSet(key);
          return (SpooledFileData)getBusinessObject(rs);
      }
      finally
      {
          if (rs != null)
          {
              try
              {
                  // Closing the copied rows can fail without hiding the result or the original
                  // exception; the failure is only logged.
                  rs.close();
              }
              catch (Exception e)
              {
                  Log.error(e.getMessage());
              }
          }
      }
    }

    public ResultSet getResultSet(SpooledFileDataPK key)
        throws Exception
    {
        ResultSet rs = null;
        String pskey = "nl.quarara.spoolfilemanager.db.SpooledFileData.findByPrimaryKey1";
        PreparedStatement prep = null;
        ConnectionProvider cp = getConnectionProvider();
        cp.getDBMapping();
        DBConnection dbc = cp.getConnection();
        try
        {
            prep = dbc.getPreparedStatement(pskey);
            if (prep == null)
            {
                prep = dbc.getPreparedStatement(pskey,
                                                " SELECT * "
                                                + " FROM "
                                                + cp.getPrefix()
                                                + pmd.getTableName(cp)
                                                + " WHERE "
                                                + pmd.getFieldName("JobName", cp)
                                                + "=? AND "
                                                + pmd.getFieldName("UserName", cp)
                                                + "=? AND "
                                                + pmd.getFieldName("JobNumber", cp)
                                                + "=? AND "
                                                + pmd.getFieldName("SpooledFileNumber", cp)
                                                + "=?");
            }
            
            prep.setString(1, key.getJobName());
            prep.setString(2, key.getUserName());
            prep.setInt(3, key.getJobNumber());
            prep.setInt(4, key.getSpooledFileNumber());

            // The rows are copied before the connection goes back to the pool, where the next user
            // re-executes this cached statement and so closes its result set.
            ResultSet found = prep.executeQuery();
            rs = RowSetProvider.newFactory().createCachedRowSet();
            ((CachedRowSet) rs).populate(found);
            found.close();
            // Moving to the first row is what positions the cursor for the caller; the empty
            // branch is intended, only the no-row case needs handling.
            if (rs.next())
            {
            }
            else
            {
                throw new FinderException("Key not found");
            }
        }
        catch (SQLException e)
        {
            if (!(e instanceof JSQLException))
            {
                Log.error( e.getMessage());
            }
            throw e;
        }
        finally
        {
            // The connection goes back to the provider before the copied rows are returned; the
            // caller reads from them afterwards and must close them.
            cp.returnConnection(dbc);
        }
        return rs;
    }

    public SpooledFileData getCachedObjectByPrimaryKey(SpooledFileDataPK key)
        throws Exception
    {
  	  // With no cache configured every lookup misses and callers go to the database.
  	  Cache cache = DBPersistenceManager.getCache();
  	  if (cache == null)
  	  {
  			  return null;
      }	
  	  // Cache key is the fixed prefix, the DB id and the four key fields joined by "_", so job
  	  // and file numbers such as 12 and 34 or 123 and 4 stay apart, in the order JobName,
  	  // UserName, JobNumber, SpooledFileNumber.
  	  // getBusinessObject builds the same string from a row; both must change together.
  	  Object o = cache.get(new String("-1301701812_" + dbd.getDBId() + key.getJobName() + "_" + key.getUserName() + "_" + key.getJobNumber() + "_" + key.getSpooledFileNumber()));

  	// A missing entry yields null, which findByPrimaryKey and removeByPrimaryKey treat as "not
  	// cached".
  	return (SpooledFileData)o;
     }


    public ConnectionProvider getConnectionProvider()
        throws Exception
    {
        // Each DBData has its own provider, so managers for different databases never share
        // connections.
        return DBPersistenceManager.getConnectionProvider(dbd);
    }

    public PersistenceMetaData getPersistenceMetaData()
    {
        return pmd;
    }

    public int generalUpdate(String setClause, String whereClause)
        throws Exception
    {
        ConnectionProvider cp = getConnectionProvider();
        cp.getDBMapping();
        DBConnection dbc = cp.getConnection();
        try
        {
            // Both the SET part and the WHERE part go through translateObjectQuery together, so
            // attribute names in either are mapped to column names; the result is the number of
            // rows changed.
            String update = 
                "UPDATE " +
                cp.getPrefix() + pmd.getTableName(cp) +
                " SET " +
                 QueryTranslator.translateObjectQuery
                  ( setClause +
                         " WHERE " +
                         whereClause, pmd, cp);
            return dbc.executeUpdate(update);
        }
        catch (SQLException e)
        {
            Log.error( e.getMessage());
            throw e;
        }
        finally
        {
            cp.returnConnection(dbc);
        }
    }

    public int generalDelete(String whereClause)
        throws Exception
    {
        ConnectionProvider cp = getConnectionProvider();
        cp.getDBMapping();
        DBConnection dbc = cp.getConnection();
        try
        {
            // Every row matching the translated condition is deleted; cached objects for those
            // rows are not evicted here, unlike removeByPrimaryKey.
            String delete = "DELETE FROM " + 
                cp.getPrefix() + pmd.getTableName(cp) +
                " WHERE " +
                    
                QueryTranslator.translateObjectQuery
                            (whereClause, pmd, cp);
            
            return dbc.executeUpdate(delete);
        }
        catch (SQLException e)
        {
            Log.error( e.getMessage());
            throw e;
        }
        finally
        {
            cp.returnConnection(dbc);
        }
    }

    public SpooledFileData getFirstObject(Query query)
        throws Exception
    {
        if(query == null){
            // A null query is replaced by a default one from QueryFactory.
            query = QueryFactory.create();
        }
        int prevMax = query.getMaxObjects();
        // Limiting to one object lets execute stop after the first match; for example a caller
        // query set to 50 runs with 1 and is back at 50 afterwards.
        query.setMaxObjects(1);
        try
        {
            return (SpooledFileData)((QueryImplementation)query).execute(this, (short) 0);
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            // Restoring in finally keeps the caller's limit unchanged even when execute throws.
            query.setMaxObjects(prevMax);
        }
    }


    public Collection getCollection(Query query)
        throws Exception
    {
        if(query == null){
            // A null query is replaced by a default query for this manager built with 1000; the
            // other list and DOM methods below use the same default.
            query = QueryFactory.create( this, null, null, 1000 );
        }
      QueryImplementation queryImpl = (QueryImplementation)query;
      // The short code passed to execute selects the result kind, and the cast must match it: -1
      // here for a Collection, -2 for a ListIterator, -3 for a Document, -4 for a
      // DocumentFragment, -5 for an ArrayList of fragments and 0 for a single object.
      return (Collection)queryImpl.execute( this, (short) -1 );
    }

    public ListIterator getListIterator(Query query)
        throws Exception
    {
        if(query == null){
            query = QueryFactory.create( this, null, null, 1000 );
        }
      QueryImplementation queryImpl = (QueryImplementation)query;
      return (ListIterator)queryImpl.execute( this, (short) -2 );
    }

    public Document getDocument(Query query)
        throws Exception
    {
        if(query == null){
            query = QueryFactory.create( this, null, null, 1000 );
        }      
       QueryImplementation queryImpl = (QueryImplementation)query;
      return (Document)queryImpl.execute( this, (short) -3 );

    }

	public DocumentFragment getDocumentFragment(Query query) throws Exception 
	{
        if(query == null){
            query = QueryFactory.create( this, null, null, 1000 );
        }      
	     QueryImplementation queryImpl = (QueryImplementation)query;
		 return (DocumentFragment)queryImpl.execute( this, (short) -4 );
	    
	 }

	public ArrayList getDocumentFragmentArrayList(Query query)throws Exception 
	{
        if(query == null){
            query = QueryFactory.create( this, null, null, 1000 );
        }      
	     QueryImplementation queryImpl = (QueryImplementation)query;
		 return (ArrayList)queryImpl.execute( this, (short) -5 );
	    
	 }


	protected Collection getCollection(ResultSet rs)
        throws Exception
    {
        ArrayList impl = new ArrayListImpl();
        // Each row goes through getBusinessObject, so rows already cached come back as the cached
        // instance; no rows gives an empty list.
        while (rs.next())
        {
            impl.add(getBusinessObject(rs));
        }
        return impl;
    }

    protected Document getDocument(ResultSet rs)
        throws Exception
    {
       // The result has a root element "data" with one "spooledfiledata" child per row; an empty
       // result set gives just the empty root.
       Document d = domImplementation.createDocument("", "data", null);
       Element root = d.getDocumentElement();
       collectResultElements(rs, root, getConnectionProvider());
       return d;
    }

    protected DocumentFragment getDocumentFragment(ResultSet rs)
       throws Exception
   {
    // A fragment needs an owner document, so a throwaway document is created only to own the
    // nodes.
    Document d = domImplementation.createDocument("", "data", null);
       DocumentFragment f = d.createDocumentFragment();
       collectResultElements(rs, f, getConnectionProvider());
      return f;
   }

   protected ArrayList getDocumentFragmentArrayList(ResultSet rs)
   throws Exception
   {
       ConnectionProvider cp = getConnectionProvider();
       Document d = domImplementation.createDocument("", "data", null);
       ArrayList impl = new ArrayListImpl();
       Node n;
       // Each row becomes its own fragment, all owned by the same document, so they can later be
       // imported into one target document.
       while (rs.next()){
           DocumentFragment f = d.createDocumentFragment();
           n = f.appendChild(d.createElement("spooledfiledata"));
           addBOFieldsToElement(rs, n, cp);
           impl.add(f);
       }  
      return impl;
   }
   

    protected ListIterator getListIterator(ResultSet rs)
        throws Exception
    {
        // ListIterator.add moves the cursor past each added element, so after the loop the cursor
        // sits at the end and has to be moved back.
        ListIterator impl = new ListIteratorImpl();
        while (rs.next())
        {
            impl.add(getBusinessObject(rs));
        }
        // rewind to the first element
        ((ListIteratorImpl)impl).pointer = 0;

        return impl ;

    }

    protected Object getBusinessObject(ResultSet rs)
        throws Exception
    {
  	  // Without a cache every row becomes a new object.
  	  Cache cache = DBPersistenceManager.getCache();
  	  if (cache != null)
  	  { 		
  		  ConnectionProvider cp = getConnectionProvider();
  		  // The lookup key must match getCachedObjectByPrimaryKey exactly: same prefix, DB id,
  		  // then the four key columns in the same order, joined by "_".
  		  // rs.getObject and the key getters must render each value to the same text, or cached
  		  // objects are missed and duplicates are cached.
  		  Object o = cache.get(new String("-1301701812_" + dbd.getDBId() + rs.getObject(pmd.getFieldName("JobName", cp)) + "_" + rs.getObject(pmd.getFieldName("UserName", cp)) + "_" + rs.getObject(pmd.getFieldName("JobNumber", cp)) + "_" + rs.getObject(pmd.getFieldName("SpooledFileNumber", cp))));
  		 if (o != null)
        {
              return o;
        }
      }
    
        // On a miss a new object is built from the current row and handed to
        // DBPersistenceManager.cache, and whatever that returns is the result.
        return DBPersistenceManager.cache(createBusinessObject(rs));
    }
	
	private Object createBusinessObject(ResultSet resultSet)throws Exception{
		// The object reads its values from the current row of resultSet, so the cursor must
		// already be on it.
		return new SpooledFileData_Impl(dbd, resultSet);
	}
    
    private void collectResultElements (ResultSet rs, Node parent, 
                                        ConnectionProvider cp)
        throws Exception
    {
        // The parent must be an element or fragment that belongs to a document; a Document node
        // itself has no owner document and would give null here.
        Document d = parent.getOwnerDocument();
        Node n;
        while (rs.next())
        {
            n = parent.appendChild(d.createElement("spooledfiledata"));
            addBOFieldsToElement(rs, n, cp);
        }
    }

  public static void addBOFieldsToElement(ResultSet rs,
                                          Node n,
                                          ConnectionProvider cp)
      throws Exception
  {
      // Child elements are always added in the same order: jobname, username, jobnumber,
      // spooledfilenumber, data.
      cp.getDBMapping();
      Document d = n.getOwnerDocument();
      Node field;
      Object o = null;
      String s = null;

      // A text column is written only when it is not null and not blank; the trimmed value goes
      // into a CDATA section, so "  ABC " becomes "ABC" and an all-blank name is left out
      // entirely.
      if ((s = rs.getString(pmd.getFieldName("JobName", cp))) != null &&
          (s = s.trim()).length() > 0)
      {
          field = n.appendChild(d.createElement("jobname"));
          field.appendChild(d.createCDATASection(s));
      }
      if ((s = rs.getString(pmd.getFieldName("UserName", cp))) != null &&
          (s = s.trim()).length() > 0)
      {
          field = n.appendChild(d.createElement("username"));
          field.appendChild(d.createCDATASection(s));
      }
      // Numeric columns are read as objects so that SQL NULL can be told apart from zero; a job
      // number of 0 is written as "0", while NULL omits the element.
      if ((o = rs.getObject(pmd.getFieldName("JobNumber", cp))) != null &&
          (s = String.valueOf(o).trim()).length() > 0)
      {
          field = n.appendChild(d.createElement("jobnumber"));
          field.appendChild(d.createTextNode(s));
      }
      // The spooled file number follows the same rule, with its String.valueOf text stored in a
      // plain text node.
      if ((o = rs.getObject(pmd.getFieldName("SpooledFileNumber", cp))) != null &&
          (s = String.valueOf(o).trim()).length() > 0)
      {
          field = n.appendChild(d.createElement("spooledfilenumber"));
          field.appendChild(d.createTextNode(s));
      }
      // The data column uses the same blank test as the name columns and is stored as CDATA.
      if ((s = rs.getString(pmd.getFieldName("Data", cp))) != null &&
          (s = s.trim()).length() > 0)
      {
          field = n.appendChild(d.createElement("data"));
          field.appendChild(d.createCDATASection(s));
      }
  }

  public ExecutableQuery getExecutableQuery()
  {
      return QueryFactory.create(this);
  }


        /**
         * Attribute names of the key in the same order as the key getters and the WHERE clauses
         * above.
         */
        static final String[] keys = {"jobName","userName","jobNumber","spooledFileNumber"};
        
        public String[] getKeyNames()
        {
        		return keys;
        	}      

        /**
         * Field metadata for all five attributes, the four key fields followed by data;
         * getAttribute searches this array.
         */
        static final AttributeMeta[] attributes =
         	{
         		new FieldMetaImpl("jobName","txt-job-name","txt-job-name-short","txt-job-name-description","text",String.class,10,0,null,"false","false","","",false,false,null,null),
        		new FieldMetaImpl("userName","txt-user-name","txt-user-name-short","txt-user-name-description","text",String.class,10,0,null,"false","false","","",false,false,null,null),
        		new FieldMetaImpl("jobNumber","txt-job-number","txt-job-number-short","txt-job-number-description","number",int.class,6,0,"0","false","false","","",false,false,null,null),
        		new FieldMetaImpl("spooledFileNumber","txt-spooled-file-number","txt-spooled-file-number-short","txt-spooled-file-number-description","number",int.class,7,0,"0","false","false","","",false,false,null,null),
        		new FieldMetaImpl("data","txt-data","txt-data-short","txt-data-description","text",String.class,4000,0,null,"false","false","","",false,false,null,null)
        	};

        public AttributeMeta[] getAttributes()
       	{
       		return attributes;
     		}

        public Class getClassType()
     		{
     			return SpooledFileData.class;
     		}

	    public String getNameField()
	    {
       		// The spooled file number is used both as name field and as description field.
       		return "spooledFileNumber";
     		}

	    public String getDescriptionField()
	    {
       		return "spooledFileNumber";
     		}

	    public String getTextKey()
	    {
                return "txt-spooled-file-data";
	    }

            public String getTextKeyShort()
	    {
	    		return "txt-spooled-file-data-short";
            }

	    public String getTextKeyDescription()
	    {
	    		return "txt-spooled-file-data-description";
	    }
  
        public AttributeMeta getAttribute(String name)
        {
                // A null name returns null rather than failing in equals.
                if (attributes == null || name == null)
                    return null;
                for (int i = 0; i < attributes.length; i++)
                {
                    // Matching is exact and case sensitive: "jobNumber" returns the third entry,
                    // while "JobNumber" or "job_number" find nothing and return null.
                    if (name.equals(attributes[i].getName()))
                        return attributes[i];
                }
                return null;
        }

            
}
