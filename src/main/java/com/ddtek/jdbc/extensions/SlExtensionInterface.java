package com.ddtek.jdbc.extensions;

import java.sql.SQLException;

/**
 * The older package's name for a connection that takes an application id.
 */
public interface SlExtensionInterface
{
	void setApplicationId(String id) throws SQLException;
}
