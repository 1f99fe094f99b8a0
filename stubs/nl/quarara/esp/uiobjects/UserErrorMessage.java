// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.UserErrorMessage: an error text the host shows as a message.
package nl.quarara.esp.uiobjects;

public class UserErrorMessage extends Exception
{
  private static final long serialVersionUID = 1L;

  public UserErrorMessage(String message)
  {
    super(message);
  }
}
