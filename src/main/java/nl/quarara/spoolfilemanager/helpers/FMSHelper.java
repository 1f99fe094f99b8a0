package nl.quarara.spoolfilemanager.helpers;

import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.db.DocumentLog;

/**
 * FMS documents carry the operation area of the settings as their company id.
 */
public abstract class FMSHelper {

	/**
	 * Administrators get no restriction; other users see only the documents of the operation area.
	 */
	public static String getAdministrationClause(LoginHelper loginHelper) throws Exception {
		if (loginHelper.userIsAdmin()) {
			return "";
		}
		String operationArea = Constants.getOperationArea();
		if (operationArea == null || operationArea.trim().length() == 0) {
			throw new Exception("missing OperationArea");
		}
		// Surrounding spaces are trimmed first; area O'B gives "<COMPANY_ID> = 'O''B'".
		return DocumentLog.COMPANY_ID + " = '" + operationArea.trim().replaceAll("'", "''") + "'";
	}
}
