/*
 * Static entry point that hands out a SpooledFileDataManager by delegating to
 * SpooledFileDataManager_Impl.getInstance, with or without a DBData argument.
 */
package nl.quarara.spoolfilemanager.db;

import nl.quarara.spoolfilemanager.db.impl.SpooledFileDataManager_Impl;

 public class SpooledFileDataManagerFactory {
	public static SpooledFileDataManager getInstance() {
		return SpooledFileDataManager_Impl.getInstance();
	}

	public static SpooledFileDataManager getInstance(nl.quarara.jsql.DBData dbd) {
		return SpooledFileDataManager_Impl.getInstance(dbd);
	}
}
