package com.merant.datadirect.jdbc.extensions;

import java.sql.SQLException;

/**
 * The oldest package's name for a connection that an embedding application unlocks.
 */
public interface ExtEmbeddedConnection
{
	boolean unlock(String password) throws SQLException;
}
