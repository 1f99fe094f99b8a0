/*
 * Fills a combo box with document types: a fixed list of built-in codes with translated
 * descriptions, merged with the types read from the database. A TreeMap keyed by code sorts the
 * merged list. A database type with the same code as a built-in one replaces it, because it is put
 * later under the same key. A failed translation is printed too, and whatever was collected before
 * it is still offered.
 */
package nl.quarara.spoolfilemanager.ui;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import nl.quarara.esp.servlet.ESPTranslationContext;
import nl.quarara.esp.uiobjects.ComboBox;
import nl.quarara.esp.util.TranslationHelper;
import nl.quarara.jsql.QueryFactory;
import nl.quarara.spoolfilemanager.db.DocType;
import nl.quarara.spoolfilemanager.db.DocTypeDataBean;
import nl.quarara.spoolfilemanager.db.DocTypeManagerFactory;

public class DocumentTypeComboBox extends ComboBox {

	private static final long serialVersionUID = -4958142378759275855L;

	private static final String[] TYPES = { "AANMAN", "REKOVZ", "BETSPC", "BUISPC", "INCSPC", "FACT", "FACTCP", "FACTAT", "VERREK" };
	
	@SuppressWarnings({"rawtypes","unchecked"})
	public DocumentTypeComboBox() {
		super("documentType");
		TreeMap sortProps = new TreeMap();	
		setWidth("220");
		// The empty option comes first, ahead of the sorted entries.
		addOption("", "");
		try {
			TranslationHelper translationHelper = ESPTranslationContext.getTranslationHelper();
			for (int i = 0; i < TYPES.length; i++) {
				sortProps.put(TYPES[i], new DocTypeDataBean(TYPES[i], translationHelper.translate(TYPES[i])));			
			}
			// Queried after the built-in types, so a failing query still leaves those offered.
			Collection coll = DocTypeManagerFactory.getInstance().getCollection(QueryFactory.create());
			Iterator iter = coll.iterator();
			while ( iter.hasNext() ){
				DocType docType = (DocType)iter.next();
				sortProps.put( docType.getDocTypeDataBean().getDoctype(), docType.getDocTypeDataBean() );			 		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Iterator iter = sortProps.entrySet().iterator();
		while ( iter.hasNext() ){
			Map.Entry entry = (Map.Entry)iter.next();			
			DocTypeDataBean bean = (DocTypeDataBean)entry.getValue();
			// The description is shown and the code is the stored value.
			addOption(bean.getDoctypedescription(), bean.getDoctype());
		}
	}
}
