/*
 * Declares creation, lookup, update, deletion and query operations for letter-paper records, which
 * are keyed by their String name. Instances are obtained through LetterPaperManagerFactory.
 */
package nl.quarara.spoolfilemanager.db;

public interface LetterPaperManager extends nl.quarara.vegas.persistence.Manager
{


    public LetterPaper create(String name) throws Exception;
    public LetterPaper create(LetterPaperDataBean dataBean) throws Exception;
    /**
     * findOrCreate takes only the name, the same key that findByPrimaryKey and removeByPrimaryKey
     * use.
     */
    public LetterPaper findOrCreate(String name) throws Exception;
    public int generalUpdate(String setClause, String whereClause) throws Exception;
    public int generalDelete(String whereClause) throws Exception;
    public void add(LetterPaperDataBean dataBean) throws Exception;
    public LetterPaper findByPrimaryKey(String name) throws Exception;
    public void removeByPrimaryKey(String name) throws Exception;
    /**
     * Query-based reads come in five shapes: a first object, a Collection, a DOM Document, a
     * DocumentFragment or an ArrayList, each built from a jsql Query.
     */
    public LetterPaper getFirstObject(nl.quarara.jsql.Query query) throws Exception;
    public java.util.Collection getCollection(nl.quarara.jsql.Query query) throws Exception;
    public org.w3c.dom.Document getDocument(nl.quarara.jsql.Query query) throws Exception;
    public org.w3c.dom.DocumentFragment getDocumentFragment(nl.quarara.jsql.Query query) throws Exception;
    public java.util.ArrayList getDocumentFragmentArrayList(nl.quarara.jsql.Query query) throws Exception;
}
