// Stand-in for the ESP web UI framework class nl.quarara.esp.adapter.AboutAdapter: the about screen with application, version, user and the application's extra rows.
package nl.quarara.esp.adapter;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.Field;
import nl.quarara.esp.uiobjects.FieldGroup;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;

public abstract class AboutAdapter extends Adapter
{
  private static final long serialVersionUID = 1L;
  private FloatBar bar = new FloatBar();

  public AboutAdapter(DataObject dataObject) throws Exception
  {
    super(dataObject);
    bar.addAction(new Action("Button.Exit", this, "finish"));
  }

  public void addAction(Action action)
  {
    bar.addAction(action);
  }

  public DataObject about(DataObject dataObject) throws Exception
  {
    clearScreen(true, false, true);
    dataObject.addUIObject(new Header("about", "screen_name"));
    FieldGroup group = new FieldGroup(getApplicationName());
    group.add(field("Label.Version", getApplicationVersion()));
    group.add(field("Label.User", (getUserId() + " " + getUserDescription()).trim()));
    dataObject.addUIObject(group);
    // each extra row is group label, field label, value; rows of one group follow each other
    String[][] extra = getExtraInfo();
    for (int i = 0; extra != null && i < extra.length; i++)
    {
      if (i == 0 || !extra[i][0].equals(extra[i - 1][0]))
        dataObject.addUIObject(group = new FieldGroup(extra[i][0]));
      group.add(field(extra[i][1], extra[i][2]));
    }
    dataObject.addUIObject(bar);
    return dataObject;
  }

  private static Field field(String label, String value)
  {
    Field field = new Field(label);
    field.setValue(value);
    field.setReadonly(true);
    field.setLength(60);
    return field;
  }

  public String getDefaultAction()
  {
    return "about";
  }

  public String getShortDescription()
  {
    return "about";
  }

  protected abstract String[][] getExtraInfo();

  protected abstract String getApplicationName();

  protected abstract String getApplicationVersion();

  protected abstract String getUserDescription();

  protected abstract String getUserId();
}
