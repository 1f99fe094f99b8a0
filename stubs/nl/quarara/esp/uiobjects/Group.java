// Part of the stand-in for the ESP web UI framework: what the containers (panel, field group, window, float bar) share.
package nl.quarara.esp.uiobjects;

import java.util.ArrayList;

abstract class Group extends UIObject
{
  private static final long serialVersionUID = 1L;
  final ArrayList<UIObject> items = new ArrayList<UIObject>();
  String label;

  void open(Host h, boolean box, String style)
  {
    h.out.append(box ? "<fieldset" : "<div").append(style == null ? "" : " style=\"" + Host.esc(style) + "\"").append('>');
    if (box && label != null && label.length() > 0)
      h.out.append("<legend>").append(Host.esc(h.t(label))).append("</legend>");
  }

  void renderItems(Host h)
  {
    for (UIObject o : items)
      h.render(o);
  }
}
