package com.talbemex.jdbcx.oabase;

import com.talbemex.jdbc.oabase.BaseClassUtility;
import com.talbemex.jdbc.oabase.BaseConnection;

/**
 * Finds, from a data source's class, the driver it stands for.
 */
final class BaseClassUtilityX
{
	// The name the data source class starts with: OpenAccessDataSource gives OpenAccess.
	static String getRootName(BaseDataSource ds)
	{
		String name = ds.getClass().getName();
		name = name.substring(name.lastIndexOf('.') + 1);
		return name.substring(0, name.indexOf("DataSource"));
	}

	// A connection of that driver, not yet opened.
	static BaseConnection getConnection(BaseDataSource ds)
	{
		return BaseClassUtility.getConnection(getRootName(ds));
	}
}
