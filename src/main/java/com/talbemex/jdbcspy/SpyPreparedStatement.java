/*
 * Wraps a driver PreparedStatement so that each method declared here writes its call, its
 * arguments and its outcome to a SpyLogger around the delegated call. Every method follows the
 * same shape: print a header line and the arguments, call enter(), invoke the real statement, call
 * leave() on both the success and failure paths, turn any Throwable into what sqlException
 * returns, and finally print "OK" with any result. Stream, LOB and object arguments go through
 * loggedInputObject before they are printed and forwarded, so the driver receives whatever object
 * that call returns. Returned result sets and result-set metadata are wrapped in spy types that
 * share this statement's logger. Parameter metadata is built through SpyLoader. A per-instance id
 * taken from a shared static counter names the statement in every log line.
 */
package com.talbemex.jdbcspy;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Inherits spyLogger, spyConnection and realStatement from SpyStatement; this class only adds the
 * PreparedStatement-specific methods and keeps its own typed reference to the same driver object.
 */
public class SpyPreparedStatement
	extends SpyStatement
	implements PreparedStatement
{

	/**
	 * Driver statement that every PreparedStatement method here forwards to; the package-private
	 * constructor also stores it as the inherited realStatement.
	 */
	protected PreparedStatement realPreparedStatement;

	/**
	 * Leaves every field at its default, so realPreparedStatement is null and id is 0 until a
	 * subclass assigns them; no id is drawn from the shared counter on this path.
	 */
	protected SpyPreparedStatement()
	{
	}

	/**
	 * Package-private, so only code in this package can create a spy. The logger and connection
	 * passed in are reused for every wrapper this statement hands out.
	 */
	SpyPreparedStatement(PreparedStatement realPreparedStatement, SpyLogger spyLogger, SpyConnection spyConnection)
	{
		this.realPreparedStatement = realPreparedStatement;
		// Points the inherited Statement reference at the same driver object, so methods inherited
		// from SpyStatement and the methods here act on one statement rather than two.
		this.realStatement = realPreparedStatement;
		this.spyLogger = spyLogger;
		this.spyConnection = spyConnection;
		// Locking the class object serialises increments of the static counter across all
		// instances, so two statements built on different threads never get the same id. Starting
		// from 0, the first statement gets 1 and the second gets 2; past Integer.MAX_VALUE the
		// pre-increment wraps to a negative id.
		synchronized (SpyPreparedStatement.class)
		{
			this.id = ++idStatic;
		}
	}

	/**
	 * Number shown by toString in every log line for this statement; it is fixed once the
	 * constructor has run.
	 */
	private int id;
	/**
	 * Shared by all instances; in the code shown it is only read and written inside the
	 * synchronized block in the constructor.
	 */
	private static int idStatic = 0;

	/**
	 * Returns a SpyResultSet rather than the driver's result set, so later calls on the rows are
	 * logged too.
	 */
	public final ResultSet executeQuery()
		throws SQLException
	{
		// The leading newline starts a separate block in the log for each call, headed by this
		// statement's toString, e.g. "PreparedStatement[3].executeQuery()".
		spyLogger.println("\n" + this + ".executeQuery()");
		// enter() and leave() bracket only the driver call. Each path below calls leave() exactly
		// once, in the catch before the rethrow or after success, so the logger's nesting stays
		// balanced when the driver fails.
		spyLogger.enter();
		ResultSet realResultSet;
		try
		{
			realResultSet = realPreparedStatement.executeQuery();
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		// leave() runs before the wrapper is built and logged, so the "OK" line is written at the
		// outer nesting level, matching the header.
		spyLogger.leave();
		// No null check is made here, unlike getMetaData; the driver's result is wrapped as
		// returned, with this statement's logger and connection.
		SpyResultSet spyResultSet = new SpyResultSet(realResultSet, spyLogger, spyConnection);
		// Logs the wrapper's own string form, which lets later log lines from that result set be
		// matched to this query.
		spyLogger.println("OK (" + spyResultSet + ")");
		return spyResultSet;
	}

	/**
	 * The driver's update count is logged and returned unchanged; three affected rows log as "OK
	 * (3)".
	 */
	public final int executeUpdate()
		throws SQLException
	{
		spyLogger.println("\n" + this + ".executeUpdate()");
		spyLogger.enter();
		int i;
		try
		{
			i = realPreparedStatement.executeUpdate();
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + i + ")");
		return i;
	}

	/**
	 * The boolean from the driver is passed straight through; in JDBC, true means the first result
	 * is a ResultSet, to be fetched through the inherited Statement methods.
	 */
	public final boolean execute()
		throws SQLException
	{
		spyLogger.println("\n" + this + ".execute()");
		spyLogger.enter();
		boolean flag;
		try
		{
			flag = realPreparedStatement.execute();
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + flag + ")");
		return flag;
	}

	/**
	 * sqlType is logged as a raw java.sql.Types integer code, not as a type name.
	 */
	public final void setNull(int parameterIndex, int sqlType)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setNull(int parameterIndex, int sqlType)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("sqlType = " + sqlType);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setNull(parameterIndex, sqlType);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * This overload labels the index "paramIndex" in the log instead of "parameterIndex", so a
	 * search for one label misses entries made under the other.
	 */
	public final void setNull(int parameterIndex, int sqlType, String typeName)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setNull(int paramIndex, int sqlType, String typeName)");
		spyLogger.println("paramIndex = " + parameterIndex);
		spyLogger.println("sqlType = " + sqlType);
		spyLogger.println("typeName = " + typeName);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setNull(parameterIndex, sqlType, typeName);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Primitive setters like this one log the value through string concatenation and forward it
	 * unchanged; a failure from the driver, such as an index out of range, is logged through
	 * sqlException.
	 */
	public final void setBoolean(int parameterIndex, boolean x)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setBoolean(int parameterIndex, boolean x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setBoolean(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setByte(int parameterIndex, byte x)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setByte(int parameterIndex, byte x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setByte(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setShort(int parameterIndex, short x)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setShort(int parameterIndex, short x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setShort(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setInt(int parameterIndex, int x)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setInt(int parameterIndex, int x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setInt(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setLong(int parameterIndex, long x)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setLong(int parameterIndex, long x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setLong(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setFloat(int parameterIndex, float x)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setFloat(int parameterIndex, float x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setFloat(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setDouble(int parameterIndex, double x)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setDouble(int parameterIndex, double x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setDouble(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * A null BigDecimal is logged as "x = null" and still forwarded; the driver decides how to
	 * treat it.
	 */
	public final void setBigDecimal(int parameterIndex, BigDecimal x)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setBigDecimal(int parameterIndex, BigDecimal x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setBigDecimal(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setString(int parameterIndex, String x)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setString(int parameterIndex, String x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setString(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * bytesToString is used because concatenating an array directly would print only its type and
	 * identity hash, not its contents.
	 */
	public final void setBytes(int parameterIndex, byte x[])
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setBytes(int parameterIndex, byte[] x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + spyLogger.bytesToString(x));
		spyLogger.enter();
		try
		{
			realPreparedStatement.setBytes(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Date, Time and Timestamp values are logged with their own toString, so the log shows the
	 * value as rendered in the JVM's default time zone.
	 */
	public final void setDate(int parameterIndex, Date x)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setDate(int parameterIndex, java.sql.Date x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setDate(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setTime(int parameterIndex, Time x)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setTime(int parameterIndex, java.sql.Time x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setTime(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setTimestamp(int parameterIndex, Timestamp x)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setTimestamp(int parameterIndex, java.sql.Timestamp x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setTimestamp(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The stream is replaced before anything is printed. The driver reads the object returned by
	 * loggedInputObject, while the caller's own reference is left unchanged.
	 */
	public final void setAsciiStream(int parameterIndex, InputStream x, int length)
		throws SQLException
	{
		// The cast runs before enter() and outside the try, so an exception here does not pass
		// through sqlException.
		x = (InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setAsciiStream(int parameterIndex, java.io.InputStream x, int length)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setAsciiStream(parameterIndex, x, length);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Follows the same stream-replacement path as setAsciiStream; the length is forwarded exactly
	 * as given.
	 */
	public final void setUnicodeStream(int parameterIndex, InputStream x, int length)
		throws SQLException
	{
		x = (InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setUnicodeStream(int parameterIndex, java.io.InputStream x, int length)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setUnicodeStream(parameterIndex, x, length);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setBinaryStream(int parameterIndex, InputStream x, int length)
		throws SQLException
	{
		x = (InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setBinaryStream(int parameterIndex, java.io.InputStream x, int length)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setBinaryStream(parameterIndex, x, length);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Only the driver's parameters are cleared; values already written to the log stay there.
	 */
	public final void clearParameters()
		throws SQLException
	{
		spyLogger.println("\n" + this + ".clearParameters()");
		spyLogger.enter();
		try
		{
			realPreparedStatement.clearParameters();
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * loggedInputObject is applied to any object, not only to streams, so no cast is needed. The
	 * replaced value is what gets printed and forwarded with the target type and scale.
	 */
	public final void setObject(int parameterIndex, Object x, int targetSqlType, int scale)
		throws SQLException
	{
		x = spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setObject(int parameterIndex, Object x, int targetSqlType, int scale)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.println("targetSqlType = " + targetSqlType);
		spyLogger.println("scale = " + scale);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setObject(parameterIndex, x, targetSqlType, scale);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setObject(int parameterIndex, Object x, int targetSqlType)
		throws SQLException
	{
		x = spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setObject(int parameterIndex, Object x, int targetSqlType)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.println("targetSqlType = " + targetSqlType);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setObject(parameterIndex, x, targetSqlType);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setObject(int parameterIndex, Object x)
		throws SQLException
	{
		x = spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setObject(int parameterIndex, Object x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setObject(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Records that the current parameter set was queued on the driver; the batch itself runs
	 * through the inherited executeBatch path.
	 */
	public final void addBatch()
		throws SQLException
	{
		spyLogger.println("\n" + this + ".addBatch()");
		spyLogger.enter();
		try
		{
			realPreparedStatement.addBatch();
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The argument is named reader, but the log labels it "x", matching the other int-length
	 * stream setters.
	 */
	public final void setCharacterStream(int parameterIndex, Reader reader, int length)
		throws SQLException
	{
		reader = (Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setCharacterStream(int parameterIndex, java.io.Reader x, int length)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + reader);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setCharacterStream(parameterIndex, reader, length);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Ref, Blob, Clob and Array arguments also go through loggedInputObject and are cast back to
	 * their interface type before they are forwarded.
	 */
	public final void setRef(int parameterIndex, Ref x)
		throws SQLException
	{
		x = (Ref) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setRef(int parameterIndex, Ref x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setRef(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setBlob(int parameterIndex, Blob x)
		throws SQLException
	{
		x = (Blob) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setBlob(int parameterIndex, Blob x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setBlob(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setClob(int parameterIndex, Clob x)
		throws SQLException
	{
		x = (Clob) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setClob(int parameterIndex, Clob x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setClob(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setArray(int parameterIndex, Array x)
		throws SQLException
	{
		x = (Array) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setArray(int parameterIndex, Array x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setArray(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Unlike executeQuery, a null from the driver is checked for and returned as null instead of
	 * being wrapped; the log then reads "OK (null)".
	 */
	public final ResultSetMetaData getMetaData()
		throws SQLException
	{
		spyLogger.println("\n" + this + ".getMetaData()");
		spyLogger.enter();
		ResultSetMetaData realMetaData;
		try
		{
			realMetaData = realPreparedStatement.getMetaData();
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		SpyResultSetMetaData spyResultSetMetaData;
		if (realMetaData != null)
			spyResultSetMetaData = new SpyResultSetMetaData(realMetaData, spyLogger);
		else
			spyResultSetMetaData = null;
		spyLogger.println("OK (" + spyResultSetMetaData + ")");
		return spyResultSetMetaData;
	}

	/**
	 * The Calendar is logged with its full toString and forwarded, so the driver applies its time
	 * zone when converting the date.
	 */
	public final void setDate(int parameterIndex, Date x, Calendar cal)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setDate(int parameterIndex, java.sql.Date x, java.util.Calendar cal)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.println("cal = " + cal);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setDate(parameterIndex, x, cal);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setTime(int parameterIndex, Time x, Calendar cal)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setTime(int parameterIndex, java.sql.Time x, java.util.Calendar cal)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.println("cal = " + cal);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setTime(parameterIndex, x, cal);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setTimestamp(int parameterIndex, java.sql.Timestamp x, java.util.Calendar cal)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.println("cal = " + cal);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setTimestamp(parameterIndex, x, cal);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The URL is logged with its own toString and forwarded unchanged.
	 */
	public final void setURL(int parameterIndex, URL x)
		throws SQLException
	{
		spyLogger.println("\n" + this + ".setURL(int parameterIndex, java.net.URL x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try
		{
			realPreparedStatement.setURL(parameterIndex, x);
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The wrapper comes from SpyLoader.NewSpyParameterMetaData rather than a direct constructor,
	 * and it is built after leave(), outside the bracketed driver call.
	 */
	public final ParameterMetaData getParameterMetaData()
		throws SQLException
	{
		spyLogger.println("\n" + this + ".getParameterMetaData()");
		spyLogger.enter();
		ParameterMetaData realMetaData;
		try
		{
			realMetaData = realPreparedStatement.getParameterMetaData();
		}
		catch (Throwable throwable)
		{
			spyLogger.leave();
			throw spyLogger.sqlException(throwable);
		}
		spyLogger.leave();
		ParameterMetaData spyMetaData = SpyLoader.NewSpyParameterMetaData(realMetaData, spyLogger);
		spyLogger.println("OK (" + spyMetaData + ")");
		return spyMetaData;
	}

	/**
	 * Provides the prefix of every header line written by this class, e.g. "PreparedStatement[7]".
	 */
	@Override
	public String toString()
	{
		return "PreparedStatement[" + id + "]";
	}

	// JDBC 4.0 and later methods, logged like the others.
	public void setRowId(int parameterIndex, java.sql.RowId x) throws SQLException {
		spyLogger.println("\n" + this + ".setRowId(int parameterIndex, RowId x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		// Compact form of the same pattern: leave() runs on both paths, and the driver's failure
		// is rethrown through sqlException.
		try { realPreparedStatement.setRowId(parameterIndex, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * National-character strings are logged the same way as setString.
	 */
	public void setNString(int parameterIndex, String x) throws SQLException {
		spyLogger.println("\n" + this + ".setNString(int parameterIndex, String x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realPreparedStatement.setNString(parameterIndex, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The long-length stream setters go through loggedInputObject just as the int-length forms
	 * above do. This one logs the argument under the label "reader".
	 */
	public void setNCharacterStream(int parameterIndex, java.io.Reader reader, long length) throws SQLException {
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setNCharacterStream(int parameterIndex, Reader reader, long length)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("reader = " + reader);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try { realPreparedStatement.setNCharacterStream(parameterIndex, reader, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The NClob object is forwarded as given, without loggedInputObject, unlike setClob(int,
	 * Clob).
	 */
	public void setNClob(int parameterIndex, java.sql.NClob x) throws SQLException {
		spyLogger.println("\n" + this + ".setNClob(int parameterIndex, NClob x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realPreparedStatement.setNClob(parameterIndex, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Reader-based CLOB setter; the reader is replaced before it is logged, and the driver reads
	 * up to length characters from the replacement.
	 */
	public void setClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException {
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setClob(int parameterIndex, Reader reader, long length)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("reader = " + reader);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try { realPreparedStatement.setClob(parameterIndex, reader, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The InputStream overload of setBlob replaces the stream just as setBinaryStream does; the
	 * Blob-object overload above also goes through loggedInputObject.
	 */
	public void setBlob(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
		x = (java.io.InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setBlob(int parameterIndex, InputStream x, long length)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try { realPreparedStatement.setBlob(parameterIndex, x, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Same replacement path as setClob(int, Reader, long), applied to a national-character CLOB.
	 */
	public void setNClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException {
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setNClob(int parameterIndex, Reader reader, long length)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("reader = " + reader);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try { realPreparedStatement.setNClob(parameterIndex, reader, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * The SQLXML object is forwarded unchanged; only its string form is logged.
	 */
	public void setSQLXML(int parameterIndex, java.sql.SQLXML x) throws SQLException {
		spyLogger.println("\n" + this + ".setSQLXML(int parameterIndex, SQLXML x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realPreparedStatement.setSQLXML(parameterIndex, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * A long-length twin of the int-length setAsciiStream above, with an identical logging
	 * sequence.
	 */
	public void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
		x = (java.io.InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setAsciiStream(int parameterIndex, InputStream x, long length)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try { realPreparedStatement.setAsciiStream(parameterIndex, x, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * A long-length twin of setBinaryStream; the length is logged as a long.
	 */
	public void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
		x = (java.io.InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setBinaryStream(int parameterIndex, InputStream x, long length)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try { realPreparedStatement.setBinaryStream(parameterIndex, x, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * A long-length twin of setCharacterStream; unlike the int-length form, it logs the argument
	 * under the label "reader".
	 */
	public void setCharacterStream(int parameterIndex, java.io.Reader reader, long length) throws SQLException {
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setCharacterStream(int parameterIndex, Reader reader, long length)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("reader = " + reader);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		try { realPreparedStatement.setCharacterStream(parameterIndex, reader, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Without a length the driver reads the stream to its end, so the log shows only the index and
	 * the replaced stream.
	 */
	public void setAsciiStream(int parameterIndex, java.io.InputStream x) throws SQLException {
		x = (java.io.InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setAsciiStream(int parameterIndex, InputStream x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realPreparedStatement.setAsciiStream(parameterIndex, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Length-less binary stream; the same replace, log and forward order as the other stream
	 * setters.
	 */
	public void setBinaryStream(int parameterIndex, java.io.InputStream x) throws SQLException {
		x = (java.io.InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setBinaryStream(int parameterIndex, InputStream x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realPreparedStatement.setBinaryStream(parameterIndex, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Length-less character stream; the replacement reader is what the driver consumes.
	 */
	public void setCharacterStream(int parameterIndex, java.io.Reader reader) throws SQLException {
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setCharacterStream(int parameterIndex, Reader reader)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("reader = " + reader);
		spyLogger.enter();
		try { realPreparedStatement.setCharacterStream(parameterIndex, reader); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Length-less national-character stream, forwarded after replacement.
	 */
	public void setNCharacterStream(int parameterIndex, java.io.Reader reader) throws SQLException {
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setNCharacterStream(int parameterIndex, Reader reader)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("reader = " + reader);
		spyLogger.enter();
		try { realPreparedStatement.setNCharacterStream(parameterIndex, reader); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Length-less CLOB from a reader; the reader is replaced before it is logged and forwarded.
	 */
	public void setClob(int parameterIndex, java.io.Reader reader) throws SQLException {
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setClob(int parameterIndex, Reader reader)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("reader = " + reader);
		spyLogger.enter();
		try { realPreparedStatement.setClob(parameterIndex, reader); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Length-less BLOB from an input stream; the stream is replaced before it is logged and
	 * forwarded.
	 */
	public void setBlob(int parameterIndex, java.io.InputStream x) throws SQLException {
		x = (java.io.InputStream) spyLogger.loggedInputObject(x);
		spyLogger.println("\n" + this + ".setBlob(int parameterIndex, InputStream x)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("x = " + x);
		spyLogger.enter();
		try { realPreparedStatement.setBlob(parameterIndex, x); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	/**
	 * Length-less NCLOB from a reader, the last of the stream setters; it follows the same
	 * replace, log, enter, forward and leave order.
	 */
	public void setNClob(int parameterIndex, java.io.Reader reader) throws SQLException {
		reader = (java.io.Reader) spyLogger.loggedInputObject(reader);
		spyLogger.println("\n" + this + ".setNClob(int parameterIndex, Reader reader)");
		spyLogger.println("parameterIndex = " + parameterIndex);
		spyLogger.println("reader = " + reader);
		spyLogger.enter();
		try { realPreparedStatement.setNClob(parameterIndex, reader); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}
}
