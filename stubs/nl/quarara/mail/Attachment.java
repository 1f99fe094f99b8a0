// Stand-in for the maker's mail library class nl.quarara.mail.Attachment: one file to attach to a mail.
package nl.quarara.mail;

public class Attachment
{
  private String name;
  String contentType;
  byte[] content;

  public Attachment(String name, String contentType, byte[] content)
  {
    this.name = name;
    this.contentType = contentType;
    this.content = content;
  }

  public String getName()
  {
    return name;
  }
}
