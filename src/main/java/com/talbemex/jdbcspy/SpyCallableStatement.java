/*
 * Wraps a driver's CallableStatement so that each CallableStatement call is written to a SpyLogger
 * before and after it reaches the driver. Every method follows one sequence: print a header naming
 * this statement and the method, print each argument, call spyLogger.enter(), delegate to
 * realCallableStatement, call spyLogger.leave(), then print OK with any result. When the driver
 * throws, leave() still runs, and the exception returned by spyLogger.sqlException is thrown in
 * place of the driver's. Some stream, LOB and object values pass through loggedInputObject or
 * loggedRetrievedObject, so the driver or the caller receives whatever the logger returns rather
 * than the original reference. A static counter numbers the instances for the log headers.
 */
package com.talbemex.jdbcspy;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A CallableStatement decorator that logs CallableStatement activity through a SpyLogger.
 */
public class SpyCallableStatement extends SpyPreparedStatement implements CallableStatement {
	/**
	 * The real statement, also stored in the base class fields, kept here in CallableStatement form.
	 */
	protected CallableStatement realCallableStatement;
	
	/**
	 * Sequence number of this instance, set once in the constructor and shown by toString. It lets
	 * log lines from different statements be told apart: the first statement built gets 1 and the
	 * next gets 2.
	 */
	private int id;
	
	/**
	 * Counter shared by all instances of this class. It holds the number most recently handed out
	 * and starts at 0, so the pre-increment in the constructor makes 1 the first id. It is read
	 * and written only inside the class-locked block in the constructor.
	 */
	private static int Id = 0;
	
	/**
	 * Initializes by holding the real CallableStatement, logger and connection. 
	 */
	SpyCallableStatement(CallableStatement realCallableStatement, SpyLogger spyLogger, SpyConnection spyConnection) {
		// The same driver object is stored here and in the two inherited fields assigned next.
		// This keeps the typed CallableStatement reference and the inherited PreparedStatement and
		// Statement references pointing at one driver statement. None of them is checked for null
		// at this point.
		this.realCallableStatement = realCallableStatement;
		realPreparedStatement = realCallableStatement;
		realStatement = realCallableStatement;
		// The logger and the owning connection go into inherited fields. Every method below writes
		// through spyLogger, so it must be non-null before any call is made on this wrapper.
		this.spyLogger = spyLogger;
		this.spyConnection = spyConnection;
		// The increment and the read of Id happen as one step under the class monitor. Without the
		// lock, two threads constructing statements at the same moment could read the same counter
		// value and both log as, say, CallableStatement[4].
		synchronized (SpyCallableStatement.class) { this.id = ++Id; }
	}

	/*********************************************************************************
	 * java.sql.CallableStatement interface methods
	 *********************************************************************************/


	public final void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
		// The header starts with a newline and this statement's toString, for example
		// "\nCallableStatement[3].registerOutParameter(int parameterIndex, int sqlType)". It is
		// printed before the driver is called, so a call that hangs or fails still shows what was
		// requested and with which arguments.
		spyLogger.println("\n" + this + ".registerOutParameter(int parameterIndex, int sqlType)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("sqlType = " + sqlType);

		// enter() and leave() bracket only the driver call. Each way out of the try, normal or
		// thrown, reaches exactly one leave(), so the logger's enter and leave calls stay paired
		// even when the driver fails.
		spyLogger.enter();
		try {
			realCallableStatement.registerOutParameter(parameterIndex, sqlType);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		// OK is printed only after the driver returned normally. In the log, a header with
		// argument lines but no following OK marks a call that threw.
		spyLogger.println("OK");
	}

	/**
	 * Same sequence as the two-argument overload, with the scale also printed. The value is
	 * forwarded unchanged, so any range check on it is left to the driver.
	 */
	public final void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
		spyLogger.println("\n" + this + ".registerOutParameter(int parameterIndex, int sqlType, int scale)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("sqlType = " + sqlType);
		spyLogger.println("scale = " + scale);

		spyLogger.enter();
		try {
			realCallableStatement.registerOutParameter(parameterIndex, sqlType, scale);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The type name is printed by string concatenation, so a null typeName appears as "typeName =
	 * null" and is still forwarded to the driver as null.
	 */
	public final void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
		spyLogger.println("\n" + this + ".registerOutParameter(int parameterIndex, int sqlType, String typeName)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("sqlType = " + sqlType);
		spyLogger.println("typeName = " + typeName);

		spyLogger.enter();
		try {
			realCallableStatement.registerOutParameter(parameterIndex, sqlType, typeName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Every getter in this class reads through realCallableStatement, so calling one of this
	 * wrapper's getters and then wasNull returns the driver's answer for that same read. The
	 * wasNull call itself is logged as well.
	 */
	public final boolean wasNull() throws SQLException {
		spyLogger.println("\n" + this + ".wasNull()");

		spyLogger.enter();
		boolean returnValue;
		try {
			returnValue = realCallableStatement.wasNull();
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		
		spyLogger.leave();
		// The flag is logged as OK (true) or OK (false) before it is returned, so the log shows
		// which reads the caller treated as SQL NULL.
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * The string comes back from the driver unchanged. A SQL NULL arrives as null and is logged as
	 * OK (null), which in the log cannot be told apart from the four-letter text "null".
	 */
	public final String getString(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getString(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		String returnValue;
		try {
			returnValue = realCallableStatement.getString(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * Primitive getters log the raw value. Under JDBC the driver returns false for a SQL NULL, so
	 * an OK (false) line here does not prove the value was non-null; that needs the wasNull call
	 * that follows.
	 */
	public final boolean getBoolean(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getBoolean(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		boolean returnValue;
		try {
			returnValue = realCallableStatement.getBoolean(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final byte getByte(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getByte(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		byte returnValue;
		try {
			returnValue = realCallableStatement.getByte(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final short getShort(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getShort(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		short returnValue;
		try {
			returnValue = realCallableStatement.getShort(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * For int results a SQL NULL comes back from the driver as 0. In the log, OK (0) therefore
	 * covers both a real zero and a NULL, and only a later wasNull line settles which.
	 */
	public final int getInt(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getInt(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		int returnValue;
		try {
			returnValue = realCallableStatement.getInt(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final long getLong(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getLong(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		long returnValue;
		try {
			returnValue = realCallableStatement.getLong(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final float getFloat(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getFloat(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		float returnValue;
		try {
			returnValue = realCallableStatement.getFloat(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * The double is logged with Java's default formatting, so for example 0.1 appears as OK (0.1)
	 * and a very large value in exponent form such as 1.0E20.
	 */
	public final double getDouble(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getDouble(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		double returnValue;
		try {
			returnValue = realCallableStatement.getDouble(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * This is the JDBC overload that takes a scale. Both the index and the scale are logged and
	 * forwarded as given, and the BigDecimal is returned without being rescaled here.
	 */
	public final BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
		spyLogger.println("\n" + this + ".getBigDecimal(int parameterIndex, int scale)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("scale = " + scale);

		spyLogger.enter();
		BigDecimal returnValue;
		try {
			returnValue = realCallableStatement.getBigDecimal(parameterIndex, scale);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final byte[] getBytes(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getBytes(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		byte[] returnValue;
		try {
			returnValue = realCallableStatement.getBytes(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		// The byte array is logged through bytesToString, because plain concatenation would print
		// only the array's type and identity hash. The array returned is the same object the
		// driver handed back.
		spyLogger.println("OK (" + spyLogger.bytesToString(returnValue) + ")");
		return returnValue;
	}

	public final Date getDate(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getDate(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		Date returnValue;
		try {
			returnValue = realCallableStatement.getDate(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final Time getTime(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getTime(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		Time returnValue;
		try {
			returnValue = realCallableStatement.getTime(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final Timestamp getTimestamp(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getTimestamp(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		Timestamp returnValue;
		try {
			returnValue = realCallableStatement.getTimestamp(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * Unlike the typed getters, getObject passes the driver's result through loggedRetrievedObject
	 * after leave(). That method's return value is both logged and handed back, so the caller may
	 * receive an object supplied by the logger in place of the driver's own.
	 */
	public final Object getObject(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getObject(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		Object returnValue;
		try {
			returnValue = realCallableStatement.getObject(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		// This call sits after leave() and outside the try. An exception thrown by
		// loggedRetrievedObject therefore reaches the caller directly, without going through
		// sqlException, and no leave() is owed for it.
		returnValue = spyLogger.loggedRetrievedObject(returnValue);
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getBigDecimal(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		BigDecimal returnValue;
		try {
			returnValue = realCallableStatement.getBigDecimal(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * The type map is logged with its toString, so every entry appears on one line. A null map
	 * prints as null and is forwarded to the driver untouched.
	 */
	public final Object getObject(int parameterIndex, Map map) throws SQLException {
		spyLogger.println("\n" + this + ".getObject(int parameterIndex, java.util.Map map)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("map = " + map);

		spyLogger.enter();
		Object returnValue;
		try {
			returnValue = realCallableStatement.getObject(parameterIndex, map);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		returnValue = spyLogger.loggedRetrievedObject(returnValue);
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * Ref, Blob, Clob and Array results take the same extra step as getObject: they are replaced
	 * by whatever loggedRetrievedObject returns.
	 */
	public final Ref getRef(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getRef(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		Ref returnValue;
		try {
			returnValue = realCallableStatement.getRef(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		// The cast requires loggedRetrievedObject to return a Ref when it is given one; any other
		// result type would make this line throw ClassCastException. A null from the driver passes
		// through the cast as null.
		returnValue = (Ref) spyLogger.loggedRetrievedObject(returnValue);
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final Blob getBlob(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getBlob(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		Blob returnValue;
		try {
			returnValue = realCallableStatement.getBlob(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		// Same requirement as for Ref: the logger must hand back a Blob for a Blob, or the cast
		// throws ClassCastException. Reads through the returned object go to whatever
		// loggedRetrievedObject supplied.
		returnValue = (Blob) spyLogger.loggedRetrievedObject(returnValue);
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final Clob getClob(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getClob(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		Clob returnValue;
		try {
			returnValue = realCallableStatement.getClob(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		// The Clob given to the caller is the logger's result. A null from the driver casts to
		// null, and the log then shows OK (null).
		returnValue = (Clob) spyLogger.loggedRetrievedObject(returnValue);
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final Array getArray(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getArray(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		Array returnValue;
		try {
			returnValue = realCallableStatement.getArray(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		// Array results are replaced by the logger's result and cast back to Array, so the
		// caller's later getArray or getResultSet calls use that returned object.
		returnValue = (Array) spyLogger.loggedRetrievedObject(returnValue);
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * The calendar is logged with its toString, which prints the calendar's full field state. It
	 * is then passed to the driver unchanged, together with the index.
	 */
	public final Date getDate(int parameterIndex, Calendar cal) throws SQLException {
		spyLogger.println("\n" + this + ".getDate(int parameterIndex, java.util.Calendar cal)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("cal = " + cal);

		spyLogger.enter();
		Date returnValue;
		try {
			returnValue = realCallableStatement.getDate(parameterIndex, cal);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * The Time variant with a Calendar differs from the Date variant only in return type; the
	 * argument logging and delegation are the same.
	 */
	public final Time getTime(int parameterIndex, Calendar cal) throws SQLException {
		spyLogger.println("\n" + this + ".getTime(int parameterIndex, java.util.Calendar cal)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("cal = " + cal);

		spyLogger.enter();
		Time returnValue;
		try {
			returnValue = realCallableStatement.getTime(parameterIndex, cal);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
		spyLogger.println("\n" + this + ".getTimestamp(int parameterIndex, java.util.Calendar cal)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("cal = " + cal);

		spyLogger.enter();
		Timestamp returnValue;
		try {
			returnValue = realCallableStatement.getTimestamp(parameterIndex, cal);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * Name-based registration mirrors the index-based overloads. The name string is logged and
	 * passed on verbatim; matching it to a procedure parameter is left to the driver.
	 */
	public final void registerOutParameter(String parameterName, int sqlType) throws SQLException {
		spyLogger.println("\n" + this + ".registerOutParameter(String parameterName, int sqlType)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("sqlType = " + sqlType);

		spyLogger.enter();
		try {
			realCallableStatement.registerOutParameter(parameterName, sqlType);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The scale is printed on its own line after sqlType, so the three lines in the log follow the
	 * order of the method's parameters.
	 */
	public final void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
		spyLogger.println("\n" + this + ".registerOutParameter(String parameterName, int sqlType, int scale)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("sqlType = " + sqlType);
		spyLogger.println("scale = " + scale);

		spyLogger.enter();
		try {
			realCallableStatement.registerOutParameter(parameterName, sqlType, scale);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
		spyLogger.println("\n" + this + ".registerOutParameter(String parameterName, int sqlType, String typeName)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("sqlType = " + sqlType);
		spyLogger.println("typeName = " + typeName);

		spyLogger.enter();
		try {
			realCallableStatement.registerOutParameter(parameterName, sqlType, typeName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The URL is logged with its toString. A null result from the driver prints as OK (null) and
	 * is returned as null.
	 */
	public final URL getURL(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getURL(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);

		spyLogger.enter();
		URL returnValue;
		try {
			returnValue = realCallableStatement.getURL(parameterIndex);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * Setters print a bare OK, because the driver method returns nothing. The URL is logged by
	 * concatenation and is not passed through loggedInputObject.
	 */
	public final void setURL(String parameterName, URL x) throws SQLException {
		spyLogger.println("\n" + this + ".setURL(String parameterName, java.net.URL x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setURL(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The SQL type code is logged as a raw int, for example sqlType = 12, and not as a type name.
	 */
	public final void setNull(String parameterName, int sqlType) throws SQLException {
		spyLogger.println("\n" + this + ".setNull(String parameterName, int sqlType)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("sqlType = " + sqlType);

		spyLogger.enter();
		try {
			realCallableStatement.setNull(parameterName, sqlType);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Setters for primitives log the value as Java prints it, for example x = true or x = -5,
	 * before forwarding it to the driver.
	 */
	public final void setBoolean(String parameterName, boolean x) throws SQLException {
		spyLogger.println("\n" + this + ".setBoolean(String parameterName, boolean x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setBoolean(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setByte(String parameterName, byte x) throws SQLException {
		spyLogger.println("\n" + this + ".setByte(String parameterName, byte x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setByte(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setShort(String parameterName, short x) throws SQLException {
		spyLogger.println("\n" + this + ".setShort(String parameterName, short x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setShort(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setInt(String parameterName, int x) throws SQLException {
		spyLogger.println("\n" + this + ".setInt(String parameterName, int x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setInt(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setLong(String parameterName, long x) throws SQLException {
		spyLogger.println("\n" + this + ".setLong(String parameterName, long x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setLong(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setFloat(String parameterName, float x) throws SQLException {
		spyLogger.println("\n" + this + ".setFloat(String parameterName, float x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setFloat(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setDouble(String parameterName, double x) throws SQLException {
		spyLogger.println("\n" + this + ".setDouble(String parameterName, double x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setDouble(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * java.math.BigDecimal written out in full is the same type as the imported BigDecimal. The
	 * value is logged with its toString, so a scale-2 value appears as, for example, x = 1.50.
	 */
	public final void setBigDecimal(String parameterName, java.math.BigDecimal x) throws SQLException {
		spyLogger.println("\n" + this + ".setBigDecimal(String parameterName, BigDecimal x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setBigDecimal(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setString(String parameterName, String x) throws SQLException {
		spyLogger.println("\n" + this + ".setString(String parameterName, String x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setString(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The x[] form declares the same type as byte[]. The content is logged through bytesToString
	 * before the driver call, so the log shows the bytes even if the driver then fails.
	 */
	public final void setBytes(String parameterName, byte x[]) throws SQLException {
		spyLogger.println("\n" + this + ".setBytes(String parameterName, byte[] x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + spyLogger.bytesToString(x));

		spyLogger.enter();
		try {
			realCallableStatement.setBytes(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setDate(String parameterName, Date x) throws SQLException {
		spyLogger.println("\n" + this + ".setDate(String parameterName, java.sql.Date x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setDate(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setTime(String parameterName, Time x) throws SQLException {
		spyLogger.println("\n" + this + ".setTime(String parameterName, java.sql.Time x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setTime(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setTimestamp(String parameterName, Timestamp x) throws SQLException {
		spyLogger.println("\n" + this + ".setTimestamp(String parameterName, java.sql.Timestamp x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setTimestamp(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setAsciiStream(String parameterName, java.io.InputStream x, int length) throws SQLException {
		// The stream is replaced by loggedInputObject's result before anything is logged, so both
		// the log line and the driver receive that returned object, not the caller's reference.
		// This step runs before enter(), so if it throws, no leave() is owed.
		x = (InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setAsciiStream(String parameterName, java.io.InputStream x, int length)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		// The length is logged as an int. Forwarding it unchanged leaves any check of the length
		// against the stream's actual content to the driver.
		spyLogger.println("length = " + length);

		spyLogger.enter();
		try {
			realCallableStatement.setAsciiStream(parameterName, x, length);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setBinaryStream(String parameterName, java.io.InputStream x, int length) throws SQLException {
		// Binary streams take the same replacement step as ASCII streams, and the driver reads
		// from the object loggedInputObject returned.
		x = (InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setBinaryStream(String parameterName, java.io.InputStream x, int length)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.println("length = " + length);

		spyLogger.enter();
		try {
			realCallableStatement.setBinaryStream(parameterName, x, length);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
		// setObject routes every value through loggedInputObject, whatever its type, so the object
		// the driver binds is the logger's result. For a plain value such as an Integer that
		// result may be the same object.
		x = spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setObject(String parameterName, Object x, int targetSqlType, int scale)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.println("targetSqlType = " + targetSqlType);
		spyLogger.println("scale = " + scale);

		spyLogger.enter();
		try {
			realCallableStatement.setObject(parameterName, x, targetSqlType, scale);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Unlike the four-argument form, this overload has no scale. The target SQL type is logged as
	 * a raw int.
	 */
	public final void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
		x = spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setObject(String parameterName, Object x, int targetSqlType)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.println("targetSqlType = " + targetSqlType);

		spyLogger.enter();
		try {
			realCallableStatement.setObject(parameterName, x, targetSqlType);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * In this form the driver alone chooses the SQL type from the Java type of x, after x has been
	 * replaced by the logger's result.
	 */
	public final void setObject(String parameterName, Object x) throws SQLException {
		x = spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setObject(String parameterName, Object x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setObject(parameterName, x);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setCharacterStream(String parameterName, java.io.Reader reader, int length) throws SQLException {
		// The reader is replaced by the logger's result before logging, although the argument line
		// labels it x.
		reader = (Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setCharacterStream(String parameterName, java.io.Reader x, int length)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + reader);
		spyLogger.println("length = " + length);

		spyLogger.enter();
		try {
			realCallableStatement.setCharacterStream(parameterName, reader, length);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
		spyLogger.println("\n" + this + ".setDate(String parameterName, java.sql.Date x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setDate(parameterName, x, cal);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
		spyLogger.println("\n" + this + ".setTime(String parameterName, java.sql.Time x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setTime(parameterName, x, cal);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
		spyLogger.println("\n" + this + ".setTimestamp(String parameterName, java.sql.Timestamp x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);

		spyLogger.enter();
		try {
			realCallableStatement.setTimestamp(parameterName, x, cal);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The header names both sqlType and typeName. The typeName is forwarded unchanged, including
	 * when it is null.
	 */
	public final void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
		spyLogger.println("\n" + this + ".setNull(String parameterName, int sqlType, String typeName)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("sqlType = " + sqlType);
		spyLogger.println("typeName = " + typeName);

		spyLogger.enter();
		try {
			realCallableStatement.setNull(parameterName, sqlType, typeName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Name-based getters follow the index-based ones: the name is logged, the driver's value is
	 * returned unchanged, and a SQL NULL string is logged as OK (null).
	 */
	public final String getString(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getString(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		String returnValue;
		try {
			returnValue = realCallableStatement.getString(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * As with the index form, OK (false) may stand for a SQL NULL; a later wasNull line in the log
	 * settles which.
	 */
	public final boolean getBoolean(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getBoolean(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		boolean returnValue;
		try {
			returnValue = realCallableStatement.getBoolean(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final byte getByte(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getByte(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		byte returnValue;
		try {
			returnValue = realCallableStatement.getByte(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final short getShort(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getShort(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		short returnValue;
		try {
			returnValue = realCallableStatement.getShort(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * A SQL NULL read through the name comes back as 0, the same as for the index form, so OK (0)
	 * alone does not separate NULL from zero.
	 */
	public final int getInt(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getInt(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		int returnValue;
		try {
			returnValue = realCallableStatement.getInt(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final long getLong(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getLong(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		long returnValue;
		try {
			returnValue = realCallableStatement.getLong(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final float getFloat(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getFloat(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		float returnValue;
		try {
			returnValue = realCallableStatement.getFloat(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final double getDouble(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getDouble(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		double returnValue;
		try {
			returnValue = realCallableStatement.getDouble(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * As in the index form, the bytes are logged through bytesToString, and the same array object
	 * is returned to the caller.
	 */
	public final byte[] getBytes(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getBytes(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		byte[] returnValue;
		try {
			returnValue = realCallableStatement.getBytes(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + spyLogger.bytesToString(returnValue) + ")");
		return returnValue;
	}

	public final Date getDate(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getDate(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		Date returnValue;
		try {
			returnValue = realCallableStatement.getDate(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final Time getTime(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getTime(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		Time returnValue;
		try {
			returnValue = realCallableStatement.getTime(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final Timestamp getTimestamp(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getTimestamp(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		Timestamp returnValue;
		try {
			returnValue = realCallableStatement.getTimestamp(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * The name-based getObject also returns loggedRetrievedObject's result rather than the
	 * driver's object. That call again sits outside the try, so its exceptions bypass
	 * sqlException.
	 */
	public final Object getObject(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getObject(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		Object returnValue;
		try {
			returnValue = realCallableStatement.getObject(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		returnValue = spyLogger.loggedRetrievedObject(returnValue);
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final BigDecimal getBigDecimal(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getBigDecimal(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		BigDecimal returnValue;
		try {
			returnValue = realCallableStatement.getBigDecimal(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * The type map and the name are both logged before delegation. The result is then replaced by
	 * the logger's object, as in the index-based form.
	 */
	public final Object getObject(String parameterName, Map map) throws SQLException {
		spyLogger.println("\n" + this + ".getObject(String parameterName, java.util.Map map)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("map = " + map);

		spyLogger.enter();
		Object returnValue;
		try {
			returnValue = realCallableStatement.getObject(parameterName, map);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		returnValue = spyLogger.loggedRetrievedObject(returnValue);
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * Ref results read by name are replaced by the logger's object and cast back to Ref, with the
	 * same ClassCastException requirement as the index-based getRef.
	 */
	public final Ref getRef(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getRef(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		Ref returnValue;
		try {
			returnValue = realCallableStatement.getRef(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		returnValue = (Ref) spyLogger.loggedRetrievedObject(returnValue);
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * Blob results read by name take the logger's replacement, so later reads of the Blob go
	 * through that object.
	 */
	public final Blob getBlob(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getBlob(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		Blob returnValue;
		try {
			returnValue = realCallableStatement.getBlob(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		returnValue = (Blob) spyLogger.loggedRetrievedObject(returnValue);
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final Clob getClob(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getClob(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		Clob returnValue;
		try {
			returnValue = realCallableStatement.getClob(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		returnValue = (Clob) spyLogger.loggedRetrievedObject(returnValue);
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * Array results read by name are cast back after replacement. A null from the driver stays
	 * null and is logged as OK (null).
	 */
	public final Array getArray(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getArray(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		Array returnValue;
		try {
			returnValue = realCallableStatement.getArray(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		returnValue = (Array) spyLogger.loggedRetrievedObject(returnValue);
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * The calendar is logged on its own line after the name, then forwarded unchanged with it.
	 */
	public final Date getDate(String parameterName, Calendar cal) throws SQLException {
		spyLogger.println("\n" + this + ".getDate(String parameterName, java.util.Calendar cal)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("cal = " + cal);

		spyLogger.enter();
		Date returnValue;
		try {
			returnValue = realCallableStatement.getDate(parameterName, cal);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	public final Time getTime(String parameterName, Calendar cal) throws SQLException {
		spyLogger.println("\n" + this + ".getTime(String parameterName, java.util.Calendar cal)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("cal = " + cal);

		spyLogger.enter();
		Time returnValue;
		try {
			returnValue = realCallableStatement.getTime(parameterName, cal);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * Same sequence as the other Calendar getters; the Timestamp is logged with its toString,
	 * including fractional seconds.
	 */
	public final Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
		spyLogger.println("\n" + this + ".getTimestamp(String parameterName, java.util.Calendar cal)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("cal = " + cal);

		spyLogger.enter();
		Timestamp returnValue;
		try {
			returnValue = realCallableStatement.getTimestamp(parameterName, cal);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}

	/**
	 * The URL read by name is logged and returned as the driver gave it, without any replacement
	 * step.
	 */
	public final URL getURL(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getURL(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);

		spyLogger.enter();
		URL returnValue;
		try {
			returnValue = realCallableStatement.getURL(parameterName);
		} catch (Throwable e) {
			spyLogger.leave();
			throw spyLogger.sqlException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + returnValue + ")");
		return returnValue;
	}
	
	/**
	 * This value appears at the start of every header line, for example CallableStatement[7] for
	 * the seventh instance. It uses the id fixed at construction, not the driver statement's own
	 * toString, and is final, so subclasses cannot change how headers are labelled.
	 */
	public final String toString() {
		return "CallableStatement[" + id + "]";
	}

	// JDBC 4.0 and later methods, logged like the others.
	public java.sql.RowId getRowId(int parameterIndex) throws SQLException {
		// The methods from here on are not final, so a subclass can override them, unlike the
		// final methods above. Each still logs a header and its arguments before delegating.
		spyLogger.println("\n" + this + ".getRowId(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.enter();
		java.sql.RowId res;
		// The try, leave and rethrow are packed onto one line but keep the same order as in the
		// longer methods: leave() runs before sqlException is called, and any Throwable is caught.
		try { res = realCallableStatement.getRowId(parameterIndex); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		// The RowId is logged with its toString, whose content depends on the driver. The driver's
		// object is returned without passing through loggedRetrievedObject.
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public java.sql.RowId getRowId(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getRowId(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.enter();
		java.sql.RowId res;
		try { res = realCallableStatement.getRowId(parameterName); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * The RowId argument is logged by concatenation and forwarded as given; no loggedInputObject
	 * step is applied to it.
	 */
	public void setRowId(String parameterName, java.sql.RowId x) throws SQLException {
		spyLogger.println("\n" + this + ".setRowId(String parameterName, RowId x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realCallableStatement.setRowId(parameterName, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The national-character string is logged exactly as given, so a null prints as x = null and
	 * is still sent to the driver.
	 */
	public void setNString(String parameterName, String x) throws SQLException {
		spyLogger.println("\n" + this + ".setNString(String parameterName, String x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realCallableStatement.setNString(parameterName, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setNCharacterStream(String parameterName, java.io.Reader reader, long length) throws SQLException {
		// The reader is replaced by loggedInputObject's result before logging and delegation. The
		// length is a long in this overload and is forwarded unchanged.
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setNCharacterStream(String parameterName, Reader reader, long length)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("reader = " + reader);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try { realCallableStatement.setNCharacterStream(parameterName, reader, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The NClob argument is logged and forwarded as given; unlike setBlob(Blob) and setClob(Clob)
	 * below, it does not pass through loggedInputObject.
	 */
	public void setNClob(String parameterName, java.sql.NClob x) throws SQLException {
		spyLogger.println("\n" + this + ".setNClob(String parameterName, NClob x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realCallableStatement.setNClob(parameterName, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setClob(String parameterName, java.io.Reader reader, long length) throws SQLException {
		// The Reader overload of setClob sends the driver the logger's replacement reader,
		// together with the long length.
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setClob(String parameterName, Reader reader, long length)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("reader = " + reader);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try { realCallableStatement.setClob(parameterName, reader, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setBlob(String parameterName, java.io.InputStream x, long length) throws SQLException {
		// The InputStream overload of setBlob likewise binds the object returned by
		// loggedInputObject, not the caller's stream.
		x = (java.io.InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setBlob(String parameterName, InputStream x, long length)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try { realCallableStatement.setBlob(parameterName, x, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setNClob(String parameterName, java.io.Reader reader, long length) throws SQLException {
		// The Reader overload of setNClob takes the same replacement step as the other Reader
		// setters.
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setNClob(String parameterName, Reader reader, long length)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("reader = " + reader);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try { realCallableStatement.setNClob(parameterName, reader, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The NClob is returned exactly as the driver gave it; unlike getClob, this result is not
	 * passed through loggedRetrievedObject.
	 */
	public java.sql.NClob getNClob(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getNClob(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.enter();
		java.sql.NClob res;
		try { res = realCallableStatement.getNClob(parameterIndex); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public java.sql.NClob getNClob(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getNClob(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.enter();
		java.sql.NClob res;
		try { res = realCallableStatement.getNClob(parameterName); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * The SQLXML object is logged with its toString and forwarded without any replacement step.
	 */
	public void setSQLXML(String parameterName, java.sql.SQLXML x) throws SQLException {
		spyLogger.println("\n" + this + ".setSQLXML(String parameterName, SQLXML x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realCallableStatement.setSQLXML(parameterName, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The SQLXML result is logged and returned as the driver gave it.
	 */
	public java.sql.SQLXML getSQLXML(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getSQLXML(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.enter();
		java.sql.SQLXML res;
		try { res = realCallableStatement.getSQLXML(parameterIndex); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public java.sql.SQLXML getSQLXML(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getSQLXML(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.enter();
		java.sql.SQLXML res;
		try { res = realCallableStatement.getSQLXML(parameterName); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * getNString logs and returns the driver's string unchanged, like getString; a SQL NULL is
	 * logged as OK (null).
	 */
	public String getNString(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getNString(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.enter();
		String res;
		try { res = realCallableStatement.getNString(parameterIndex); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public String getNString(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getNString(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.enter();
		String res;
		try { res = realCallableStatement.getNString(parameterName); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * Character streams read back are replaced by loggedRetrievedObject's result, so the caller
	 * reads from the object the logger returned.
	 */
	public java.io.Reader getNCharacterStream(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getNCharacterStream(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.enter();
		java.io.Reader res;
		try { res = realCallableStatement.getNCharacterStream(parameterIndex); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		// The cast to Reader requires the logger to hand back a Reader for a Reader; a null from
		// the driver stays null.
		res = (java.io.Reader) spyLogger.loggedRetrievedObject(res);
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public java.io.Reader getNCharacterStream(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getNCharacterStream(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.enter();
		java.io.Reader res;
		try { res = realCallableStatement.getNCharacterStream(parameterName); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		res = (java.io.Reader) spyLogger.loggedRetrievedObject(res);
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * Same replacement and cast as getNCharacterStream, applied to the plain character stream.
	 */
	public java.io.Reader getCharacterStream(int parameterIndex) throws SQLException {
		spyLogger.println("\n" + this + ".getCharacterStream(int parameterIndex)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.enter();
		java.io.Reader res;
		try { res = realCallableStatement.getCharacterStream(parameterIndex); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		res = (java.io.Reader) spyLogger.loggedRetrievedObject(res);
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * The name-based form also hands back the logger's Reader and not the driver's own object.
	 */
	public java.io.Reader getCharacterStream(String parameterName) throws SQLException {
		spyLogger.println("\n" + this + ".getCharacterStream(String parameterName)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.enter();
		java.io.Reader res;
		try { res = realCallableStatement.getCharacterStream(parameterName); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		res = (java.io.Reader) spyLogger.loggedRetrievedObject(res);
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public void setBlob(String parameterName, java.sql.Blob x) throws SQLException {
		// The Blob is replaced by the logger's result before logging, so the driver binds that
		// returned Blob; the cast requires a Blob back.
		x = (java.sql.Blob) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setBlob(String parameterName, Blob x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realCallableStatement.setBlob(parameterName, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setClob(String parameterName, java.sql.Clob x) throws SQLException {
		// The Clob argument takes the same replacement and cast as setBlob(Blob).
		x = (java.sql.Clob) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setClob(String parameterName, Clob x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realCallableStatement.setClob(parameterName, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setAsciiStream(String parameterName, java.io.InputStream x, long length) throws SQLException {
		// This long-length overload replaces the stream like the int-length form above; the length
		// is forwarded unchanged.
		x = (java.io.InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setAsciiStream(String parameterName, InputStream x, long length)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try { realCallableStatement.setAsciiStream(parameterName, x, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setBinaryStream(String parameterName, java.io.InputStream x, long length) throws SQLException {
		// The binary stream with a long length binds the logger's returned stream.
		x = (java.io.InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setBinaryStream(String parameterName, InputStream x, long length)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try { realCallableStatement.setBinaryStream(parameterName, x, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setCharacterStream(String parameterName, java.io.Reader reader, long length) throws SQLException {
		// The reader is replaced before logging, and the long length is printed on its own line.
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setCharacterStream(String parameterName, Reader reader, long length)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("reader = " + reader);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try { realCallableStatement.setCharacterStream(parameterName, reader, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setAsciiStream(String parameterName, java.io.InputStream x) throws SQLException {
		// With no length argument, the driver reads the replacement stream without being told its
		// length; only the stream itself is logged.
		x = (java.io.InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setAsciiStream(String parameterName, InputStream x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realCallableStatement.setAsciiStream(parameterName, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setBinaryStream(String parameterName, java.io.InputStream x) throws SQLException {
		// Same as the length-free ASCII form, for a binary stream.
		x = (java.io.InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setBinaryStream(String parameterName, InputStream x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realCallableStatement.setBinaryStream(parameterName, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setCharacterStream(String parameterName, java.io.Reader reader) throws SQLException {
		// The length-free character stream binds the logger's returned Reader.
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setCharacterStream(String parameterName, Reader reader)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("reader = " + reader);
		spyLogger.enter();
		try { realCallableStatement.setCharacterStream(parameterName, reader); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setNCharacterStream(String parameterName, java.io.Reader reader) throws SQLException {
		// The length-free national-character stream takes the same replacement step.
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setNCharacterStream(String parameterName, Reader reader)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("reader = " + reader);
		spyLogger.enter();
		try { realCallableStatement.setNCharacterStream(parameterName, reader); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setClob(String parameterName, java.io.Reader reader) throws SQLException {
		// The length-free Clob-from-Reader form binds the replacement reader.
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setClob(String parameterName, Reader reader)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("reader = " + reader);
		spyLogger.enter();
		try { realCallableStatement.setClob(parameterName, reader); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setBlob(String parameterName, java.io.InputStream x) throws SQLException {
		// The length-free Blob-from-stream form binds the replacement stream.
		x = (java.io.InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setBlob(String parameterName, InputStream x)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realCallableStatement.setBlob(parameterName, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setNClob(String parameterName, java.io.Reader reader) throws SQLException {
		// The length-free NClob-from-Reader form binds the replacement reader, like the other
		// Reader setters.
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setNClob(String parameterName, Reader reader)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("reader = " + reader);
		spyLogger.enter();
		try { realCallableStatement.setNClob(parameterName, reader); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The typed getObject logs the requested class, for example type = class java.lang.String. Its
	 * result is returned as the driver gave it, without loggedRetrievedObject, so no cast is
	 * needed here.
	 */
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
		spyLogger.println("\n" + this + ".getObject(int parameterIndex, Class<T> type)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("type = " + type);
		spyLogger.enter();
		T res;
		try { res = realCallableStatement.getObject(parameterIndex, type); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * The name-based typed form logs the name and class, and returns the driver's T unchanged.
	 */
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
		spyLogger.println("\n" + this + ".getObject(String parameterName, Class<T> type)");
		spyLogger.println("parameterName = " + parameterName);
		spyLogger.println("type = " + type);
		spyLogger.enter();
		T res;
		try { res = realCallableStatement.getObject(parameterName, type); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}
}
