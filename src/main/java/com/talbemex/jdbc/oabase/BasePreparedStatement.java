/*
 * Binds parameter values by 1-based index into a BaseParameters object, then hands them to the
 * implementation statement for one execution or for a batch. The SQL is parsed and prepared once
 * at construction, which also fixes the parameter count. Each setter builds a BaseParameter with a
 * SQL type and a BaseData base type and stores it as the input side of the current row; addBatch
 * files that row and starts a new one holding the same values. Execution checks that every
 * parameter is bound, passes the rows on as parameterSets, and reads the first result through
 * BaseStatement.
 */
package com.talbemex.jdbc.oabase;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Vector;

/**
 * A statement prepared once and run with parameter values, alone or in batches.
 */
public class BasePreparedStatement extends BaseStatement implements PreparedStatement {
  /**
   * The row being bound now; addBatch replaces it with a new object, and
   * executeOneStatementAtATime leaves it on the last batch row it ran.
   */
  protected BaseParameters parameters;
  /**
   * Rows filed by addBatch, in order; executeBatch hands this very vector to the implementation
   * statement and starts a fresh one, so later addBatch calls never touch a batch already sent.
   */
  private Vector parameterBatch = new Vector();
  private boolean forBulkLoadEmulation;

  /**
   * A null SQL string fails with 6018 before any parsing; otherwise the parameter count comes from
   * the parsed SQL, and any SQLException from prepare is thrown from the constructor rather than
   * on execute.
   */
  BasePreparedStatement(BaseConnection connection, String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    super(connection, resultSetType, resultSetConcurrency);
    if (sql == null) {
      throw exceptions.getException(6018);
    }
    BaseSQL baseSQL = new BaseSQL(sql, exceptions);
    parameters = new BaseParameters(baseSQL.getParameterCount());
    implStatement.setSQL(baseSQL);
    implStatement.prepare();
  }

  /**
   * Marks the statement as the one a bulk load inserts its rows with: a batch that binds a
   * stream, which the server takes in no batch, runs a row at a time.
   */
  public void setIsForBulkLoadEmulation() {
    forBulkLoadEmulation = true;
  }

  /**
   * Returns on the first parameter, in any filed row, whose base type BaseData treats as streamed;
   * getParameter is not null here because addBatch checked each row before filing it.
   */
  private boolean batchBindsStream() {
    for (int row = 0; row < parameterBatch.size(); row++) {
      BaseParameters params = (BaseParameters) parameterBatch.elementAt(row);
      for (int i = 1; i <= params.count(); i++) {
        if (BaseData.isStreamed(params.getParameter(i).type)) {
          return true;
        }
      }
    }
    return false;
  }

  // Every parameter needs a value, or an output holder.
  private void checkParameters(BaseParameters params) throws SQLException {
    // An index with neither an input value nor an output holder fails with 6010 under SQLSTATE
    // 07002; ordinals run from 1 to count.
    for (int i = 1; i <= params.count(); i++) {
      if (params.getParameter(i) == null) {
        throw exceptions.getException(6010, "07002");
      }
    }
  }

  private void setParameterSets(Vector sets) {
    // An empty list becomes null, the form the implementation statement holds for no parameters.
    implStatement.parameterSets = sets.isEmpty() ? null : sets;
  }

  /**
   * Returns nextResult's answer for the first result, which executeQuery and executeUpdate read as
   * true for a result set and false for an update count.
   */
  boolean executePrepared() throws SQLException {
    startExecution();
    checkParameters(parameters);
    Vector sets = new Vector();
    // A statement with no markers leaves sets empty, so it executes with null parameterSets.
    if (parameters.count() > 0) {
      sets.addElement(parameters);
    }
    setParameterSets(sets);
    implStatement.execute();
    return nextResult(null);
  }

  public boolean execute() throws SQLException {
    return executePrepared();
  }

  public ResultSet executeQuery() throws SQLException {
    // A statement that yields no result set fails with 6012, after it has already run.
    if (!executePrepared()) {
      throw exceptions.getException(6012);
    }
    return getResultSet();
  }

  public int executeUpdate() throws SQLException {
    // A statement whose first result is a result set fails with 6013, after it has already run.
    if (executePrepared()) {
      throw exceptions.getException(6013);
    }
    return getUpdateCount();
  }

  /**
   * Every Statement method that takes SQL text fails with 6011, since the SQL was fixed at
   * construction.
   */
  private SQLException notOnPrepared() {
    return exceptions.getException(6011);
  }

  public boolean execute(String sql) throws SQLException {
    throw notOnPrepared();
  }

  public ResultSet executeQuery(String sql) throws SQLException {
    throw notOnPrepared();
  }

  public int executeUpdate(String sql) throws SQLException {
    throw notOnPrepared();
  }

  public void addBatch(String sql) throws SQLException {
    throw notOnPrepared();
  }

  /**
   * The checked row is filed as it is and a new BaseParameters takes its place, holding the same
   * input and output objects, so the next row repeats the previous values except at indexes set
   * again; clearParameters starts it from empty.
   */
  public void addBatch() throws SQLException {
    checkOpen();
    checkParameters(parameters);
    parameterBatch.addElement(parameters);
    BaseParameters next = new BaseParameters(parameters.count());
    for (int i = 1; i <= parameters.count(); i++) {
      next.set(i, BaseParameter.DIR_IN, parameters.get(i, BaseParameter.DIR_IN));
      next.set(i, BaseParameter.DIR_OUT, parameters.get(i, BaseParameter.DIR_OUT));
    }
    parameters = next;
  }

  /**
   * Drops the filed rows but leaves the current bindings as they are.
   */
  public void clearBatch() throws SQLException {
    checkOpen();
    parameterBatch.removeAllElements();
  }

  public int[] executeBatch() throws SQLException {
    startExecution();
    // An empty batch returns a zero-length array without reaching the implementation statement.
    if (parameterBatch.isEmpty()) {
      return new int[0];
    }
    // Only a statement marked for bulk load emulation, with a streamed value in some row, runs row
    // by row; any other batch goes to the implementation statement whole.
    if (forBulkLoadEmulation && batchBindsStream()) {
      return executeOneStatementAtATime();
    }
    setParameterSets(parameterBatch);
    // The filed vector now belongs to the implementation statement; a new one takes later rows.
    parameterBatch = new Vector();
    implStatement.executeBatch();
    return implStatement.getBatchRowsAffectedCount();
  }

  /**
   * Runs the batched rows one execution each; a row that fails counts EXECUTE_FAILED, and the
   * counts go with the first failure once all rows have run, as with a batch of the server.
   */
  public int[] executeOneStatementAtATime() throws SQLException {
    // The batch is detached first, so its rows leave this statement whether or not any row fails.
    Vector batch = parameterBatch;
    parameterBatch = new Vector();
    int[] counts = new int[batch.size()];
    SQLException failure = null;
    for (int i = 0; i < counts.length; i++) {
      // Each row becomes the current binding so executeUpdate runs with it; a row whose result is
      // a result set fails with 6013 and counts as EXECUTE_FAILED.
      parameters = (BaseParameters) batch.elementAt(i);
      try {
        counts[i] = executeUpdate();
      } catch (SQLException e) {
        counts[i] = Statement.EXECUTE_FAILED;
        // Only the first failure is kept and later rows still run: three rows where row 2 fails
        // give counts {n, EXECUTE_FAILED, m} and an exception carrying row 2's message, SQLSTATE
        // and code.
        failure = (failure == null) ? e : failure;
      }
    }
    if (failure != null) {
      BatchUpdateException bue = new BatchUpdateException(failure.getMessage(), failure.getSQLState(), failure.getErrorCode(), counts);
      bue.setNextException(failure);
      throw bue;
    }
    return counts;
  }

  /**
   * Keeps the parameter count but drops every value and output holder.
   */
  public void clearParameters() throws SQLException {
    checkOpen();
    parameters = new BaseParameters(parameters.count());
  }

  /**
   * checkOpen runs first, so a closed statement fails before the index is looked at; 0 or count +
   * 1 fails with 6006.
   */
  void checkIndex(int index) throws SQLException {
    checkOpen();
    if (index < 1 || index > parameters.count()) {
      throw exceptions.getException(6006);
    }
  }

  private void set(int index, int sqlType, int baseType, Object value) throws SQLException {
    set(index, new BaseParameter(sqlType, baseType, value, connection));
  }

  /**
   * Every setter ends here; only the input side is replaced, so an output holder at the same index
   * stays.
   */
  void set(int index, BaseParameter parameter) throws SQLException {
    checkIndex(index);
    parameters.set(index, BaseParameter.DIR_IN, parameter);
  }

  /**
   * The base type is the first entry BaseData gives for the SQL type, and the value is null.
   */
  public void setNull(int index, int sqlType) throws SQLException {
    set(index, sqlType, BaseData.getInfoForSQLType(sqlType)[0], null);
  }

  /**
   * typeName is not used.
   */
  public void setNull(int index, int sqlType, String typeName) throws SQLException {
    setNull(index, sqlType);
  }

  public void setBoolean(int index, boolean x) throws SQLException {
    set(index, Types.BIT, BaseData.BOOLEAN, Boolean.valueOf(x));
  }

  /**
   * Byte and short widen to Integer with base type INTEGER but keep TINYINT and SMALLINT as SQL
   * type.
   */
  public void setByte(int index, byte x) throws SQLException {
    set(index, Types.TINYINT, BaseData.INTEGER, Integer.valueOf(x));
  }

  public void setShort(int index, short x) throws SQLException {
    set(index, Types.SMALLINT, BaseData.INTEGER, Integer.valueOf(x));
  }

  public void setInt(int index, int x) throws SQLException {
    set(index, Types.INTEGER, BaseData.INTEGER, Integer.valueOf(x));
  }

  public void setLong(int index, long x) throws SQLException {
    set(index, Types.BIGINT, BaseData.LONG, Long.valueOf(x));
  }

  public void setFloat(int index, float x) throws SQLException {
    set(index, Types.REAL, BaseData.FLOAT, Float.valueOf(x));
  }

  public void setDouble(int index, double x) throws SQLException {
    set(index, Types.DOUBLE, BaseData.DOUBLE, Double.valueOf(x));
  }

  /**
   * The scale comes from the value, e.g. 12.50 gives 2; a null value takes 0.
   */
  public void setBigDecimal(int index, BigDecimal x) throws SQLException {
    set(index, new BaseParameter(Types.NUMERIC, BaseData.BIGDECIMAL, x, x == null ? 0 : x.scale(), connection));
  }

  public void setString(int index, String x) throws SQLException {
    set(index, Types.VARCHAR, BaseData.STRING, x);
  }

  public void setNString(int index, String x) throws SQLException {
    setString(index, x);
  }

  public void setBytes(int index, byte[] x) throws SQLException {
    set(index, Types.VARBINARY, BaseData.BYTES, x);
  }

  public void setDate(int index, Date x) throws SQLException {
    set(index, Types.DATE, BaseData.DATE, x);
  }

  public void setDate(int index, Date x, Calendar cal) throws SQLException {
    // the date the instant falls on in the calendar's zone, as setTimestamp does
    BaseTimestamp t = x == null ? null : new BaseTimestamp(new Timestamp(x.getTime()), cal);
    set(index, new BaseParameter(Types.DATE, BaseData.DATE, t == null ? null : new Date(t.getDateClassCompatiableYear(), t.getMonth(), t.getDate()), cal, connection));
  }

  public void setTime(int index, Time x) throws SQLException {
    set(index, Types.TIME, BaseData.TIME, x);
  }

  /**
   * Only hours, minutes and seconds of the instant in the calendar's zone are kept, so
   * milliseconds are dropped; a null time stays null but still carries the calendar.
   */
  public void setTime(int index, Time x, Calendar cal) throws SQLException {
    BaseTimestamp t = x == null ? null : new BaseTimestamp(new Timestamp(x.getTime()), cal);
    set(index, new BaseParameter(Types.TIME, BaseData.TIME, t == null ? null : new Time(t.getHours(), t.getMinutes(), t.getSeconds()), cal, connection));
  }

  public void setTimestamp(int index, Timestamp x) throws SQLException {
    // A null calendar is passed on to BaseTimestamp and BaseParameter as it is.
    setTimestamp(index, x, null);
  }

  public void setTimestamp(int index, Timestamp x, Calendar cal) throws SQLException {
    set(index, new BaseParameter(Types.TIMESTAMP, BaseData.TIMESTAMP, x == null ? null : new BaseTimestamp(x, cal), cal, connection));
  }

  /**
   * A null stream binds null; a length of -1, which the forms without a length pass, marks it
   * unknown, and BaseInputStreamWrapper then reads the whole stream into memory when its length is
   * asked for.
   */
  public void setBinaryStream(int index, InputStream x, long length) throws SQLException {
    set(index, Types.LONGVARBINARY, BaseData.BINARYSTREAM, x == null ? null : new BaseInputStreamWrapper(x, length));
  }

  public void setBinaryStream(int index, InputStream x, int length) throws SQLException {
    setBinaryStream(index, x, (long) length);
  }

  public void setBinaryStream(int index, InputStream x) throws SQLException {
    setBinaryStream(index, x, -1L);
  }

  public void setAsciiStream(int index, InputStream x, long length) throws SQLException {
    set(index, Types.LONGVARCHAR, BaseData.ASCIISTREAM, x == null ? null : new BaseInputStreamWrapper(x, length));
  }

  public void setAsciiStream(int index, InputStream x, int length) throws SQLException {
    setAsciiStream(index, x, (long) length);
  }

  public void setAsciiStream(int index, InputStream x) throws SQLException {
    setAsciiStream(index, x, -1L);
  }

  /**
   * Only an int length is taken; these share LONGVARCHAR with ASCII streams and differ from them
   * in base type.
   */
  public void setUnicodeStream(int index, InputStream x, int length) throws SQLException {
    set(index, Types.LONGVARCHAR, BaseData.UNICODESTREAM, x == null ? null : new BaseInputStreamWrapper(x, length));
  }

  /**
   * A null Reader binds null; -1 marks an unknown length, as the forms without a length pass.
   */
  public void setCharacterStream(int index, Reader x, long length) throws SQLException {
    set(index, Types.LONGVARCHAR, BaseData.CHARACTERSTREAM, x == null ? null : new BaseCharacterStreamWrapper(x, length));
  }

  public void setCharacterStream(int index, Reader x, int length) throws SQLException {
    setCharacterStream(index, x, (long) length);
  }

  public void setCharacterStream(int index, Reader x) throws SQLException {
    setCharacterStream(index, x, -1L);
  }

  public void setNCharacterStream(int index, Reader x, long length) throws SQLException {
    setCharacterStream(index, x, length);
  }

  public void setNCharacterStream(int index, Reader x) throws SQLException {
    setCharacterStream(index, x);
  }

  public void setBlob(int index, Blob x) throws SQLException {
    set(index, Types.BLOB, BaseData.BLOB, x);
  }

  /**
   * A Blob given as a stream binds as a binary stream, with LONGVARBINARY rather than BLOB as SQL
   * type.
   */
  public void setBlob(int index, InputStream x, long length) throws SQLException {
    setBinaryStream(index, x, length);
  }

  public void setBlob(int index, InputStream x) throws SQLException {
    setBinaryStream(index, x);
  }

  public void setClob(int index, Clob x) throws SQLException {
    set(index, Types.CLOB, BaseData.CLOB, x);
  }

  /**
   * A Clob given as a Reader binds as a character stream, with LONGVARCHAR rather than CLOB as SQL
   * type.
   */
  public void setClob(int index, Reader x, long length) throws SQLException {
    setCharacterStream(index, x, length);
  }

  public void setClob(int index, Reader x) throws SQLException {
    setCharacterStream(index, x);
  }

  /**
   * An NClob binds exactly as a Clob does.
   */
  public void setNClob(int index, NClob x) throws SQLException {
    setClob(index, x);
  }

  public void setNClob(int index, Reader x, long length) throws SQLException {
    setCharacterStream(index, x, length);
  }

  public void setNClob(int index, Reader x) throws SQLException {
    setCharacterStream(index, x);
  }

  /**
   * Dispatch is by runtime class: Short and Byte go through setInt and so bind as INTEGER, unlike
   * setShort and setByte; null binds as Types.NULL; any other class, a plain java.util.Date among
   * them, fails with 6008.
   */
  public void setObject(int index, Object x) throws SQLException {
    if (x == null) setNull(index, Types.NULL);
    else if (x instanceof String) setString(index, (String) x);
    else if (x instanceof Integer || x instanceof Short || x instanceof Byte) setInt(index, ((Number) x).intValue());
    else if (x instanceof Long) setLong(index, (Long) x);
    else if (x instanceof Float) setFloat(index, (Float) x);
    else if (x instanceof Double) setDouble(index, (Double) x);
    else if (x instanceof BigDecimal) setBigDecimal(index, (BigDecimal) x);
    else if (x instanceof Boolean) setBoolean(index, (Boolean) x);
    else if (x instanceof byte[]) setBytes(index, (byte[]) x);
    else if (x instanceof Date) setDate(index, (Date) x);
    else if (x instanceof Time) setTime(index, (Time) x);
    else if (x instanceof Timestamp) setTimestamp(index, (Timestamp) x);
    else if (x instanceof Blob) setBlob(index, (Blob) x);
    else if (x instanceof Clob) setClob(index, (Clob) x);
    else throw exceptions.getException(6008);
  }

  public void setObject(int index, Object x, int targetSqlType) throws SQLException {
    setObject(index, x, targetSqlType, 0);
  }

  /**
   * The value keeps the base type its class picks and only the SQL type is replaced; scale is set
   * only for NUMERIC or DECIMAL, e.g. setObject(1, 3.5, Types.NUMERIC, 2) binds a Double with SQL
   * type NUMERIC and scale 2, while the three-argument form passes scale 0.
   */
  public void setObject(int index, Object x, int targetSqlType, int scale) throws SQLException {
    if (x == null) {
      setNull(index, targetSqlType);
    } else {
      setObject(index, x);
      // Reads back the parameter the call above just stored, to retarget it.
      BaseParameter parameter = parameters.get(index, BaseParameter.DIR_IN);
      parameter.sqlType = targetSqlType;
      if (targetSqlType == Types.NUMERIC || targetSqlType == Types.DECIMAL) {
        parameter.scale = scale;
      }
    }
  }

  /**
   * Ref, Array, URL, RowId and SQLXML values all fail with 6137.
   */
  public void setRef(int index, Ref x) throws SQLException {
    throw exceptions.getException(6137);
  }

  public void setArray(int index, Array x) throws SQLException {
    throw exceptions.getException(6137);
  }

  public void setURL(int index, URL x) throws SQLException {
    throw exceptions.getException(6137);
  }

  public void setRowId(int index, RowId x) throws SQLException {
    throw exceptions.getException(6137);
  }

  public void setSQLXML(int index, SQLXML x) throws SQLException {
    throw exceptions.getException(6137);
  }

  public ResultSetMetaData getMetaData() throws SQLException {
    checkOpen();
    // while a result set is open its columns are bound; describing again would drop them
    ResultSet open = getResultSet();
    if (open != null) {
      return open.getMetaData();
    }
    // With no open result set the implementation statement describes the prepared SQL; when it
    // returns null, for SQL without columns, null metadata is returned.
    BaseColumns columns = implStatement.describeColumns(null);
    return columns == null ? null : connection.implConnection.createResultSetMetaData(columns, exceptions);
  }

  public ParameterMetaData getParameterMetaData() throws SQLException {
    checkOpen();
    // Fills in the current row's parameter information; where the server describes nothing,
    // BaseParameters derives it from each bound value, VARCHAR when nothing is bound.
    implStatement.describeParameters(parameters);
    return BaseParameterMetaDataFactory.getMetaData(parameters);
  }
}
