/*
 * Answers GET requests with the version constant as the body, labelled as XML. Any failure while
 * writing is wrapped in a ServletException.
 */
package nl.quarara.spoolfilemanager.session;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.quarara.spoolfilemanager.Constants;

public class ServiceServlet extends HttpServlet{
	
	private static final long serialVersionUID = 1864830500662297222L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		handleRequest(req,resp,"GET");
	}
	
	private void handleRequest(HttpServletRequest req, HttpServletResponse resp,String method) throws ServletException, IOException {	
		try {			
			// The content type has to be set before the body is written, because it has no effect
			// once the response is committed.
			resp.setContentType("text/xml");
			resp.getOutputStream().print(Constants.VERSION);
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}
}
