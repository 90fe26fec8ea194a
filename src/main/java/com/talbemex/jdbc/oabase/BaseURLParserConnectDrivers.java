package com.talbemex.jdbc.oabase;

import java.sql.SQLException;

/**
 * Parses a connect URL of the form [prefix:]driver://serverName[:portNumber][;name=value]...
 * into connect properties; the driver's subclass parses the name=value part.
 */
public abstract class BaseURLParserConnectDrivers
{
    /** What is left of the URL for parseURLProperties. */
    protected String url;
    protected BaseConnectionProperties connectProps;

    /**
     * False when the URL is not one of this driver's; connectProps may be null to only test it.
     */
    public boolean parse(String lccDriverName, String connectUrl, BaseConnectionProperties connectProps) throws SQLException
    {
        int slashSlash = connectUrl.indexOf("//");
        if (slashSlash == -1 || !connectUrl.substring(0, slashSlash).toLowerCase().endsWith(lccDriverName.toLowerCase() + ":"))
            return false;
        this.connectProps = connectProps;
        String rest = connectUrl.substring(slashSlash + 2);
        int semicolon = rest.indexOf(';');
        String server = (semicolon == -1) ? rest : rest.substring(0, semicolon);
        url = (semicolon == -1) ? "" : rest.substring(semicolon + 1);
        int colon = server.lastIndexOf(':');
        if (connectProps != null)
        {
            connectProps.put("serverName", colon == -1 ? server : server.substring(0, colon));
            if (colon != -1)
                connectProps.put("portNumber", server.substring(colon + 1));
        }
        return parseURLProperties();
    }

    /**
     * Puts the name=value pairs left in url into connectProps; false when they do not parse.
     */
    protected abstract boolean parseURLProperties();
}
