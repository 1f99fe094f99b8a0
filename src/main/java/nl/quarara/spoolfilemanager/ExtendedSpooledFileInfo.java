/*
 * Wraps a SpooledFileInfo together with document metadata parsed from one of two text formats. The
 * one-argument constructor reads the spooled file's user-defined data as semicolon-separated
 * fields in a fixed order. The two-argument constructor reads a string of |key=value pairs, which
 * is the format toString writes. Both pass the document date text to transformDate, which picks a
 * date layout by the text's length. After construction the fields are read through getters, and
 * only subject, attachment name, font, font size and specification number can be changed
 * afterwards.
 */
package nl.quarara.spoolfilemanager;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import nl.quarara.jeelog.Log;
import nl.quarara.spoolfilemanager.language.LanguageHelper;
import nl.quarara.util.SpooledFileInfo;

@SuppressWarnings("unused")
public class ExtendedSpooledFileInfo implements Serializable {

  private static final long serialVersionUID = 4702323350436801339L;
  public static final String APPLICATION = "application";
  public static final String COMPANYID = "companyId";
  public static final String DOCUMENTDATE = "documentDate";
  public static final String DOCUMENTTYPE = "documentType";
  public static final String REPORTNAME = "reportName";
  public static final String ENVIRONMENT = "environment";
  public static final String LEDGERPARTNERID = "ledgerPartnerId";
  public static final String LEDGERPARTNERNAME = "ledgerPartnerName";
  public static final String LEDGERTYPE = "ledgerType";
  public static final String MAILFROM = "mailFrom";
  public static final String MAILTO = "mailTo";
  public static final String LANGUAGE = "language";
  public static final String INVOICEID = "invoiceId";
  public static final String REMINDERNUMBER = "reminderNumber";
  public static final String REMINDERCATEGORY = "reminderCategory";
  public static final String DOCUMENTCATEGORY = "documentCategory";
  public static final String SUBJECT = "subject";
  public static final String ATTACHMENTNAME = "attachmentName";
  public static final String FONT = "font";
  public static final String FONTSIZE = "fontSize";
  public static final String DELIMETER = "|";

  public static final String SPECIFICATIONNUMBER = "specificationNumber";

  private SpooledFileInfo spooledFileInfo;
  private String application;
  private String environment;
  private String documentType;
  /**
   * Raw date text, kept beside the parsed Date because toString writes this text and not the Date.
   * It defaults to "" so the date key is written even when no date was given.
   */
  private String sDocumentDate = "";
  private Date documentDate;
  private String companyId;
  private String ledgerType;
  private String ledgerPartnerId;
  private String ledgerPartnerName;
  private String mailTo;
  private String mailFrom;
  private String subject;
  private String attachmentName;
  private String font;
  private String fontSize;
  /**
   * These five default to "" rather than null, so toString always writes them and a reader gets ""
   * back instead of null. The other string fields stay null until they are parsed or set.
   */
  private String language = "";
  private String invoiceId = "";
  private String reminderNumber = "";
  private String reminderCategory = "";
  private String documentCategory = "";
  private String specificationNumber;

  /**
   * Positional parse: each ;-separated field is assigned by its index, so the field order in the
   * user-defined data is the contract. Example: "FIS;PRD;INV;150324;01" sets application FIS,
   * environment PRD, documentType INV, the date 15 March 2024 and companyId 01. The remaining
   * fields keep their defaults.
   */
  public ExtendedSpooledFileInfo(final SpooledFileInfo spooledFileInfo) throws Exception {
    this.spooledFileInfo = spooledFileInfo;

    // The value *NONE means no metadata, so every field keeps its default (null or "").
    if ("*NONE".equals(spooledFileInfo.getUsrDefData())) {
      return;
    }

    // String.split drops trailing empty strings, so empty fields at the end never reach the
    // switch. Fields past index 13 fall to default and are ignored.
    final String[] s = spooledFileInfo.getUsrDefData().split(";");

    for (int i = 0; i < s.length; i++) {
      switch (i) {
      case 0:
        application = s[i];
        break;
      case 1:
        environment = s[i];
        break;
      case 2:
        documentType = s[i];
        break;
      case 3:
        sDocumentDate = s[i];
        documentDate = transformDate(sDocumentDate);
        break;
      case 4:
        companyId = s[i];
        break;
      case 5:
        ledgerType = s[i];
        break;
      case 6:
        try {
          // Parsing and re-printing drops leading zeros, so "000123" becomes "123". Text that is
          // not an int is kept as given.
          ledgerPartnerId = "" + Integer.parseInt(s[i]);
        } catch (Exception e) {
          ledgerPartnerId = s[i];
        }
        break;
      case 7:
        ledgerPartnerName = s[i];
        break;
      case 8:
        mailTo = s[i];
        break;
      case 9:
        mailFrom = s[i];
        break;
      case 10:
        language = s[i];
        break;
      case 11:
        invoiceId = s[i];
        break;
      case 12:
        // Index 12 depends on application, which index 0 set earlier in this same loop. For any
        // application other than FIS or FMS this field is dropped.
        if ("FIS".equals(application)) {
          reminderNumber = s[i];
        }
        if ("FMS".equals(application)) {
          reminderCategory = s[i];
        }
        break;
      case 13:
        if ("FMS".equals(application)) {
          documentCategory = s[i];
        }
        break;

      default:
        break;
      }
    }
  }

  /**
   * Key/value parse: each key is searched for as "|key=", and its value runs to the next | or to
   * the end of data. Because the | must come before the key, the first pair also needs a leading
   * |, as toString writes it. The trailing = keeps "|font=" from matching inside "|fontSize=".
   * indexOf finds the first occurrence, so with a duplicated key the first value wins, and a value
   * that contains | is cut at it. Keys that are absent leave their fields at the defaults.
   */
  public ExtendedSpooledFileInfo(final SpooledFileInfo spooledFileInfo, final String data) throws Exception {
    this.spooledFileInfo = spooledFileInfo;

    String name = DELIMETER + APPLICATION + "=";
    int x, y;
    // Example: for "|application=FIS|companyId=01|", name has 13 characters and x is 0. y is the |
    // at index 16, so application is substring(13, 16) = "FIS".
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      application = data.substring(x + name.length(), y);
    }

    name = DELIMETER + COMPANYID + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      companyId = data.substring(x + name.length(), y);
    }

    name = DELIMETER + DOCUMENTDATE + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      sDocumentDate = data.substring(x + name.length(), y);
      documentDate = transformDate(sDocumentDate);
    }

    name = DELIMETER + DOCUMENTTYPE + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      documentType = data.substring(x + name.length(), y);
    }

    name = DELIMETER + ENVIRONMENT + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      environment = data.substring(x + name.length(), y);
    }

    name = DELIMETER + LEDGERPARTNERID + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      ledgerPartnerId = data.substring(x + name.length(), y);
      // Unlike the positional constructor, a non-number here is replaced by "" rather than kept. A
      // number loses its leading zeros.
      try {
        ledgerPartnerId = "" + Integer.parseInt(ledgerPartnerId);
      }
      catch (NumberFormatException nfe) {
        Log.debug("ledgerPartnerId is not a number. ledgerPartnerIdnot set");
        ledgerPartnerId = "";
      }
    }

    name = DELIMETER + LEDGERPARTNERNAME + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      ledgerPartnerName = data.substring(x + name.length(), y);
    }

    name = DELIMETER + LEDGERTYPE + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      ledgerType = data.substring(x + name.length(), y);
    }

    name = DELIMETER + MAILFROM + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      mailFrom = data.substring(x + name.length(), y);
    }

    name = DELIMETER + MAILTO + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      mailTo = data.substring(x + name.length(), y);
    }

    name = DELIMETER + LANGUAGE + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      language = data.substring(x + name.length(), y);
    }

    name = DELIMETER + INVOICEID + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      invoiceId = data.substring(x + name.length(), y);
    }

    name = DELIMETER + REMINDERNUMBER + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      reminderNumber = data.substring(x + name.length(), y);
    }

    name = DELIMETER + REMINDERCATEGORY + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      reminderCategory = data.substring(x + name.length(), y);
    }

    name = DELIMETER + DOCUMENTCATEGORY + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      documentCategory = data.substring(x + name.length(), y);
    }

    name = DELIMETER + SUBJECT + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      subject = data.substring(x + name.length(), y);
    }

    name = DELIMETER + ATTACHMENTNAME + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      attachmentName = data.substring(x + name.length(), y);
    }

    name = DELIMETER + FONT + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      font = data.substring(x + name.length(), y);
    }

    name = DELIMETER + FONTSIZE + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        y = data.length();
      }
      fontSize = data.substring(x + name.length(), y);
    }

    name = DELIMETER + SPECIFICATIONNUMBER + "=";
    if ((x = data.indexOf(name)) != -1) {
      y = data.indexOf(DELIMETER, x + name.length());
      if (y < 0) {
        // at most 32 characters, but never beyond the end of the data
        y = Math.min(x + name.length() + 32, data.length());
      }
      specificationNumber = data.substring(x + name.length(), y);
    }

  }

  public SpooledFileInfo getSpooledFileInfo() {
    return spooledFileInfo;
  }

  /**
   * Looks up a display name for documentType in the Dutch locale, whatever the language field
   * holds. documentType is null if no value for it was parsed.
   */
  public String getReportName() {
    return LanguageHelper.getString(documentType, new Locale("nl"));
  }

  public String getApplication() {
    return application;
  }

  public String getCompanyId() {
    return companyId;
  }

  public Date getDocumentDate() {
    return documentDate;
  }

  public String getDocumentType() {
    return documentType;
  }

  public String getEnvironment() {
    return environment;
  }

  public String getLedgerPartnerId() {
    return ledgerPartnerId;
  }

  public String getLedgerPartnerName() {
    return ledgerPartnerName;
  }

  public String getLedgerType() {
    return ledgerType;
  }

  public String getMailFrom() {
    return mailFrom;
  }

  public String getMailTo() {
    return mailTo;
  }

  public String getLanguage() {
    return language;
  }

  public String getInvoiceId() {
    return invoiceId;
  }

  public String getReminderNumber() {
    return reminderNumber;
  }

  public String getReminderCategory() {
    return reminderCategory;
  }

  public String getDocumentCategory() {
    return documentCategory;
  }

  public String getSubject() {
    return subject;
  }

  /**
   * The setters cover only fields the positional format never fills. Any change appears in the
   * next toString output.
   */
  public void setSubject(final String subject) {
    this.subject = subject;
  }

  public String getAttachmentName() {
    return attachmentName;
  }

  public void setAttachmentName(final String attachmentName) {
    this.attachmentName = attachmentName;
  }

  public String getFont() {
    return font;
  }

  public void setFont(final String font) {
    this.font = font;
  }

  public String getFontSize() {
    return fontSize;
  }

  public void setFontSize(final String fontSize) {
    this.fontSize = fontSize;
  }

  public String getSpecificationNumber() {
    return specificationNumber;
  }

  public void setSpecificationNumber(final String specificationNumber) {
    this.specificationNumber = specificationNumber;
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer(100);
    // An unset field is left out, so the key=value constructor leaves it unset as well.
    sb.append(application == null ? "" : DELIMETER + APPLICATION + "=" + application);
    sb.append(companyId == null ? "" : DELIMETER + COMPANYID + "=" + companyId);
    // The date is always written, as "|documentDate=" when it is empty. Reading that back calls
    // transformDate(""), which returns null.
    sb.append(DELIMETER + DOCUMENTDATE + "=" + sDocumentDate);
    sb.append(documentType == null ? "" : DELIMETER + DOCUMENTTYPE + "=" + documentType);
    sb.append(environment == null ? "" : DELIMETER + ENVIRONMENT + "=" + environment);
    sb.append(ledgerPartnerId == null ? "" : DELIMETER + LEDGERPARTNERID + "=" + ledgerPartnerId);
    sb.append(ledgerPartnerName == null ? "" : DELIMETER + LEDGERPARTNERNAME + "=" + ledgerPartnerName);
    sb.append(ledgerType == null ? "" : DELIMETER + LEDGERTYPE + "=" + ledgerType);
    sb.append(mailFrom == null ? "" : DELIMETER + MAILFROM + "=" + mailFrom);
    sb.append(mailTo == null ? "" : DELIMETER + MAILTO + "=" + mailTo);
    sb.append(subject == null ? "" : DELIMETER + SUBJECT + "=" + subject);
    sb.append(attachmentName == null ? "" : DELIMETER + ATTACHMENTNAME + "=" + attachmentName);
    sb.append(font == null ? "" : DELIMETER + FONT + "=" + font);
    sb.append(fontSize == null ? "" : DELIMETER + FONTSIZE + "=" + fontSize);
    // These five are always written because they default to "".
    sb.append(DELIMETER + LANGUAGE + "=" + language);
    sb.append(DELIMETER + INVOICEID + "=" + invoiceId);
    sb.append(DELIMETER + REMINDERNUMBER + "=" + reminderNumber);
    sb.append(DELIMETER + REMINDERCATEGORY + "=" + reminderCategory);
    sb.append(DELIMETER + DOCUMENTCATEGORY + "=" + documentCategory);
    sb.append(specificationNumber == null ? "" : DELIMETER + SPECIFICATIONNUMBER + "=" + specificationNumber);
    // The closing | bounds the last value, so the reader finds it instead of falling back to the
    // end of data or, for specificationNumber, to the 32-character cap.
    sb.append(DELIMETER);
    return sb.toString();
  }


  /**
   * Chooses the layout by length: 6 characters are read as ddMMyy, and 7 as a century digit
   * followed by yyMMdd. Any other length, including "", yields null. A null value throws
   * NullPointerException, and non-digit text throws NumberFormatException out through the
   * constructors.
   */
  public static Date transformDate(final String value) throws Exception {
    if (value.length() == 6) {
      return transformFISDate(value);
    }
    else if (value.length() == 7) {
      return transformFMSDate(value);
    }
    else {
      return null;
    }
  }

  /**
   * transformDate passes only 6-character values, so the 10 and 5 character branches are not
   * reached.
   */
  private static Date transformFISDate(final String value) throws Exception {
    // Calendar.getInstance() starts at the current moment, and only day, month and year are
    // replaced, so the time of day is that of the call. Calendar is lenient by default, so an
    // out-of-range day or month rolls over instead of failing.
    final Calendar cal = Calendar.getInstance();

    if (value.length() == 10) { // dd?MM?yyyy, with separators

      cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(value.substring(0, 2)));
      cal.set(Calendar.MONTH, Integer.parseInt(value.substring(3, 5)) - 1);
      cal.set(Calendar.YEAR, Integer.parseInt(value.substring(6)));

      return cal.getTime();
    }
    int year;
    if (value.length() == 5) {// dMMyy
      cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(value.substring(0, 1)));
      cal.set(Calendar.MONTH, Integer.parseInt(value.substring(1, 3)) - 1);
      year = Integer.parseInt(value.substring(3));
    }
    else {// ddMMyy
      cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(value.substring(0, 2)));
      // Calendar months are zero-based, so "03" is stored as 2 (March).
      cal.set(Calendar.MONTH, Integer.parseInt(value.substring(2, 4)) - 1);
      year = Integer.parseInt(value.substring(4));
    }
    // Two-digit years 00–75 map to 2000–2075 and 76–99 map to 1976–1999. So "150324" gives 2024
    // and "150380" gives 1980.
    if (year <= 75) {
      year += 2000;
    }
    else {
      year += 1900;
    }

    cal.set(Calendar.YEAR, year);
    return cal.getTime();
  }

  /**
   * Reads the 7 characters as a century digit, yy, MM and dd, so "1240315" gives 15 March 2024.
   * Any first character other than 1 selects the 1900s, so "0991231" gives 31 December 1999. The
   * time of day is the current one.
   */
  private static Date transformFMSDate(final String value) {
    final Calendar cal = Calendar.getInstance();

    int year = Integer.parseInt(value.substring(1, 3));
    if (value.startsWith("1")) {
      year += 2000;
    }
    else {
      year += 1900;
    }
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, Integer.parseInt(value.substring(3, 5)) - 1);
    cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(value.substring(5)));

    return cal.getTime();
  }
}
