// Stand-in for the maker's persistence framework class nl.quarara.jsql.exception.JSQLException: an error raised by the framework itself.
package nl.quarara.jsql.exception;

import java.sql.SQLException;

public class JSQLException extends SQLException
{
  public JSQLException(String message)
  {
    super(message);
  }
}
