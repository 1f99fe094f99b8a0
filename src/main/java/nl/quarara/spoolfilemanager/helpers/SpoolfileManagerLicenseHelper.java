package nl.quarara.spoolfilemanager.helpers;

import nl.quarara.api.util.LicenseChecker;
import nl.quarara.jeelog.Log;
import nl.quarara.spoolfilemanager.SfmDBConfig;
import nl.quarara.spoolfilemanager.util.SpoolfileManagerLicenseChecker;

public abstract class SpoolfileManagerLicenseHelper {
	/*
	 * Geen message betekent dat de license check geslaagd is. Bij een message is de licentie
	 * alleen nog geldig zolang er nog dagen tot de vervaldatum over zijn.
	 * Bij een exception wordt false teruggegeven.
	 */
	public static boolean moduleLicensePresent(String module) {
		// Logs in with the database credentials from SfmDBConfig, so the license is checked for
		// that account and not for the current user.
		try {
			
			java.lang.String system = DBPropertiesHelper.extractSystemFromURL(SfmDBConfig.getURL());
			java.lang.String user = SfmDBConfig.getUser();
			java.lang.String password = SfmDBConfig.getPassword();
			
			LoginHelper loginHelper = new LoginHelper(system, user, password);
			loginHelper.login();
	
			SpoolfileManagerLicenseChecker checker = new SpoolfileManagerLicenseChecker(loginHelper);
			LicenseChecker.Result result = checker.validateLicense(module);
			
			loginHelper.logout();

			java.lang.String message = result.getMessage();
			int	daysUntilExp = result.getDaysBeforeExpiration();

			if (message == null) return true;
			Log.debug("message: " + message);
			Log.debug("days until expiration: " + daysUntilExp);
			
			// With a message, the license still counts as valid while there are days left; zero or
			// negative days means expired.
			if (daysUntilExp <= 0) {
				return false;				
			} 
			return true;
		} catch (Exception ise) {
			Log.debug(ise.getMessage());
			return false;
		}			
	}
}
