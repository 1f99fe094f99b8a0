// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.Field: a text field; type "upper", "password", "number" (or "area" for long text).
package nl.quarara.esp.uiobjects;

public class Field extends InputComponent
{
  private static final long serialVersionUID = 1L;
  String type;
  String value = "";
  private int length;
  private int maxLength;

  public Field(String label)
  {
    this(label, null);
  }

  public Field(String label, String type)
  {
    super(label);
    this.type = type;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue()
  {
    value = "";
  }

  public void setValue(String value)
  {
    this.value = value == null ? "" : value;
  }

  public void setValueAsString(String value)
  {
    setValue(value);
  }

  public void setHidden(boolean hidden)
  {
    this.hidden = hidden;
  }

  public void setInvalidTag()
  {
    invalid = true;
  }

  public void removeInvalidTag()
  {
    invalid = false;
  }

  public void setLength(int length)
  {
    this.length = length;
  }

  public void setMaxLength(int maxLength)
  {
    this.maxLength = maxLength;
  }

  public void setReadonly(boolean readonly)
  {
    this.readonly = readonly;
  }

  void control(Host h, String key)
  {
    if ("area".equals(type))
    {
      h.out.append("<br><textarea name=\"").append(Host.esc(key)).append("\" rows=\"8\" cols=\"60\"");
      attributes(h);
      h.out.append('>').append(Host.esc(value)).append("</textarea>");
      return;
    }
    h.out.append("<input type=\"").append("password".equals(type) ? "password" : "text").append("\" name=\"").append(Host.esc(key)).append("\" value=\"").append(Host.esc(value)).append('"');
    if (length > 0)
      h.out.append(" size=\"").append(length).append('"');
    if (maxLength > 0)
      h.out.append(" maxlength=\"").append(maxLength).append('"');
    attributes(h);
    h.out.append('>');
  }
}
