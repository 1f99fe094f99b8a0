// Stand-in for the ESP web UI framework's host servlet: shows the screens of the session's adapters as plain HTML forms.
package nl.quarara.esp.servlet;

import java.io.File;
import java.io.IOException;

import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.quarara.esp.uiobjects.Host;

/*
 * Init-params: startAdapter (its default action runs while no screen is open), texts (the Texts bundle path).
 * A GET opens the application anew (start adapter). Each page is one form, POSTed (multipart or urlencoded) to the same URL:
 *   action=<Adapter>.<method>   runs that action (Adapter: simple class name; <Adapter> alone: its default action),
 *                               e.g. action=DBConfigAdapter.save; built in: ViewAction, ApplicationUpdateAction,
 *                               EmailWindow.send, Window.close.<n> (n-th window of the page, from 0)
 *   action=<id>@<table>:<row>   a row's button: selects only that row first, then runs the action
 *   <name>=<value>              an input: name = setName(..), else the label key its constructor got (a second one
 *                               on the page gets _2, _3 ...); check box posts true/false; a file is the multipart part <name>
 *   sel.<table>=<row>           selected rows (repeat for several; all = all rows); row = 0-based place among the
 *                               table's filtered and sorted rows; a POST without it leaves none selected
 *   sort.<table>=<column>       sort on the column (again: descending); page.<table>=<n> shows page n (from 0)
 *   search.<table>.<column>=<text>  search value (a collection table matches the text as its search panel says,
 *                               an ODB table asks its query for column = value)
 *   answer=true|false           answers the open dialog: runs its action, DataObject.getDialogAnswer() gives the value
 * Only what the last page showed is taken; an input not posted keeps its value. Inputs are taken first, then the
 * tables' selection/search/sort/page, then the on-change listeners of changed inputs run, then the action
 * (with validation enabled: mandatory inputs filled, number fields numeric). Messages show once.
 */
@MultipartConfig
public class ESPServlet extends HttpServlet
{
  private static final long serialVersionUID = 1L;

  public void init()
  {
    Host.configure(getInitParameter("startAdapter"), getInitParameter("texts"));
    String images = getServletContext().getRealPath("/images");
    if (images != null)
      new File(images).mkdirs();
  }

  public void service(HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    Host.service(request, response);
  }
}
