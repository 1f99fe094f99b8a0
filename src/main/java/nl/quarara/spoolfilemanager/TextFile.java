/*
 * Reads and writes text templates on the IBM i file system, each holding a subject, a body and an
 * attachment section separated by fixed markers. getTextFile builds candidate paths under the
 * configured folder's templates directory and returns the most specific one that exists. The
 * constructor then splits that file's content into the three sections. The company, document type,
 * language and reminder getters read those parts back from the file name alone, following the
 * naming scheme getTextFile uses: type plus language, optional ".company", optional ";reminder",
 * then ".txt". save writes the same marker layout that the constructor parses.
 */
package nl.quarara.spoolfilemanager;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileOutputStream;

import java.io.Serializable;

import nl.quarara.spoolfilemanager.helpers.IFSFileHelper;

public class TextFile implements Serializable {
  private static final long serialVersionUID = -5493291605875453231L;
  public static final String EXTENSION = ".txt";
  public static final String COMPANYID = "companyId";
  public static final String DOCUMENTTYPE = "documentType";
  public static final String LANGUAGE = "language";
  public static final String REMINDERNUMBER = "reminderNumber";  
  private IFSFile ifsFile;
  /**
   * The body and attachment markers begin with a newline, so save puts each on its own line, and
   * the constructor finds the first occurrence of each full marker.
   */
  private static final String SUBJECT = "SUBJECT=";
  private static final String BODY = "\nBODY=";
  private static final String ATTACHMENT = "\nATTACHMENT=";
  private String subject;
  private String body;
  private String attachment;

  /**
   * A name that starts with FACT but not FACTCP has a four-character document type; every other
   * name has a six-character one.
   */
  private static final String FACT[] = {
      "FACT",
      "FACTCP"
    };

  /**
   * A missing file leaves subject, body and attachment null, which is the state getTextFile
   * returns when create is true and nothing exists yet.
   */
  public TextFile(IFSFile ifsFile) throws Exception {
    this.ifsFile = ifsFile;
    if (!ifsFile.exists()) {
      return;
    }

    String data = new String(IFSFileHelper.getBytes(ifsFile));
    int i = data.indexOf(BODY);
    int j = data.indexOf(ATTACHMENT);
    // Parsing assumes the content starts with SUBJECT= and holds both markers in order; if a
    // marker is missing, indexOf returns -1 and substring throws.
    subject = data.substring(SUBJECT.length(), i);
    body = data.substring(i+BODY.length(), j);
    attachment = data.substring(j+ATTACHMENT.length());
  }

  public IFSFile getIFSFile() {
    return ifsFile;
  }

  public String getName() {
    return ifsFile.getName();
  }

  /**
   * For "FACTNL.123;2.txt" the name is cut to "FACTNL.123;2", then to "FACTNL.123" at the
   * semicolon, and the text after the first dot, "123", is returned; a name without a dot gives
   * "".
   */
  public String getCompanyId() {
    String name = ifsFile.getName();   
    String substring = name.substring(0, name.indexOf(EXTENSION));
    int i = substring.indexOf(';');
    if (i != -1) {
      substring = substring.substring(0, i);
    }
    int j = substring.indexOf('.');
    if (j == -1) {
      return "";
    }
    return substring.substring(j+1);
  }

  /**
   * For "FACTNL.123.txt" the FACT branch returns "FACT"; a name such as "ORDERBNL.txt" returns the
   * first six characters of the full name, "ORDERB".
   */
  public String getDocumentType() {
    String name = ifsFile.getName();   
    String substring = name.substring(0, name.indexOf(EXTENSION));
    int i = substring.indexOf(';');
    if (i != -1) {
      substring = substring.substring(0, i);
    }
    int j = substring.indexOf('.');
    if (j != -1) {
      substring = substring.substring(0, j);
    }
    if (substring.startsWith(FACT[0]) && !substring.startsWith(FACT[1])) {
      return substring.substring(0, FACT[0].length());
    }
    return ifsFile.getName().substring(0,6);
  }
  
  /**
   * The language is what follows the document type before any dot or semicolon: "FACTNL" gives
   * "NL", a bare "FACT" gives "", and "ORDERBNL" gives "NL".
   */
  public String getLanguage() {
    String name = ifsFile.getName();   
    String substring = name.substring(0, name.indexOf(EXTENSION));
    int i = substring.indexOf(';');
    if (i != -1) {
      substring = substring.substring(0, i);
    }
    int j = substring.indexOf('.');
    if (j != -1) {
      substring = substring.substring(0, j);
    }
    if (substring.startsWith(FACT[0]) && !substring.startsWith(FACT[1])) {
      if (substring.length() == FACT[0].length()) {
        return "";
      }
      return substring.substring(FACT[0].length());
    }
    
    if (substring.length() <= 6) {
      return "";
    }
    return substring.substring(6);
  }

  /**
   * Everything between the first semicolon and ".txt" is returned, so "FACTNL.123;2.txt" gives
   * "2"; a name without a semicolon gives "".
   */
  public String getReminderNumber() {
    String name = ifsFile.getName();   
    String substring = name.substring(0, name.indexOf(EXTENSION));
    int i = substring.indexOf(';');
    if (i == -1) {
      return "";
    }
    return substring.substring(i+1);
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public String getAttachment() {
    return attachment;
  }

  public void setAttachment(String attachment) {
    this.attachment = attachment;
  }

  /**
   * Each section is trimmed before writing, so surrounding whitespace is not kept on reload, and
   * every section must be non-null. The stream is closed in finally even when a write fails.
   */
  public static void save(IFSFile ifsFile, String subject, String body, String attachment) throws Exception {
    IFSFileOutputStream fos = new IFSFileOutputStream(ifsFile);
    try {
      fos.write(SUBJECT.getBytes());
      fos.write(subject.trim().getBytes());
      fos.write(BODY.getBytes());
      fos.write(body.trim().getBytes());
      fos.write(ATTACHMENT.getBytes());
      fos.write(attachment.trim().getBytes());
    } finally {
      fos.close();
    }
  }

  /**
   * Candidates are tried in this order: ".company;reminder", ";reminder", ".company", then the
   * bare path. The reminder levels apply only to a non-empty reminder other than "0", and the
   * company levels only to a non-empty company. With company 123, type FACT, language NL and
   * reminder 2, the first try is templates/FACTNL.123;2.txt. With create true the first candidate
   * is returned even if it does not exist; otherwise null is returned when no candidate exists.
   */
  public static TextFile getTextFile(String companyId, String documentType, String language, String reminderNumber, AS400 as400, boolean create) throws Exception {
    // "00" means no language, so the path uses the bare document type.
    if ("00".equals(language)) {
      language = "";
    }

    String path = Constants.getProperties().getProperty("folder") + "/templates" + "/" + documentType + language;

    if (reminderNumber != null && reminderNumber.length() > 0 && !"0".equals(reminderNumber)) {
      if (companyId != null && companyId.length() > 0) {
        IFSFile ifsFile = new IFSFile(as400, path + "." + companyId + ";" + reminderNumber + EXTENSION);
        if (ifsFile.exists() || create) {
          return new TextFile(ifsFile);
        }
      }

      IFSFile ifsFile = new IFSFile(as400, path + ";" + reminderNumber + EXTENSION);
      if (ifsFile.exists() || create) {
        return new TextFile(ifsFile);
      }
    }

    if (companyId != null && companyId.length() > 0) {
      IFSFile ifsFile = new IFSFile(as400, path + "." + companyId + EXTENSION);
      if (ifsFile.exists() || create) {
        return new TextFile(ifsFile);
      }
    }
    IFSFile ifsFile = new IFSFile(as400, path + EXTENSION);
    if (ifsFile.exists() || create) {
      return new TextFile(ifsFile);
    }
    return null;
  }
}
