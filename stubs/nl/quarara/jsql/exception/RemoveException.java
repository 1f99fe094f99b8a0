// Stand-in for the maker's persistence framework class nl.quarara.jsql.exception.RemoveException: no row has the key to remove.
package nl.quarara.jsql.exception;

public class RemoveException extends JSQLException
{
  public RemoveException(String message)
  {
    super(message);
  }
}
