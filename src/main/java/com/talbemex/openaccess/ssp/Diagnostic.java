/*
 * Holds one server diagnostic and chains further ones through next. toSQLException turns a single
 * diagnostic into a prefixed SQLException, while toSQLWarning turns the whole chain into linked
 * SQLWarnings. The static ClientCoreError helpers build client-side errors with SQL state HY000
 * and the given code.
 */
package com.talbemex.openaccess.ssp;

import java.sql.SQLException;
import java.sql.SQLWarning;

public class Diagnostic {

	//CUSTOM ERROR CODES 
	static final int SQLE_CLIENTCORE = 7361;
	static final int SQLE_INVALID_SSP_VERSION = SQLE_CLIENTCORE;
	static final int SQLE_SERVER_INVALID_CONTEXT = 7362;
	static final int SQLE_SERVER_EXIT = 7363;
	static final int SQLE_WRITE_STREAM = 7364;
	static final int SQLE_READ_STREAM = 7365;
	static final int SQLE_UNEXPECTED_VALUE = 7366;
	static final int SQLE_GETDIAGNOSTICS_FAILED = 7367;
	public static final int SQLE_SIGNED_INT = 7368;
	public static final int SQLE_BAD_SQLTYPE = 7369;
	static final int SQLE_CNV_DIAGNOSTIC = 7370;
	private static final String INT_CORE_ERR = "err.core.int";
	
	/**
	 * Builds a Client Core Exception SQLException based on the errorCode
	 */
	public static SQLException
	ClientCoreError(int errorCode) {
		String s = "[NetSuite][SuiteAnalytics Connect JDBC Driver]"+Message.Gen.getMessage(INT_CORE_ERR);
		return new SQLException(s,"HY000",errorCode);
	}

	/**
	 * Builds a Client Core Exception SQLException based on the errorCode
	 */
	public static SQLException
	ClientCoreError(int errorCode,String extra) {
		String s = "[NetSuite][SuiteAnalytics Connect JDBC Driver]"+Message.Gen.getMessage(INT_CORE_ERR);
		SQLException sle = new SQLException(s,"HY000",errorCode);
		// The extra text is added to the exception through Message.
		return Message.Gen.addMessageToSQLException(sle,extra);
	}

	String message;
	int errorCode;
	int component;
	int type;
	int function;
	int rowNumber;
	int columnNumber;
	String sqlState;
	Diagnostic next;

	Diagnostic() {
	}

	/**
	 * Appends at the end of the chain by recursing along next, so the cost grows with the chain
	 * length.
	 */
	public void add(Diagnostic newWarning) {
		if (next == null)
			next = newWarning;
		else
			next.add(newWarning);
	}

	public SQLException toSQLException() {
		convert(true);
		SQLException sle = new SQLException(message,sqlState,errorCode);
		return sle;
	}
	
	public SQLWarning toSQLWarning() {
		convert(false);
		SQLWarning ew = new SQLWarning(message,sqlState,errorCode);
		if (next != null)
			ew.setNextWarning(next.toSQLWarning());
		return ew;
	}
	
	private void convert(boolean makeException) {
		String component_str;
		sqlState = "HY000";
		// A leading bracketed five-character state is split off, e.g. "[42S02]No table" gives
		// sqlState 42S02 and message "No table"; otherwise the state stays HY000.
		if (message.length() >= 7 &&
				message.charAt(0) == '[' &&
				message.charAt(6) == ']') {
				sqlState = message.substring(1,6);
				message = message.substring(7);
		}
		if (message.endsWith("\n"))
			message = message.substring(0,message.length()-1);
		switch (component) {
		case 3:
		case 4:
		case 5:
			component_str = "[OpenAccess Service]"; break;
		case 6: 
			component_str = ""; break;
		default:
			component_str = "[???]";
		}
		// Only exceptions get the driver and component prefix; warnings keep the bare message.
		if (makeException)
			message = "[NetSuite][SuiteAnalytics Connect JDBC Driver]" + component_str + message;
	}
}
