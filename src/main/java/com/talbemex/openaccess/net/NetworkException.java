/*
 * Carries a message, an SQLState and a numeric code, and links further NetworkExceptions into a
 * singly linked chain through next. toString prints every entry in the chain, and toSqlException
 * rebuilds the chain as chained SQLExceptions.
 */
package com.talbemex.openaccess.net;

import java.sql.SQLException;

public class NetworkException extends Exception {
	
	static final	String		MESSAGE_PREFIX = "[NetSuite][SuiteAnalytics Connect JDBC Driver]";
	static final	String		DEFAULT_STATE = "HY000";

    private int code;
    private String sqlState;
    private NetworkException next;
    /**
     * Cached tail used by setNextException so it can append without walking the chain; it is null
     * until the first append on this object.
     */
    private NetworkException last; // Pointer to the end of the chain

    public NetworkException(String reason, String SQLState, int vendorCode) {
        super(reason);
        this.sqlState = SQLState;
        this.code = vendorCode;
    }

    public NetworkException(String reason) {
        this(reason, DEFAULT_STATE, 0);
    }

	public int getErrorCode() {
		return code;
	}

	public String getSQLState() {
		return sqlState;
	}

	public NetworkException getNextException() {
		return next;
	}

	public synchronized void setNextException(NetworkException ex) {
        // Find the end of the chain, and make ex the next
        // exception.
        if (last == null)
            last = this;
        // Only the old tail's next is set. Any chain already hanging off ex is not walked, so last
        // then points at ex itself rather than at the end of ex's chain.
        last.next = ex;
        last = ex;
    }

    public String toString() {
        NetworkException temp = this;
        StringBuffer msg = new StringBuffer();
        do {
           String className = temp.getClass().getName();
           String description = temp.getMessage();
           msg.append( (description != null) ? className + ": " + description : className);
           temp = temp.getNextException();
           if (temp != null)
                msg.append(System.getProperty("line.separator"));
        } while (temp != null);
        return msg.toString();
    }

	public SQLException toSqlException() {
		// Only the head message gets MESSAGE_PREFIX; chained entries keep their raw text.
		SQLException sqlEx = new SQLException(MESSAGE_PREFIX + getMessage(), sqlState, code);
		NetworkException ex = next;
		while (ex != null) {
			// Each chained entry's message, state and code are copied into a new SQLException
			// appended to the head.
			sqlEx.setNextException(new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode()));
			ex = ex.getNextException();
		}
		return sqlEx;
	}
}
