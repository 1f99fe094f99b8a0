// Stand-in for the maker's web service client nl.quarara.ws.WebServiceClient: posts a bean as OXML XML and reads the answer back.
package nl.quarara.ws;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;

import nl.quarara.oxml.OXML;

public class WebServiceClient
{
  /** Posts the object to the URL and returns the object the answer maps to. */
  public static Object getObject(String url, Object request) throws Exception
  {
    HttpURLConnection connection = (HttpURLConnection)URI.create(url).toURL().openConnection();
    try
    {
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      // the service reads the body as XML only under this content type
      connection.setRequestProperty("Content-Type", "multipart/form-data");
      try (OutputStream out = connection.getOutputStream())
      {
        OXML.stream(request, out);
      }
      try (InputStream in = connection.getInputStream())
      {
        return OXML.parse(in);
      }
    }
    finally
    {
      connection.disconnect();
    }
  }
}
