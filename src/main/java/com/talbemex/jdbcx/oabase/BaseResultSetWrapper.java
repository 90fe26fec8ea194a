/*
 * Wraps a driver ResultSet so that the JDBC calls made on it pass through the
 * BaseConnectionWrapper it was handed out by. Most methods fetch the delegate through r(), which
 * calls connection.physical() and then returns realResultSet. Any SQLException raised there, or by
 * the driver, is replaced by whatever connection.error(e) returns, and that is what gets thrown.
 * The connection's closed flag is shared state that isClosed and close read directly, bypassing
 * r(). getStatement returns the statement stored at construction instead of asking the delegate,
 * and unwrap and isWrapperFor answer for the wrapper itself before consulting the delegate.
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
 * A result set handed out through a BaseConnectionWrapper. Calls go to realResultSet while the
 * logical connection is open; getStatement hands back the statement wrapper (null for metadata).
 */
public class BaseResultSetWrapper implements ResultSet
{
	/**
	 * The driver result set that receives the delegated calls. r() reads this field afresh on
	 * every call rather than caching it, so assigning another result set here redirects all later
	 * calls. Because it is public, code outside this class can read or replace it at any time.
	 */
	public ResultSet realResultSet;
	/**
	 * Returned as is by getStatement. The constructor stores whatever it is given, including null,
	 * and nothing in this class asks realResultSet for its own statement.
	 */
	private Statement statement;
	/**
	 * Supplies the closed flag and the physical and error hooks that every method here relies on.
	 * isClosed and close read connection.closed before anything else, so even those fail with a
	 * NullPointerException if this reference is null.
	 */
	private BaseConnectionWrapper connection;

	/**
	 * Package-private, so only classes in this package can create wrappers. No argument is checked
	 * or copied; the three references are kept exactly as given and used on later calls.
	 */
	BaseResultSetWrapper(ResultSet realResultSet, Statement statement, BaseConnectionWrapper connection)
	{
		this.realResultSet = realResultSet;
		this.statement = statement;
		this.connection = connection;
	}

	/**
	 * Gateway for the delegating methods: connection.physical() runs before the delegate is
	 * returned, so whatever that call checks or throws happens before any work reaches the driver.
	 * Callers invoke r() inside their try blocks, so an SQLException from physical() is routed
	 * through connection.error exactly like one thrown by the driver.
	 */
	private ResultSet r() throws SQLException
	{
		// Runs on every call rather than once per wrapper, so a change in the connection's state
		// between two calls is seen by the second call.
		connection.physical();
		return realResultSet;
	}

	/**
	 * Calls connection.physical() first, so it can throw whatever that call throws, but outside
	 * any try block: unlike the delegating methods, such an exception is not passed through
	 * connection.error. The stored statement comes back unchanged, so for a wrapper built with a
	 * null statement the result is null.
	 */
	public Statement getStatement() throws SQLException { connection.physical(); return statement; }
	/**
	 * Short-circuits on the shared closed flag: when connection.closed is true the answer is true
	 * without touching the driver. Otherwise it asks realResultSet directly, not through r(), so
	 * physical() is not called and an SQLException from the driver escapes without going through
	 * connection.error.
	 */
	public boolean isClosed() throws SQLException { return connection.closed || realResultSet.isClosed(); }
	/**
	 * Does nothing when connection.closed is true, so the driver result set is not closed through
	 * this wrapper in that case. Otherwise it closes realResultSet directly without calling
	 * physical(); only a failure of that close goes through connection.error.
	 */
	public void close() throws SQLException { try { if (!connection.closed) realResultSet.close(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Every delegating method from here on has the same shape: fetch the delegate with r(),
	 * forward the arguments unchanged, and on SQLException throw what connection.error(e) returns
	 * in its place. Only SQLException is caught; runtime exceptions pass through untouched.
	 * Arguments keep their driver meaning, so absolute(1) moves to the first row and absolute(-1)
	 * to the last.
	 */
	public boolean absolute(int p0) throws SQLException { try { return r().absolute(p0); } catch (SQLException e) { throw connection.error(e); } }
	public void afterLast() throws SQLException { try { r().afterLast(); } catch (SQLException e) { throw connection.error(e); } }
	public void beforeFirst() throws SQLException { try { r().beforeFirst(); } catch (SQLException e) { throw connection.error(e); } }
	public void cancelRowUpdates() throws SQLException { try { r().cancelRowUpdates(); } catch (SQLException e) { throw connection.error(e); } }
	public void clearWarnings() throws SQLException { try { r().clearWarnings(); } catch (SQLException e) { throw connection.error(e); } }
	public void deleteRow() throws SQLException { try { r().deleteRow(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * String overloads here and below forward column labels unchanged and int overloads forward
	 * column indexes unchanged, so a 1-based index such as getInt(1) reaches the driver as 1. The
	 * wrapper does no lookup or mapping of its own.
	 */
	public int findColumn(String p0) throws SQLException { try { return r().findColumn(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean first() throws SQLException { try { return r().first(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Objects such as Array, Blob, Clob, streams and readers are returned exactly as the driver
	 * produced them. Calls made later on those objects go straight to the driver and do not pass
	 * through connection.physical or connection.error.
	 */
	public Array getArray(String p0) throws SQLException { try { return r().getArray(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Array getArray(int p0) throws SQLException { try { return r().getArray(p0); } catch (SQLException e) { throw connection.error(e); } }
	public InputStream getAsciiStream(String p0) throws SQLException { try { return r().getAsciiStream(p0); } catch (SQLException e) { throw connection.error(e); } }
	public InputStream getAsciiStream(int p0) throws SQLException { try { return r().getAsciiStream(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The scale argument p1 is forwarded along with the column label; any rounding to that scale
	 * is done by the driver, not here.
	 */
	public BigDecimal getBigDecimal(String p0, int p1) throws SQLException { try { return r().getBigDecimal(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public BigDecimal getBigDecimal(String p0) throws SQLException { try { return r().getBigDecimal(p0); } catch (SQLException e) { throw connection.error(e); } }
	public BigDecimal getBigDecimal(int p0, int p1) throws SQLException { try { return r().getBigDecimal(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public BigDecimal getBigDecimal(int p0) throws SQLException { try { return r().getBigDecimal(p0); } catch (SQLException e) { throw connection.error(e); } }
	public InputStream getBinaryStream(String p0) throws SQLException { try { return r().getBinaryStream(p0); } catch (SQLException e) { throw connection.error(e); } }
	public InputStream getBinaryStream(int p0) throws SQLException { try { return r().getBinaryStream(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Blob getBlob(String p0) throws SQLException { try { return r().getBlob(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Blob getBlob(int p0) throws SQLException { try { return r().getBlob(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean getBoolean(String p0) throws SQLException { try { return r().getBoolean(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean getBoolean(int p0) throws SQLException { try { return r().getBoolean(p0); } catch (SQLException e) { throw connection.error(e); } }
	public byte getByte(String p0) throws SQLException { try { return r().getByte(p0); } catch (SQLException e) { throw connection.error(e); } }
	public byte getByte(int p0) throws SQLException { try { return r().getByte(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The byte array returned is the driver's own result, passed back without copying by this
	 * wrapper.
	 */
	public byte[] getBytes(String p0) throws SQLException { try { return r().getBytes(p0); } catch (SQLException e) { throw connection.error(e); } }
	public byte[] getBytes(int p0) throws SQLException { try { return r().getBytes(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Reader getCharacterStream(String p0) throws SQLException { try { return r().getCharacterStream(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Reader getCharacterStream(int p0) throws SQLException { try { return r().getCharacterStream(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Clob getClob(String p0) throws SQLException { try { return r().getClob(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Clob getClob(int p0) throws SQLException { try { return r().getClob(p0); } catch (SQLException e) { throw connection.error(e); } }
	public int getConcurrency() throws SQLException { try { return r().getConcurrency(); } catch (SQLException e) { throw connection.error(e); } }
	public String getCursorName() throws SQLException { try { return r().getCursorName(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Calendar overloads hand the caller's Calendar to the driver unchanged, so the driver uses it
	 * to build the date value.
	 */
	public Date getDate(String p0, Calendar p1) throws SQLException { try { return r().getDate(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Date getDate(String p0) throws SQLException { try { return r().getDate(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Date getDate(int p0, Calendar p1) throws SQLException { try { return r().getDate(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Date getDate(int p0) throws SQLException { try { return r().getDate(p0); } catch (SQLException e) { throw connection.error(e); } }
	public double getDouble(String p0) throws SQLException { try { return r().getDouble(p0); } catch (SQLException e) { throw connection.error(e); } }
	public double getDouble(int p0) throws SQLException { try { return r().getDouble(p0); } catch (SQLException e) { throw connection.error(e); } }
	public int getFetchDirection() throws SQLException { try { return r().getFetchDirection(); } catch (SQLException e) { throw connection.error(e); } }
	public int getFetchSize() throws SQLException { try { return r().getFetchSize(); } catch (SQLException e) { throw connection.error(e); } }
	public float getFloat(String p0) throws SQLException { try { return r().getFloat(p0); } catch (SQLException e) { throw connection.error(e); } }
	public float getFloat(int p0) throws SQLException { try { return r().getFloat(p0); } catch (SQLException e) { throw connection.error(e); } }
	public int getHoldability() throws SQLException { try { return r().getHoldability(); } catch (SQLException e) { throw connection.error(e); } }
	public int getInt(String p0) throws SQLException { try { return r().getInt(p0); } catch (SQLException e) { throw connection.error(e); } }
	public int getInt(int p0) throws SQLException { try { return r().getInt(p0); } catch (SQLException e) { throw connection.error(e); } }
	public long getLong(String p0) throws SQLException { try { return r().getLong(p0); } catch (SQLException e) { throw connection.error(e); } }
	public long getLong(int p0) throws SQLException { try { return r().getLong(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The metadata object is the driver's own and is not wrapped, so its methods keep working, or
	 * failing, according to the driver alone, with no check from physical() and no translation by
	 * error().
	 */
	public ResultSetMetaData getMetaData() throws SQLException { try { return r().getMetaData(); } catch (SQLException e) { throw connection.error(e); } }
	public Reader getNCharacterStream(String p0) throws SQLException { try { return r().getNCharacterStream(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Reader getNCharacterStream(int p0) throws SQLException { try { return r().getNCharacterStream(p0); } catch (SQLException e) { throw connection.error(e); } }
	public NClob getNClob(String p0) throws SQLException { try { return r().getNClob(p0); } catch (SQLException e) { throw connection.error(e); } }
	public NClob getNClob(int p0) throws SQLException { try { return r().getNClob(p0); } catch (SQLException e) { throw connection.error(e); } }
	public String getNString(String p0) throws SQLException { try { return r().getNString(p0); } catch (SQLException e) { throw connection.error(e); } }
	public String getNString(int p0) throws SQLException { try { return r().getNString(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Each getObject overload forwards to the driver overload with the same parameter types. A
	 * Class argument asks for a conversion to that type and a Map argument supplies a type map, so
	 * getObject(1, String.class) reaches the driver as the Class form.
	 */
	public <T> T getObject(String p0, Class<T> p1) throws SQLException { try { return r().getObject(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Object getObject(String p0, Map<String, Class<?>> p1) throws SQLException { try { return r().getObject(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Object getObject(String p0) throws SQLException { try { return r().getObject(p0); } catch (SQLException e) { throw connection.error(e); } }
	public <T> T getObject(int p0, Class<T> p1) throws SQLException { try { return r().getObject(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Object getObject(int p0, Map<String, Class<?>> p1) throws SQLException { try { return r().getObject(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Object getObject(int p0) throws SQLException { try { return r().getObject(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Ref getRef(String p0) throws SQLException { try { return r().getRef(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Ref getRef(int p0) throws SQLException { try { return r().getRef(p0); } catch (SQLException e) { throw connection.error(e); } }
	public RowId getRowId(String p0) throws SQLException { try { return r().getRowId(p0); } catch (SQLException e) { throw connection.error(e); } }
	public RowId getRowId(int p0) throws SQLException { try { return r().getRowId(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Position queries like this one go through r() too, so even reading the cursor position runs
	 * connection.physical() first and can fail there.
	 */
	public int getRow() throws SQLException { try { return r().getRow(); } catch (SQLException e) { throw connection.error(e); } }
	public SQLXML getSQLXML(String p0) throws SQLException { try { return r().getSQLXML(p0); } catch (SQLException e) { throw connection.error(e); } }
	public SQLXML getSQLXML(int p0) throws SQLException { try { return r().getSQLXML(p0); } catch (SQLException e) { throw connection.error(e); } }
	public short getShort(String p0) throws SQLException { try { return r().getShort(p0); } catch (SQLException e) { throw connection.error(e); } }
	public short getShort(int p0) throws SQLException { try { return r().getShort(p0); } catch (SQLException e) { throw connection.error(e); } }
	public String getString(String p0) throws SQLException { try { return r().getString(p0); } catch (SQLException e) { throw connection.error(e); } }
	public String getString(int p0) throws SQLException { try { return r().getString(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Time getTime(String p0, Calendar p1) throws SQLException { try { return r().getTime(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Time getTime(String p0) throws SQLException { try { return r().getTime(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Time getTime(int p0, Calendar p1) throws SQLException { try { return r().getTime(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Time getTime(int p0) throws SQLException { try { return r().getTime(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Timestamp getTimestamp(String p0, Calendar p1) throws SQLException { try { return r().getTimestamp(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Timestamp getTimestamp(String p0) throws SQLException { try { return r().getTimestamp(p0); } catch (SQLException e) { throw connection.error(e); } }
	public Timestamp getTimestamp(int p0, Calendar p1) throws SQLException { try { return r().getTimestamp(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public Timestamp getTimestamp(int p0) throws SQLException { try { return r().getTimestamp(p0); } catch (SQLException e) { throw connection.error(e); } }
	public int getType() throws SQLException { try { return r().getType(); } catch (SQLException e) { throw connection.error(e); } }
	public URL getURL(String p0) throws SQLException { try { return r().getURL(p0); } catch (SQLException e) { throw connection.error(e); } }
	public URL getURL(int p0) throws SQLException { try { return r().getURL(p0); } catch (SQLException e) { throw connection.error(e); } }
	public InputStream getUnicodeStream(String p0) throws SQLException { try { return r().getUnicodeStream(p0); } catch (SQLException e) { throw connection.error(e); } }
	public InputStream getUnicodeStream(int p0) throws SQLException { try { return r().getUnicodeStream(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Reading warnings also passes through r(), so it is subject to the same physical() call and
	 * error translation as data access.
	 */
	public SQLWarning getWarnings() throws SQLException { try { return r().getWarnings(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Inserts the row built after moveToInsertRow. The usual order is moveToInsertRow, update
	 * calls, insertRow, then moveToCurrentRow, and every step goes to the same delegate.
	 */
	public void insertRow() throws SQLException { try { r().insertRow(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean isAfterLast() throws SQLException { try { return r().isAfterLast(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean isBeforeFirst() throws SQLException { try { return r().isBeforeFirst(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean isFirst() throws SQLException { try { return r().isFirst(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean isLast() throws SQLException { try { return r().isLast(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Returns true for any class or interface the wrapper itself implements without calling r();
	 * for example, isWrapperFor(ResultSet.class) is answered here, so physical() is not invoked.
	 * Only other classes are checked by the delegate. A null p0 throws NullPointerException from
	 * isInstance, which is not an SQLException and is not caught.
	 */
	public boolean isWrapperFor(Class<?> p0) throws SQLException { try { return p0.isInstance(this) || r().isWrapperFor(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean last() throws SQLException { try { return r().last(); } catch (SQLException e) { throw connection.error(e); } }
	public void moveToCurrentRow() throws SQLException { try { r().moveToCurrentRow(); } catch (SQLException e) { throw connection.error(e); } }
	public void moveToInsertRow() throws SQLException { try { r().moveToInsertRow(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * A typical read loop calls next until it returns false; each step goes through r(), so
	 * physical() runs once per row advanced, plus once per getter called on that row.
	 */
	public boolean next() throws SQLException { try { return r().next(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean previous() throws SQLException { try { return r().previous(); } catch (SQLException e) { throw connection.error(e); } }
	public void refreshRow() throws SQLException { try { r().refreshRow(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The offset is forwarded unchanged, so from row 5 relative(-2) moves the driver's cursor to
	 * row 3, and relative(0) leaves it where it is.
	 */
	public boolean relative(int p0) throws SQLException { try { return r().relative(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean rowDeleted() throws SQLException { try { return r().rowDeleted(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean rowInserted() throws SQLException { try { return r().rowInserted(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean rowUpdated() throws SQLException { try { return r().rowUpdated(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Fetch settings are applied to the driver result set directly; the wrapper keeps no copy, and
	 * the matching getters above read them back from the driver.
	 */
	public void setFetchDirection(int p0) throws SQLException { try { r().setFetchDirection(p0); } catch (SQLException e) { throw connection.error(e); } }
	public void setFetchSize(int p0) throws SQLException { try { r().setFetchSize(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Mirrors isWrapperFor: when the wrapper is itself an instance of p0, for example for
	 * ResultSet.class or BaseResultSetWrapper.class, it returns itself cast to that type without
	 * calling r(). Any other class is unwrapped by the driver, so the caller can receive the raw
	 * driver object and bypass this wrapper.
	 */
	public <T> T unwrap(Class<T> p0) throws SQLException { try { return p0.isInstance(this) ? p0.cast(this) : r().unwrap(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Update methods change only the driver's current row or insert row. Nothing reaches the
	 * database until updateRow or insertRow, which are forwarded through r() like everything else,
	 * so the whole edit sequence goes through physical() call by call.
	 */
	public void updateArray(String p0, Array p1) throws SQLException { try { r().updateArray(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateArray(int p0, Array p1) throws SQLException { try { r().updateArray(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Overloads with an int length, a long length and no length each forward to the driver
	 * overload of the same shape. updateAsciiStream(1, in, 10) therefore reaches the driver's
	 * int-length form and is not widened to long here.
	 */
	public void updateAsciiStream(String p0, InputStream p1, int p2) throws SQLException { try { r().updateAsciiStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateAsciiStream(String p0, InputStream p1, long p2) throws SQLException { try { r().updateAsciiStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateAsciiStream(String p0, InputStream p1) throws SQLException { try { r().updateAsciiStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateAsciiStream(int p0, InputStream p1, int p2) throws SQLException { try { r().updateAsciiStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateAsciiStream(int p0, InputStream p1, long p2) throws SQLException { try { r().updateAsciiStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateAsciiStream(int p0, InputStream p1) throws SQLException { try { r().updateAsciiStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBigDecimal(String p0, BigDecimal p1) throws SQLException { try { r().updateBigDecimal(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBigDecimal(int p0, BigDecimal p1) throws SQLException { try { r().updateBigDecimal(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBinaryStream(String p0, InputStream p1, int p2) throws SQLException { try { r().updateBinaryStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBinaryStream(String p0, InputStream p1, long p2) throws SQLException { try { r().updateBinaryStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBinaryStream(String p0, InputStream p1) throws SQLException { try { r().updateBinaryStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBinaryStream(int p0, InputStream p1, int p2) throws SQLException { try { r().updateBinaryStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBinaryStream(int p0, InputStream p1, long p2) throws SQLException { try { r().updateBinaryStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBinaryStream(int p0, InputStream p1) throws SQLException { try { r().updateBinaryStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The stream and optional long length go to the driver as given; the wrapper does not read,
	 * buffer or close the stream.
	 */
	public void updateBlob(String p0, InputStream p1, long p2) throws SQLException { try { r().updateBlob(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBlob(String p0, InputStream p1) throws SQLException { try { r().updateBlob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBlob(String p0, Blob p1) throws SQLException { try { r().updateBlob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBlob(int p0, InputStream p1, long p2) throws SQLException { try { r().updateBlob(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBlob(int p0, InputStream p1) throws SQLException { try { r().updateBlob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBlob(int p0, Blob p1) throws SQLException { try { r().updateBlob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBoolean(String p0, boolean p1) throws SQLException { try { r().updateBoolean(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBoolean(int p0, boolean p1) throws SQLException { try { r().updateBoolean(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateByte(String p0, byte p1) throws SQLException { try { r().updateByte(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateByte(int p0, byte p1) throws SQLException { try { r().updateByte(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBytes(String p0, byte[] p1) throws SQLException { try { r().updateBytes(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateBytes(int p0, byte[] p1) throws SQLException { try { r().updateBytes(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateCharacterStream(String p0, Reader p1, int p2) throws SQLException { try { r().updateCharacterStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateCharacterStream(String p0, Reader p1, long p2) throws SQLException { try { r().updateCharacterStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateCharacterStream(String p0, Reader p1) throws SQLException { try { r().updateCharacterStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateCharacterStream(int p0, Reader p1, int p2) throws SQLException { try { r().updateCharacterStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateCharacterStream(int p0, Reader p1, long p2) throws SQLException { try { r().updateCharacterStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateCharacterStream(int p0, Reader p1) throws SQLException { try { r().updateCharacterStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateClob(String p0, Reader p1, long p2) throws SQLException { try { r().updateClob(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateClob(String p0, Reader p1) throws SQLException { try { r().updateClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateClob(String p0, Clob p1) throws SQLException { try { r().updateClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateClob(int p0, Reader p1, long p2) throws SQLException { try { r().updateClob(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateClob(int p0, Reader p1) throws SQLException { try { r().updateClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateClob(int p0, Clob p1) throws SQLException { try { r().updateClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateDate(String p0, Date p1) throws SQLException { try { r().updateDate(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateDate(int p0, Date p1) throws SQLException { try { r().updateDate(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateDouble(String p0, double p1) throws SQLException { try { r().updateDouble(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateDouble(int p0, double p1) throws SQLException { try { r().updateDouble(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateFloat(String p0, float p1) throws SQLException { try { r().updateFloat(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateFloat(int p0, float p1) throws SQLException { try { r().updateFloat(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateInt(String p0, int p1) throws SQLException { try { r().updateInt(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateInt(int p0, int p1) throws SQLException { try { r().updateInt(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateLong(String p0, long p1) throws SQLException { try { r().updateLong(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateLong(int p0, long p1) throws SQLException { try { r().updateLong(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateNCharacterStream(String p0, Reader p1, long p2) throws SQLException { try { r().updateNCharacterStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateNCharacterStream(String p0, Reader p1) throws SQLException { try { r().updateNCharacterStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateNCharacterStream(int p0, Reader p1, long p2) throws SQLException { try { r().updateNCharacterStream(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateNCharacterStream(int p0, Reader p1) throws SQLException { try { r().updateNCharacterStream(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateNClob(String p0, Reader p1, long p2) throws SQLException { try { r().updateNClob(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateNClob(String p0, Reader p1) throws SQLException { try { r().updateNClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateNClob(String p0, NClob p1) throws SQLException { try { r().updateNClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateNClob(int p0, Reader p1, long p2) throws SQLException { try { r().updateNClob(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateNClob(int p0, Reader p1) throws SQLException { try { r().updateNClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateNClob(int p0, NClob p1) throws SQLException { try { r().updateNClob(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateNString(String p0, String p1) throws SQLException { try { r().updateNString(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateNString(int p0, String p1) throws SQLException { try { r().updateNString(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Sets the column to SQL NULL in the driver's pending row; like the other updates, it needs a
	 * later updateRow or insertRow to take effect.
	 */
	public void updateNull(String p0) throws SQLException { try { r().updateNull(p0); } catch (SQLException e) { throw connection.error(e); } }
	public void updateNull(int p0) throws SQLException { try { r().updateNull(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The trailing int argument is forwarded as is, together with the object, so the driver alone
	 * interprets it.
	 */
	public void updateObject(String p0, Object p1, int p2) throws SQLException { try { r().updateObject(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateObject(String p0, Object p1) throws SQLException { try { r().updateObject(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateObject(int p0, Object p1, int p2) throws SQLException { try { r().updateObject(p0, p1, p2); } catch (SQLException e) { throw connection.error(e); } }
	public void updateObject(int p0, Object p1) throws SQLException { try { r().updateObject(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateRef(String p0, Ref p1) throws SQLException { try { r().updateRef(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateRef(int p0, Ref p1) throws SQLException { try { r().updateRef(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateRowId(String p0, RowId p1) throws SQLException { try { r().updateRowId(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateRowId(int p0, RowId p1) throws SQLException { try { r().updateRowId(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Commits the pending column updates of the current row through the driver. Its SQLException,
	 * like any other here, is thrown as whatever connection.error returns.
	 */
	public void updateRow() throws SQLException { try { r().updateRow(); } catch (SQLException e) { throw connection.error(e); } }
	public void updateSQLXML(String p0, SQLXML p1) throws SQLException { try { r().updateSQLXML(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateSQLXML(int p0, SQLXML p1) throws SQLException { try { r().updateSQLXML(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateShort(String p0, short p1) throws SQLException { try { r().updateShort(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateShort(int p0, short p1) throws SQLException { try { r().updateShort(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateString(String p0, String p1) throws SQLException { try { r().updateString(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateString(int p0, String p1) throws SQLException { try { r().updateString(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateTime(String p0, Time p1) throws SQLException { try { r().updateTime(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateTime(int p0, Time p1) throws SQLException { try { r().updateTime(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateTimestamp(String p0, Timestamp p1) throws SQLException { try { r().updateTimestamp(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public void updateTimestamp(int p0, Timestamp p1) throws SQLException { try { r().updateTimestamp(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Reports on the last getter call made on the driver. Every getter here reaches the same
	 * realResultSet, so reading a column through this wrapper and then calling wasNull gives the
	 * driver's answer for that read, as long as realResultSet is not replaced in between.
	 */
	public boolean wasNull() throws SQLException { try { return r().wasNull(); } catch (SQLException e) { throw connection.error(e); } }
}
