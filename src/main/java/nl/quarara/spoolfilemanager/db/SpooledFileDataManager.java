/*
 * Declares creation, lookup, update, deletion and query operations for spooled-file records. All
 * of them are typed on SpooledFileData and SpooledFileDataDataBean, and records are keyed by a
 * SpooledFileDataPK.
 */
package nl.quarara.spoolfilemanager.db;

public interface SpooledFileDataManager extends nl.quarara.vegas.persistence.Manager
{


    /**
     * This create takes the four key values one by one. findOrCreate, findByPrimaryKey and
     * removeByPrimaryKey take the same values bundled in a SpooledFileDataPK.
     */
    public SpooledFileData create(java.lang.String jobName,java.lang.String userName,int jobNumber,int spooledFileNumber) throws Exception;
    public SpooledFileData create(SpooledFileDataDataBean dataBean) throws Exception;
    public SpooledFileData findOrCreate(SpooledFileDataPK primaryKey) throws Exception;
    /**
     * generalUpdate and generalDelete accept raw clause strings and return an int.
     */
    public int generalUpdate(String setClause, String whereClause) throws Exception;
    public int generalDelete(String whereClause) throws Exception;
    public void add(SpooledFileDataDataBean dataBean) throws Exception;
    public SpooledFileData findByPrimaryKey(SpooledFileDataPK primaryKey) throws Exception;
    public void removeByPrimaryKey(SpooledFileDataPK primaryKey) throws Exception;
    public SpooledFileData getFirstObject(nl.quarara.jsql.Query query) throws Exception;
    public java.util.Collection getCollection(nl.quarara.jsql.Query query) throws Exception;
    public org.w3c.dom.Document getDocument(nl.quarara.jsql.Query query) throws Exception;
    public org.w3c.dom.DocumentFragment getDocumentFragment(nl.quarara.jsql.Query query) throws Exception;
    public java.util.ArrayList getDocumentFragmentArrayList(nl.quarara.jsql.Query query) throws Exception;
}
