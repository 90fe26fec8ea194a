/*
 * Implements the JDBC result set on top of a BaseImplResultSet. That object moves the cursor,
 * supplies each column value as a BaseData, and holds changes when updates are possible. Getters
 * go through getData, which checks state, records wasNull and fetches the value under a requested
 * driver type; BaseData then converts it to the Java type the caller wants. Label-based methods
 * turn a label into an ordinal with findColumn and reuse the ordinal versions. Updates and row
 * operations work only when the wrapped object is a BaseImplResultSetClientSideUpdatable, and the
 * onInsertRow flag decides which of them are allowed. Closing sets a flag that most methods check,
 * then tells the owning statement.
 */
package com.talbemex.jdbc.oabase;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

/**
 * A result set; its rows come from the driver's BaseImplResultSet, wrapped for scrolling and
 * updating when the statement asked for them.
 */
public class BaseResultSet implements ResultSet {
  /**
   * Owning statement; it is told when this result set closes and it answers the warning and
   * holdability calls.
   */
  private BaseStatement statement;
  /**
   * Taken from the statement at construction. It is handed to BaseData for stream reads and new
   * values, and its implConnection builds the metadata.
   */
  BaseConnection connection;
  /**
   * Does all cursor movement and value fetching. Its runtime class decides whether update and row
   * operations are allowed (see updatable).
   */
  private BaseImplResultSet implResultSet;
  /**
   * Column descriptions. They check ordinals, map labels to ordinals and give each column's SQL
   * type and BaseData type.
   */
  BaseColumns columns;
  /**
   * Builds every SQLException thrown here from a numeric code; it is the same object the statement
   * uses.
   */
  private BaseExceptions exceptions;
  /**
   * Set by close and never cleared; checkOpen reads it.
   */
  private boolean closed;
  /**
   * Only getData sets this, after a value has been fetched. A getter that throws before fetching
   * leaves the result of the previous read in place.
   */
  private boolean wasNull;
  /**
   * True between moveToInsertRow and moveToCurrentRow. It blocks updateRow and deleteRow, enables
   * insertRow, and lets getData skip the cursor-position check.
   */
  private boolean onInsertRow;
  /**
   * Kept only so getFetchSize can report it; it starts at 0 until setFetchSize is called.
   */
  private int fetchSize;

  /**
   * Package-private; connection and exceptions are copied from the statement, so the statement
   * must already have them set.
   */
  BaseResultSet(BaseStatement statement, BaseImplResultSet implResultSet, BaseColumns columns) {
    this.statement = statement;
    this.connection = statement.connection;
    this.implResultSet = implResultSet;
    this.columns = columns;
    this.exceptions = statement.exceptions;
  }

  /**
   * The value as the class getObject gives for the SQL type.
   */
  static Object getObject(BaseData data, int sqlType, BaseConnection connection, BaseExceptions exceptions) throws SQLException {
    // This null test comes first, so no branch below, including the TIMESTAMP unwrapping, runs on
    // an SQL NULL.
    if (data.isNull()) {
      return null;
    }
    // TINYINT and SMALLINT widen to Integer, REAL gives Float while FLOAT and DOUBLE give Double,
    // and every type not listed (CHAR or VARCHAR, for example) comes back as a String. A SMALLINT
    // holding 7 is returned as Integer 7, not Short.
    switch (sqlType) {
    case Types.BIT:
    case Types.BOOLEAN:
      return Boolean.valueOf(data.getBoolean(exceptions));
    case Types.TINYINT:
    case Types.SMALLINT:
    case Types.INTEGER:
      return Integer.valueOf(data.getInteger(exceptions));
    case Types.BIGINT:
      return Long.valueOf(data.getLong(exceptions));
    case Types.REAL:
      return Float.valueOf(data.getFloat(exceptions));
    case Types.FLOAT:
    case Types.DOUBLE:
      return Double.valueOf(data.getDouble(exceptions));
    case Types.NUMERIC:
    case Types.DECIMAL:
      return data.getBigDecimal(exceptions);
    case Types.DATE:
      return data.getDate(exceptions);
    case Types.TIME:
      return data.getTime(exceptions);
    case Types.TIMESTAMP:
      // The driver's BaseTimestamp wrapper is unwrapped into a java.sql.Timestamp.
      return data.getTimestamp(exceptions).getTimestamp();
    case Types.BINARY:
    case Types.VARBINARY:
    case Types.LONGVARBINARY:
      return data.getBytes(-1, exceptions);
    case Types.BLOB:
      return data.getBlob(exceptions);
    case Types.CLOB:
      return data.getClob(exceptions);
    default:
      return data.getString(-1, exceptions);
    }
  }

  /**
   * Called at the start of nearly every public method, so a closed result set rejects them with
   * one exception code.
   */
  private void checkOpen() throws SQLException {
    if (closed) {
      throw exceptions.getException(6009);
    }
  }

  /**
   * Checks run in this order: open state, then a valid ordinal, then cursor position. The position
   * check is skipped while onInsertRow, so values can be read there even when the cursor is not on
   * a row. The type argument goes to the wrapped result set unchanged.
   */
  private BaseData getData(int column, int type) throws SQLException {
    checkOpen();
    if (!columns.isValidColumnOrdinal(column)) {
      throw exceptions.getException(6006);
    }
    if (!onInsertRow && !implResultSet.isCursorPositionValid()) {
      throw exceptions.getException(6004);
    }
    BaseData data = implResultSet.getData(column, type);
    wasNull = data.isNull();
    return data;
  }

  /**
   * The single gate for every update and row-changing method. Any other wrapped class makes them
   * all throw.
   */
  private BaseImplResultSetClientSideUpdatable updatable() throws SQLException {
    checkOpen();
    if (!(implResultSet instanceof BaseImplResultSetClientSideUpdatable)) {
      throw exceptions.getException(6019);
    }
    return (BaseImplResultSetClientSideUpdatable) implResultSet;
  }

  /**
   * updatable() runs before the ordinal check, so on a non-updatable result set a bad column still
   * gets the non-updatable error. The value is paired with its driver type and the connection in a
   * new BaseData before being handed over.
   */
  private void update(int column, int type, Object value) throws SQLException {
    BaseImplResultSetClientSideUpdatable updatable = updatable();
    if (!columns.isValidColumnOrdinal(column)) {
      throw exceptions.getException(6006);
    }
    updatable.updateData(column, new BaseData(type, value, connection));
  }

  /**
   * Returns the exception rather than throwing it, so callers write "throw notSupported()".
   */
  private SQLException notSupported() {
    return exceptions.getException(6137);
  }

  /**
   * Each cursor method checks the open state and then returns whatever the wrapped result set
   * reports.
   */
  public boolean next() throws SQLException {
    checkOpen();
    return implResultSet.next();
  }

  public boolean previous() throws SQLException {
    checkOpen();
    return implResultSet.previous();
  }

  public boolean absolute(int row) throws SQLException {
    checkOpen();
    return implResultSet.absolute(row);
  }

  public boolean relative(int rows) throws SQLException {
    checkOpen();
    return implResultSet.relative(rows);
  }

  public boolean first() throws SQLException {
    checkOpen();
    return implResultSet.first();
  }

  public boolean last() throws SQLException {
    checkOpen();
    return implResultSet.last();
  }

  public void beforeFirst() throws SQLException {
    checkOpen();
    implResultSet.beforeFirst();
  }

  public void afterLast() throws SQLException {
    checkOpen();
    implResultSet.afterLast();
  }

  public boolean isBeforeFirst() throws SQLException {
    checkOpen();
    return implResultSet.isBeforeFirst();
  }

  public boolean isAfterLast() throws SQLException {
    checkOpen();
    return implResultSet.isAfterLast();
  }

  public boolean isFirst() throws SQLException {
    checkOpen();
    return implResultSet.isFirst();
  }

  public boolean isLast() throws SQLException {
    checkOpen();
    return implResultSet.isLast();
  }

  public int getRow() throws SQLException {
    checkOpen();
    return implResultSet.getRow();
  }

  public void refreshRow() throws SQLException {
    checkOpen();
    implResultSet.refreshRow();
  }

  /**
   * A second call returns at once. The flag is set before the wrapped close, so the result set
   * counts as closed even if that close throws, and the finally block still tells the statement.
   */
  public void close() throws SQLException {
    if (closed) {
      return;
    }
    closed = true;
    try {
      implResultSet.close();
    } finally {
      statement.resultSetClosed(this);
    }
  }

  /**
   * Skips checkOpen so it can be asked after close.
   */
  public boolean isClosed() throws SQLException {
    return closed;
  }

  /**
   * Reports on the most recent getter that reached getData, not on any particular column.
   */
  public boolean wasNull() throws SQLException {
    checkOpen();
    return wasNull;
  }

  /**
   * columns.getOrdinal returns 0 for a label it does not know, so valid ordinals start at 1 and 0
   * is turned into an exception. A missing label therefore throws here before any value is
   * fetched.
   */
  public int findColumn(String label) throws SQLException {
    checkOpen();
    int column = columns.getOrdinal(label);
    if (column == 0) {
      throw exceptions.getException(6005);
    }
    return column;
  }

  /**
   * Builds a new metadata object on each call from the same column descriptions.
   */
  public ResultSetMetaData getMetaData() throws SQLException {
    checkOpen();
    return connection.implConnection.createResultSetMetaData(columns, exceptions);
  }

  public Statement getStatement() throws SQLException {
    checkOpen();
    return statement;
  }

  /**
   * Passes straight to the statement and skips checkOpen, so warnings stay reachable after close.
   */
  public SQLWarning getWarnings() throws SQLException {
    return statement.getWarnings();
  }

  public void clearWarnings() throws SQLException {
    statement.clearWarnings();
  }

  public String getCursorName() throws SQLException {
    throw notSupported();
  }

  public int getType() throws SQLException {
    checkOpen();
    return implResultSet.getScrollType();
  }

  public int getConcurrency() throws SQLException {
    checkOpen();
    return implResultSet.getConcurrency();
  }

  /**
   * Taken from the statement, not from the wrapped result set.
   */
  public int getHoldability() throws SQLException {
    return statement.getResultSetHoldability();
  }

  /**
   * Only checks the argument. A non-forward direction on a forward-only set throws; any other
   * value is accepted but not kept, and getFetchDirection reports FETCH_FORWARD whatever was set.
   */
  public void setFetchDirection(int direction) throws SQLException {
    checkOpen();
    if (direction != ResultSet.FETCH_FORWARD && getType() == ResultSet.TYPE_FORWARD_ONLY) {
      throw exceptions.getException(6020);
    }
  }

  public int getFetchDirection() throws SQLException {
    return ResultSet.FETCH_FORWARD;
  }

  /**
   * Negative sizes throw and zero is accepted. The value is kept locally for getFetchSize and also
   * passed to the wrapped result set.
   */
  public void setFetchSize(int rows) throws SQLException {
    checkOpen();
    if (rows < 0) {
      throw exceptions.getException(6010);
    }
    fetchSize = rows;
    implResultSet.setFetchSize(rows);
  }

  public int getFetchSize() throws SQLException {
    checkOpen();
    return fetchSize;
  }

  /**
   * Each getter names the BaseData type it wants, and the matching BaseData accessor converts or
   * rejects the stored value.
   */
  public String getString(int column) throws SQLException {
    return getData(column, BaseData.STRING).getString(-1, exceptions);
  }

  public String getNString(int column) throws SQLException {
    return getString(column);
  }

  public boolean getBoolean(int column) throws SQLException {
    return getData(column, BaseData.BOOLEAN).getBoolean(exceptions);
  }

  /**
   * Byte and short are fetched as INTEGER and narrowed by BaseData's getByte and getShort.
   */
  public byte getByte(int column) throws SQLException {
    return getData(column, BaseData.INTEGER).getByte(exceptions);
  }

  public short getShort(int column) throws SQLException {
    return getData(column, BaseData.INTEGER).getShort(exceptions);
  }

  public int getInt(int column) throws SQLException {
    return getData(column, BaseData.INTEGER).getInteger(exceptions);
  }

  public long getLong(int column) throws SQLException {
    return getData(column, BaseData.LONG).getLong(exceptions);
  }

  public float getFloat(int column) throws SQLException {
    return getData(column, BaseData.FLOAT).getFloat(exceptions);
  }

  public double getDouble(int column) throws SQLException {
    return getData(column, BaseData.DOUBLE).getDouble(exceptions);
  }

  public BigDecimal getBigDecimal(int column) throws SQLException {
    return getData(column, BaseData.BIGDECIMAL).getBigDecimal(exceptions);
  }

  /**
   * Rounds half up: 2.345 with scale 2 becomes 2.35, and 2.344 becomes 2.34. An SQL NULL stays
   * null and skips rounding.
   */
  public BigDecimal getBigDecimal(int column, int scale) throws SQLException {
    BigDecimal value = getBigDecimal(column);
    return value == null ? null : value.setScale(scale, BigDecimal.ROUND_HALF_UP);
  }

  public byte[] getBytes(int column) throws SQLException {
    return getData(column, BaseData.BYTES).getBytes(-1, exceptions);
  }

  public Date getDate(int column) throws SQLException {
    return getData(column, BaseData.DATE).getDate(exceptions);
  }

  /**
   * Fetches the plain value first, then passes it with the calendar to BaseTimestamp.dateIn;
   * getTime with a calendar does the same through timeIn.
   */
  public Date getDate(int column, Calendar cal) throws SQLException {
    return BaseTimestamp.dateIn(getDate(column), cal);
  }

  public Time getTime(int column) throws SQLException {
    return getData(column, BaseData.TIME).getTime(exceptions);
  }

  public Time getTime(int column, Calendar cal) throws SQLException {
    return BaseTimestamp.timeIn(getTime(column), cal);
  }

  /**
   * A null BaseTimestamp is returned as null; otherwise the wrapped java.sql.Timestamp is taken
   * out.
   */
  public Timestamp getTimestamp(int column) throws SQLException {
    BaseTimestamp value = getData(column, BaseData.TIMESTAMP).getTimestamp(exceptions);
    return value == null ? null : value.getTimestamp();
  }

  /**
   * The BaseTimestamp, possibly null, goes straight to timestampIn together with the calendar.
   */
  public Timestamp getTimestamp(int column, Calendar cal) throws SQLException {
    return BaseTimestamp.timestampIn(getData(column, BaseData.TIMESTAMP).getTimestamp(exceptions), cal);
  }

  /**
   * Stream getters also pass the connection to BaseData.
   */
  public InputStream getBinaryStream(int column) throws SQLException {
    return getData(column, BaseData.BINARYSTREAM).getBinaryStream(-1, connection, exceptions);
  }

  public InputStream getAsciiStream(int column) throws SQLException {
    return getData(column, BaseData.ASCIISTREAM).getASCIIStream(-1, connection, exceptions);
  }

  public InputStream getUnicodeStream(int column) throws SQLException {
    throw notSupported();
  }

  public Reader getCharacterStream(int column) throws SQLException {
    return getData(column, BaseData.CHARACTERSTREAM).getCharacterStreamReader(-1, connection, exceptions);
  }

  public Reader getNCharacterStream(int column) throws SQLException {
    return getCharacterStream(column);
  }

  public Blob getBlob(int column) throws SQLException {
    return getData(column, BaseData.BLOB).getBlob(exceptions);
  }

  public Clob getClob(int column) throws SQLException {
    return getData(column, BaseData.CLOB).getClob(exceptions);
  }

  public NClob getNClob(int column) throws SQLException {
    throw notSupported();
  }

  /**
   * The ordinal is checked here because columns.get runs before getData does its own checks. The
   * column's own BaseData type and SQL type then drive the fetch and the conversion in the static
   * getObject.
   */
  public Object getObject(int column) throws SQLException {
    checkOpen();
    if (!columns.isValidColumnOrdinal(column)) {
      throw exceptions.getException(6006);
    }
    BaseColumn col = columns.get(column);
    return getObject(getData(column, col.baseDataType), col.type, connection, exceptions);
  }

  /**
   * The type map is ignored, so the result matches getObject(column).
   */
  public Object getObject(int column, Map<String, Class<?>> map) throws SQLException {
    return getObject(column);
  }

  /**
   * Class.cast throws ClassCastException when the value does not match. Asking for Long.class on
   * an INTEGER column fails, because the value comes back as Integer.
   */
  public <T> T getObject(int column, Class<T> type) throws SQLException {
    return type.cast(getObject(column));
  }

  public Ref getRef(int column) throws SQLException {
    throw notSupported();
  }

  public Array getArray(int column) throws SQLException {
    throw notSupported();
  }

  public URL getURL(int column) throws SQLException {
    throw notSupported();
  }

  public RowId getRowId(int column) throws SQLException {
    throw notSupported();
  }

  public SQLXML getSQLXML(int column) throws SQLException {
    throw notSupported();
  }

  /**
   * rowUpdated and rowInserted always report false; only rowDeleted asks the wrapped result set.
   */
  public boolean rowUpdated() throws SQLException {
    return false;
  }

  public boolean rowInserted() throws SQLException {
    return false;
  }

  public boolean rowDeleted() throws SQLException {
    checkOpen();
    return implResultSet.onDeletedRow();
  }

  /**
   * onInsertRow is tested before updatable(), so on the insert row this error wins even on a
   * non-updatable result set; deleteRow has the same order.
   */
  public void updateRow() throws SQLException {
    if (onInsertRow) {
      throw exceptions.getException(6058);
    }
    updatable().updateRow();
  }

  public void deleteRow() throws SQLException {
    if (onInsertRow) {
      throw exceptions.getException(6058);
    }
    updatable().deleteRow();
  }

  /**
   * Needs moveToInsertRow to have been called first.
   */
  public void insertRow() throws SQLException {
    if (!onInsertRow) {
      throw exceptions.getException(6061);
    }
    updatable().insertRow();
  }

  /**
   * Has no insert-row check, so it can be called in either mode.
   */
  public void cancelRowUpdates() throws SQLException {
    updatable().cancelUpdates();
  }

  /**
   * The flag is set only after prepareInsertRow returns, so if that call fails onInsertRow stays
   * false.
   */
  public void moveToInsertRow() throws SQLException {
    updatable().prepareInsertRow();
    onInsertRow = true;
  }

  /**
   * Calls cancelInsertRow even when the result set is not on the insert row, then clears the flag.
   */
  public void moveToCurrentRow() throws SQLException {
    updatable().cancelInsertRow();
    onInsertRow = false;
  }

  /**
   * Takes the type from the column's description, so the stored null carries that column's own
   * BaseData type.
   */
  public void updateNull(int column) throws SQLException {
    update(column, columns.get(column).baseDataType, null);
  }

  public void updateBoolean(int column, boolean x) throws SQLException {
    update(column, BaseData.BOOLEAN, Boolean.valueOf(x));
  }

  /**
   * Byte and short widen to Integer and are stored as INTEGER, just as updateInt stores them.
   */
  public void updateByte(int column, byte x) throws SQLException {
    update(column, BaseData.INTEGER, Integer.valueOf(x));
  }

  public void updateShort(int column, short x) throws SQLException {
    update(column, BaseData.INTEGER, Integer.valueOf(x));
  }

  public void updateInt(int column, int x) throws SQLException {
    update(column, BaseData.INTEGER, Integer.valueOf(x));
  }

  public void updateLong(int column, long x) throws SQLException {
    update(column, BaseData.LONG, Long.valueOf(x));
  }

  public void updateFloat(int column, float x) throws SQLException {
    update(column, BaseData.FLOAT, Float.valueOf(x));
  }

  public void updateDouble(int column, double x) throws SQLException {
    update(column, BaseData.DOUBLE, Double.valueOf(x));
  }

  public void updateBigDecimal(int column, BigDecimal x) throws SQLException {
    update(column, BaseData.BIGDECIMAL, x);
  }

  public void updateString(int column, String x) throws SQLException {
    update(column, BaseData.STRING, x);
  }

  public void updateNString(int column, String x) throws SQLException {
    updateString(column, x);
  }

  public void updateBytes(int column, byte[] x) throws SQLException {
    update(column, BaseData.BYTES, x);
  }

  public void updateDate(int column, Date x) throws SQLException {
    update(column, BaseData.DATE, x);
  }

  public void updateTime(int column, Time x) throws SQLException {
    update(column, BaseData.TIME, x);
  }

  /**
   * A null argument passes through as null. Otherwise the timestamp is wrapped in a BaseTimestamp
   * with a null second argument.
   */
  public void updateTimestamp(int column, Timestamp x) throws SQLException {
    update(column, BaseData.TIMESTAMP, x == null ? null : new BaseTimestamp(x, null));
  }

  /**
   * Dispatches on the runtime class. A Short 5 becomes updateInt(column, 5), and Long, Float,
   * Double and Boolean are unboxed into their own update methods. java.sql.Timestamp and Time are
   * not java.sql.Date, so each reaches its own branch. Any class not listed throws.
   */
  public void updateObject(int column, Object x) throws SQLException {
    if (x == null) updateNull(column);
    else if (x instanceof String) updateString(column, (String) x);
    else if (x instanceof Integer || x instanceof Short || x instanceof Byte) updateInt(column, ((Number) x).intValue());
    else if (x instanceof Long) updateLong(column, (Long) x);
    else if (x instanceof Float) updateFloat(column, (Float) x);
    else if (x instanceof Double) updateDouble(column, (Double) x);
    else if (x instanceof BigDecimal) updateBigDecimal(column, (BigDecimal) x);
    else if (x instanceof Boolean) updateBoolean(column, (Boolean) x);
    else if (x instanceof byte[]) updateBytes(column, (byte[]) x);
    else if (x instanceof Date) updateDate(column, (Date) x);
    else if (x instanceof Time) updateTime(column, (Time) x);
    else if (x instanceof Timestamp) updateTimestamp(column, (Timestamp) x);
    else throw exceptions.getException(6008);
  }

  /**
   * The scale or length argument is ignored.
   */
  public void updateObject(int column, Object x, int scaleOrLength) throws SQLException {
    updateObject(column, x);
  }

  /**
   * Unwraps only to interfaces or classes this object already is; anything else throws.
   */
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw exceptions.getException(6003);
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }

  // ------------------------------------------------- columns by label

  public String getString(String label) throws SQLException {
    // Each label method calls findColumn first, so a closed set or an unknown label fails there
    // before any value is read.
    return getString(findColumn(label));
  }

  public String getNString(String label) throws SQLException {
    return getNString(findColumn(label));
  }

  public boolean getBoolean(String label) throws SQLException {
    return getBoolean(findColumn(label));
  }

  public byte getByte(String label) throws SQLException {
    return getByte(findColumn(label));
  }

  public short getShort(String label) throws SQLException {
    return getShort(findColumn(label));
  }

  public int getInt(String label) throws SQLException {
    return getInt(findColumn(label));
  }

  public long getLong(String label) throws SQLException {
    return getLong(findColumn(label));
  }

  public float getFloat(String label) throws SQLException {
    return getFloat(findColumn(label));
  }

  public double getDouble(String label) throws SQLException {
    return getDouble(findColumn(label));
  }

  public BigDecimal getBigDecimal(String label) throws SQLException {
    return getBigDecimal(findColumn(label));
  }

  public BigDecimal getBigDecimal(String label, int scale) throws SQLException {
    return getBigDecimal(findColumn(label), scale);
  }

  public byte[] getBytes(String label) throws SQLException {
    return getBytes(findColumn(label));
  }

  public Date getDate(String label) throws SQLException {
    return getDate(findColumn(label));
  }

  public Date getDate(String label, Calendar cal) throws SQLException {
    return getDate(findColumn(label), cal);
  }

  public Time getTime(String label) throws SQLException {
    return getTime(findColumn(label));
  }

  public Time getTime(String label, Calendar cal) throws SQLException {
    return getTime(findColumn(label), cal);
  }

  public Timestamp getTimestamp(String label) throws SQLException {
    return getTimestamp(findColumn(label));
  }

  public Timestamp getTimestamp(String label, Calendar cal) throws SQLException {
    return getTimestamp(findColumn(label), cal);
  }

  public InputStream getBinaryStream(String label) throws SQLException {
    return getBinaryStream(findColumn(label));
  }

  public InputStream getAsciiStream(String label) throws SQLException {
    return getAsciiStream(findColumn(label));
  }

  /**
   * findColumn runs first, so an unknown label gets findColumn's exception, not the not-supported
   * one.
   */
  public InputStream getUnicodeStream(String label) throws SQLException {
    return getUnicodeStream(findColumn(label));
  }

  public Reader getCharacterStream(String label) throws SQLException {
    return getCharacterStream(findColumn(label));
  }

  public Reader getNCharacterStream(String label) throws SQLException {
    return getNCharacterStream(findColumn(label));
  }

  public Blob getBlob(String label) throws SQLException {
    return getBlob(findColumn(label));
  }

  public Clob getClob(String label) throws SQLException {
    return getClob(findColumn(label));
  }

  public NClob getNClob(String label) throws SQLException {
    return getNClob(findColumn(label));
  }

  public Object getObject(String label) throws SQLException {
    return getObject(findColumn(label));
  }

  public Object getObject(String label, Map<String, Class<?>> map) throws SQLException {
    return getObject(findColumn(label), map);
  }

  public <T> T getObject(String label, Class<T> type) throws SQLException {
    return getObject(findColumn(label), type);
  }

  public Ref getRef(String label) throws SQLException {
    return getRef(findColumn(label));
  }

  public Array getArray(String label) throws SQLException {
    return getArray(findColumn(label));
  }

  public URL getURL(String label) throws SQLException {
    return getURL(findColumn(label));
  }

  public RowId getRowId(String label) throws SQLException {
    return getRowId(findColumn(label));
  }

  public SQLXML getSQLXML(String label) throws SQLException {
    return getSQLXML(findColumn(label));
  }

  /**
   * Label update methods resolve the ordinal and then go through the same updatable and ordinal
   * checks as the int versions.
   */
  public void updateNull(String label) throws SQLException {
    updateNull(findColumn(label));
  }

  public void updateBoolean(String label, boolean x) throws SQLException {
    updateBoolean(findColumn(label), x);
  }

  public void updateByte(String label, byte x) throws SQLException {
    updateByte(findColumn(label), x);
  }

  public void updateShort(String label, short x) throws SQLException {
    updateShort(findColumn(label), x);
  }

  public void updateInt(String label, int x) throws SQLException {
    updateInt(findColumn(label), x);
  }

  public void updateLong(String label, long x) throws SQLException {
    updateLong(findColumn(label), x);
  }

  public void updateFloat(String label, float x) throws SQLException {
    updateFloat(findColumn(label), x);
  }

  public void updateDouble(String label, double x) throws SQLException {
    updateDouble(findColumn(label), x);
  }

  public void updateBigDecimal(String label, BigDecimal x) throws SQLException {
    updateBigDecimal(findColumn(label), x);
  }

  public void updateString(String label, String x) throws SQLException {
    updateString(findColumn(label), x);
  }

  public void updateNString(String label, String x) throws SQLException {
    updateNString(findColumn(label), x);
  }

  public void updateBytes(String label, byte[] x) throws SQLException {
    updateBytes(findColumn(label), x);
  }

  public void updateDate(String label, Date x) throws SQLException {
    updateDate(findColumn(label), x);
  }

  public void updateTime(String label, Time x) throws SQLException {
    updateTime(findColumn(label), x);
  }

  public void updateTimestamp(String label, Timestamp x) throws SQLException {
    updateTimestamp(findColumn(label), x);
  }

  public void updateObject(String label, Object x) throws SQLException {
    updateObject(findColumn(label), x);
  }

  public void updateObject(String label, Object x, int scaleOrLength) throws SQLException {
    updateObject(findColumn(label), x, scaleOrLength);
  }

  // ------------------------------------------------- updates of streams and LOBs are not offered

  public void updateAsciiStream(int column, InputStream x, int length) throws SQLException {
    // Stream and LOB updates throw at once, without checkOpen, updatable() or label lookup. A
    // closed or read-only result set, or an unknown label, therefore still gets the not-supported
    // error.
    throw notSupported();
  }

  public void updateAsciiStream(String label, InputStream x, int length) throws SQLException {
    throw notSupported();
  }

  public void updateBinaryStream(int column, InputStream x, int length) throws SQLException {
    throw notSupported();
  }

  public void updateBinaryStream(String label, InputStream x, int length) throws SQLException {
    throw notSupported();
  }

  public void updateCharacterStream(int column, Reader x, int length) throws SQLException {
    throw notSupported();
  }

  public void updateCharacterStream(String label, Reader x, int length) throws SQLException {
    throw notSupported();
  }

  public void updateRef(int column, Ref x) throws SQLException {
    throw notSupported();
  }

  public void updateRef(String label, Ref x) throws SQLException {
    throw notSupported();
  }

  public void updateBlob(int column, Blob x) throws SQLException {
    throw notSupported();
  }

  public void updateBlob(String label, Blob x) throws SQLException {
    throw notSupported();
  }

  public void updateClob(int column, Clob x) throws SQLException {
    throw notSupported();
  }

  public void updateClob(String label, Clob x) throws SQLException {
    throw notSupported();
  }

  public void updateArray(int column, Array x) throws SQLException {
    throw notSupported();
  }

  public void updateArray(String label, Array x) throws SQLException {
    throw notSupported();
  }

  public void updateRowId(int column, RowId x) throws SQLException {
    throw notSupported();
  }

  public void updateRowId(String label, RowId x) throws SQLException {
    throw notSupported();
  }

  public void updateNClob(int column, NClob x) throws SQLException {
    throw notSupported();
  }

  public void updateNClob(String label, NClob x) throws SQLException {
    throw notSupported();
  }

  public void updateSQLXML(int column, SQLXML x) throws SQLException {
    throw notSupported();
  }

  public void updateSQLXML(String label, SQLXML x) throws SQLException {
    throw notSupported();
  }

  /**
   * The long-length overloads behave the same way as the int-length ones above.
   */
  public void updateNCharacterStream(int column, Reader x, long length) throws SQLException {
    throw notSupported();
  }

  public void updateNCharacterStream(String label, Reader x, long length) throws SQLException {
    throw notSupported();
  }

  public void updateAsciiStream(int column, InputStream x, long length) throws SQLException {
    throw notSupported();
  }

  public void updateAsciiStream(String label, InputStream x, long length) throws SQLException {
    throw notSupported();
  }

  public void updateBinaryStream(int column, InputStream x, long length) throws SQLException {
    throw notSupported();
  }

  public void updateBinaryStream(String label, InputStream x, long length) throws SQLException {
    throw notSupported();
  }

  public void updateCharacterStream(int column, Reader x, long length) throws SQLException {
    throw notSupported();
  }

  public void updateCharacterStream(String label, Reader x, long length) throws SQLException {
    throw notSupported();
  }

  public void updateBlob(int column, InputStream x, long length) throws SQLException {
    throw notSupported();
  }

  public void updateBlob(String label, InputStream x, long length) throws SQLException {
    throw notSupported();
  }

  public void updateClob(int column, Reader x, long length) throws SQLException {
    throw notSupported();
  }

  public void updateClob(String label, Reader x, long length) throws SQLException {
    throw notSupported();
  }

  public void updateNClob(int column, Reader x, long length) throws SQLException {
    throw notSupported();
  }

  public void updateNClob(String label, Reader x, long length) throws SQLException {
    throw notSupported();
  }

  /**
   * The overloads without a length also throw regardless of their arguments, down to the last
   * NClob reader version.
   */
  public void updateNCharacterStream(int column, Reader x) throws SQLException {
    throw notSupported();
  }

  public void updateNCharacterStream(String label, Reader x) throws SQLException {
    throw notSupported();
  }

  public void updateAsciiStream(int column, InputStream x) throws SQLException {
    throw notSupported();
  }

  public void updateAsciiStream(String label, InputStream x) throws SQLException {
    throw notSupported();
  }

  public void updateBinaryStream(int column, InputStream x) throws SQLException {
    throw notSupported();
  }

  public void updateBinaryStream(String label, InputStream x) throws SQLException {
    throw notSupported();
  }

  public void updateCharacterStream(int column, Reader x) throws SQLException {
    throw notSupported();
  }

  public void updateCharacterStream(String label, Reader x) throws SQLException {
    throw notSupported();
  }

  public void updateBlob(int column, InputStream x) throws SQLException {
    throw notSupported();
  }

  public void updateBlob(String label, InputStream x) throws SQLException {
    throw notSupported();
  }

  public void updateClob(int column, Reader x) throws SQLException {
    throw notSupported();
  }

  public void updateClob(String label, Reader x) throws SQLException {
    throw notSupported();
  }

  public void updateNClob(int column, Reader x) throws SQLException {
    throw notSupported();
  }

  public void updateNClob(String label, Reader x) throws SQLException {
    throw notSupported();
  }
}
