package nl.quarara.spoolfilemanager;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFileOutputStream;

import java.io.ByteArrayOutputStream;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import nl.quarara.jeelog.Log;
import nl.quarara.jsql.exception.FinderException;
import nl.quarara.mail.Attachment;
import nl.quarara.mail.MailHelper;
import nl.quarara.spoolfilemanager.db.DocumentLog;
import nl.quarara.spoolfilemanager.db.DocumentLogDataBean;
import nl.quarara.spoolfilemanager.db.DocumentLogManagerFactory;
import nl.quarara.spoolfilemanager.db.LetterPaper;
import nl.quarara.spoolfilemanager.db.LetterPaperManagerFactory;
import nl.quarara.spoolfilemanager.helpers.IFSFileHelper;
import nl.quarara.util.SpooledFileConverter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Turns a spooled file into a PDF document in the IFS folder, logs it in the document log and
 * mails it.
 */
public abstract class SpooledFileHandler {

  /**
   * Returns null, and leaves the spooled file alone, when there is no folder or the spooled file
   * has no document type to name and log it by.
   */
  public static byte[] handlePdf(ExtendedSpooledFileInfo info, AS400 as400) throws Exception {
    Properties properties = Constants.getProperties();
    String folder = properties.getProperty(Constants.FOLDER);
    // Checked before any conversion, so nothing is converted or written without a folder to put it
    // in.
    if (folder == null || folder.length() == 0) {
      Log.error("missing folder");
      return null;
    }
    // The document type names the letter paper, the mail text and the log entry, so without one
    // the spooled file is left for a later run.
    if (valueOf(info.getDocumentType()).length() == 0) {
      Log.warn("no document type, spooled file not processed");
      return null;
    }

    // Converted before the IFS file is opened, so a failing conversion leaves no empty document
    // behind.
    byte[] pdf = getPdf(info, as400);

    // One instant for the name's timestamp and the log's date and time, so the document and its
    // log entry match.
    Date now = new Date();
    String name = getDocumentName(info, now);
    String url = folder + "/" + name + Constants.PDF;
    IFSFileOutputStream fos = new IFSFileOutputStream(as400, url);
    fos.write(pdf);
    fos.close();
    Log.info("Document created: " + url);

    // The log entry is made only after the PDF is written. The XML comes after it because it reads
    // its index data, RefId included, from the created log record.
    DocumentLog documentLog = createDocumentLog(info, name + Constants.PDF, url, now);

    // Only the value "true", in any case, turns the coupling on; a missing setting leaves it off.
    if ("true".equalsIgnoreCase(properties.getProperty(Constants.ONBASECOUPLING))) {
      createXML(name, Constants.PDF, folder, as400, documentLog);
    }

    // A mail that cannot be sent is only logged: the document is stored and logged already.
    if ("true".equalsIgnoreCase(properties.getProperty(Constants.AUTOMAIL)) && valueOf(info.getMailTo()).trim().length() > 0) {
      try {
        mail(info, name + Constants.PDF, pdf, as400);
      } catch (Exception e) {
        Log.error("Mail to " + info.getMailTo() + " failed: " + e.getMessage());
      }
    }
    return pdf;
  }

  /**
   * The name the 2013.01 conversion gives documents:
   * Debiteur|Crediteur_report_company_partner_invoice_yyMMdd_HHmmssSSS.
   */
  private static String getDocumentName(ExtendedSpooledFileInfo info, Date now) {
    String ledgerType = "Debiteur";
    // Ledger type "2" or "C" gives Crediteur; anything else, empty or null included, gives
    // Debiteur.
    if ("2".equals(info.getLedgerType()) || "C".equals(info.getLedgerType())) {
      ledgerType = "Crediteur";
    }
    // The yyMMdd_HHmmssSSS stamp is 16 characters with milliseconds, so two documents with the
    // same keys get different names unless made in the same millisecond.
    return ledgerType + "_" + info.getReportName() + "_" + valueOf(info.getCompanyId()) + "_" + valueOf(info.getLedgerPartnerId()) + "_" + valueOf(info.getInvoiceId()) + "_"
        + new SimpleDateFormat("yyMMdd_HHmmssSSS").format(now);
  }

  /**
   * A field the spooled file's data leaves out reads as null, or as "null" in key=value data stored
   * before ExtendedSpooledFileInfo.toString left unset fields out; both give "".
   */
  public static String valueOf(String value) {
    return value == null || "null".equals(value) ? "" : value;
  }

  private static DocumentLog createDocumentLog(ExtendedSpooledFileInfo info, String docName, String url, Date now) throws Exception {
    DocumentLogDataBean bean = new DocumentLogDataBean();
    bean.setLogDate(now);
    // Same instant as the log date, taken as a time of day.
    bean.setLogTime(new Time(now.getTime()));
    bean.setDocumentDate(info.getDocumentDate());
    bean.setDocumentType(valueOf(info.getDocumentType()));
    bean.setCompanyId(valueOf(info.getCompanyId()));
    bean.setLedgerType(valueOf(info.getLedgerType()));
    bean.setLedgerPartnerId(valueOf(info.getLedgerPartnerId()));
    bean.setLedgerPartnerName(valueOf(info.getLedgerPartnerName()));
    bean.setLanguage(valueOf(info.getLanguage()));
    bean.setInvoiceId(valueOf(info.getInvoiceId()));
    bean.setReminderNumber(getReminderNumber(info));
    bean.setReminderCategory(valueOf(info.getReminderCategory()));
    bean.setDocumentCategory(valueOf(info.getDocumentCategory()));
    bean.setMailTo(valueOf(info.getMailTo()));
    bean.setMailFrom(valueOf(info.getMailFrom()));
    bean.setDocName(docName);
    bean.setUrl(url);
    return DocumentLogManagerFactory.getInstance().create(bean);
  }

  private static int getReminderNumber(ExtendedSpooledFileInfo info) {
    try {
      // A null, blank or non-numeric reminder number fails here and is logged as 0.
      return Integer.parseInt(info.getReminderNumber().trim());
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Subject and text come from the mail text of the document type, language, company and reminder
   * number; a subject or attachment name in the spooled file's data goes before it.
   */
  private static void mail(ExtendedSpooledFileInfo info, String docName, byte[] pdf, AS400 as400) throws Exception {
    // Null when no mail text fits the keys; the report name and an empty text are used then.
    TextFile textFile = TextFile.getTextFile(valueOf(info.getCompanyId()), info.getDocumentType(), valueOf(info.getLanguage()), valueOf(info.getReminderNumber()), as400, false);
    String subject = info.getReportName();
    String body = "";
    String attachmentName = docName;
    if (textFile != null) {
      subject = textFile.getSubject();
      body = textFile.getBody();
      if (textFile.getAttachment() != null && textFile.getAttachment().trim().length() > 0) {
        attachmentName = textFile.getAttachment().trim();
      }
    }
    // Order of precedence: subject in the spooled file's data, then the mail text's subject, then
    // the report name. The attachment name follows the same order, with the document name last.
    if (valueOf(info.getSubject()).length() > 0) {
      subject = info.getSubject();
    }
    if (valueOf(info.getAttachmentName()).length() > 0) {
      attachmentName = info.getAttachmentName();
    }
    MailHelper mailHelper = new MailHelper(Constants.getMailServer(), "" + Constants.getMailPort());
    mailHelper.sendMail(valueOf(info.getMailFrom()), info.getMailTo(), null, subject, body, new Attachment[] { new Attachment(attachmentName, "application/pdf", pdf) });
    Log.info("Mail sent to " + info.getMailTo() + ": " + docName);
  }

  /**
   * The spooled file as PDF: margins and font size of the settings (a font size in the spooled
   * file's data goes first), on the letter paper named after its document type when there is one.
   */
  public static byte[] getPdf(ExtendedSpooledFileInfo info, AS400 as400) throws Exception {
    Properties properties = Constants.getProperties();
    LetterPaper letterPaper = null;
    byte[] paper = null;
    if (valueOf(info.getDocumentType()).length() > 0) {
      try {
        // The key is the document type in upper case plus Constants.PDF. Only a missing record
        // falls back to plain paper; a template that cannot be read throws.
        letterPaper = LetterPaperManagerFactory.getInstance().findByPrimaryKey(info.getDocumentType().toUpperCase() + Constants.PDF);
        paper = IFSFileHelper.getBytes(as400, properties.getProperty(Constants.FOLDER) + Constants.TEMPLATES + "/" + letterPaper.getName());
      } catch (FinderException e) {
        // no letter paper for this document type
      }
    }
    // A font size of 0 lets the converter fit the longest line between the margins.
    String fontSize = valueOf(info.getFontSize()).trim();
    // Font size order: the spooled file's data, then the settings, then 0.
    if (fontSize.length() == 0) {
      fontSize = properties.getProperty(Constants.FONTSIZE, "").trim();
    }
    // Margins default to 20 when unset, and a non-numeric setting throws. Without letter paper,
    // landscape and letter are both false.
    return SpooledFileConverter.convertToPdf(as400, info.getSpooledFileInfo(), Integer.parseInt(properties.getProperty(Constants.LEFTMARGIN, "20").trim()),
        Integer.parseInt(properties.getProperty(Constants.TOPMARGIN, "20").trim()), Float.parseFloat(fontSize.length() == 0 ? "0" : fontSize), paper,
        letterPaper != null && letterPaper.getLandscape(), letterPaper != null && letterPaper.getLetter());
  }

  /**
   * Writes the index file of the archive coupling, name.xml beside the document name + extension,
   * with the document log's index data.
   */
  public static void createXML(String name, String extension, String dir, AS400 as400, DocumentLog documentLog) throws Exception {
    // Document date only, as yyyy-MM-dd; no time part.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    // The array fixes the element names and their order in the file. Null values become empty
    // elements below.
    String[][] fields = {
        { "FileName", name + extension },
        { "DocumentType", documentLog.getDocumentType() },
        { "CompanyId", documentLog.getCompanyId() },
        { "LedgerType", documentLog.getLedgerType() },
        { "LedgerPartnerId", documentLog.getLedgerPartnerId() },
        { "LedgerPartnerName", documentLog.getLedgerPartnerName() },
        { "InvoiceId", documentLog.getInvoiceId() },
        { "DocumentDate", documentLog.getDocumentDate() == null ? "" : sdf.format(documentLog.getDocumentDate()) },
        { "Language", documentLog.getLanguage() },
        { "ReminderNumber", "" + documentLog.getReminderNumber() },
        { "ReminderCategory", documentLog.getReminderCategory() },
        { "DocumentCategory", documentLog.getDocumentCategory() },
        { "RefId", documentLog.getRefId() },
        { "MailTo", documentLog.getMailTo() } };

    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element root = document.createElement("Document");
    document.appendChild(root);
    for (int i = 0; i < fields.length; i++) {
      Element element = document.createElement(fields[i][0]);
      element.setTextContent(fields[i][1] == null ? "" : fields[i][1]);
      root.appendChild(element);
    }

    // Serialized in memory first, so the IFS file is written in one call.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    transformer.transform(new DOMSource(document), new StreamResult(out));

    // Same base name as the PDF, so the index file and the document pair up by name.
    IFSFileOutputStream fos = new IFSFileOutputStream(as400, dir + "/" + name + ".xml");
    fos.write(out.toByteArray());
    fos.close();
  }
}
