// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.Action: a button that runs a method of an adapter (instance, or class by name).
package nl.quarara.esp.uiobjects;

import nl.quarara.esp.adapter.Adapter;
import nl.quarara.esp.dataobject.DataObject;

public class Action extends UIObject
{
  private static final long serialVersionUID = 1L;
  String label;
  Adapter adapter;
  String pageid;
  String method;
  String icon;
  String alert;
  boolean download;
  boolean preset;
  boolean validation;
  /** A framework object the action belongs to (window close, mail send), and the name it is posted under. */
  Window owner;
  String key;

  public Action(String label)
  {
    this.label = label;
    name = label;
  }

  public Action(String label, Adapter adapter, String method)
  {
    this(label);
    this.adapter = adapter;
    pageid = adapter.getClass().getName();
    this.method = method;
  }

  public Action(String label, Class adapter)
  {
    this(label, adapter, null);
  }

  public Action(String label, Class adapter, String method)
  {
    this(label);
    pageid = adapter.getName();
    this.method = method;
  }

  public Action setAdapter(String pageid)
  {
    this.pageid = pageid;
    return this;
  }

  public Action setMethod(String method)
  {
    this.method = method;
    return this;
  }

  public Action setIcon(String icon)
  {
    this.icon = icon;
    return this;
  }

  public String getPageid()
  {
    return pageid;
  }

  public String getMethod()
  {
    return method;
  }

  public void setAlertMessage(String alert)
  {
    this.alert = alert;
  }

  public void setDefault(boolean preset)
  {
    this.preset = preset;
  }

  public void setHidden(boolean hidden)
  {
    this.hidden = hidden;
  }

  public void setIsDownloadAction(boolean download)
  {
    this.download = download;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public void setValidationEnabled(boolean validation)
  {
    this.validation = validation;
  }

  DataObject run(Host h, DataObject d) throws Exception
  {
    return h.call(this, d);
  }

  void render(Host h)
  {
    h.button(this, "", null);
  }
}
