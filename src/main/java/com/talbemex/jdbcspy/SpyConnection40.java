package com.talbemex.jdbcspy;

import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.util.Properties;

public class SpyConnection40 extends SpyConnection {

    /**
     * Narrows SQLException to SQLClientInfoException for callers; the new exception carries the
     * message, state, code, failed properties and cause of the original.
     */
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        try {
            super.setClientInfo(properties);
        } catch (SQLException e) {
            throw clientInfoError(e);
        }
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        try {
            super.setClientInfo(name, value);
        } catch (SQLException e) {
            throw clientInfoError(e);
        }
    }

    private static SQLClientInfoException clientInfoError(SQLException e) {
        return new SQLClientInfoException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e instanceof SQLClientInfoException ? ((SQLClientInfoException) e).getFailedProperties() : null, e);
    }
}
