// Stand-in for the maker's persistence framework class nl.quarara.jsql.sql.BusinessObjectManager: base of the generated managers; turns a query result into the form asked for.
package nl.quarara.jsql.sql;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ListIterator;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

public abstract class BusinessObjectManager
{
  public abstract ConnectionProvider getConnectionProvider() throws Exception;

  public abstract PersistenceMetaData getPersistenceMetaData();

  protected abstract Object getBusinessObject(ResultSet rs) throws Exception;

  protected abstract Collection getCollection(ResultSet rs) throws Exception;

  protected abstract ListIterator getListIterator(ResultSet rs) throws Exception;

  protected abstract Document getDocument(ResultSet rs) throws Exception;

  protected abstract DocumentFragment getDocumentFragment(ResultSet rs) throws Exception;

  protected abstract ArrayList getDocumentFragmentArrayList(ResultSet rs) throws Exception;

  /** Mode 0: first object or null; -1 Collection; -2 ListIterator; -3 Document; -4 DocumentFragment; -5 list of fragments. */
  public Object getResult(ResultSet rs, short mode) throws Exception
  {
    switch (mode)
    {
      case 0:
        return rs.next() ? getBusinessObject(rs) : null;
      case -1:
        return getCollection(rs);
      case -2:
        return getListIterator(rs);
      case -3:
        return getDocument(rs);
      case -4:
        return getDocumentFragment(rs);
      case -5:
        return getDocumentFragmentArrayList(rs);
      default:
        throw new IllegalArgumentException("mode " + mode);
    }
  }
}
