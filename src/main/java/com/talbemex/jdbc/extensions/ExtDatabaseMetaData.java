package com.talbemex.jdbc.extensions;

import java.sql.SQLException;

/**
 * Metadata extensions: the longest client information values the server keeps.
 */
public interface ExtDatabaseMetaData
{
	int getClientApplicationNameLength() throws SQLException;

	int getClientHostNameLength() throws SQLException;

	int getClientUserLength() throws SQLException;

	int getClientAccountingInfoLength() throws SQLException;
}
