/*
 * Base adapter for the spool file manager screens; it passes the connection up and gives
 * "SpoolfileManager" as help application name.
 */
package nl.quarara.spoolfilemanager.adapters;

import nl.quarara.esp.adapter.Adapter;
import nl.quarara.esp.dataobject.DataObject;

public class SpoolfileManagerAdapter extends Adapter
{
  private static final long serialVersionUID = -1319627745846659211L;

  public SpoolfileManagerAdapter(DataObject connection) 
  {
    super(connection);
  }

	protected String getHelpApplicationName()
	{
		return "SpoolfileManager";
	}
}
