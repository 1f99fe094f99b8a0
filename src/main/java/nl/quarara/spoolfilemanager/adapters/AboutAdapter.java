/*
 * Extends the framework's about page with SpoolfileManager's database settings, its version with
 * any fix level, and a download of the IBM i job logs as a CSV file.
 */
package nl.quarara.spoolfilemanager.adapters;

import java.sql.Driver;

import nl.quarara.esp.dataobject.BinaryObject;
import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.jsql.DBConfig;
import nl.quarara.spoolfilemanager.FixVersion;
import nl.quarara.spoolfilemanager.SfmDBConfig;
import nl.quarara.util.AS400ConnectionManager;

public class AboutAdapter extends nl.quarara.esp.adapter.AboutAdapter {
	private static final long serialVersionUID = -2210566610854947952L;

  public AboutAdapter(DataObject dataObject) throws Exception {
		super(dataObject);
    // The action names this class and its jobLog method; as a download action, its result is
    // delivered as a file.
    Action jobLog = new Action("jobLog").setAdapter(AboutAdapter.class.getName()).setMethod("jobLog");
    jobLog.setIsDownloadAction(true);
    addAction(jobLog);
	}

	/**
	 * Gets extra info in the aboutpage.
	 * 
	 */
  @Override
	protected String[][] getExtraInfo() {
		// The driver value can be null when the configured driver class cannot be loaded.
		return new String[][] { { "Label.Database", "Label.JDBCDriver", getDriverDescription() },
			{ "Label.Database", "Label.DBURL", SfmDBConfig.getURL() },
			{ "Label.Database", "Label.DBSchema", SfmDBConfig.getSchema() },
			{ "Label.Database", "Label.DBUser", SfmDBConfig.getUser() }
		};
	}

	/**
	 * Loads and instantiates the class named in the "sfm" JDBC configuration. It builds the class
	 * name, a compliance text, then major.minor with a trailing space, and returns null instead of
	 * throwing on any failure.
	 */
	private String getDriverDescription() {
    String driver = DBConfig.getJDBCDriver("sfm");
		String driverDescription = null;
		try {
			Driver jdbcDriver = (Driver) Class.forName(driver).newInstance();
			driverDescription = driver;
			driverDescription += (jdbcDriver.jdbcCompliant() ? " JDBC compliant, " : " NOT JDBC compliant, version ");
			driverDescription += jdbcDriver.getMajorVersion() + "." + jdbcDriver.getMinorVersion() + " ";
			return driverDescription;
		}
		catch (Exception e) {
			return null;
		}
	}

  /**
   * Fetches the job logs as one string using the system, user and password stored in the session,
   * and returns it as a spreadsheet-typed download named JobLog.csv.
   */
  public DataObject jobLog(DataObject dataObject) throws Exception {
    String system = (String)getSessionAttribute("as400");
    String user = (String)getSessionAttribute("user");
    String password = (String)getSessionAttribute("password");
    String result = AS400ConnectionManager.instance().getJobLogs(system, user, password);
    BinaryObject bobj = new BinaryObject(result.getBytes(), "application/vnd.ms-excel", dataObject);
    bobj.openSaveAsDialog("JobLog.csv");
    return bobj;
  }

  @Override
  public String getProcessIconUrl() {
    return "info.png";
  }

  @Override
  protected String getApplicationName() {
		return "SpoolfileManager";
	}

  @Override
	protected String getApplicationVersion() {
		// With a fix level, the result reads like "2019.01 FIX 3"; a null fix level leaves the
		// plain release string.
		String version = "2019.01";
		String fixVersion = FixVersion.getFixVersion();
		if (fixVersion != null) {
			version += " FIX " + fixVersion;
		}
		return version;
	}

  @Override
	protected String getUserDescription() {
		return "";
	}

  @Override
	protected String getUserId() {
		return "";
	}
}
