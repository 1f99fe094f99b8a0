// Stand-in for the maker's object-XML mapper nl.quarara.oxml.OXML: beans to XML and back under mapped element names (JDK DOM).
package nl.quarara.oxml;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OXML
{
  private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
  private static final Map<Class, String> names = new ConcurrentHashMap<>();
  private static final Map<String, Class> classes = new ConcurrentHashMap<>();

  /** Maps a bean class to the element name it is written under and read back from. */
  public static void addMapping(Class type, String name)
  {
    names.put(type, name);
    classes.put(name, type);
  }

  /** Writes the object as XML: an element per bean (its mapped name) with a child per property; a JDK value as its text. */
  public static void stream(Object object, OutputStream out) throws Exception
  {
    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    document.appendChild(toElement(document, object));
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    transformer.transform(new DOMSource(document), new StreamResult(out));
    out.flush();
  }

  public static void print(Object object) throws Exception
  {
    stream(object, System.out);
    System.out.println();
  }

  /** Reads XML back: a bean for a mapped element name, the text for any other element, null for no input. */
  public static Object parse(InputStream in) throws Exception
  {
    byte[] bytes = in.readAllBytes();
    if (bytes.length == 0)
      return null;
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes)).getDocumentElement();
    Class type = classes.get(root.getTagName());
    if (type == null)
      return root.getTextContent();
    Object bean = type.getDeclaredConstructor().newInstance();
    Map<String, PropertyDescriptor> properties = new HashMap<>();
    for (PropertyDescriptor property : Introspector.getBeanInfo(type, Object.class).getPropertyDescriptors())
      properties.put(property.getName(), property);
    for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
    {
      PropertyDescriptor property = properties.get(node.getNodeName());
      if (node.getNodeType() == Node.ELEMENT_NODE && property != null && property.getWriteMethod() != null)
        property.getWriteMethod().invoke(bean, fromText(property.getPropertyType(), node.getTextContent()));
    }
    return bean;
  }

  private static Element toElement(Document document, Object object) throws Exception
  {
    Element element = document.createElement(names.getOrDefault(object.getClass(), object.getClass().getSimpleName()));
    if (object.getClass().getName().startsWith("java."))
    {
      element.setTextContent(String.valueOf(object));
      return element;
    }
    for (PropertyDescriptor property : Introspector.getBeanInfo(object.getClass(), Object.class).getPropertyDescriptors())
    {
      if (property.getReadMethod() == null || property.getWriteMethod() == null)
        continue;
      Object value = property.getReadMethod().invoke(object);
      if (value == null)
        continue;
      Element child = document.createElement(property.getName());
      child.setTextContent(toText(value));
      element.appendChild(child);
    }
    return element;
  }

  private static String toText(Object value)
  {
    if (value instanceof byte[])
      return Base64.getEncoder().encodeToString((byte[])value);
    if (value instanceof Date)
      return new SimpleDateFormat(DATE_FORMAT).format((Date)value);
    return String.valueOf(value);
  }

  private static Object fromText(Class type, String text) throws Exception
  {
    if (type == String.class)
      return text;
    if (type == int.class || type == Integer.class)
      return Integer.valueOf(text.trim());
    if (type == boolean.class || type == Boolean.class)
      return Boolean.valueOf(text.trim());
    if (type == byte[].class)
      return Base64.getMimeDecoder().decode(text);
    if (Date.class.isAssignableFrom(type))
      return type.getConstructor(long.class).newInstance(new SimpleDateFormat(DATE_FORMAT).parse(text.trim()).getTime());
    throw new IllegalArgumentException("unsupported property type " + type.getName());
  }
}
