/*
 * Stores, fetches and deletes archived documents. Each document is a file in a configured IFS
 * folder on an IBM i system plus a row in a document log. Adding writes the bytes under a free
 * name, then creates the log row, and calls SpooledFileHandler.createXML when the onbasecoupling
 * property is true. Lookup and removal query the log by one column and take the newest row by
 * document date and time. They reach the file through the row's stored Url.
 */
package nl.quarara.spoolfilemanager.service.servlet;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileOutputStream;

import java.sql.Time;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Properties;

import nl.quarara.jeelog.Log;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.SfmDBConfig;
import nl.quarara.spoolfilemanager.SpooledFileHandler;
import nl.quarara.spoolfilemanager.db.DocumentLog;
import nl.quarara.spoolfilemanager.db.DocumentLogDataBean;
import nl.quarara.spoolfilemanager.db.DocumentLogManagerFactory;
import nl.quarara.spoolfilemanager.helpers.DBPropertiesHelper;
import nl.quarara.spoolfilemanager.helpers.IFSFileHelper;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.spoolfilemanager.queries.DocumentLogQuery;
import nl.quarara.spoolfilemanager.service.beans.ArchiveDocument;
import nl.quarara.spoolfilemanager.service.beans.ArchiveResult;
import nl.quarara.util.AS400Enhanced;

public class ServiceHandler
{
  /**
   * Returns an ArchiveResult for an ArchiveDocument and a plain message string otherwise, so
   * callers must accept both result types.
   */
  public static Object handleBean(Object bean) throws Exception
  {
    if(bean instanceof ArchiveDocument)
      return addNewDocument( (ArchiveDocument) bean);
    else
      return (bean == null) ? "no input" : "unknown input: " + bean.getClass().getName();
  }
  
  /**
   * Exceptions from saveDoc are printed and turned into ok false with the message prefixed by
   * Fout:. ok stays true only when saveDoc completes.
   */
  public static ArchiveResult addNewDocument(ArchiveDocument archiveDocument) throws Exception
  {
    Log.debug(archiveDocument.getRefId() + ' ' + archiveDocument.getDocName() + ' '	+ archiveDocument.getType());
    final ArchiveResult result = new ArchiveResult();
    result.setOk(true);
    try
    {
      saveDoc(archiveDocument);
      result.setMessage("");
    } catch (Exception e)
    {
      e.printStackTrace();
      result.setOk(false);
      result.setMessage("Fout: " + e.getMessage());
    }

    return result;

  }

  private static void saveDoc(ArchiveDocument archiveDocument) throws Exception
  {
    //Get settings
    Properties properties = Constants.getProperties();

    // The name is rejected before any connection is made. Without separators, '.' or '..', the
    // path built below names one entry directly in the configured folder.
    checkDocName(archiveDocument.getDocName());

    // dotPos splits the name into base and extension, and with no dot the extension is empty.
    // Example: report.pdf gives dotPos 6, base report and extension .pdf; readme gives dotPos 6
    // and an empty extension.
    int dotPos = archiveDocument.getDocName().lastIndexOf(".");
    if (dotPos < 0)
      dotPos = archiveDocument.getDocName().length();
    final AS400 as400 = new AS400(DBPropertiesHelper.extractSystemFromURL(SfmDBConfig.getURL()), SfmDBConfig.getUser(), SfmDBConfig.getPassword());

    // The two substrings split at dotPos, so this rebuilds the original name unchanged.
    String docName = archiveDocument.getDocName().substring(0, dotPos) + archiveDocument.getDocName().substring(dotPos);
    String path = properties.getProperty("folder") + "/" + docName;

    IFSFile ifsFile = new IFSFile(as400, path);

    // A taken name gets a counter inserted before the extension, raised until a free name is
    // found. Example: if report.pdf and report_1.pdf exist, the loop tries report_1.pdf, then
    // report_2.pdf, and uses that.
    if(ifsFile.exists())
    {

      int counter = 0;

      do
      {
        counter++;

        docName = archiveDocument.getDocName().substring(0, dotPos) + '_' + counter + archiveDocument.getDocName().substring(dotPos);
        path = properties.getProperty("folder") + "/" + docName;

        ifsFile = new IFSFile(as400, path);

      } while (ifsFile.exists());
    }

    // Write to IFS
    final IFSFileOutputStream fos = new IFSFileOutputStream(as400, path);
    // The file is written before the log row is created, so a failing write throws out of saveDoc
    // and no row is made.
    fos.write(archiveDocument.getContent());
    fos.close();
    as400.disconnectAllServices();

    // The log Url records the final, possibly suffixed name, while DocName keeps the name the
    // caller sent.
    final DocumentLog documentLog = createDocLog(archiveDocument, docName);


    // Only the value true, in any letter case, enables the call. The base passed is the final name
    // minus the original extension, so report_2.pdf gives report_2, and the extension is passed
    // separately.
    if("true".equalsIgnoreCase(properties.getProperty("onbasecoupling")))
      SpooledFileHandler.createXML(docName.substring(0, docName.length() - archiveDocument.getDocName().substring(dotPos).length()), archiveDocument.getDocName().substring(dotPos), properties.getProperty("folder"), as400, documentLog);
  }

  /**
   * Throws invalid_document_name for any name containing / or \, or equal to . or ..; a null name
   * fails in indexOf.
   */
  private static void checkDocName(String docName) throws Exception
  {
    if (docName.indexOf('/') >= 0 || docName.indexOf('\\') >= 0 || docName.equals(".") || docName.equals(".."))
    {
      throw new Exception("invalid_document_name");
    }
  }

  /**
   * Copies the request's fields into a log bean, stamps it with the current date and time, and
   * returns the row created by the factory's manager. The type is upper-cased, so a null type
   * throws here.
   */
  private static DocumentLog createDocLog(ArchiveDocument archiveDocument, String docName) throws Exception
  {
    //Get settings
    Properties properties = Constants.getProperties();

    // Write to document log
    final Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
    cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));

    DocumentLogDataBean bean = new DocumentLogDataBean();
    bean.setLogDate(cal.getTime());
    bean.setLogTime(new Time(cal.getTimeInMillis()));
    bean.setDocumentType(archiveDocument.getType().toUpperCase());
    bean.setCompanyId(archiveDocument.getCompanyId());
    bean.setLedgerType(archiveDocument.getLedgerType());
    bean.setLedgerPartnerId(archiveDocument.getLedgerPartnerId());
    bean.setLedgerPartnerName(archiveDocument.getLedgerPartnerName());
    bean.setLanguage(archiveDocument.getLanguage());
    bean.setInvoiceId(archiveDocument.getInvoiceId());
    bean.setReminderNumber(archiveDocument.getReminderNumber());
    bean.setReminderCategory(archiveDocument.getReminderCategory());
    bean.setDocumentCategory(archiveDocument.getDocumentCategory());
    bean.setDocumentDate(archiveDocument.getDocumentDate());
    bean.setDocumentTime(archiveDocument.getDocumentTime());
    bean.setMailTo(archiveDocument.getMailTo());
    bean.setMailFrom(archiveDocument.getMailFrom());
    bean.setRefId(archiveDocument.getRefId());
    bean.setDocName(archiveDocument.getDocName());
    // folder/docName is the path that removeDoc and getDocument later use to reach the file.
    bean.setUrl(properties.getProperty("folder") + "/" + docName);

    return DocumentLogManagerFactory.getInstance().create(bean);
  }

  public static ArchiveResult removeDocument(String refid) throws Exception
  {
    return removeDocument("refId", refid);
  }

  /**
   * ok is set true only after removeDoc returns. Any exception, including not found or a failed
   * deletion, yields ok false with the message prefixed by Fout:.
   */
  public static ArchiveResult removeDocument(String columnName, String value) throws Exception
  {
    final ArchiveResult result = new ArchiveResult();
    result.setOk(false);

    try
    {
      removeDoc(columnName, value); // throws exception when not found
      result.setMessage("");
      result.setOk(true);
    } catch (Exception e)
    {
      e.printStackTrace();
      result.setOk(false);
      result.setMessage("Fout: " + e.getMessage());
    }

    return result;

  }

  private static void removeDoc(String columnName, String value) throws Exception
  {
    final DocumentLogQuery query = new DocumentLogQuery("");
    HashMap map = new HashMap();
    map.put(columnName, value);

    // The condition binds a parameter named after the column, filled from map. At most 10 rows
    // come back, newest document date and time first, and only the first is used.
    final Collection coll = query.fetchData(columnName + " = ?" + columnName, "documentDate descending ,documentTime descending", map, 10);
    if (coll.size() > 0)
    {
      final LoginHelper loginHelper = new LoginHelper(DBPropertiesHelper.extractSystemFromURL(SfmDBConfig.getURL()), SfmDBConfig.getUser(), SfmDBConfig.getPassword());
      loginHelper.login();
      try
      {
        final DocumentLog documentLog = (DocumentLog) coll.iterator().next();
        final String url = documentLog.getUrl();

        loginHelper.login();
        final AS400Enhanced as400 = loginHelper.getAs400();
        // The log row is deleted only after the file deletion reports success. Otherwise the row
        // stays and deletion_failed is thrown.
        if (IFSFileHelper.delete(as400, url))
        {
          documentLog.delete();
        } else
        {
          throw new Exception("deletion_failed");
        }
      } finally
      {
        loginHelper.logout();
      }
    } else
    //document not found
    {
      throw new Exception("document_not_found");
    }

  }

  /**
   * Looks up by refId first and falls back to invoiceId when no content comes back. A numeric
   * query shorter than 9 digits is left-padded to 9 for the invoice lookup, so 12345 becomes
   * 000012345.
   */
  public static ArchiveDocument getDocument(String query)
  {
    ArchiveDocument doc = getDocument("refId", query);

    if( doc == null || doc.getContent() == null || doc.getContent().length == 0)
    {
      if(query.length() < 9 && query.matches("[0-9]+"))
      {
        NumberFormat formatter = new DecimalFormat("000000000");
        query = formatter.format(Integer.parseInt(query));
      }
      doc = getDocument("invoiceId", query);
    }
    return doc;
  }

  /**
   * A missing row, a blank stored name or any exception yields the empty document.
   * getDocument(String) detects that case by its zero-length content.
   */
  public static ArchiveDocument getDocument(String columnName, String value)
  {
    ArchiveDocument archiveDocument = new ArchiveDocument();
    try
    {
      final DocumentLogQuery query = new DocumentLogQuery("");
      HashMap map = new HashMap();
      map.put(columnName, value);

      final Collection coll = query.fetchData(columnName + " = ?" + columnName, "documentDate descending ,documentTime descending", map, 10);
      if (coll.size() > 0)
       {
        final LoginHelper loginHelper = new LoginHelper(DBPropertiesHelper.extractSystemFromURL(SfmDBConfig.getURL()), SfmDBConfig.getUser(), SfmDBConfig.getPassword());
        loginHelper.login();

        DocumentLog doclog = (DocumentLog) coll.iterator().next();
        
        if (doclog != null && doclog.getDocName().trim().length() > 0)
        {
          archiveDocument.setRefId(doclog.getRefId());
          archiveDocument.setType(doclog.getDocumentType());
          archiveDocument.setCompanyId(doclog.getCompanyId());
          archiveDocument.setDocumentCategory(doclog.getDocumentCategory());
          archiveDocument.setDocumentDate(doclog.getDocumentDate());
          archiveDocument.setDocumentTime(doclog.getDocumentTime());
          archiveDocument.setInvoiceId(doclog.getInvoiceId());
          archiveDocument.setLanguage(doclog.getLanguage());
          archiveDocument.setLedgerPartnerId(doclog.getLedgerPartnerId());
          archiveDocument.setLedgerPartnerName(doclog.getLedgerPartnerName());
          archiveDocument.setLedgerType(doclog.getLedgerType());
          archiveDocument.setMailFrom(doclog.getMailFrom());
          archiveDocument.setMailTo(doclog.getMailTo());
          archiveDocument.setReminderCategory(doclog.getReminderCategory());
          archiveDocument.setReminderNumber(doclog.getReminderNumber());
          archiveDocument.setDocName(doclog.getDocName());
          // The bytes are read from the IFS path stored in the row's Url.
          archiveDocument.setContent(IFSFileHelper.getBytes(loginHelper.getAs400(), doclog.getUrl()));
        }else
        {
          archiveDocument = getEmptyArchiveDocument();
        }
        loginHelper.logout();
      } else
      {
        archiveDocument = getEmptyArchiveDocument();
      }

    } catch (Exception e)
    {
      archiveDocument = getEmptyArchiveDocument();
    }
    return archiveDocument;
  }

  /**
   * Uses empty content and an empty name rather than nulls, so callers can read both without null
   * checks.
   */
  private static ArchiveDocument getEmptyArchiveDocument()
  {
    ArchiveDocument archiveDocument = new ArchiveDocument();
    archiveDocument.setContent(new byte[]
    {});
    archiveDocument.setDocName("");
    return archiveDocument;
  }


}
