package com.talbemex.jdbc.oabase;

/**
 * Finds a driver's classes by its root name (OpenAccess gives com.talbemex.jdbc.openaccess.OpenAccess...).
 */
public final class BaseClassUtility
{
    private static Object newInstance(String rootName, String suffix)
    {
        try
        {
            return Class.forName("com.talbemex.jdbc." + rootName.toLowerCase() + "." + rootName + suffix).getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * A connection of the driver, not yet opened.
     */
    public static BaseConnection getConnection(String rootName)
    {
        BaseConnection connection = new BaseConnection40();
        connection.driverName = rootName;
        connection.implConnection = (BaseImplConnection) newInstance(rootName, "ImplConnection");
        return connection;
    }

    public static BaseURLParserConnectDrivers getURLParser(String rootName)
    {
        return (BaseURLParserConnectDrivers) newInstance(rootName, "URLParser");
    }

    /**
     * Whether the options that do not keep to the JDBC compatibility tests may be set.
     */
    public static boolean exposeCtsIncompatibleOptions()
    {
        return true;
    }
}
