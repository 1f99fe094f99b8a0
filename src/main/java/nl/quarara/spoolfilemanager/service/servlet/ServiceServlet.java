/*
 * Serves the archive over HTTP, with GET, POST, PUT and DELETE all routed to one handler. A
 * multipart/form-data request is parsed by OXML into an object and passed to
 * ServiceHandler.handleBean, and the result is streamed back as XML. Any other request treats the
 * whole query string as a reference or invoice id. It returns the stored file inline with
 * long-lived cache headers.
 */
package nl.quarara.spoolfilemanager.service.servlet;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.quarara.oxml.OXML;
import nl.quarara.spoolfilemanager.service.beans.ArchiveDocument;
import nl.quarara.spoolfilemanager.service.mappings.Mappings;

public class ServiceServlet extends HttpServlet
{

	/**
	 * Runs once when the class loads, before any request reaches handle.
	 */
	static
	{
		Mappings.initialize();
	}

	/**
	 * Expires is 1 January two years after the year the servlet instance is created, at a fixed
	 * time of day. A year Y gives 1 January of Y+2.
	 */
	private int expireYear = new GregorianCalendar().get(Calendar.YEAR) + 2;
	private String expireDate = new SimpleDateFormat("EEE, d MMM yyyy", Locale.US).format(new GregorianCalendar(expireYear, Calendar.JANUARY, 1).getTime()) + " 14:19:41 GMT";
	/**
	 * 31104000 seconds is 360 days.
	 */
	private static final String cachControle = "max-age=31104000,max-stale=31104000,max-fresh=31104000";
	private static final long serialVersionUID = -711983488475233597L;

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		handle(request, response, "GET");
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		handle(request, response, "POST");
	}

	public void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		handle(request, response, "PUT");
	}

	public void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		handle(request, response, "DELETE");
	}

	private void handle(HttpServletRequest request, HttpServletResponse response, String method) throws ServletException, IOException
	{
		try
		{
			// Both checks compare the whole value, so a content type carrying parameters takes the
			// download branch.
			if ("multipart/form-data".equals(request.getHeader("Content-Type")) || "multipart/form-data".equals(request.getContentType()))
			{
				Object obj = OXML.parse(request.getInputStream());
				Object result = ServiceHandler.handleBean(obj);
		    response.setContentType("text/xml");
		    OXML.stream(result, response.getOutputStream());
			}else
			{
				String refid = request.getQueryString();
				ArchiveDocument archiveDocument = ServiceHandler.getDocument(refid); //refid is een doucmentId of invoiceId
        // The MIME type is looked up from the stored file name. A missing document arrives with an
        // empty name and zero bytes, so the response body is empty.
        response.setContentType(this.getServletContext().getMimeType(archiveDocument.getDocName()));
        response.setHeader("Expires", expireDate);
        response.setHeader("Cache-Control", cachControle);
				response.setHeader("Content-Disposition", "inline;filename=\"" + archiveDocument.getDocName() + "\"");
				final OutputStream os = response.getOutputStream();
        byte[] fileContent = archiveDocument.getContent();
        os.write(fileContent);
        os.flush();
			}

		} catch (IOException e)
		{
			// IO and servlet exceptions pass through unchanged, and any other exception is wrapped
			// in a ServletException.
			throw e;
		} catch (ServletException e)
		{
			throw e;
		} catch (Exception e)
		{
			throw new ServletException(e);
		}

	}

}
