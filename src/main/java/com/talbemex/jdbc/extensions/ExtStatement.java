/*
 * Declares a getter and setter pair for a statement's long-data cache size.
 */
package com.talbemex.jdbc.extensions;

import java.sql.SQLException;

/**
 * Statement extensions beyond java.sql.Statement.
 */
public interface ExtStatement
{
	int getLongDataCacheSize() throws SQLException;

	void setLongDataCacheSize(int cacheSize) throws SQLException;
}
