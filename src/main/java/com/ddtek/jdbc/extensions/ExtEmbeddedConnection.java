package com.ddtek.jdbc.extensions;

import java.sql.SQLException;

/**
 * The older package's name for a connection that an embedding application unlocks.
 */
public interface ExtEmbeddedConnection
{
	boolean unlock(String password) throws SQLException;
}
