// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.ComboBox: a choice of options (shown text, value); the first is chosen until another is.
package nl.quarara.esp.uiobjects;

import java.util.ArrayList;

public class ComboBox extends InputComponent
{
  private static final long serialVersionUID = 1L;
  private final ArrayList<String[]> options = new ArrayList<String[]>();
  private String value;
  private String width;

  public ComboBox(String name)
  {
    super(name);
  }

  public void addOption(String text, String value)
  {
    options.add(new String[] { text, value });
  }

  public void setWidth(String width)
  {
    this.width = width;
  }

  public String getValue()
  {
    if (value != null)
      return value;
    return options.isEmpty() ? "" : options.get(0)[1];
  }

  public void setValueAsString(String value)
  {
    this.value = value;
  }

  void control(Host h, String key)
  {
    h.out.append("<select name=\"").append(Host.esc(key)).append('"').append(width == null ? "" : " style=\"width:" + Host.esc(width) + "px\"");
    attributes(h);
    h.out.append('>');
    for (String[] o : options)
      h.out.append("<option value=\"").append(Host.esc(o[1])).append('"').append(String.valueOf(o[1]).equals(getValue()) ? " selected" : "").append('>').append(Host.esc(h.t(o[0]))).append("</option>");
    h.out.append("</select>");
  }
}
