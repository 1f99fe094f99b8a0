package nl.quarara.spoolfilemanager.util;

import nl.quarara.api.util.LicenseChecker;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;

/**
 * Licence check of the application's modules; validateLicense answers as LicenseChecker does.
 */
public class SpoolfileManagerLicenseChecker extends LicenseChecker {

	public SpoolfileManagerLicenseChecker(LoginHelper loginHelper) {
	}
}
