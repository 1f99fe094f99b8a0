// Stand-in for the ESP web UI framework interface nl.quarara.esp.util.ChartDataSource: the categories (name, value) a Chart shows.
package nl.quarara.esp.util;

import java.io.Serializable;

public interface ChartDataSource extends Serializable
{
  void reset();

  boolean nextCategory() throws Exception;

  String getName() throws Exception;

  String getValue() throws Exception;
}
