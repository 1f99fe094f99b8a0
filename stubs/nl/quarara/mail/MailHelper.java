// Stand-in for the maker's mail library class nl.quarara.mail.MailHelper: sends mail through JavaMail over SMTP.
package nl.quarara.mail;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class MailHelper
{
  private Session session;

  public MailHelper(String smtpHost, String smtpPort)
  {
    Properties properties = new Properties();
    properties.put("mail.smtp.host", smtpHost);
    properties.put("mail.smtp.port", smtpPort);
    session = Session.getInstance(properties);
  }

  /** Sends a plain-text mail; to and cc may hold several comma-separated addresses, from and cc may be empty. */
  public void sendMail(String from, String to, String cc, String subject, String body, Attachment[] attachments) throws MessagingException
  {
    MimeMessage message = new MimeMessage(session);
    if (from == null || from.trim().length() == 0)
      message.setFrom();
    else
      message.setFrom(new InternetAddress(from));
    message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
    if (cc != null && cc.trim().length() > 0)
      message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
    message.setSubject(subject, "UTF-8");
    message.setSentDate(new Date());

    MimeMultipart multipart = new MimeMultipart();
    MimeBodyPart text = new MimeBodyPart();
    text.setText(body == null ? "" : body, "UTF-8");
    multipart.addBodyPart(text);
    for (int i = 0; attachments != null && i < attachments.length; i++)
    {
      MimeBodyPart part = new MimeBodyPart();
      part.setDataHandler(new DataHandler(new ByteArrayDataSource(attachments[i].content, attachments[i].contentType)));
      part.setFileName(attachments[i].getName());
      multipart.addBodyPart(part);
    }
    message.setContent(multipart);
    Transport.send(message);
  }
}
