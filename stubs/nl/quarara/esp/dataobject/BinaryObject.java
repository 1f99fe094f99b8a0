// Stand-in for the ESP web UI framework class nl.quarara.esp.dataobject.BinaryObject: an action's answer that is a file, sent with its content type (as a download after openSaveAsDialog).
package nl.quarara.esp.dataobject;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class BinaryObject extends DataObject
{
  private static final long serialVersionUID = 1L;
  private byte[] data;
  private String contentType;
  private String fileName;
  private boolean saveAs;

  public BinaryObject(byte[] data, String contentType, DataObject dataObject)
  {
    this.data = data;
    this.contentType = contentType;
  }

  public void openSaveAsDialog(String fileName)
  {
    this.fileName = fileName;
    saveAs = true;
  }

  public void noSaveAsDialog()
  {
    saveAs = false;
  }

  public void send(HttpServletResponse response) throws IOException
  {
    response.setContentType(contentType);
    response.setHeader("Content-Disposition", (saveAs ? "attachment" : "inline") + (fileName == null ? "" : "; filename=\"" + fileName.replace("\"", "") + "\""));
    response.setContentLength(data.length);
    response.getOutputStream().write(data);
  }
}
