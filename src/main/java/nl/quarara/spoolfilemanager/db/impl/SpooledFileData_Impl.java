/*
 * Keeps one SPOOLEDFILEDATA row in memory: four key values name the spooled file, and data is the
 * only value that can change. An object is built from a data bean, from the key alone (data then
 * starts as ""), or from a ResultSet whose columns are found through the shared metadata.
 * BusinessObject_Impl persists it through getPersistenceMetaData and getValues. setData writes
 * through store before it changes the field, and delete removes the row through the manager by
 * primary key.
 */
package nl.quarara.spoolfilemanager.db.impl;

import java.sql.ResultSet;

import nl.quarara.jsql.BusinessObject_Impl;
import nl.quarara.jsql.DBData;
import nl.quarara.jsql.DBPersistenceManager;
import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.PersistenceMetaData;
import nl.quarara.spoolfilemanager.db.SpooledFileData;
import nl.quarara.spoolfilemanager.db.SpooledFileDataDataBean;
import nl.quarara.spoolfilemanager.db.SpooledFileDataPK;

/**
 * The business-object SpooledFileData, the extra data of one spooled file; a setter writes its
 * value through to the row.
 */
public class SpooledFileData_Impl extends BusinessObject_Impl implements SpooledFileData
{
    /**
     * Shared by every instance: it resolves the column names when reading a row, and the
     * superclass uses it when writing.
     */
    private static PersistenceMetaData pmd = PersistenceMetaDataSpooledFileData.getInstance();

    private String jobName;
    private String userName;
    private int jobNumber;
    private int spooledFileNumber;
    private String data;

    public SpooledFileData_Impl(DBData dbd, SpooledFileDataDataBean bean)
    {
        // The delegated constructor sets data to "", and the bean's data, which may be null, then
        // replaces it.
        this(dbd, bean.getJobName(), bean.getUserName(), bean.getJobNumber(), bean.getSpooledFileNumber());
        data = bean.getData();
    }

    public SpooledFileData_Impl(DBData dbd, String aJobName, String aUserName, int aJobNumber, int aSpooledFileNumber)
    {
        super(dbd);
        jobName = aJobName;
        userName = aUserName;
        jobNumber = aJobNumber;
        spooledFileNumber = aSpooledFileNumber;
        // A new object made from its key alone holds an empty string, not null.
        data = "";
    }

    public SpooledFileData_Impl(DBData dbd, ResultSet rs) throws Exception
    {
        super(dbd);
        // getFieldName needs the provider to turn an attribute name into the database's column
        // name; the ResultSet must hold all five columns.
        ConnectionProvider cp = DBPersistenceManager.getConnectionProvider(dbd);
        jobName = rs.getString(pmd.getFieldName("JobName", cp));
        userName = rs.getString(pmd.getFieldName("UserName", cp));
        // getInt gives 0 for an SQL NULL, so a missing number reads as 0.
        jobNumber = rs.getInt(pmd.getFieldName("JobNumber", cp));
        spooledFileNumber = rs.getInt(pmd.getFieldName("SpooledFileNumber", cp));
        data = rs.getString(pmd.getFieldName("Data", cp));
    }

    protected PersistenceMetaData getPersistenceMetaData()
    {
        return pmd;
    }

    protected Object[] getValues()
    {
        // The order must match the field triples of PersistenceMetaDataSpooledFileData: the four
        // key values first, then data, with the ints boxed.
        return new Object[] {jobName, userName, Integer.valueOf(jobNumber), Integer.valueOf(spooledFileNumber), data};
    }

    // Built as SpooledFileDataManager_Impl builds it from a key or a row.
    protected String getCacheKey()
    {
        // Example: DB id "1", job QPRTJOB, user JAN, number 123456 and file 2 give
        // "-1301701812_1QPRTJOB_JAN_123456_2"; no separator comes between the DB id and the job
        // name.
        return "-1301701812_" + dbd.getDBId() + jobName + "_" + userName + "_" + jobNumber + "_" + spooledFileNumber;
    }

    public String getJobName()
    {
        return jobName;
    }

    public String getUserName()
    {
        return userName;
    }

    public int getJobNumber()
    {
        return jobNumber;
    }

    public int getSpooledFileNumber()
    {
        return spooledFileNumber;
    }

    public String getData()
    {
        return data;
    }

    public void setData(String data) throws Exception
    {
        // store runs first, so when it throws, the field keeps its old value and still matches the
        // row.
        store("data", data);
        this.data = data;
    }

    public SpooledFileDataDataBean getDataBean()
    {
        // A fresh bean on each call; changing it does not change this object, which only update
        // does.
        SpooledFileDataDataBean bean = new SpooledFileDataDataBean();
        bean.setJobName(jobName);
        bean.setUserName(userName);
        bean.setJobNumber(jobNumber);
        bean.setSpooledFileNumber(spooledFileNumber);
        bean.setData(data);
        return bean;
    }

    public SpooledFileDataDataBean getSpooledFileDataDataBean()
    {
        return getDataBean();
    }

    public void delete() throws Exception
    {
        SpooledFileDataPK key = new SpooledFileDataPK();
        key.setJobName(jobName);
        key.setUserName(userName);
        key.setJobNumber(jobNumber);
        key.setSpooledFileNumber(spooledFileNumber);
        // Removal goes through the manager of the same dbd; this object's fields stay as they
        // were.
        SpooledFileDataManager_Impl.getInstance(dbd).removeByPrimaryKey(key);
    }

    public void update(SpooledFileDataDataBean dataBean) throws Exception
    {
        // Only data is taken from the bean; its key values are ignored, so the row's key never
        // changes here.
        setData(dataBean.getData());
    }
}
