// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.Header: a screen title ("screen_name") or sub-title, with a help link.
package nl.quarara.esp.uiobjects;

public class Header extends UIObject
{
  private static final long serialVersionUID = 1L;
  private String label;
  private String type;
  private String helpId;

  public Header(String label, String type)
  {
    this.label = label;
    this.type = type;
  }

  public Header(String label, String type, String icon)
  {
    this(label, type);
  }

  public void setHelpId(String helpId)
  {
    this.helpId = helpId;
  }

  void render(Host h)
  {
    String tag = "screen_name".equals(type) ? "h1" : "sub_screen_name".equals(type) ? "h2" : "h3";
    h.out.append('<').append(tag).append('>').append(Host.esc(h.t(label)));
    String app = h.helpApplication();
    if (helpId != null && app != null)
      h.out.append(" <a href=\"help/").append(Host.LOCALE).append('/').append(Host.esc(app)).append("/index.html#").append(Host.esc(helpId)).append("\" target=\"_blank\">?</a>");
    h.out.append("</").append(tag).append('>');
  }
}
