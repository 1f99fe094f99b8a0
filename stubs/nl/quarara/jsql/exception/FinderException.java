// Stand-in for the maker's persistence framework class nl.quarara.jsql.exception.FinderException: no row has the key looked for.
package nl.quarara.jsql.exception;

public class FinderException extends JSQLException
{
  public FinderException(String message)
  {
    super(message);
  }
}
