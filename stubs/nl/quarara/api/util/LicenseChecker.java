// Stand-in for the maker's licence checker nl.quarara.api.util.LicenseChecker: no licence can be had, so every check refuses.
package nl.quarara.api.util;

public class LicenseChecker
{
  /** Always refuses: no licence is present for the module, no days are left. */
  public Result validateLicense(String module)
  {
    return new Result("Geen licentie aanwezig voor module " + module, 0);
  }

  public static class Result
  {
    private String message;
    private int daysBeforeExpiration;

    Result(String message, int daysBeforeExpiration)
    {
      this.message = message;
      this.daysBeforeExpiration = daysBeforeExpiration;
    }

    public String getMessage()
    {
      return message;
    }

    public int getDaysBeforeExpiration()
    {
      return daysBeforeExpiration;
    }
  }
}
