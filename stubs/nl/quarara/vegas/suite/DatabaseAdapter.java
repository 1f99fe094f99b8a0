// Stand-in for the maker's suite class nl.quarara.vegas.suite.DatabaseAdapter: base for an application's Database.
package nl.quarara.vegas.suite;

public abstract class DatabaseAdapter implements Database
{
}
