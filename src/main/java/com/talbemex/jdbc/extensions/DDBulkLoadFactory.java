package com.talbemex.jdbc.extensions;

import com.talbemex.jdbc.oabase.BaseConnectionInternal;
import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.jdbc.oabase.BaseLocalMessages;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Hands out the bulk-load object of a connection of the driver, or of a spy connection over one.
 */
public class DDBulkLoadFactory
{
	public static DDBulkLoad getInstance(Connection con) throws SQLException
	{
		if (con instanceof BaseConnectionInternal)
			return ((BaseConnectionInternal) con).createBulkLoadObject();
		throw new BaseExceptions("OpenAccess").getException(con == null
				? BaseLocalMessages.ERR_NULL_CONN_FOR_BL_CREATE : BaseLocalMessages.ERR_BAD_CONN_FOR_BL_CREATE);
	}
}
