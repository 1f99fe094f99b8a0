/*
 * Static access to the ApplicationSettingManager_Impl instances: the no-argument form gives the
 * default manager, the other one the manager for the given database connection data.
 */
package nl.quarara.spoolfilemanager.db;

import nl.quarara.jsql.DBData;
import nl.quarara.spoolfilemanager.db.impl.ApplicationSettingManager_Impl;

public class ApplicationSettingManagerFactory
{
    public static ApplicationSettingManager getInstance()
    {
        return ApplicationSettingManager_Impl.getInstance();
    }

    public static ApplicationSettingManager getInstance(DBData dbData)
    {
        return ApplicationSettingManager_Impl.getInstance(dbData);
    }
}
