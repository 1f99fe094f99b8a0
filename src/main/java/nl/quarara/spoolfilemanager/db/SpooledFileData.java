/*
 * Declares a spooled-file record identified by four values: job name, user name, job number and
 * spooled file number. Those four are read-only here, and only the data string can be changed.
 */
package nl.quarara.spoolfilemanager.db;

public interface SpooledFileData extends nl.quarara.jsql.BusinessObject 
{
    public static final String DATA = "data";
    public static final String JOB_NAME = "jobName";
    public static final String JOB_NUMBER = "jobNumber";
    public static final String SPOOLED_FILE_NUMBER = "spooledFileNumber";
    public static final String USER_NAME = "userName";

    /**
     * The four read-only values match the four arguments of SpooledFileDataManager.create and the
     * four fields of SpooledFileDataPK.
     */
    public String getJobName() throws Exception;
    public String getUserName() throws Exception;
    public int getJobNumber() throws Exception;
    public int getSpooledFileNumber() throws Exception;
    public String getData() throws Exception;
    public void setData(String data) throws Exception;
    public SpooledFileDataDataBean getDataBean() throws Exception;
    public SpooledFileDataDataBean getSpooledFileDataDataBean() throws Exception;
    public void delete() throws Exception;
    public void update(SpooledFileDataDataBean dataBean) throws Exception;
}
