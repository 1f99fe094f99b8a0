// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.Screen: the UI objects an adapter's screen shows, in order.
package nl.quarara.esp.uiobjects;

import java.io.Serializable;
import java.util.ArrayList;

public class Screen implements Serializable
{
  private static final long serialVersionUID = 1L;
  final ArrayList<UIObject> objects = new ArrayList<UIObject>();

  /** The screen's own objects of the type (every caller asks without recursion). */
  public ArrayList getUIObjects(Class type, boolean recursive)
  {
    ArrayList found = new ArrayList();
    for (UIObject o : objects)
      if (type.isInstance(o))
        found.add(o);
    return found;
  }

  public void removeUIObject(UIObject object, boolean recursive)
  {
    objects.remove(object);
  }

  public void setScreenContentModified()
  {
    // every answer draws the whole screen again
  }
}
