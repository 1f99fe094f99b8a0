package nl.quarara.spoolfilemanager;

/**
 * Static holder; nothing shown ever assigns fixVersion, so getFixVersion returns null.
 */
public abstract class FixVersion {
  private static String fixVersion = null;

  public static String getFixVersion() {
    return fixVersion;
  }

}
