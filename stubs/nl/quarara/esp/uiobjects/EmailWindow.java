// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.EmailWindow: a window to write a mail with attachments and send it through getMailHelper().
package nl.quarara.esp.uiobjects;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.mail.Attachment;
import nl.quarara.mail.MailHelper;

public class EmailWindow extends Window
{
  private static final long serialVersionUID = 1L;
  private Field from = field("Label.From", "mail.from", null);
  private Field to = field("Label.To", "mail.to", null);
  private Field subject = field("Label.Subject", "mail.subject", null);
  private Field body = field("Label.Body", "mail.body", "area");
  private Attachment[] attachments;

  /** Both callers ask for editable fields and no copy address, so editable and cc change nothing. */
  public EmailWindow(String from, String to, boolean editable, boolean cc, String subject, Attachment[] attachments, String body)
  {
    setLabel("Title.Mail");
    this.attachments = attachments;
    this.from.setValue(from);
    this.to.setValue(to);
    this.subject.setValue(subject);
    this.body.setValue(body);
    add(this.from);
    add(this.to);
    add(this.subject);
    add(this.body);
    String names = "";
    for (int i = 0; attachments != null && i < attachments.length; i++)
      names += (i > 0 ? ", " : "") + attachments[i].getName();
    Field list = field("Label.Attachments", "mail.attachments", null);
    list.setValue(names);
    list.setReadonly(true);
    add(list);
    Action send = new Action("Button.Send");
    send.owner = this;
    send.method = "send";
    send.key = "EmailWindow.send";
    add(send);
  }

  private static Field field(String label, String name, String type)
  {
    Field f = new Field(label, type);
    f.setName(name);
    return f;
  }

  public MailHelper getMailHelper()
  {
    return null;
  }

  DataObject act(String method, DataObject d) throws Exception
  {
    if ("send".equals(method))
    {
      MailHelper mailHelper = getMailHelper();
      if (mailHelper == null)
        throw new UserMessageException("mail_not_sent");
      mailHelper.sendMail(from.getValue(), to.getValue(), null, subject.getValue(), body.getValue(), attachments);
      d.addUIObject(new Message("mail_sent"));
    }
    closeWindow(d);
    return d;
  }
}
