/*
 * Holds one setting as a name and a value, built from a data bean, from a bare name with an empty
 * value, or from the current row of a result set. The name is the key for getCacheKey and delete,
 * and no method changes it; setValue, which update also uses, is the only way the value changes.
 */
package nl.quarara.spoolfilemanager.db.impl;

import java.sql.ResultSet;

import nl.quarara.jsql.BusinessObject_Impl;
import nl.quarara.jsql.DBData;
import nl.quarara.jsql.DBPersistenceManager;
import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.PersistenceMetaData;
import nl.quarara.spoolfilemanager.db.ApplicationSetting;
import nl.quarara.spoolfilemanager.db.ApplicationSettingDataBean;

/**
 * The business-object ApplicationSetting, one name/value pair; a setter writes its value through
 * to the row.
 */
public class ApplicationSetting_Impl extends BusinessObject_Impl implements ApplicationSetting
{
	private static PersistenceMetaData pmd = PersistenceMetaDataApplicationSetting.getInstance();

	private String name;
	private String value;

	public ApplicationSetting_Impl(DBData dbd, ApplicationSettingDataBean bean)
	{
		super(dbd);
		name = bean.getName();
		value = bean.getValue();
	}

	public ApplicationSetting_Impl(DBData dbd, String _name)
	{
		super(dbd);
		name = _name;
		value = "";
	}

	/**
	 * The result set must already be positioned on a row, as getResultSet leaves it.
	 */
	public ApplicationSetting_Impl(DBData dbd, ResultSet rs) throws Exception
	{
		super(dbd);
		ConnectionProvider provider = DBPersistenceManager.getConnectionProvider(dbd);
		name = rs.getString(pmd.getFieldName(NAME, provider));
		value = rs.getString(pmd.getFieldName(VALUE, provider));
	}

	protected PersistenceMetaData getPersistenceMetaData()
	{
		return pmd;
	}

	/**
	 * A new array on each call, so changing it leaves the fields as they are.
	 */
	protected Object[] getValues()
	{
		return new Object[] {name, value};
	}

	// Built as ApplicationSettingManager_Impl builds it from a key or a row.
	protected String getCacheKey()
	{
		return "326413415_" + dbd.getDBId() + name;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * store runs first, so if it throws, the object keeps its old value.
	 */
	public void setValue(String value) throws Exception
	{
		store(VALUE, value);
		this.value = value;
	}

	public ApplicationSettingDataBean getDataBean()
	{
		ApplicationSettingDataBean bean = new ApplicationSettingDataBean();
		bean.setName(name);
		bean.setValue(value);
		return bean;
	}

	public ApplicationSettingDataBean getApplicationSettingDataBean()
	{
		return getDataBean();
	}

	public void delete() throws Exception
	{
		// The manager for the same database throws a RemoveException when no row has this name,
		// and drops the object from the cache if it is cached.
		ApplicationSettingManager_Impl.getInstance(dbd).removeByPrimaryKey(name);
	}

	public void update(ApplicationSettingDataBean dataBean) throws Exception
	{
		// Only the value is taken; the bean's name is ignored because the name is the key.
		setValue(dataBean.getValue());
	}
}
