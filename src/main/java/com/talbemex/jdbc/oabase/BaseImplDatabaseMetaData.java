package com.talbemex.jdbc.oabase;

import java.sql.SQLException;

/**
 * The driver-specific answers of DatabaseMetaData, those the server or the driver knows.
 */
public abstract class BaseImplDatabaseMetaData {

	public abstract String getDatabaseProductName() throws SQLException;

	public abstract String getDatabaseProductVersion() throws SQLException;

	public abstract int getDatabaseMajorVersion() throws SQLException;

	public abstract int getDatabaseMinorVersion() throws SQLException;

	public abstract boolean supportsCatalogs() throws SQLException;

	public abstract boolean supportsTransactionIsolationLevel(int level) throws SQLException;
}
