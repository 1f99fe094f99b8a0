/*
 * Static entry point that hands out a DocumentLogManager by delegating to
 * DocumentLogManager_Impl.getInstance, with or without a DBData argument.
 */
package nl.quarara.spoolfilemanager.db;

import nl.quarara.spoolfilemanager.db.impl.DocumentLogManager_Impl;

 public class DocumentLogManagerFactory {
	public static DocumentLogManager getInstance() {
		return DocumentLogManager_Impl.getInstance();
	}

	public static DocumentLogManager getInstance(nl.quarara.jsql.DBData dbd) {
		return DocumentLogManager_Impl.getInstance(dbd);
	}
}
