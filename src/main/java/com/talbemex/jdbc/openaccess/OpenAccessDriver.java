/*
 * Loading this class registers one OpenAccessDriver instance with DriverManager; if registration
 * fails, loading the class fails with ExceptionInInitializerError.
 */
package com.talbemex.jdbc.openaccess;

import com.talbemex.jdbc.oabase.BaseDriver;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The OpenAccess driver; URLs jdbc:ns://host:port[;name=value]...
 */
public final class OpenAccessDriver extends BaseDriver {
    static {
	try {
	    DriverManager.registerDriver(new OpenAccessDriver());
	} catch (SQLException e) {
	    throw new ExceptionInInitializerError(e);
	}
    }
}
