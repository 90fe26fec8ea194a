package com.talbemex.openaccess;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message catalog on a resource bundle. A numbered message has its text under "err.<code>"
 * and its SQL state under "err.sqlstate.<code>"; a missing key reads as defaultMessage plus the key.
 */
public class SqlMessage
{
	private static final String PREFIX = "[OpenAccess JDBC]";
	private static final String DEFAULT_STATE = "HY000";

	protected final String defaultMessage = "Message not found: ";

	private final ResourceBundle bundle;

	public SqlMessage(String resourceName)
	{
		bundle = ResourceBundle.getBundle(resourceName);
	}

	public String getMessage(String key)
	{
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return defaultMessage + key;
		}
	}

	public String getPrefixedMessage(String key)
	{
		return PREFIX + getMessage(key);
	}

	public String getException(int code)
	{
		return getMessage("err." + code);
	}

	public String getException(int code, Object[] args)
	{
		return MessageFormat.format(getException(code), args);
	}

	/**
	 * The value under key, or HY000 when the bundle has none.
	 */
	public String getSqlState(String key)
	{
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return DEFAULT_STATE;
		}
	}

	public SQLException getSqlException(int code)
	{
		return new SQLException(PREFIX + getException(code), getSqlState("err.sqlstate." + code), code);
	}

	public SQLException getSqlException(int code, String arg)
	{
		return new SQLException(PREFIX + getException(code, new Object[] { arg }), getSqlState("err.sqlstate." + code), code);
	}

	/**
	 * Chains msg behind the last exception of e, with e's state and code; returns e.
	 */
	public SQLException addMessageToSQLException(SQLException e, String msg)
	{
		e.setNextException(new SQLException(msg, e.getSQLState(), e.getErrorCode()));
		return e;
	}
}
