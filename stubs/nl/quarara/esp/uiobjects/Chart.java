// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.Chart: shows its ChartDataSource as a table of name and value.
package nl.quarara.esp.uiobjects;

import nl.quarara.esp.util.ChartDataSource;

public class Chart extends UIObject
{
  private static final long serialVersionUID = 1L;
  private ChartDataSource source;
  private String caption = "";
  private String subCaption = "";
  private String xAxisLabel = "";
  private String yAxisLabel = "";

  public ChartDataSource getChartDataSource()
  {
    return source;
  }

  public void setChartDataSource(ChartDataSource source)
  {
    this.source = source;
  }

  public void set3D(boolean on)
  {
    // drawn as a table
  }

  public void setChartType(String type)
  {
    // drawn as a table
  }

  public void setModified()
  {
    // every answer draws the chart again
  }

  public void setCaption(String caption)
  {
    this.caption = caption;
  }

  public void setSubCaption(String subCaption)
  {
    this.subCaption = subCaption;
  }

  public void setXAxisLabel(String label)
  {
    xAxisLabel = label;
  }

  public void setYAxisLabel(String label)
  {
    yAxisLabel = label;
  }

  void render(Host h) throws Exception
  {
    h.out.append("<table border=\"1\"><caption>").append(Host.esc(caption)).append("<br>").append(Host.esc(subCaption)).append("</caption><tr><th>")
      .append(Host.esc(h.t(xAxisLabel))).append("</th><th>").append(Host.esc(h.t(yAxisLabel))).append("</th></tr>");
    source.reset();
    while (source.nextCategory())
      h.out.append("<tr><td>").append(Host.esc(source.getName())).append("</td><td>").append(Host.esc(source.getValue())).append("</td></tr>");
    h.out.append("</table>");
  }
}
