/*
 * Ignores session creation, and on destruction hands the ending session to the ESP session
 * context, printing any failure instead of propagating it.
 */
package nl.quarara.spoolfilemanager.session;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import nl.quarara.esp.servlet.ESPSessionContext;

public class SessionLifeCycleListener implements HttpSessionListener {

	public void sessionCreated(HttpSessionEvent se)
	{
		
	}

	public void sessionDestroyed(HttpSessionEvent se)
	{
		try {
			ESPSessionContext.setSession(se.getSession());			
	        
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
