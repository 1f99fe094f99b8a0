package nl.quarara.spoolfilemanager.db;

import nl.quarara.jsql.DBData;
import nl.quarara.spoolfilemanager.db.impl.DocTypeCounterManager_Impl;

/**
 * De Manager-Factory van de klasse DocTypeCounter.
 *
 */
public class DocTypeCounterManagerFactory
{
    /**
     * Methode om de "standaard"-Manager van DocTypeCounterManager-implementatie DocTypeCounterManager_Impl te
     * verkrijgen.
     * <P>
     * @return DocTypeCounterManager implementatie DocTypeCounterManager_Impl
     */
    public static DocTypeCounterManager getInstance()
    {
        // Returns the default counter manager, with the standard database connection data.
        return DocTypeCounterManager_Impl.getInstance();
    }

    /**
     * Methode om de Manager van DocTypeCounterManager-implementatie DocTypeCounterManager_Impl te verkrijgen.
     * <P>
     * @param dbData de gegevens van de database-connectie
     * <P>
     * @return DocTypeCounterManager implementatie DocTypeCounterManager_Impl
     */
    public static DocTypeCounterManager getInstance(DBData dbData)
    {
        // Returns a counter manager that works on the database described by dbData.
        return DocTypeCounterManager_Impl.getInstance(dbData);
    }
}
