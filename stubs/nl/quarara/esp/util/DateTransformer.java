// Stand-in for the ESP web UI framework class nl.quarara.esp.util.DateTransformer: shows a date as dd-MM-yyyy.
package nl.quarara.esp.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTransformer implements Transformer
{
  private static final long serialVersionUID = 1L;

  public Object transform(Object object)
  {
    return object instanceof Date ? new SimpleDateFormat("dd-MM-yyyy").format((Date) object) : object;
  }
}
