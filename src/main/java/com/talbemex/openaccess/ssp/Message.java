/*
 * Turns numeric message keys and NetworkException chains into java.sql.SQLException objects. A
 * static block creates the one shared instance, Gen, through a private constructor that passes a
 * fixed resource name to SqlMessage. The public int constants are the keys for
 * getServerSqlException, which takes text and SQLState from the inherited getException and
 * getSqlState lookups. The static NetworkToSqlException instead copies text, state and code
 * directly from each NetworkException in the chain.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.openaccess.SqlMessage;
import com.talbemex.openaccess.net.NetworkException;

import java.sql.SQLException;

public final class Message extends SqlMessage
{
	/**
	*  Generic package message
	*/
	public static final Message Gen;
	
	private static final String RESOURCE_NAME = "com.talbemex.openaccess.ssp.slje";

	/**
	 * Used only by getServerSqlException, placed between the driver prefix and the message text
	 * with no space added; NetworkToSqlException leaves it out.
	 */
	private static final String SERVER_PREFIX = "[OpenAccess Service]";
	
	//
	//	Message Constants
	//
	private static final int EXCEPTION_START   = 7391;
	

	/**
	 * Each key is EXCEPTION_START plus an offset, e.g. INVALID_PARAM = 7391 + 2 = 7393; that
	 * number is both the lookup key and the vendor error code, so changing the base or an offset
	 * changes what callers receive.
	 */
	public static final int DRIVER_NOT_CAPABLE      = EXCEPTION_START + 0;
	public static final int INVALID_PARAM	        = EXCEPTION_START + 2;
	public static final int ATTR_URL_NOT_ACCEPT     = EXCEPTION_START + 5;
	public static final int ATTR_NOT_ENOUGH_INFO    = EXCEPTION_START + 6;
	public static final int INTERNAL_ERR            = EXCEPTION_START + 7;

	public static final int NO_PROPERTIES_FILE      = EXCEPTION_START + 9;
	public static final int CTX_NOT_ENOUGH_INFO     = EXCEPTION_START + 10;

	public static final int PST_BATCH_NO_OUTPARAMS  = EXCEPTION_START + 26;
	public static final int PST_NO_SELECT			= EXCEPTION_START + 34;
	public static final int PST_BATCH_NO_STREAMVARS = EXCEPTION_START + 35;
	public static final int SSP_CONNECT_NOTSL		= EXCEPTION_START + 36;
	public static final int SSP_CONNECT_PROTOCOLERROR		= EXCEPTION_START + 37;
	public static final int SSP_CONNECT_INCOMPATIBLE		= EXCEPTION_START + 38;

	public static final int CON_UNSUPP_AUTHENTICATION   	= EXCEPTION_START + 43;

	public static final int CTX_XAOPEN_ERR   	= EXCEPTION_START + 48;
	public static final int CTX_XACLOSE_ERR   	= EXCEPTION_START + 49;
	
	public static final int ID_ERR           	= EXCEPTION_START + 54;
	public static final int INVALID_OEM_ID = EXCEPTION_START + 57;

	public static final int SSP_UNKNOWN_ENC		  = EXCEPTION_START + 58;
	public static final int SSP_NO_INITVECT		  = EXCEPTION_START + 59;
	public static final int SSP_IV_SIZE           = EXCEPTION_START + 60;
	public static final int SSP_TRANSLIT_ERR      = EXCEPTION_START + 61;

	public static final int CS_PROC_NO_LONG_OUTPARAMS   = EXCEPTION_START + 82;
	public static final int ST_CATALOGS_NOT_SUPPORTED   = EXCEPTION_START + 83;
	
	/**
	 * Second base for the authentication keys, with offsets 0 to 23, so AUTH_FAILED = 7830 + 23 =
	 * 7853, clear of the general range that ends at 7391 + 83 = 7474.
	 */
	private static final int AUTH_EXCEPTION_START = 7830;
	public static final int AUTH_LOADING_PROVIDER = AUTH_EXCEPTION_START + 0;
	public static final int AUTH_WRONG_PROVIDER_TYPE = AUTH_EXCEPTION_START + 1;
	public static final int AUTH_NO_PROVIDER = AUTH_EXCEPTION_START + 2;
	public static final int AUTH_BAD_MECH = AUTH_EXCEPTION_START + 3;
	public static final int AUTH_BAD_NAME = AUTH_EXCEPTION_START + 4;
	public static final int AUTH_BAD_NAMETYPE = AUTH_EXCEPTION_START + 5;
	public static final int AUTH_BAD_BINDINGS = AUTH_EXCEPTION_START + 6;
	public static final int AUTH_BAD_STATUS = AUTH_EXCEPTION_START + 7;
	public static final int AUTH_BAD_MIC = AUTH_EXCEPTION_START + 8;
	public static final int AUTH_NO_CRED = AUTH_EXCEPTION_START + 9;
	public static final int AUTH_NO_CONTEXT = AUTH_EXCEPTION_START + 10;
	public static final int AUTH_DEFECTIVE_TOKEN = AUTH_EXCEPTION_START + 11;
	public static final int AUTH_DEFECTIVE_CREDENTIAL = AUTH_EXCEPTION_START + 12;
	public static final int AUTH_CREDENTIALS_EXPIRED = AUTH_EXCEPTION_START + 13;
	public static final int AUTH_CONTEXT_EXPIRED = AUTH_EXCEPTION_START + 14;
	public static final int AUTH_FAILURE = AUTH_EXCEPTION_START + 15;
	public static final int AUTH_BAD_QOP = AUTH_EXCEPTION_START + 16;
	public static final int AUTH_UNAUTHORIZED = AUTH_EXCEPTION_START + 17;
	public static final int AUTH_UNAVAILABLE = AUTH_EXCEPTION_START + 18;
	public static final int AUTH_DUPLICATE_ELEMENT = AUTH_EXCEPTION_START + 19;
	public static final int AUTH_NAME_NOT_MN = AUTH_EXCEPTION_START + 20;
	public static final int AUTH_PROVIDER_INSTANCE = AUTH_EXCEPTION_START + 21;
	public static final int AUTH_SERVER_UNSUPPORTED = AUTH_EXCEPTION_START + 22;
	public static final int AUTH_FAILED = AUTH_EXCEPTION_START + 23;
	
	//===================================
	//	Message Methods
	//===================================
	private Message()
	{
		super( RESOURCE_NAME );
	}


	
		
	public SQLException getServerSqlException(int msgKey)
	{
		// For key 7393 the text is the driver prefix, then SERVER_PREFIX, then the getException
		// result for 7393, joined without separators.
		String t =  "[NetSuite][SuiteAnalytics Connect JDBC Driver]" + SERVER_PREFIX +	getException(msgKey);
		
		// Get SQLState
		String sqlState = getSqlState("err.sqlstate." + msgKey);
		
		// msgKey also becomes the vendor code, so getErrorCode returns the same 7393 used for the
		// text and for the state key err.sqlstate.7393.
		return new SQLException(t, sqlState, msgKey);
	}


	/**
	*  Converts a NetworkException and chains it to an SQLException.
	*
	*@param  ne  the NetworkException
	*@return     the SQLException
	*/
	static final SQLException NetworkToSqlException(NetworkException ne)
	{
		// Translate the NetworkException chain to a SQLException chain
		SQLException sqlEx = new SQLException("[NetSuite][SuiteAnalytics Connect JDBC Driver]" + ne.getMessage(), ne.getSQLState(), ne.getErrorCode());
		
		// The head was built from ne itself, so the walk starts at its successor: ne → A → B gives
		// sqlEx → A' → B'.
		NetworkException next = ne.getNextException();
		while(next != null) 
		{
			// setNextException appends at the end of the chain, which keeps the order. Each copy
			// keeps its message, SQLState and code but gets no driver prefix and no cause.
			sqlEx.setNextException(new SQLException(next.getMessage(),next.getSQLState(),next.getErrorCode()));
			next = next.getNextException();
		}
		
		// The three-argument SQLException constructor leaves the cause unset, so this first
		// initCause succeeds; a second call on the same object would throw IllegalStateException.
		sqlEx.initCause(ne); //to retain original stack trace
		return sqlEx;
	}

	//===================================
	//	End of Message Methods
	//===================================


    static
    {
         // The default message.
         Gen = new Message();
    }

}
