/*
 * Registers the OXML element names for the archive request and result beans.
 */
package nl.quarara.spoolfilemanager.service.mappings;

import nl.quarara.oxml.OXML;
import nl.quarara.spoolfilemanager.service.beans.ArchiveDocument;
import nl.quarara.spoolfilemanager.service.beans.ArchiveResult;

public class Mappings {

	private static boolean initialized = false;
	
	public static void initialize() {
		if (!initialized) {
			try {
	        	OXML.addMapping(ArchiveDocument.class, "ArchiveDocument");
	        	OXML.addMapping(ArchiveResult.class, "DefaultResult");
	        	// The flag is set only after both mappings succeed, so a failure is printed and
	        	// the next call tries again.
	        	initialized = true;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	
}
