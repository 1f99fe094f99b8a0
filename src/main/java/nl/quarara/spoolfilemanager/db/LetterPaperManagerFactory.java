/*
 * Static entry point that hands out a LetterPaperManager by delegating to
 * LetterPaperManager_Impl.getInstance, with or without a DBData argument.
 */
package nl.quarara.spoolfilemanager.db;

import nl.quarara.spoolfilemanager.db.impl.LetterPaperManager_Impl;

 public class LetterPaperManagerFactory {
	public static LetterPaperManager getInstance() {
		return LetterPaperManager_Impl.getInstance();
	}

	public static LetterPaperManager getInstance(nl.quarara.jsql.DBData dbd) {
		return LetterPaperManager_Impl.getInstance(dbd);
	}
}
