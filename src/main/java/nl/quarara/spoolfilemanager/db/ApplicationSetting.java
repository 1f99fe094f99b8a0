/*
 * Declares a stored application setting: a name that is only read, plus a value that can be
 * changed. It can also be updated from, or exported as, a data bean, and deleted. NAME and VALUE
 * hold the field names used for the two columns.
 */
package nl.quarara.spoolfilemanager.db;

import nl.quarara.jsql.BusinessObject;

/**
 * Het business-object ApplicationSetting.
 */
public interface ApplicationSetting extends BusinessObject
{
	public final static String NAME = "name";
	public final static String VALUE = "value";
	public String getName() throws Exception;

	public String getValue() throws Exception;
	
	public void setValue(String value) throws Exception;
	
	public ApplicationSettingDataBean getDataBean() throws Exception;

	public ApplicationSettingDataBean getApplicationSettingDataBean() throws Exception;
	
	public void delete() throws Exception;

	public void update(ApplicationSettingDataBean dataBean) throws Exception;
}
