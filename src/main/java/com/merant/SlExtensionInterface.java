package com.merant;

import java.sql.SQLException;

/**
 * The oldest package's name for a connection that takes an application id and an OEM id.
 */
public interface SlExtensionInterface
{
	void setApplicationId(String id) throws SQLException;

	void setOemId(String id) throws SQLException;
}
