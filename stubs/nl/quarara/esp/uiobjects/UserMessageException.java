// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.UserMessageException: a text key the host shows as a message.
package nl.quarara.esp.uiobjects;

public class UserMessageException extends Exception
{
  private static final long serialVersionUID = 1L;

  public UserMessageException(String message)
  {
    super(message);
  }
}
