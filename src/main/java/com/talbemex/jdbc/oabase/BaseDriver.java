/*
 * Accepts or refuses JDBC URLs and opens connections. It finds its URL parser and connection class
 * through BaseClassUtility by a root name cut from the subclass's class name. connect parses the
 * URL into properties, adds the caller's info and the defaults from the connection's property
 * descriptions, validates them and then opens the connection. getPropertyInfo runs the same
 * parsing to fill in current values.
 */
package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilDebug;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The java.sql.Driver of a driver whose classes share the root name of the subclass
 * (OpenAccessDriver gives OpenAccess).
 */
public abstract class BaseDriver implements Driver
{
    private String getRootName()
    {
        // Example: com.x.FooDriver becomes FooDriver and then Foo. The first "Driver" in the
        // simple name ends the root, and a name without it makes substring throw.
        String name = getClass().getName();
        name = name.substring(name.lastIndexOf('.') + 1);
        return name.substring(0, name.indexOf("Driver"));
    }

    /**
     * The debugging the properties ask for; none is offered, so there is nothing to set up.
     */
    public static UtilDebug setupDebugging(BaseConnectionProperties connectProps)
    {
        return null;
    }

    // The properties the URL and info give, over the defaults; null when the URL is not ours.
    private BaseConnectionProperties getConnectionProperties(String url, Properties info, BaseDriverPropertyInfos infos) throws SQLException
    {
        String rootName = getRootName();
        BaseConnectionProperties connectProps = new BaseConnectionProperties();
        // The parser gets the lower-cased root name and fills connectProps from the URL; false
        // means the URL belongs to another driver.
        if (!BaseClassUtility.getURLParser(rootName).parse(rootName.toLowerCase(), url, connectProps))
            return null;
        // Caller properties are added after the URL's and before the defaults.
        if (info != null)
            connectProps.putUserSpecifed(info);
        connectProps.putDefaults(infos);
        return connectProps;
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        // Returning null tells DriverManager this driver does not take the URL.
        if (url == null)
            return null;
        BaseConnection connection = BaseClassUtility.getConnection(getRootName());
        // The connection object is made before parsing, because its property descriptions supply
        // the defaults.
        BaseDriverPropertyInfos infos = connection.getPropertyInfo();
        BaseConnectionProperties connectProps = getConnectionProperties(url, info, infos);
        if (connectProps == null)
            return null;
        BaseExceptions exceptions = new BaseExceptions(getRootName());
        UtilDebug debug = setupDebugging(connectProps);
        // Validation runs before open, so invalid properties fail before the connection is opened.
        connectProps.validate(infos, exceptions);
        connection.open(connectProps, exceptions, debug);
        return connection;
    }

    public boolean acceptsURL(String url) throws SQLException
    {
        String rootName = getRootName();
        // Passing null only checks the URL, with nothing filled in.
        return BaseClassUtility.getURLParser(rootName).parse(rootName.toLowerCase(), url, null);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
    {
        BaseDriverPropertyInfos infos = BaseClassUtility.getConnection(getRootName()).getPropertyInfo();
        BaseConnectionProperties connectProps = getConnectionProperties(url, info, infos);
        DriverPropertyInfo[] array = infos.toArray();
        // When the URL is not ours, connectProps is null, the loop does not run and the
        // descriptions keep their own values.
        for (int i = 0; connectProps != null && i < array.length; i++)
        {
            // Looked up by the upper-cased description name, so serverName is read as SERVERNAME.
            String value = (String) connectProps.getProperties().get(array[i].name.toUpperCase());
            if (value != null)
                array[i].value = value;
        }
        return array;
    }

    public int getMajorVersion()
    {
        return 3;
    }

    public int getMinorVersion()
    {
        return 6;
    }

    public boolean jdbcCompliant()
    {
        return true;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        // Logging through java.util.logging is not offered.
        throw new SQLFeatureNotSupportedException();
    }
}
