/*
 * Serializable value holder for a letter-paper record. name starts as "" and both flags start as
 * false, and unlike LetterPaper this bean also allows the name to be set.
 */
package nl.quarara.spoolfilemanager.db;

public class LetterPaperDataBean implements java.io.Serializable 
{
	protected String name = "";
	protected boolean landscape = false;
	protected boolean letter = false;

	public String getName()
	{
		return name;
	}

	public boolean getLandscape()
	{
		return landscape;
	}

	public boolean getLetter()
	{
		return letter;
	}

	public void setName(String _name)
	{
		name = _name;
	}

	public void setLandscape(boolean _landscape)
	{
		landscape = _landscape;
	}

	public void setLetter(boolean _letter)
	{
		letter = _letter;
	}

}
