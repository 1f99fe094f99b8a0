// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.Image: a picture from the web root's images folder.
package nl.quarara.esp.uiobjects;

public class Image extends UIObject
{
  private static final long serialVersionUID = 1L;
  private String src;
  private String alignment = "left";
  private String width;
  private String height;

  public Image(String name, String src)
  {
    this.name = name;
    this.src = src;
  }

  public void setAlignment(String alignment)
  {
    this.alignment = alignment;
  }

  public void setWidth(String width)
  {
    this.width = width;
  }

  public void setHeight(String height)
  {
    this.height = height;
  }

  void render(Host h)
  {
    h.out.append("<div style=\"text-align:").append(Host.esc(alignment)).append("\"><img src=\"images/").append(Host.esc(src)).append("\" alt=\"").append(Host.esc(name)).append('"');
    if (width != null)
      h.out.append(" width=\"").append(Host.esc(width)).append('"');
    if (height != null)
      h.out.append(" height=\"").append(Host.esc(height)).append('"');
    h.out.append("></div>");
  }
}
