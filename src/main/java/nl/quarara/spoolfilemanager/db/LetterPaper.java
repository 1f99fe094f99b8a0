/*
 * Declares a letter-paper business object identified by its name, with two boolean flags,
 * landscape and letter. The flags can be read and changed, the whole record copied out as a
 * LetterPaperDataBean, and the record written back through update.
 */
package nl.quarara.spoolfilemanager.db;

public interface LetterPaper extends nl.quarara.jsql.BusinessObject 
{
    public static final String LANDSCAPE = "landscape";
    public static final String LETTER = "letter";
    public static final String NAME = "name";

    /**
     * name has no setter here. LetterPaperManager finds and removes records by it.
     */
    public String getName() throws Exception;
    public boolean getLandscape() throws Exception;
    public boolean getLetter() throws Exception;
    public void setLandscape(boolean landscape) throws Exception;
    public void setLetter(boolean letter) throws Exception;
    public LetterPaperDataBean getDataBean() throws Exception;
    public LetterPaperDataBean getLetterPaperDataBean() throws Exception;
    public void delete() throws Exception;
    public void update(LetterPaperDataBean dataBean) throws Exception;
}
