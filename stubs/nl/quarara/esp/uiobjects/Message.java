// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.Message: a text shown once at the top of the screen ("error" in red).
package nl.quarara.esp.uiobjects;

public class Message extends UIObject
{
  private static final long serialVersionUID = 1L;
  private String label;
  private String type;

  public Message(String label)
  {
    this(label, null);
  }

  public Message(String label, String type)
  {
    this.label = label;
    this.type = type;
  }

  public String getLabel()
  {
    return label;
  }

  void render(Host h)
  {
    h.out.append("error".equals(type) ? "<p style=\"color:red\">" : "<p>").append(Host.esc(h.t(label))).append("</p>");
  }
}
