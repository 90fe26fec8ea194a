package com.talbemex.jdbc.oabase;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads one entry of a properties file that ships beside the driver's classes.
 */
public class BasePropertiesFile
{
    /**
     * Null when the file or the entry is missing.
     */
    public String getProperty(String fileName, String key)
    {
        Properties properties = new Properties();
        try (InputStream in = BasePropertiesFile.class.getResourceAsStream(fileName))
        {
            if (in == null)
                return null;
            properties.load(in);
        }
        catch (Exception e)
        {
            return null;
        }
        return properties.getProperty(key);
    }
}
