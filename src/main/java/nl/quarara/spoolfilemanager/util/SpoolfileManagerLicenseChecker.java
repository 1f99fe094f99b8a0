package nl.quarara.spoolfilemanager.util;

import nl.quarara.api.util.LicenseChecker;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;

/**
 * Licence check of a module of the application for the system the login helper is signed on to.
 */
public class SpoolfileManagerLicenseChecker extends LicenseChecker {

	public SpoolfileManagerLicenseChecker(LoginHelper loginHelper) {
		super();
	}

	/**
	 * The answer of LicenseChecker as is: a message means the licence is missing or expiring.
	 */
	public Result validateLicense(String module) {
		return super.validateLicense(module);
	}
}
