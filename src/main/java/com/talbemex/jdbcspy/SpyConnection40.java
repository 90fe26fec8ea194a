package com.talbemex.jdbcspy;

import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.util.Properties;

public class SpyConnection40 extends SpyConnection {

    /**
     * Narrows SQLException to SQLClientInfoException for callers; the new exception carries no
     * message or cause from the original.
     */
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        try {
            super.setClientInfo(properties);
        } catch (SQLException e) {
            throw new SQLClientInfoException();
        }
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        try {
            super.setClientInfo(name, value);
        } catch (SQLException e) {
            throw new SQLClientInfoException();
        }
    }

}
