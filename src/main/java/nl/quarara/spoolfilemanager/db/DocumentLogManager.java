/*
 * Declares the operations for creating, finding, updating, deleting and querying document-log
 * records. Records are handed out as DocumentLog and new values are taken as DocumentLogDataBean.
 * Instances come from DocumentLogManagerFactory.
 */
package nl.quarara.spoolfilemanager.db;

public interface DocumentLogManager extends nl.quarara.vegas.persistence.Manager
{


    public DocumentLog create() throws Exception;
    public DocumentLog create(DocumentLogDataBean dataBean) throws Exception;
    /**
     * generalUpdate and generalDelete take raw clause strings instead of typed criteria, and both
     * return an int.
     */
    public int generalUpdate(String setClause, String whereClause) throws Exception;
    public int generalDelete(String whereClause) throws Exception;
    public void add(DocumentLogDataBean dataBean) throws Exception;
    /**
     * The key is the long objId, accepted in both boxed and unboxed form.
     */
    public DocumentLog findByPrimaryKey(Long objId) throws Exception;
    public DocumentLog findByPrimaryKey(long objId) throws Exception;
    public void removeByPrimaryKey(long objId) throws Exception;
    public DocumentLog getFirstObject(nl.quarara.jsql.Query query) throws Exception;
    public java.util.Collection getCollection(nl.quarara.jsql.Query query) throws Exception;
    public org.w3c.dom.Document getDocument(nl.quarara.jsql.Query query) throws Exception;
    public org.w3c.dom.DocumentFragment getDocumentFragment(nl.quarara.jsql.Query query) throws Exception;
    public java.util.ArrayList getDocumentFragmentArrayList(nl.quarara.jsql.Query query) throws Exception;
}
