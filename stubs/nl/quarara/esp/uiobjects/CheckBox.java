// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.CheckBox: a check box; posted as name=true or name=false.
package nl.quarara.esp.uiobjects;

public class CheckBox extends InputComponent
{
  private static final long serialVersionUID = 1L;
  private boolean checked;

  public CheckBox(String label)
  {
    this(label, false);
  }

  public CheckBox(String label, boolean checked)
  {
    super(label);
    this.checked = checked;
  }

  public boolean isChecked()
  {
    return checked;
  }

  public String getValue()
  {
    return String.valueOf(checked);
  }

  public void setValueAsString(String value)
  {
    checked = "true".equalsIgnoreCase(value);
  }

  void control(Host h, String key)
  {
    h.out.append("<input type=\"hidden\" name=\"").append(Host.esc(key)).append("\" value=\"false\"><input type=\"checkbox\" name=\"").append(Host.esc(key)).append("\" value=\"true\"").append(checked ? " checked" : "");
    attributes(h);
    h.out.append('>');
  }
}
