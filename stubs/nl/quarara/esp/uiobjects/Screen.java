// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.Screen: the UI objects an adapter's screen shows, in order.
package nl.quarara.esp.uiobjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Screen implements Serializable
{
  private static final long serialVersionUID = 1L;
  final ArrayList<UIObject> objects = new ArrayList<UIObject>();

  public ArrayList getUIObjects(Class type, boolean recursive)
  {
    ArrayList found = new ArrayList();
    collect(objects, type, recursive, found);
    return found;
  }

  private static void collect(List<UIObject> list, Class type, boolean recursive, ArrayList found)
  {
    for (UIObject o : list)
    {
      if (type.isInstance(o))
        found.add(o);
      if (recursive && o instanceof Group)
        collect(((Group) o).items, type, true, found);
    }
  }

  public void removeUIObject(UIObject object, boolean recursive)
  {
    remove(objects, object, recursive);
  }

  private static void remove(List<UIObject> list, UIObject object, boolean recursive)
  {
    list.remove(object);
    if (recursive)
      for (UIObject o : list)
        if (o instanceof Group)
          remove(((Group) o).items, object, true);
  }

  public void setScreenContentModified()
  {
    // every answer draws the whole screen again
  }
}
