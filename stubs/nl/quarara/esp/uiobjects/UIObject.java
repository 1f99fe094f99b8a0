// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.UIObject: anything a screen shows; it draws itself as HTML.
package nl.quarara.esp.uiobjects;

import java.io.Serializable;

public abstract class UIObject implements Serializable
{
  private static final long serialVersionUID = 1L;
  String name;
  boolean hidden;

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  abstract void render(Host h) throws Exception;
}
