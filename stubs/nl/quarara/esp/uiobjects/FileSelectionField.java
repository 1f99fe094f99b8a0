// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.FileSelectionField: a file upload; its value is the uploaded file's name.
package nl.quarara.esp.uiobjects;

import nl.quarara.esp.dataobject.DataObject;

public class FileSelectionField extends Field
{
  private static final long serialVersionUID = 1L;
  static final int MAX_SIZE = 20 * 1024 * 1024;
  transient byte[] content = new byte[0];

  public FileSelectionField(String label, int length)
  {
    super(label);
    setLength(length);
  }

  public byte[] getFileContent(DataObject dataObject)
  {
    return content == null ? new byte[0] : content;
  }

  public void validateSize(DataObject dataObject) throws UserMessageException
  {
    if (getFileContent(dataObject).length > MAX_SIZE)
    {
      setInvalidTag();
      throw new UserMessageException("file_too_large");
    }
  }

  void control(Host h, String key)
  {
    h.out.append("<input type=\"file\" name=\"").append(Host.esc(key)).append("\">");
  }
}
