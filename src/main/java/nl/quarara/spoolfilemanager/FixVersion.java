package nl.quarara.spoolfilemanager;

/**
 * Static holder of the fix version; nothing assigns it, so getFixVersion returns null.
 */
public abstract class FixVersion {
  private static String fixVersion = null;

  public static String getFixVersion() {
    return fixVersion;
  }

}
