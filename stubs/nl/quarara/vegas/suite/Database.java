// Stand-in for the maker's suite interface nl.quarara.vegas.suite.Database: the database an application brings along.
package nl.quarara.vegas.suite;

public interface Database
{
  /** The class that creates and upgrades the application's tables. */
  String getManagerClassName();
}
