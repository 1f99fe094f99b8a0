// Stand-in for the maker's logging library class nl.quarara.jeelog.Log: appends to SpoolfileManager.log in the log folder.
package nl.quarara.jeelog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import nl.quarara.websphere.WebSphereHelper;

public class Log
{
  private static final String FILE_NAME = "SpoolfileManager.log";

  /** Debug logging is on only when the system property "log.debug" is true. */
  public static boolean debug()
  {
    return Boolean.getBoolean("log.debug");
  }

  public static void debug(String message)
  {
    if (debug())
      write("DEBUG", message, null);
  }

  public static void info(String message)
  {
    write("INFO", message, null);
  }

  public static void warn(String message)
  {
    write("WARN", message, null);
  }

  public static void error(String message)
  {
    write("ERROR", message, null);
  }

  public static void error(Throwable throwable)
  {
    write("ERROR", String.valueOf(throwable), throwable);
  }

  private static synchronized void write(String level, String message, Throwable throwable)
  {
    File folder = new File(new WebSphereHelper().getLogFilePath());
    folder.mkdirs();
    try (PrintWriter out = new PrintWriter(new FileWriter(new File(folder, FILE_NAME), true)))
    {
      out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + level + " " + message);
      if (throwable != null)
        throwable.printStackTrace(out);
    }
    catch (IOException e)
    {
      System.err.println(level + " " + message + " (log file not writable: " + e.getMessage() + ")");
    }
  }
}
