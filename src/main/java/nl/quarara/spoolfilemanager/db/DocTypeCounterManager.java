/*
 * Declares the manager for document type counters. The key has two parts, doctype and date. So
 * create takes both parts separately, while findOrCreate, findByPrimaryKey and removeByPrimaryKey
 * take them together as a DocTypeCounterPK. The bulk updates and deletes take their clauses as
 * strings, and query-based reads return the first match, a collection, or DOM forms.
 */
package nl.quarara.spoolfilemanager.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import nl.quarara.jsql.Query;
import nl.quarara.vegas.persistence.Manager;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * Interface voor de Manager van klasse DocTypeCounter.
 * 
 */
public interface DocTypeCounterManager extends Manager
{
    /**
     * The doctype and date given here are the same two values a DocTypeCounterPK holds for later
     * lookups.
     */
    public DocTypeCounter create(String doctype, Date date)
        throws Exception;

    public DocTypeCounter create(DocTypeCounterDataBean dataBean)
        throws Exception;

    public DocTypeCounter findOrCreate(DocTypeCounterPK docTypeCounterPK)
        throws Exception;

	public int generalUpdate(String set, String where)
		throws Exception;

	public int generalDelete(String where)
		throws Exception;

	public void add(DocTypeCounterDataBean dataBean)
		throws Exception;

    public DocTypeCounter findByPrimaryKey(DocTypeCounterPK docTypeCounterPK)
        throws Exception;
    
    public void removeByPrimaryKey(DocTypeCounterPK docTypeCounterPK)
    	throws Exception;

	public DocTypeCounter getFirstObject(Query q)
		throws Exception;

	public Collection getCollection(Query q)
		throws Exception;

	public Document getDocument(Query q)
		throws Exception;

	public DocumentFragment getDocumentFragment(Query q)
		throws Exception;

	public ArrayList getDocumentFragmentArrayList(Query q)
		throws Exception;
}
