package com.talbemex.jdbc.extensions;

import java.sql.SQLException;

/**
 * Connection extensions beyond java.sql.Connection: the client information the server keeps
 * for a connection, named attributes, and an abort that does not wait for the server.
 */
public interface ExtConnection
{
	void abortConnection() throws SQLException;

	void setAttribute(String name, Object o) throws SQLException;

	Object getAttribute(String name) throws SQLException;

	void setClientApplicationName(String name) throws SQLException;

	String getClientApplicationName() throws SQLException;

	void setClientHostName(String name) throws SQLException;

	String getClientHostName() throws SQLException;

	void setClientUser(String name) throws SQLException;

	String getClientUser() throws SQLException;

	void setClientAccountingInfo(String name) throws SQLException;

	String getClientAccountingInfo() throws SQLException;

	void setClientProgramID(String name) throws SQLException;

	String getClientProgramID() throws SQLException;
}
