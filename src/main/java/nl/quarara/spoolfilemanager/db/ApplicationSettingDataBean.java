package nl.quarara.spoolfilemanager.db;

import java.io.Serializable;

/**
 * De databean van ApplicationSetting. Dit is de "opslag" voor de persistente data
 * (instantievariabelen) van een instantie van klasse ApplicationSetting.
 */
public class ApplicationSettingDataBean implements Serializable
{
	/**
	 * Both fields start as empty strings, so a new bean returns "" rather than null until a setter
	 * is called.
	 */
	protected String name = "";
	protected String value = "";

	public String getName()
	{
		return name;
	}
	public String getValue()
	{
		return value;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setValue(String value)
	{
		this.value = value;
	}
}
