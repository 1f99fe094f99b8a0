// Stand-in for the maker's suite class nl.quarara.vegas.suite.ApplicationAdapter: base of an application installed in the suite.
package nl.quarara.vegas.suite;

public abstract class ApplicationAdapter
{
  /** The name the application is installed and its settings are kept under. */
  public abstract String getApplicationName();
}
