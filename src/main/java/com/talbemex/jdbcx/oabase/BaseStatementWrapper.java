/*
 * Wraps one driver Statement so that client code sees a single object implementing the full
 * CallableStatement interface. Almost every method first calls s(), which runs
 * connection.physical() and returns the stored driver statement. It then forwards the call,
 * casting to PreparedStatement or CallableStatement when the method belongs to those interfaces.
 * Any SQLException raised on that path, including one from physical(), is handed to
 * connection.error, and the exception it returns is thrown in its place. Result sets from the
 * driver are wrapped in BaseResultSetWrapper together with this wrapper and the connection, and
 * getConnection returns the owning BaseConnectionWrapper. The connection's closed flag is shared
 * state that isClosed and close read directly.
 */
package com.talbemex.jdbcx.oabase;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/**
 * A statement handed out by a BaseConnectionWrapper; one class serves plain, prepared and callable
 * statements. Calls go to the real statement while the logical connection is open; result sets are
 * wrapped and getConnection hands back the logical connection.
 */
public class BaseStatementWrapper implements CallableStatement
{
	/**
	 * The driver statement that calls are forwarded to. It is package-private, so code in the same
	 * package can read or replace it. Its runtime type decides which methods work: if it is only a
	 * plain Statement, every method that casts to PreparedStatement or CallableStatement fails
	 * with ClassCastException.
	 */
	Statement realStatement;
	/**
	 * The logical connection that handed out this wrapper. This class reads its closed flag, calls
	 * physical() before forwarded calls and error() on each caught SQLException, and passes it to
	 * every BaseResultSetWrapper it creates.
	 */
	private BaseConnectionWrapper connection;

	/**
	 * Package-private, so only code in this package can build a wrapper. Both references are
	 * stored as given, with no null checks. The connection must be non-null for nearly every
	 * method, because each one reaches it through s(), close, isClosed or error().
	 */
	BaseStatementWrapper(Statement realStatement, BaseConnectionWrapper connection)
	{
		this.realStatement = realStatement;
		this.connection = connection;
	}

	/**
	 * Gate used by every forwarding method. connection.physical() runs before the driver is
	 * touched. If it throws SQLException, the calling method's catch routes that exception through
	 * connection.error, just like a driver failure. It returns the same stored reference on each
	 * call, so settings applied earlier stay on the same driver object.
	 */
	private Statement s() throws SQLException
	{
		// This call must stay ahead of the return. Without it, calls would reach the driver
		// statement without first passing through the connection.
		connection.physical();
		return realStatement;
	}

	/**
	 * Answers without calling s(), so physical() does not run. An SQLException from the driver's
	 * isClosed escapes here without going through connection.error. It reports true as soon as the
	 * logical connection's closed flag is set, even if the driver statement itself is still open.
	 */
	public boolean isClosed() throws SQLException { return connection.closed || realStatement.isClosed(); }
	/**
	 * Skips the driver call entirely when the logical connection is already closed, so closing a
	 * statement after its connection returns without touching the driver. It bypasses s(), so
	 * physical() is not run on close. Only a failure from the driver's own close goes through
	 * connection.error.
	 */
	public void close() throws SQLException { try { if (!connection.closed) realStatement.close(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * This no-argument addBatch belongs to PreparedStatement and queues the current parameter
	 * values. It needs a prepared or callable driver statement. Otherwise the cast throws
	 * ClassCastException, which is not an SQLException, so it escapes the catch untouched. The
	 * String overload below works on any statement.
	 */
	public void addBatch() throws SQLException { try { ((PreparedStatement) s()).addBatch(); } catch (SQLException e) { throw connection.error(e); } }
	public void addBatch(String p0) throws SQLException { try { s().addBatch(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Goes through s() like the other methods, so physical() runs before the driver's cancel is
	 * reached.
	 */
	public void cancel() throws SQLException { try { s().cancel(); } catch (SQLException e) { throw connection.error(e); } }
	public void clearBatch() throws SQLException { try { s().clearBatch(); } catch (SQLException e) { throw connection.error(e); } }
	public void clearParameters() throws SQLException { try { ((PreparedStatement) s()).clearParameters(); } catch (SQLException e) { throw connection.error(e); } }
	public void clearWarnings() throws SQLException { try { s().clearWarnings(); } catch (SQLException e) { throw connection.error(e); } }
	public void closeOnCompletion() throws SQLException { try { s().closeOnCompletion(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The update-count array is returned as the driver built it. BatchUpdateException is a
	 * subclass of SQLException, so a partial batch failure is also routed through
	 * connection.error.
	 */
	public int[] executeBatch() throws SQLException { try { return s().executeBatch(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Each call creates a new BaseResultSetWrapper around the driver's result set, passing this
	 * wrapper and the connection. If the wrapper's constructor throws SQLException, that exception
	 * is routed through connection.error too.
	 */
	public ResultSet executeQuery() throws SQLException { try { return new BaseResultSetWrapper(((PreparedStatement) s()).executeQuery(), this, connection); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The SQL-string forms use only Statement methods, so they work whatever kind of driver
	 * statement is held. The no-argument execute, executeQuery and executeUpdate need a
	 * PreparedStatement.
	 */
	public ResultSet executeQuery(String p0) throws SQLException { try { return new BaseResultSetWrapper(s().executeQuery(p0), this, connection); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Returns the driver's row count for the prepared statement's parameter values that are
	 * currently set.
	 */
	public int executeUpdate() throws SQLException { try { return ((PreparedStatement) s()).executeUpdate(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * These overloads differ only in how generated keys are requested: by column indexes, by
	 * column names, or by a flag such as Statement.RETURN_GENERATED_KEYS. Each argument is passed
	 * through unchanged, and the keys are read afterwards through getGeneratedKeys.
	 */
	public int executeUpdate(String p0, int[] p1) throws SQLException { try { return s().executeUpdate(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public int executeUpdate(String p0, String[] p1) throws SQLException { try { return s().executeUpdate(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public int executeUpdate(String p0, int p1) throws SQLException { try { return s().executeUpdate(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public int executeUpdate(String p0) throws SQLException { try { return s().executeUpdate(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * A true result means the first result is a result set, which the caller then obtains,
	 * wrapped, through getResultSet. False means an update count or no result, read through
	 * getUpdateCount.
	 */
	public boolean execute() throws SQLException { try { return ((PreparedStatement) s()).execute(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean execute(String p0, int[] p1) throws SQLException { try { return s().execute(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public boolean execute(String p0, String[] p1) throws SQLException { try { return s().execute(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public boolean execute(String p0, int p1) throws SQLException { try { return s().execute(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public boolean execute(String p0) throws SQLException { try { return s().execute(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The out-parameter getters start here. They cast to CallableStatement, so they work only when
	 * the driver statement is callable. On a prepared or plain statement the cast throws
	 * ClassCastException. Each comes in a by-name (String) and a by-index (int) form, both
	 * forwarded unchanged.
	 */
	public Array getArray(String p0) throws SQLException { try { return ((CallableStatement) s()).getArray(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Array getArray(int p0) throws SQLException { try { return ((CallableStatement) s()).getArray(p0); } catch (SQLException e) { throw connection.error(e); } }
	public BigDecimal getBigDecimal(String p0) throws SQLException { try { return ((CallableStatement) s()).getBigDecimal(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The scale-taking overload is the older JDBC form. The scale goes to the driver as given, for
	 * example getBigDecimal(2, 3) asks for parameter 2 at scale 3.
	 */
	public BigDecimal getBigDecimal(int p0, int p1) throws SQLException { try { return ((CallableStatement) s()).getBigDecimal(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public BigDecimal getBigDecimal(int p0) throws SQLException { try { return ((CallableStatement) s()).getBigDecimal(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Blob getBlob(String p0) throws SQLException { try { return ((CallableStatement) s()).getBlob(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Blob getBlob(int p0) throws SQLException { try { return ((CallableStatement) s()).getBlob(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean getBoolean(String p0) throws SQLException { try { return ((CallableStatement) s()).getBoolean(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean getBoolean(int p0) throws SQLException { try { return ((CallableStatement) s()).getBoolean(p0); } catch (SQLException e) { throw connection.error(e); } }
	public byte getByte(String p0) throws SQLException { try { return ((CallableStatement) s()).getByte(p0); } catch (SQLException e) { throw connection.error(e); } }
	public byte getByte(int p0) throws SQLException { try { return ((CallableStatement) s()).getByte(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The byte array is returned exactly as the driver's getBytes produced it.
	 */
	public byte[] getBytes(String p0) throws SQLException { try { return ((CallableStatement) s()).getBytes(p0); } catch (SQLException e) { throw connection.error(e); } }
	public byte[] getBytes(int p0) throws SQLException { try { return ((CallableStatement) s()).getBytes(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Stream and large-object values such as this Reader and the Clob below are the driver's own
	 * objects. Only result sets are wrapped by this class.
	 */
	public Reader getCharacterStream(String p0) throws SQLException { try { return ((CallableStatement) s()).getCharacterStream(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Reader getCharacterStream(int p0) throws SQLException { try { return ((CallableStatement) s()).getCharacterStream(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Clob getClob(String p0) throws SQLException { try { return ((CallableStatement) s()).getClob(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Clob getClob(int p0) throws SQLException { try { return ((CallableStatement) s()).getClob(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Returns the logical connection without calling s(). It therefore works after close and never
	 * touches the driver. Callers get back the same BaseConnectionWrapper instance they used, not
	 * the driver's connection.
	 */
	public Connection getConnection() throws SQLException { return connection; }
	/**
	 * Calendar overloads pass the caller's Calendar to the driver, which uses it to build the
	 * date. The forms without a Calendar leave that choice to the driver.
	 */
	public Date getDate(String p0, Calendar p1) throws SQLException { try { return ((CallableStatement) s()).getDate(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Date getDate(String p0) throws SQLException { try { return ((CallableStatement) s()).getDate(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Date getDate(int p0, Calendar p1) throws SQLException { try { return ((CallableStatement) s()).getDate(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Date getDate(int p0) throws SQLException { try { return ((CallableStatement) s()).getDate(p0); } catch (SQLException e) { throw connection.error(e); } }
	public double getDouble(String p0) throws SQLException { try { return ((CallableStatement) s()).getDouble(p0); } catch (SQLException e) { throw connection.error(e); } }
	public double getDouble(int p0) throws SQLException { try { return ((CallableStatement) s()).getDouble(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Statement-level getters such as fetch direction and fetch size use only Statement, so they
	 * work for plain, prepared and callable driver statements alike.
	 */
	public int getFetchDirection() throws SQLException { try { return s().getFetchDirection(); } catch (SQLException e) { throw connection.error(e); } }
	public int getFetchSize() throws SQLException { try { return s().getFetchSize(); } catch (SQLException e) { throw connection.error(e); } }
	public float getFloat(String p0) throws SQLException { try { return ((CallableStatement) s()).getFloat(p0); } catch (SQLException e) { throw connection.error(e); } }
	public float getFloat(int p0) throws SQLException { try { return ((CallableStatement) s()).getFloat(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Generated keys are wrapped the same way as query results, in a new BaseResultSetWrapper that
	 * points back to this wrapper and the connection.
	 */
	public ResultSet getGeneratedKeys() throws SQLException { try { return new BaseResultSetWrapper(s().getGeneratedKeys(), this, connection); } catch (SQLException e) { throw connection.error(e); } }
	public int getInt(String p0) throws SQLException { try { return ((CallableStatement) s()).getInt(p0); } catch (SQLException e) { throw connection.error(e); } }
	public int getInt(int p0) throws SQLException { try { return ((CallableStatement) s()).getInt(p0); } catch (SQLException e) { throw connection.error(e); } }
	public long getLong(String p0) throws SQLException { try { return ((CallableStatement) s()).getLong(p0); } catch (SQLException e) { throw connection.error(e); } }
	public long getLong(int p0) throws SQLException { try { return ((CallableStatement) s()).getLong(p0); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxFieldSize() throws SQLException { try { return s().getMaxFieldSize(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxRows() throws SQLException { try { return s().getMaxRows(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * This getMetaData is the PreparedStatement form, which describes the columns of the prepared
	 * query's result. It needs a prepared or callable driver statement.
	 */
	public ResultSetMetaData getMetaData() throws SQLException { try { return ((PreparedStatement) s()).getMetaData(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * When this returns true, the next result set must still be fetched through getResultSet to
	 * get it wrapped. The int overload passes a flag such as Statement.KEEP_CURRENT_RESULT through
	 * unchanged.
	 */
	public boolean getMoreResults() throws SQLException { try { return s().getMoreResults(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean getMoreResults(int p0) throws SQLException { try { return s().getMoreResults(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Reader getNCharacterStream(String p0) throws SQLException { try { return ((CallableStatement) s()).getNCharacterStream(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Reader getNCharacterStream(int p0) throws SQLException { try { return ((CallableStatement) s()).getNCharacterStream(p0); } catch (SQLException e) { throw connection.error(e); } }
	public NClob getNClob(String p0) throws SQLException { try { return ((CallableStatement) s()).getNClob(p0); } catch (SQLException e) { throw connection.error(e); } }
	public NClob getNClob(int p0) throws SQLException { try { return ((CallableStatement) s()).getNClob(p0); } catch (SQLException e) { throw connection.error(e); } }
	public String getNString(String p0) throws SQLException { try { return ((CallableStatement) s()).getNString(p0); } catch (SQLException e) { throw connection.error(e); } }
	public String getNString(int p0) throws SQLException { try { return ((CallableStatement) s()).getNString(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The typed and map-based getObject overloads pass the target class or type map through. Any
	 * conversion is done by the driver.
	 */
	public <T> T getObject(String p0, Class<T> p1) throws SQLException { try { return ((CallableStatement) s()).getObject(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Object getObject(String p0, Map<String, Class<?>> p1) throws SQLException { try { return ((CallableStatement) s()).getObject(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Object getObject(String p0) throws SQLException { try { return ((CallableStatement) s()).getObject(p0); } catch (SQLException e) { throw connection.error(e); } }
	public <T> T getObject(int p0, Class<T> p1) throws SQLException { try { return ((CallableStatement) s()).getObject(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Object getObject(int p0, Map<String, Class<?>> p1) throws SQLException { try { return ((CallableStatement) s()).getObject(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Object getObject(int p0) throws SQLException { try { return ((CallableStatement) s()).getObject(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Parameter metadata comes from PreparedStatement, so this works for prepared and callable
	 * driver statements.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException { try { return ((PreparedStatement) s()).getParameterMetaData(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The timeout is read from the driver statement each time and is not cached here. A value set
	 * through setQueryTimeout is reported back as the driver stores it.
	 */
	public int getQueryTimeout() throws SQLException { try { return s().getQueryTimeout(); } catch (SQLException e) { throw connection.error(e); } }
	public Ref getRef(String p0) throws SQLException { try { return ((CallableStatement) s()).getRef(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Ref getRef(int p0) throws SQLException { try { return ((CallableStatement) s()).getRef(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Concurrency, holdability and type are properties of the driver statement as it was created.
	 * They are read on each call and cannot be changed through this wrapper.
	 */
	public int getResultSetConcurrency() throws SQLException { try { return s().getResultSetConcurrency(); } catch (SQLException e) { throw connection.error(e); } }
	public int getResultSetHoldability() throws SQLException { try { return s().getResultSetHoldability(); } catch (SQLException e) { throw connection.error(e); } }
	public int getResultSetType() throws SQLException { try { return s().getResultSetType(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Keeps the driver's null: when the current result is an update count or there are no more
	 * results, null is returned rather than a wrapper around null. Otherwise each call builds a
	 * new wrapper, so two calls for the same result give two distinct objects over one driver
	 * result set.
	 */
	public ResultSet getResultSet() throws SQLException { try { ResultSet rs = s().getResultSet(); return rs == null ? null : new BaseResultSetWrapper(rs, this, connection); } catch (SQLException e) { throw connection.error(e); } }
	public RowId getRowId(String p0) throws SQLException { try { return ((CallableStatement) s()).getRowId(p0); } catch (SQLException e) { throw connection.error(e); } }
	public RowId getRowId(int p0) throws SQLException { try { return ((CallableStatement) s()).getRowId(p0); } catch (SQLException e) { throw connection.error(e); } }
	public SQLXML getSQLXML(String p0) throws SQLException { try { return ((CallableStatement) s()).getSQLXML(p0); } catch (SQLException e) { throw connection.error(e); } }
	public SQLXML getSQLXML(int p0) throws SQLException { try { return ((CallableStatement) s()).getSQLXML(p0); } catch (SQLException e) { throw connection.error(e); } }
	public short getShort(String p0) throws SQLException { try { return ((CallableStatement) s()).getShort(p0); } catch (SQLException e) { throw connection.error(e); } }
	public short getShort(int p0) throws SQLException { try { return ((CallableStatement) s()).getShort(p0); } catch (SQLException e) { throw connection.error(e); } }
	public String getString(String p0) throws SQLException { try { return ((CallableStatement) s()).getString(p0); } catch (SQLException e) { throw connection.error(e); } }
	public String getString(int p0) throws SQLException { try { return ((CallableStatement) s()).getString(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Time getTime(String p0, Calendar p1) throws SQLException { try { return ((CallableStatement) s()).getTime(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Time getTime(String p0) throws SQLException { try { return ((CallableStatement) s()).getTime(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Time getTime(int p0, Calendar p1) throws SQLException { try { return ((CallableStatement) s()).getTime(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Time getTime(int p0) throws SQLException { try { return ((CallableStatement) s()).getTime(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Timestamp getTimestamp(String p0, Calendar p1) throws SQLException { try { return ((CallableStatement) s()).getTimestamp(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Timestamp getTimestamp(String p0) throws SQLException { try { return ((CallableStatement) s()).getTimestamp(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Timestamp getTimestamp(int p0, Calendar p1) throws SQLException { try { return ((CallableStatement) s()).getTimestamp(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Timestamp getTimestamp(int p0) throws SQLException { try { return ((CallableStatement) s()).getTimestamp(p0); } catch (SQLException e) { throw connection.error(e); } }
	public URL getURL(String p0) throws SQLException { try { return ((CallableStatement) s()).getURL(p0); } catch (SQLException e) { throw connection.error(e); } }
	public URL getURL(int p0) throws SQLException { try { return ((CallableStatement) s()).getURL(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Together with execute and getMoreResults this drives the multiple-results loop. For example,
	 * after execute() returns false, a count of 3 means three rows changed. Once getMoreResults is
	 * false and this returns -1, there are no more results.
	 */
	public int getUpdateCount() throws SQLException { try { return s().getUpdateCount(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The warning chain is returned as the driver's own objects, and clearWarnings above clears it
	 * on the driver statement.
	 */
	public SQLWarning getWarnings() throws SQLException { try { return s().getWarnings(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean isCloseOnCompletion() throws SQLException { try { return s().isCloseOnCompletion(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean isPoolable() throws SQLException { try { return s().isPoolable(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Checks this wrapper first. For any type this class implements, such as CallableStatement,
	 * PreparedStatement or Statement, the answer is true and, because of the short-circuit, s()
	 * and physical() are never called. Only for other types is the driver asked. The cast to
	 * Wrapper always succeeds because Statement extends Wrapper.
	 */
	public boolean isWrapperFor(Class<?> p0) throws SQLException { try { return p0.isInstance(this) || ((Wrapper) s()).isWrapperFor(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * OUT parameters must be registered before execute. p1 is a java.sql.Types code, and the third
	 * argument is either a type name (String) or a scale (int). All of these forms need a callable
	 * driver statement.
	 */
	public void registerOutParameter(String p0, int p1, String p2) throws SQLException { try { ((CallableStatement) s()).registerOutParameter(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void registerOutParameter(String p0, int p1, int p2) throws SQLException { try { ((CallableStatement) s()).registerOutParameter(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void registerOutParameter(String p0, int p1) throws SQLException { try { ((CallableStatement) s()).registerOutParameter(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void registerOutParameter(int p0, int p1, String p2) throws SQLException { try { ((CallableStatement) s()).registerOutParameter(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void registerOutParameter(int p0, int p1, int p2) throws SQLException { try { ((CallableStatement) s()).registerOutParameter(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void registerOutParameter(int p0, int p1) throws SQLException { try { ((CallableStatement) s()).registerOutParameter(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The setters start here. The int-index forms cast to PreparedStatement, so they work on
	 * prepared and callable driver statements. The String-name forms cast to CallableStatement, so
	 * they need a callable one. For example, setInt(1, 5) works on a prepared statement, while
	 * setInt("id", 5) needs a callable one.
	 */
	public void setArray(int p0, Array p1) throws SQLException { try { ((PreparedStatement) s()).setArray(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Stream setters pass the stream and its length, given as int or long, straight to the driver.
	 * This class never reads the stream itself, so when it is consumed is up to the driver.
	 */
	public void setAsciiStream(String p0, InputStream p1, int p2) throws SQLException { try { ((CallableStatement) s()).setAsciiStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setAsciiStream(String p0, InputStream p1, long p2) throws SQLException { try { ((CallableStatement) s()).setAsciiStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setAsciiStream(String p0, InputStream p1) throws SQLException { try { ((CallableStatement) s()).setAsciiStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setAsciiStream(int p0, InputStream p1, int p2) throws SQLException { try { ((PreparedStatement) s()).setAsciiStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setAsciiStream(int p0, InputStream p1, long p2) throws SQLException { try { ((PreparedStatement) s()).setAsciiStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setAsciiStream(int p0, InputStream p1) throws SQLException { try { ((PreparedStatement) s()).setAsciiStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setBigDecimal(String p0, BigDecimal p1) throws SQLException { try { ((CallableStatement) s()).setBigDecimal(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setBigDecimal(int p0, BigDecimal p1) throws SQLException { try { ((PreparedStatement) s()).setBigDecimal(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setBinaryStream(String p0, InputStream p1, int p2) throws SQLException { try { ((CallableStatement) s()).setBinaryStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setBinaryStream(String p0, InputStream p1, long p2) throws SQLException { try { ((CallableStatement) s()).setBinaryStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setBinaryStream(String p0, InputStream p1) throws SQLException { try { ((CallableStatement) s()).setBinaryStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setBinaryStream(int p0, InputStream p1, int p2) throws SQLException { try { ((PreparedStatement) s()).setBinaryStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setBinaryStream(int p0, InputStream p1, long p2) throws SQLException { try { ((PreparedStatement) s()).setBinaryStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setBinaryStream(int p0, InputStream p1) throws SQLException { try { ((PreparedStatement) s()).setBinaryStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Blob setters accept a stream with an optional length or a Blob object. Each is forwarded
	 * unchanged to the by-name or by-index driver method.
	 */
	public void setBlob(String p0, InputStream p1, long p2) throws SQLException { try { ((CallableStatement) s()).setBlob(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setBlob(String p0, InputStream p1) throws SQLException { try { ((CallableStatement) s()).setBlob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setBlob(String p0, Blob p1) throws SQLException { try { ((CallableStatement) s()).setBlob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setBlob(int p0, InputStream p1, long p2) throws SQLException { try { ((PreparedStatement) s()).setBlob(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setBlob(int p0, InputStream p1) throws SQLException { try { ((PreparedStatement) s()).setBlob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setBlob(int p0, Blob p1) throws SQLException { try { ((PreparedStatement) s()).setBlob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setBoolean(String p0, boolean p1) throws SQLException { try { ((CallableStatement) s()).setBoolean(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setBoolean(int p0, boolean p1) throws SQLException { try { ((PreparedStatement) s()).setBoolean(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setByte(String p0, byte p1) throws SQLException { try { ((CallableStatement) s()).setByte(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setByte(int p0, byte p1) throws SQLException { try { ((PreparedStatement) s()).setByte(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setBytes(String p0, byte[] p1) throws SQLException { try { ((CallableStatement) s()).setBytes(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setBytes(int p0, byte[] p1) throws SQLException { try { ((PreparedStatement) s()).setBytes(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Character-stream setters pass the Reader and optional length through, just like the
	 * byte-stream setters above.
	 */
	public void setCharacterStream(String p0, Reader p1, int p2) throws SQLException { try { ((CallableStatement) s()).setCharacterStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setCharacterStream(String p0, Reader p1, long p2) throws SQLException { try { ((CallableStatement) s()).setCharacterStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setCharacterStream(String p0, Reader p1) throws SQLException { try { ((CallableStatement) s()).setCharacterStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setCharacterStream(int p0, Reader p1, int p2) throws SQLException { try { ((PreparedStatement) s()).setCharacterStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setCharacterStream(int p0, Reader p1, long p2) throws SQLException { try { ((PreparedStatement) s()).setCharacterStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setCharacterStream(int p0, Reader p1) throws SQLException { try { ((PreparedStatement) s()).setCharacterStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setClob(String p0, Reader p1, long p2) throws SQLException { try { ((CallableStatement) s()).setClob(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setClob(String p0, Reader p1) throws SQLException { try { ((CallableStatement) s()).setClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setClob(String p0, Clob p1) throws SQLException { try { ((CallableStatement) s()).setClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setClob(int p0, Reader p1, long p2) throws SQLException { try { ((PreparedStatement) s()).setClob(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setClob(int p0, Reader p1) throws SQLException { try { ((PreparedStatement) s()).setClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setClob(int p0, Clob p1) throws SQLException { try { ((PreparedStatement) s()).setClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The cursor name is a Statement-level setting, so it can be set on any kind of driver
	 * statement.
	 */
	public void setCursorName(String p0) throws SQLException { try { s().setCursorName(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Date, Time and Timestamp setters with a Calendar pass it through for the driver to use.
	 * Those without one leave the time-zone choice to the driver.
	 */
	public void setDate(String p0, Date p1, Calendar p2) throws SQLException { try { ((CallableStatement) s()).setDate(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setDate(String p0, Date p1) throws SQLException { try { ((CallableStatement) s()).setDate(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setDate(int p0, Date p1, Calendar p2) throws SQLException { try { ((PreparedStatement) s()).setDate(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setDate(int p0, Date p1) throws SQLException { try { ((PreparedStatement) s()).setDate(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setDouble(String p0, double p1) throws SQLException { try { ((CallableStatement) s()).setDouble(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setDouble(int p0, double p1) throws SQLException { try { ((PreparedStatement) s()).setDouble(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Statement-level settings are applied directly to the driver statement and persist there,
	 * because s() always returns the same object.
	 */
	public void setEscapeProcessing(boolean p0) throws SQLException { try { s().setEscapeProcessing(p0); } catch (SQLException e) { throw connection.error(e); } }
	public void setFetchDirection(int p0) throws SQLException { try { s().setFetchDirection(p0); } catch (SQLException e) { throw connection.error(e); } }
	public void setFetchSize(int p0) throws SQLException { try { s().setFetchSize(p0); } catch (SQLException e) { throw connection.error(e); } }
	public void setFloat(String p0, float p1) throws SQLException { try { ((CallableStatement) s()).setFloat(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setFloat(int p0, float p1) throws SQLException { try { ((PreparedStatement) s()).setFloat(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setInt(String p0, int p1) throws SQLException { try { ((CallableStatement) s()).setInt(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setInt(int p0, int p1) throws SQLException { try { ((PreparedStatement) s()).setInt(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setLong(String p0, long p1) throws SQLException { try { ((CallableStatement) s()).setLong(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setLong(int p0, long p1) throws SQLException { try { ((PreparedStatement) s()).setLong(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * These limits are stored on the driver statement. Under JDBC, 0 means no limit for both the
	 * maximum field size and the maximum row count.
	 */
	public void setMaxFieldSize(int p0) throws SQLException { try { s().setMaxFieldSize(p0); } catch (SQLException e) { throw connection.error(e); } }
	public void setMaxRows(int p0) throws SQLException { try { s().setMaxRows(p0); } catch (SQLException e) { throw connection.error(e); } }
	public void setNCharacterStream(String p0, Reader p1, long p2) throws SQLException { try { ((CallableStatement) s()).setNCharacterStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setNCharacterStream(String p0, Reader p1) throws SQLException { try { ((CallableStatement) s()).setNCharacterStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setNCharacterStream(int p0, Reader p1, long p2) throws SQLException { try { ((PreparedStatement) s()).setNCharacterStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setNCharacterStream(int p0, Reader p1) throws SQLException { try { ((PreparedStatement) s()).setNCharacterStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setNClob(String p0, Reader p1, long p2) throws SQLException { try { ((CallableStatement) s()).setNClob(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setNClob(String p0, Reader p1) throws SQLException { try { ((CallableStatement) s()).setNClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setNClob(String p0, NClob p1) throws SQLException { try { ((CallableStatement) s()).setNClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setNClob(int p0, Reader p1, long p2) throws SQLException { try { ((PreparedStatement) s()).setNClob(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setNClob(int p0, Reader p1) throws SQLException { try { ((PreparedStatement) s()).setNClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setNClob(int p0, NClob p1) throws SQLException { try { ((PreparedStatement) s()).setNClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setNString(String p0, String p1) throws SQLException { try { ((CallableStatement) s()).setNString(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setNString(int p0, String p1) throws SQLException { try { ((PreparedStatement) s()).setNString(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p1 is a java.sql.Types code. The overload with a String also passes a type name, which JDBC
	 * uses for user-defined and REF types.
	 */
	public void setNull(String p0, int p1, String p2) throws SQLException { try { ((CallableStatement) s()).setNull(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setNull(String p0, int p1) throws SQLException { try { ((CallableStatement) s()).setNull(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setNull(int p0, int p1, String p2) throws SQLException { try { ((PreparedStatement) s()).setNull(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setNull(int p0, int p1) throws SQLException { try { ((PreparedStatement) s()).setNull(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The extra int arguments are the target java.sql.Types code and then a scale or length. Both
	 * are forwarded unchanged, so the driver does any conversion.
	 */
	public void setObject(String p0, Object p1, int p2, int p3) throws SQLException { try { ((CallableStatement) s()).setObject(p0, p1, p2, p3); } catch (SQLException e) { throw connection.error(e); } }
	public void setObject(String p0, Object p1, int p2) throws SQLException { try { ((CallableStatement) s()).setObject(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setObject(String p0, Object p1) throws SQLException { try { ((CallableStatement) s()).setObject(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setObject(int p0, Object p1, int p2, int p3) throws SQLException { try { ((PreparedStatement) s()).setObject(p0, p1, p2, p3); } catch (SQLException e) { throw connection.error(e); } }
	public void setObject(int p0, Object p1, int p2) throws SQLException { try { ((PreparedStatement) s()).setObject(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setObject(int p0, Object p1) throws SQLException { try { ((PreparedStatement) s()).setObject(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Poolability is only a hint stored on the driver statement. Whatever the driver does with it
	 * is outside this class.
	 */
	public void setPoolable(boolean p0) throws SQLException { try { s().setPoolable(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The timeout is in seconds, and 0 means no limit under JDBC. It is set on the driver
	 * statement through s(), like the other settings.
	 */
	public void setQueryTimeout(int p0) throws SQLException { try { s().setQueryTimeout(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Only an index form exists for setRef in the interface, so there is no by-name counterpart
	 * here.
	 */
	public void setRef(int p0, Ref p1) throws SQLException { try { ((PreparedStatement) s()).setRef(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setRowId(String p0, RowId p1) throws SQLException { try { ((CallableStatement) s()).setRowId(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setRowId(int p0, RowId p1) throws SQLException { try { ((PreparedStatement) s()).setRowId(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setSQLXML(String p0, SQLXML p1) throws SQLException { try { ((CallableStatement) s()).setSQLXML(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setSQLXML(int p0, SQLXML p1) throws SQLException { try { ((PreparedStatement) s()).setSQLXML(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setShort(String p0, short p1) throws SQLException { try { ((CallableStatement) s()).setShort(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setShort(int p0, short p1) throws SQLException { try { ((PreparedStatement) s()).setShort(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setString(String p0, String p1) throws SQLException { try { ((CallableStatement) s()).setString(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setString(int p0, String p1) throws SQLException { try { ((PreparedStatement) s()).setString(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setTime(String p0, Time p1, Calendar p2) throws SQLException { try { ((CallableStatement) s()).setTime(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setTime(String p0, Time p1) throws SQLException { try { ((CallableStatement) s()).setTime(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setTime(int p0, Time p1, Calendar p2) throws SQLException { try { ((PreparedStatement) s()).setTime(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setTime(int p0, Time p1) throws SQLException { try { ((PreparedStatement) s()).setTime(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setTimestamp(String p0, Timestamp p1, Calendar p2) throws SQLException { try { ((CallableStatement) s()).setTimestamp(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setTimestamp(String p0, Timestamp p1) throws SQLException { try { ((CallableStatement) s()).setTimestamp(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setTimestamp(int p0, Timestamp p1, Calendar p2) throws SQLException { try { ((PreparedStatement) s()).setTimestamp(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void setTimestamp(int p0, Timestamp p1) throws SQLException { try { ((PreparedStatement) s()).setTimestamp(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setURL(String p0, URL p1) throws SQLException { try { ((CallableStatement) s()).setURL(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void setURL(int p0, URL p1) throws SQLException { try { ((PreparedStatement) s()).setURL(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The older unicode-stream setter is forwarded as is, with its int length, and needs a
	 * prepared or callable driver statement.
	 */
	public void setUnicodeStream(int p0, InputStream p1, int p2) throws SQLException { try { ((PreparedStatement) s()).setUnicodeStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Returns this wrapper for any type it implements, so unwrap(Statement.class) or
	 * unwrap(CallableStatement.class) yields the wrapper, not the driver statement. Only other
	 * types reach the driver's unwrap, and only then is s() called. If the driver cannot unwrap,
	 * its SQLException is routed through connection.error.
	 */
	public <T> T unwrap(Class<T> p0) throws SQLException { try { return p0.isInstance(this) ? p0.cast(this) : ((Wrapper) s()).unwrap(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Reports on the last out parameter read, because the getters above and this call go to the
	 * same driver statement. Call it right after a getter such as getInt returns 0 to tell an SQL
	 * NULL from a real zero.
	 */
	public boolean wasNull() throws SQLException { try { return ((CallableStatement) s()).wasNull(); } catch (SQLException e) { throw connection.error(e); } }
}
