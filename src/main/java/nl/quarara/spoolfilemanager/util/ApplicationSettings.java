package nl.quarara.spoolfilemanager.util;

import java.io.Serializable;

/**
 * Serializable, so every implementation's fields must themselves be serializable for settings to
 * survive session storage.
 */
public interface ApplicationSettings extends Serializable {
    
    /**
     * Gets the value.
     *
     * @param key {@link String}
     * @return the value
     */
    String getValue(String key);
    
    /**
     * Sets the value.
     *
     * @param key {@link String}
     * @param value {@link String}
     */
    void setValue(String key, String value);
}
