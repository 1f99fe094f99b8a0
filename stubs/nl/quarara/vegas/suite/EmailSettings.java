// Stand-in for the maker's suite mail settings (the type Suite.getEmailSettings() returns): the suite's SMTP server.
package nl.quarara.vegas.suite;

public class EmailSettings
{
  private String smtpHost;
  private String smtpPort;

  public EmailSettings(String smtpHost, String smtpPort)
  {
    this.smtpHost = smtpHost;
    this.smtpPort = smtpPort;
  }

  public String getSmtpHost()
  {
    return smtpHost;
  }

  public String getSmtpPort()
  {
    return smtpPort;
  }
}
