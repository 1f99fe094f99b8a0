// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.Dialog: a question answered yes or no; the answer runs its action.
package nl.quarara.esp.uiobjects;

public class Dialog extends UIObject
{
  private static final long serialVersionUID = 1L;
  private Message message;
  Action action;

  public Dialog(Message message, Action action)
  {
    this.message = message;
    this.action = action;
  }

  void render(Host h)
  {
    h.out.append("<fieldset style=\"border:2px solid\"><p>").append(Host.esc(h.t(message.getLabel()))).append("</p>");
    h.out.append("<button type=\"submit\" name=\"answer\" value=\"true\">").append(Host.esc(h.t("Button.Yes"))).append("</button> ");
    h.out.append("<button type=\"submit\" name=\"answer\" value=\"false\">").append(Host.esc(h.t("Button.No"))).append("</button></fieldset>");
  }
}
