/*
 * Wraps a JDBC Statement, and the ExtStatement extension, so that every call is written to a
 * SpyLogger and then handed to the wrapped statement. Each method prints its name and arguments,
 * brackets the real call with spyLogger.enter() and leave(), and prints "OK" plus any result once
 * the call returns. A failure of any kind is caught, leave() is still called, and the exception
 * built by spyLogger.sqlException is thrown in its place. Returned result sets are wrapped in
 * SpyResultSet with the same logger and connection, so their calls are logged as well. A
 * per-instance sequence number tags every log line through toString.
 */
package com.talbemex.jdbcspy;

import com.talbemex.jdbc.extensions.ExtStatement;
import com.talbemex.jdbc.oabase.BaseStatement;
import com.talbemex.jdbcx.oabase.BaseStatementWrapper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * Most Statement methods here are final; toString, isClosed and the JDBC 4.0 methods near the end
 * are not, so those are the only ones a subclass can override.
 */
public class SpyStatement implements Statement, ExtStatement {
  /**
   * The driver statement that every call is forwarded to; the two ExtStatement methods and
   * isClosed also cast it, so it must implement those types for them to succeed.
   */
  protected Statement realStatement;
  /**
   * Passed on to every SpyResultSet this statement creates, so their output goes to the same log.
   */
  protected SpyLogger spyLogger;
  /**
   * Handed out by getConnection and to each SpyResultSet instead of the real statement's
   * connection, which keeps callers inside the logging layer.
   */
  protected SpyConnection spyConnection;

  /**
   * Sequence number taken from Id, fixed at construction and shown as Statement[id] in every log
   * line.
   */
  private int id;
  /**
   * Counter shared by all instances; it is only read and bumped under the class lock in the
   * constructor.
   */
  private static int Id = 0;

  /*
   * Constructor.
   * 
   * @param s An instance of <code>Statement</code> that is being wrapped. 
   * @param log An instance of <code>SpyLogger</code> to be used for logging any JDBC action taken on this object. 
   */
  SpyStatement(Statement s, SpyLogger log, SpyConnection spyConn) {
    // Arguments are stored as given; the statement and logger must be non-null for any method to
    // work, since every method except getConnection dereferences both.
    realStatement = s;
    spyLogger = log;
    spyConnection = spyConn;

    // Locking on the class object makes the read, increment and write of the static counter
    // atomic, so concurrent constructors never share an id. Because of the pre-increment, the
    // first statement gets 1 and the second gets 2. After Integer.MAX_VALUE instances the counter
    // wraps to a negative value.
    synchronized (SpyStatement.class) {
      id = ++Id;
    }
  }

  /**
   * Leaves every field null and id at 0, so toString prints Statement[0]. A subclass that uses
   * this constructor must assign realStatement, spyLogger and spyConnection before any method
   * runs.
   */
  protected SpyStatement() {
  }

  public final ResultSet executeQuery(String sql) throws SQLException {
    ResultSet rs;

    // The leading newline separates each call's block in the log, and this expands through
    // toString, for example to Statement[3].executeQuery(String sql).
    spyLogger.println("\n" + this + ".executeQuery(String sql)");
    spyLogger.println("sql = " + sql);

    // enter() comes after the call is logged and before delegating. Each path below has exactly
    // one leave(), so every enter() is matched whether the driver returns or throws.
    spyLogger.enter();
    try {
      rs = realStatement.executeQuery(sql);
    } catch (Throwable e) {
      // leave() must come before the throw; without it the logger's enter() would stay unmatched.
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();

    // Here the raw result set is wrapped without a null check, with this statement as its owner,
    // so later row calls are logged too.
    SpyResultSet srs = new SpyResultSet(this, rs, spyLogger, spyConnection);
    spyLogger.println("OK (" + srs + ")");
    return srs;
  }

  public final int executeUpdate(String sql) throws SQLException {
    int updateCount;

    spyLogger.println("\n" + this + ".executeUpdate(String sql)");
    spyLogger.println("sql = " + sql);

    spyLogger.enter();
    try {
      updateCount = realStatement.executeUpdate(sql);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + updateCount + ")");
    return updateCount;
  }

  public final boolean execute(String sql) throws SQLException {
    boolean result;

    spyLogger.println("\n" + this + ".execute(String sql)");
    spyLogger.println("sql = " + sql);

    spyLogger.enter();
    try {
      result = realStatement.execute(sql);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    // Per the Statement contract, true means the first result is a result set, and false means an
    // update count or no result. The caller then uses getResultSet or getUpdateCount, and both of
    // those calls are logged.
    spyLogger.println("OK (" + result + ")");
    return result;
  }

  public final void close() throws SQLException {
    spyLogger.println("\n" + this + ".close()");
    spyLogger.enter();

    try {
      // Only the real statement is closed. This wrapper keeps its id and fields, so later calls
      // are still logged and forwarded, and the driver decides how they fail.
      realStatement.close();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  public final int getMaxFieldSize() throws SQLException {
    int size;

    spyLogger.println("\n" + this + ".getMaxFieldSize()");

    spyLogger.enter();
    try {
      size = realStatement.getMaxFieldSize();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + size + ")");
    return size;
  }

  public final void setMaxFieldSize(int max) throws SQLException {
    spyLogger.println("\n" + this + ".setMaxFieldSize(int max)");
    // Arguments are logged before enter(), so they appear even when the driver rejects the value.
    spyLogger.println("max = " + max);

    spyLogger.enter();
    try {
      realStatement.setMaxFieldSize(max);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  public final int getMaxRows() throws SQLException {
    int max;

    spyLogger.println("\n" + this + ".getMaxRows()");

    spyLogger.enter();
    try {
      max = realStatement.getMaxRows();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + max + ")");
    return max;
  }

  public final void setMaxRows(int max) throws SQLException {
    spyLogger.println("\n" + this + ".setMaxRows(int max)");
    spyLogger.println("max = " + max);

    spyLogger.enter();
    try {
      realStatement.setMaxRows(max);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  public final void setEscapeProcessing(boolean enable) throws SQLException {
    spyLogger.println("\n" + this + ".setEscapeProcessing(boolean enable)");
    spyLogger.println("enable = " + enable);

    spyLogger.enter();
    try {
      realStatement.setEscapeProcessing(enable);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  public final int getQueryTimeout() throws SQLException {
    int seconds;

    spyLogger.println("\n" + this + ".getQueryTimeout()");

    spyLogger.enter();
    try {
      seconds = realStatement.getQueryTimeout();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + seconds + ")");
    return seconds;
  }

  public final void setQueryTimeout(int seconds) throws SQLException {
    spyLogger.println("\n" + this + ".setQueryTimeout(int seconds)");
    spyLogger.println("seconds = " + seconds);

    spyLogger.enter();
    try {
      realStatement.setQueryTimeout(seconds);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  public final void cancel() throws SQLException {
    spyLogger.println("\n" + this + ".cancel()");

    spyLogger.enter();
    try {
      realStatement.cancel();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  public final SQLWarning getWarnings() throws SQLException {
    SQLWarning sw;

    spyLogger.println("\n" + this + ".getWarnings()");

    spyLogger.enter();
    try {
      sw = realStatement.getWarnings();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    // The warning chain is printed by the logger after leave(). The driver's own SQLWarning object
    // is returned unwrapped, and null means there are no warnings.
    spyLogger.printSqlWarning(sw);
    spyLogger.println("OK");
    return sw;
  }

  public final void clearWarnings() throws SQLException {
    spyLogger.println("\n" + this + ".clearWarnings()");

    spyLogger.enter();
    try {
      realStatement.clearWarnings();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  public final void setCursorName(String name) throws SQLException {
    spyLogger.println("\n" + this + ".setCursorName(String name)");
    spyLogger.println("name = " + name);

    spyLogger.enter();
    try {
      realStatement.setCursorName(name);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  public final ResultSet getResultSet() throws SQLException {
    ResultSet rs;
    SpyResultSet srs = null;

    spyLogger.println("\n" + this + ".getResultSet()");

    spyLogger.enter();
    try {
      rs = realStatement.getResultSet();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    // The driver returns null when the current result is an update count or there are no more
    // results. In that case nothing is wrapped and the log shows OK (null).
    if (rs != null) {
      srs = new SpyResultSet(this, rs, spyLogger, spyConnection);
    }
    spyLogger.println("OK (" + srs + ")");
    return srs;
  }

  public final int getUpdateCount() throws SQLException {
    int count;

    spyLogger.println("\n" + this + ".getUpdateCount()");

    spyLogger.enter();
    try {
      count = realStatement.getUpdateCount();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    // The value is passed through unchanged, including -1, which means the current result is a
    // result set or there are no more results.
    spyLogger.println("OK (" + count + ")");
    return count;
  }

  public final boolean getMoreResults() throws SQLException {
    boolean result;

    spyLogger.println("\n" + this + ".getMoreResults()");

    spyLogger.enter();
    try {
      result = realStatement.getMoreResults();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + result + ")");
    return result;
  }

  public final void setFetchDirection(int direction) throws SQLException {
    spyLogger.println("\n" + this + ".setFetchDirection(int direction)");
    spyLogger.println("direction = " + direction);

    spyLogger.enter();
    try {
      realStatement.setFetchDirection(direction);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  /**
   * Retrieves the direction for fetching rows from database tables that is the default for result sets generated from this Statement object.
   * 
   * @return The default fetch direction for result sets generated from this <code>Statement</code> object
   * @throws SQLException - if a database access error occurs or this method is called on a closed Statement
   */
  public final int getFetchDirection() throws SQLException {
    int direction;

    spyLogger.println("\n" + this + ".getFetchDirection()");

    spyLogger.enter();
    try {
      direction = realStatement.getFetchDirection();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + direction + ")");
    return direction;
  }

  public final void setFetchSize(int rows) throws SQLException {
    spyLogger.println("\n" + this + ".setFetchSize(int rows)");
    spyLogger.println("rows = " + rows);

    spyLogger.enter();
    try {
      realStatement.setFetchSize(rows);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  /**
   * Retrieves the number of result set rows that is the default fetch size for result sets generated from this Statement object.
   * 
   * @return The default fetch size for result sets generated from this <code>Statement</code> object
   * @throws SQLException - if a database access error occurs or this method is called on a closed Statement
   */
  public final int getFetchSize() throws SQLException {
    int fetchSize;

    spyLogger.println("\n" + this + ".getFetchSize()");

    spyLogger.enter();
    try {
      fetchSize = realStatement.getFetchSize();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + fetchSize + ")");
    return fetchSize;
  }

  /**
   * Retrieves the result set concurrency for ResultSet objects generated by this Statement object.
   * 
   * @return either ResultSet.CONCUR_READ_ONLY or ResultSet.CONCUR_UPDATABLE
   * @throws SQLException - if a database access error occurs or this method is called on a closed Statement
   */
  public final int getResultSetConcurrency() throws SQLException {
    int concurrency;

    spyLogger.println("\n" + this + ".getResultSetConcurrency()");

    spyLogger.enter();
    try {
      concurrency = realStatement.getResultSetConcurrency();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + concurrency + ")");
    return concurrency;
  }

  /**
   * Retrieves the result set type for ResultSet objects generated by this Statement object.
   * 
   * @return one of ResultSet.TYPE_FORWARD_ONLY, ResultSet.TYPE_SCROLL_INSENSITIVE, or ResultSet.TYPE_SCROLL_SENSITIVE
   * @throws SQLException - if a database access error occurs or this method is called on a closed Statement
   */
  public final int getResultSetType() throws SQLException {
    int type;

    spyLogger.println("\n" + this + ".getResultSetType()");

    spyLogger.enter();
    try {
      type = realStatement.getResultSetType();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + type + ")");
    return type;
  }

  public final void addBatch(String sql) throws SQLException {
    spyLogger.println("\n" + this + ".addBatch(String sql)");
    spyLogger.println("sql = " + sql);

    spyLogger.enter();
    try {
      realStatement.addBatch(sql);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  public final void clearBatch() throws SQLException {
    spyLogger.println("\n" + this + ".clearBatch()");

    spyLogger.enter();
    try {
      realStatement.clearBatch();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  public final int[] executeBatch() throws SQLException {
    int[] nums;

    spyLogger.println("\n" + this + ".executeBatch()");

    spyLogger.enter();
    try {
      nums = realStatement.executeBatch();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    // The update counts go through intArrayToString only for the log; the array is returned
    // exactly as the driver gave it.
    spyLogger.println("OK (" + spyLogger.intArrayToString(nums) + ")");
    return nums;
  }

  /**
   * Answered from the stored spy connection without calling the driver, so there is no enter/leave
   * pair and no exception path. A null spyConnection is logged and returned as null.
   */
  public final Connection getConnection() throws SQLException {
    spyLogger.println("\n" + this + ".getConnection()");

    spyLogger.println("OK (" + spyConnection + ")");
    return spyConnection;
  }

  public final boolean getMoreResults(int current) throws SQLException {
    boolean result;

    spyLogger.println("\n" + this + ".getMoreResults(int current)");
    // current is one of the Statement constants CLOSE_CURRENT_RESULT, KEEP_CURRENT_RESULT or
    // CLOSE_ALL_RESULTS and is logged as its raw int.
    spyLogger.println("current = " + current);

    spyLogger.enter();
    try {
      result = realStatement.getMoreResults(current);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + result + ")");
    return result;
  }

  public final ResultSet getGeneratedKeys() throws SQLException {
    ResultSet rs;
    SpyResultSet srs = null;

    spyLogger.println("\n" + this + ".getGeneratedKeys()");

    spyLogger.enter();
    try {
      rs = realStatement.getGeneratedKeys();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    // Same rule as getResultSet: a null key set is not wrapped and is logged as OK (null).
    if (rs != null) {
      srs = new SpyResultSet(this, rs, spyLogger, spyConnection);
    }
    spyLogger.println("OK (" + srs + ")");
    return srs;
  }

  public final int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    int updateCount;

    spyLogger.println("\n" + this + ".executeUpdate(String sql, int autoGeneratedKeys)");
    spyLogger.println("sql = " + sql);
    // Logged as the raw int, for example 1 for Statement.RETURN_GENERATED_KEYS.
    spyLogger.println("autoGeneratedKeys = " + autoGeneratedKeys);

    spyLogger.enter();
    try {
      updateCount = realStatement.executeUpdate(sql, autoGeneratedKeys);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + updateCount + ")");
    return updateCount;
  }

  public final int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
    int updateCount;

    spyLogger.println("\n" + this + ".executeUpdate(String sql, int[] columnIndexes)");
    spyLogger.println("sql = " + sql);
    // The index array is formatted before delegation, so it is in the log even if the driver then
    // throws.
    spyLogger.println("columnIndexes = " + spyLogger.intArrayToString(columnIndexes));

    spyLogger.enter();
    try {
      updateCount = realStatement.executeUpdate(sql, columnIndexes);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + updateCount + ")");
    return updateCount;
  }

  public final int executeUpdate(String sql, String[] columnNames) throws SQLException {
    int updateCount;

    spyLogger.println("\n" + this + ".executeUpdate(String sql, String[] columnNames)");
    spyLogger.println("sql = " + sql);
    // Names are formatted by stringArrayToString, the logger's counterpart for String arrays.
    spyLogger.println("columnNames = " + spyLogger.stringArrayToString(columnNames));

    spyLogger.enter();
    try {
      updateCount = realStatement.executeUpdate(sql, columnNames);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + updateCount + ")");
    return updateCount;
  }

  public final boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    boolean result;

    spyLogger.println("\n" + this + ".execute(String sql, int autoGeneratedKeys)");
    spyLogger.println("sql = " + sql);
    spyLogger.println("autoGeneratedKeys = " + autoGeneratedKeys);

    spyLogger.enter();
    try {
      result = realStatement.execute(sql, autoGeneratedKeys);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + result + ")");
    return result;
  }

  public final boolean execute(String sql, int[] columnIndexes) throws SQLException {
    boolean result;

    spyLogger.println("\n" + this + ".execute(String sql, int[] columnIndexes)");
    spyLogger.println("sql = " + sql);
    spyLogger.println("columnIndexes = " + spyLogger.intArrayToString(columnIndexes));

    spyLogger.enter();
    try {
      result = realStatement.execute(sql, columnIndexes);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + result + ")");
    return result;
  }

  public final boolean execute(String sql, String[] columnNames) throws SQLException {
    boolean result;

    spyLogger.println("\n" + this + ".execute(String sql, String[] columnNames)");
    spyLogger.println("sql = " + sql);
    spyLogger.println("columnNames = " + spyLogger.stringArrayToString(columnNames));

    spyLogger.enter();
    try {
      result = realStatement.execute(sql, columnNames);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + result + ")");
    return result;
  }

  public final int getResultSetHoldability() throws SQLException {
    int holdability;

    spyLogger.println("\n" + this + ".getResultSetHoldability()");

    spyLogger.enter();
    try {
      holdability = realStatement.getResultSetHoldability();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + holdability + ")");
    return holdability;
  }

  public final int getLongDataCacheSize() throws SQLException {
    int longDataCacheSize;

    spyLogger.println("\n" + this + ".getLongDataCacheSize()");

    spyLogger.enter();
    try {
      // The cast runs inside the try. A real statement that lacks ExtStatement raises
      // ClassCastException here, which is caught and turned into the logger's SQL exception after
      // leave().
      longDataCacheSize = ((ExtStatement) realStatement).getLongDataCacheSize();
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK (" + longDataCacheSize + ")");
    return longDataCacheSize;
  }

  public final void setLongDataCacheSize(int cacheSize) throws SQLException {
    spyLogger.println("\n" + this + ".setLongDataCacheSize(int cacheSize)");
    spyLogger.println("cacheSize = " + cacheSize);

    // Uses the same ExtStatement cast as the getter, with the same failure path.
    spyLogger.enter();
    try {
      ((ExtStatement) realStatement).setLongDataCacheSize(cacheSize);
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  /**
   * Every log line above starts with this text, so the id ties one statement's calls together, for
   * example Statement[7].close().
   */
  public String toString() {
    return "Statement[" + id + "]";
  }

  @Override
  public boolean isClosed() throws SQLException {
    spyLogger.println("\n" + this + ".isClosed()");

    spyLogger.enter();
    boolean isClosed = false;
    try {
      // The BaseStatementWrapper check comes first, and any other real statement is cast to
      // BaseStatement. A statement that is neither throws ClassCastException, which is converted
      // like any driver failure.
      if (realStatement instanceof BaseStatementWrapper) {
        isClosed = ((BaseStatementWrapper) realStatement).isClosed();
      } else {
        isClosed = ((BaseStatement) realStatement).isClosed();
      }
    } catch (Throwable e) {
      spyLogger.leave();
      throw spyLogger.sqlException(e);
    }
    spyLogger.leave();
    // Unlike the other getters, this one does not print the result, only OK.
    spyLogger.println("OK");
    return isClosed;
  }

  // JDBC 4.0 and later methods, logged like the others.
  public void setPoolable(boolean poolable) throws SQLException {
    spyLogger.println("\n" + this + ".setPoolable(boolean poolable)");
    spyLogger.println("poolable = " + poolable);
    spyLogger.enter();
    // Catching Throwable also converts an AbstractMethodError from a real statement class that
    // lacks this method.
    try { realStatement.setPoolable(poolable); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  public boolean isPoolable() throws SQLException {
    spyLogger.println("\n" + this + ".isPoolable()");
    spyLogger.enter();
    boolean res;
    try { res = realStatement.isPoolable(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
    spyLogger.leave();
    spyLogger.println("OK (" + res + ")");
    return res;
  }

  public void closeOnCompletion() throws SQLException {
    spyLogger.println("\n" + this + ".closeOnCompletion()");
    spyLogger.enter();
    // After this call, the real statement closes itself once all its result sets are closed.
    // Nothing here records that, so isClosed is how a caller can see it.
    try { realStatement.closeOnCompletion(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
    spyLogger.leave();
    spyLogger.println("OK");
  }

  public boolean isCloseOnCompletion() throws SQLException {
    spyLogger.println("\n" + this + ".isCloseOnCompletion()");
    spyLogger.enter();
    boolean res;
    try { res = realStatement.isCloseOnCompletion(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
    spyLogger.leave();
    spyLogger.println("OK (" + res + ")");
    return res;
  }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    // unwrap and isWrapperFor pass both this wrapper and the real statement to the logger. The
    // lookup logic lives there, and this class only supplies the pair.
    return spyLogger.unwrap(this, realStatement, iface);
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return spyLogger.isWrapperFor(this, realStatement, iface);
  }
}
