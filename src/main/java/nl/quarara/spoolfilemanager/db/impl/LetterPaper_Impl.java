/*
 * Holds one LetterPaper row, keyed by name, with two boolean flags, and keeps it in step with the
 * database through BusinessObject_Impl. An instance is built from a bean, from a bare name, or
 * from a ResultSet row whose columns are named by the shared metadata. The flag setters call store
 * before assigning, update applies both flags, and delete removes the row by name through
 * LetterPaperManager_Impl.
 */
package nl.quarara.spoolfilemanager.db.impl;

import java.sql.ResultSet;

import nl.quarara.jsql.BusinessObject_Impl;
import nl.quarara.jsql.DBData;
import nl.quarara.jsql.DBPersistenceManager;
import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.PersistenceMetaData;
import nl.quarara.spoolfilemanager.db.LetterPaper;
import nl.quarara.spoolfilemanager.db.LetterPaperDataBean;

/**
 * The business-object LetterPaper; a setter writes its value through to the row.
 */
public class LetterPaper_Impl extends BusinessObject_Impl implements LetterPaper {
	private static PersistenceMetaData pmd = PersistenceMetaDataLetterPaper.getInstance();

	private String name;
	private boolean landscape;
	private boolean letter;

	public LetterPaper_Impl(DBData dbd, LetterPaperDataBean bean) {
		super(dbd);
		name = bean.getName();
		landscape = bean.getLandscape();
		letter = bean.getLetter();
	}
	/**
	 * Sets only the key; landscape and letter keep Java's default of false.
	 */
	public LetterPaper_Impl(DBData dbd, String _name) {
		super(dbd);
		name = _name;
	}
	public LetterPaper_Impl(DBData dbd, ResultSet rs) throws Exception {
		super(dbd);
		ConnectionProvider provider = DBPersistenceManager.getConnectionProvider(dbd);
		name = rs.getString(pmd.getFieldName("name", provider));
		// getBoolean reads SQL NULL as false.
		landscape = rs.getBoolean(pmd.getFieldName("landscape", provider));
		letter = rs.getBoolean(pmd.getFieldName("letter", provider));
	}
	protected PersistenceMetaData getPersistenceMetaData() {
		return pmd;
	}
	protected Object[] getValues() {
		return new Object[] {name, Boolean.valueOf(landscape), Boolean.valueOf(letter)};
	}
	// Built as LetterPaperManager_Impl builds it from a key or a row.
	protected String getCacheKey() {
		// No separator is used; for example, a database id DB1 and name A4 give -1121026306_DB1A4.
		return "-1121026306_" + dbd.getDBId() + name;
	}
	public String getName() {
		return name;
	}
	public boolean getLandscape() {
		return landscape;
	}
	public boolean getLetter() {
		return letter;
	}
	public void setLandscape(boolean landscape) throws Exception {
		store("landscape", Boolean.valueOf(landscape));
		this.landscape = landscape;
	}
	public void setLetter(boolean letter) throws Exception {
		store("letter", Boolean.valueOf(letter));
		this.letter = letter;
	}
	public LetterPaperDataBean getDataBean() {
		LetterPaperDataBean bean = new LetterPaperDataBean();
		bean.setName(name);
		bean.setLandscape(landscape);
		bean.setLetter(letter);
		return bean;
	}
	public LetterPaperDataBean getLetterPaperDataBean() {
		return getDataBean();
	}
	public void delete() throws Exception {
		LetterPaperManager_Impl.getInstance(dbd).removeByPrimaryKey(name);
	}
	/**
	 * Only the flags are copied; the bean's name is ignored, so the key never changes.
	 */
	public void update(LetterPaperDataBean dataBean) throws Exception {
		setLandscape(dataBean.getLandscape());
		setLetter(dataBean.getLetter());
	}
}
