// Stand-in for the ESP web UI framework class nl.quarara.esp.dataobject.HttpDataObject: the data object of an HTTP request.
package nl.quarara.esp.dataobject;

import javax.servlet.http.HttpServletRequest;

public class HttpDataObject extends DataObject
{
  private static final long serialVersionUID = 1L;
  private transient HttpServletRequest request;

  public HttpDataObject(HttpServletRequest request)
  {
    this.request = request;
  }

  public HttpServletRequest getRequest()
  {
    return request;
  }
}
