// Stand-in for the maker's application-server helper nl.quarara.websphere.WebSphereHelper: the log folder.
package nl.quarara.websphere;

import java.io.File;

public class WebSphereHelper
{
  /** The log folder: system property "log.root", default "logs" under the working folder. */
  public String getLogFilePath()
  {
    return new File(System.getProperty("log.root", "logs")).getAbsolutePath();
  }
}
