// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.InputComponent: an input posted under its name; its listeners hear each change.
package nl.quarara.esp.uiobjects;

import java.util.ArrayList;

import nl.quarara.esp.event.EventListener;

public abstract class InputComponent extends UIObject
{
  private static final long serialVersionUID = 1L;
  String label;
  boolean mandatory;
  boolean invalid;
  boolean readonly;
  final ArrayList<EventListener> listeners = new ArrayList<EventListener>();

  InputComponent(String label)
  {
    this.label = label;
    name = label;
  }

  public void addOnChangeListener(EventListener listener)
  {
    listeners.add(listener);
  }

  public abstract String getValue();

  public abstract void setValueAsString(String value);

  public void setMandatory(boolean mandatory)
  {
    this.mandatory = mandatory;
  }

  /** Writes the control itself, posted under key. */
  abstract void control(Host h, String key);

  void render(Host h)
  {
    if (hidden)
      return;
    h.out.append("<div><label>").append(Host.esc(h.t(label))).append(mandatory ? " *" : "").append("</label> ");
    control(h, h.key(this));
    h.out.append(invalid ? " <b style=\"color:red\">!</b></div>" : "</div>");
  }

  void attributes(Host h)
  {
    if (readonly)
      h.out.append(" readonly");
    // a choice that changes may change the form; typed text is heard at the next post
    if (!listeners.isEmpty() && !(this instanceof Field))
      h.out.append(" onchange=\"this.form.submit()\"");
  }
}
