/*
 * Declares the manager for document types, keyed by the doctype string. It creates types from a
 * code or a data bean, finds or creates them, and finds or removes them by code. It offers bulk
 * updates and deletes whose set and where clauses are plain strings. Query-based reads return the
 * first match, a collection, or DOM forms.
 */
package nl.quarara.spoolfilemanager.db;

import java.util.ArrayList;
import java.util.Collection;

import nl.quarara.jsql.Query;
import nl.quarara.vegas.persistence.Manager;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * Interface voor de Manager van klasse DocType.
 * 
 */
public interface DocTypeManager extends Manager
{
    public DocType create(String doctype)
        throws Exception;

    public DocType create(DocTypeDataBean dataBean)
        throws Exception;

    public DocType findOrCreate(String doctype)
        throws Exception;

	public int generalUpdate(String set, String where)
		throws Exception;

	public int generalDelete(String where)
		throws Exception;

	public void add(DocTypeDataBean dataBean)
		throws Exception;

    public DocType findByPrimaryKey(String doctype)
        throws Exception;
    
    public void removeByPrimaryKey(String doctype)
    	throws Exception;

	public DocType getFirstObject(Query q)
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
