// Stand-in for the ESP web UI framework interface nl.quarara.esp.event.EventListener: hears the changes of an input component.
package nl.quarara.esp.event;

import java.io.Serializable;

import nl.quarara.esp.uiobjects.UIObject;

public interface EventListener extends Serializable
{
  void event(UIObject object, String type) throws Exception;
}
