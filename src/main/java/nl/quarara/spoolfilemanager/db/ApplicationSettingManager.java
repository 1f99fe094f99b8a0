/*
 * Declares the manager for application settings. Settings are created from a name or a data bean,
 * found or created, and found or removed by their name as primary key. generalUpdate and
 * generalDelete take their set and where clauses as plain strings and return an int. Query-based
 * reads return the first match, a collection, or DOM forms: a document, a fragment or a list of
 * fragments.
 */
package nl.quarara.spoolfilemanager.db;

import java.util.ArrayList;
import java.util.Collection;

import nl.quarara.jsql.Query;
import nl.quarara.vegas.persistence.Manager;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * Interface voor de Manager van klasse ApplicationSetting.
 * 
 */
public interface ApplicationSettingManager extends Manager
{
    public ApplicationSetting create(String name)
        throws Exception;

    public ApplicationSetting create(ApplicationSettingDataBean dataBean)
        throws Exception;

    /**
     * Takes the same name that serves as the primary key in findByPrimaryKey and
     * removeByPrimaryKey.
     */
    public ApplicationSetting findOrCreate(String name)
        throws Exception;

	public int generalUpdate(String set, String where)
		throws Exception;

	public int generalDelete(String where)
		throws Exception;

	public void add(ApplicationSettingDataBean dataBean)
		throws Exception;

    public ApplicationSetting findByPrimaryKey(String name)
        throws Exception;
    
    public void removeByPrimaryKey(String name)
    	throws Exception;

	public ApplicationSetting getFirstObject(Query q)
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
