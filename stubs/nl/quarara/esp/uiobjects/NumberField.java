// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.NumberField: a field for a whole number of at most length digits.
package nl.quarara.esp.uiobjects;

public class NumberField extends Field
{
  private static final long serialVersionUID = 1L;

  public NumberField(String label, long value, int length)
  {
    super(label, "number");
    setValue(String.valueOf(value));
    setLength(length);
    setMaxLength(length);
  }
}
