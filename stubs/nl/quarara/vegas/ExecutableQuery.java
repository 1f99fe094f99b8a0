// Stand-in for the maker's suite type nl.quarara.vegas.ExecutableQuery: the query a manager hands out for its objects.
package nl.quarara.vegas;

public interface ExecutableQuery
{
}
