// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.LinkAction: a menu item that is a plain link.
package nl.quarara.esp.uiobjects;

public class LinkAction extends Action
{
  private static final long serialVersionUID = 1L;
  private String url;

  public LinkAction(String label, String url)
  {
    super(label);
    this.url = url;
  }

  void render(Host h)
  {
    h.out.append("<a href=\"").append(Host.esc(url)).append("\" target=\"_blank\">");
    h.icon(icon);
    h.out.append(Host.esc(h.t(label))).append("</a> ");
  }
}
