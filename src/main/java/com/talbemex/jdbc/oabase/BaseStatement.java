/*
 * Implements JDBC Statement on top of a BaseImplStatement, which runs the SQL and yields the
 * results in order. Each execute call first runs startExecution to close the previous result set
 * and reset state. It then hands a BaseSQL to the impl statement, runs it and calls nextResult,
 * which either builds a BaseResultSet or records an update count. resultSet and updateCount hold
 * the current result for the getters and getMoreResults. createResultSet stacks client-side
 * scrollable and updatable layers over the impl result set as the type and concurrency require,
 * and closeOnCompletion ties closing the statement to its result set's close.
 */
package com.talbemex.jdbc.oabase;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Vector;

/**
 * A statement; its execution is left to the driver's BaseImplStatement, which hands out the
 * results one after the other.
 */
public class BaseStatement implements Statement {
  protected BaseConnection connection;
  protected BaseImplStatement implStatement;
  protected BaseExceptions exceptions;
  protected BaseWarnings warnings;
  protected int resultSetType;
  protected int resultSetConcurrency;
  private BaseResultSet resultSet;
  /**
   * -1 means the current result is a result set, or there are no more results.
   */
  private int updateCount = -1;
  private int fetchSize;
  private int queryTimeout;
  private boolean closed;
  private boolean closeOnCompletion;
  /**
   * SQL strings added by addBatch, waiting for executeBatch.
   */
  private Vector batch = new Vector();

  BaseStatement(BaseConnection connection, int resultSetType, int resultSetConcurrency) throws SQLException {
    this.connection = connection;
    exceptions = connection.exceptions;
    warnings = new BaseWarnings(exceptions.getMessages());
    // sensitive scrolling is not offered; the rows are kept on the client
    if (resultSetType == ResultSet.TYPE_SCROLL_SENSITIVE) {
      resultSetType = ResultSet.TYPE_SCROLL_INSENSITIVE;
      // The downgrade is reported as warning 6046, not an error, so creation still succeeds.
      warnings.add(6046, null);
    }
    this.resultSetType = resultSetType;
    this.resultSetConcurrency = resultSetConcurrency;
    implStatement = connection.implConnection.createImplStatement(resultSetType, resultSetConcurrency);
    implStatement.implConnection = connection.implConnection;
    // The impl statement shares this statement's warnings, so warnings it adds show up in
    // getWarnings.
    implStatement.warnings = warnings;
    int timeout = connection.connectProps.getAsInt("queryTimeout");
    if (timeout > 0) {
      // A connection queryTimeout property above zero becomes the starting timeout for every
      // statement the connection creates.
      setQueryTimeout(timeout);
    }
  }

  void checkOpen() throws SQLException {
    if (closed) {
      throw exceptions.getException(6009);
    }
    // A statement also counts as closed once its connection is closed.
    connection.checkOpen();
  }

  // Closes what the last execution left and readies the statement for the next.
  void startExecution() throws SQLException {
    checkOpen();
    if (resultSet != null) {
      BaseResultSet rs = resultSet;
      // The field is cleared before rs.close(). If that close reports back through
      // resultSetClosed, it finds no match and cannot close this statement under closeOnCompletion
      // during a new execution.
      resultSet = null;
      rs.close();
    }
    updateCount = -1;
    warnings.clear();
    implStatement.reset();
  }

  void resultSetClosed(BaseResultSet rs) throws SQLException {
    // Only the current result set matters; closing any other one leaves this statement alone.
    if (resultSet == rs) {
      resultSet = null;
      if (closeOnCompletion) {
        close();
      }
    }
  }

  /**
   * Moves to the next result; true when it is a result set, else updateCount holds its count
   * (-1 when there are no more results).
   */
  boolean nextResult(BaseColumns databaseMetaDataColumns) throws SQLException {
    switch (implStatement.getNextResultType()) {
    case BaseImplStatement.RESULT_RESULTSET:
      resultSet = createResultSet(databaseMetaDataColumns);
      return true;
    case BaseImplStatement.RESULT_END:
      updateCount = -1;
      return false;
    default:
      // Counts below zero from the impl are raised to 0, which keeps -1 free to mean no more
      // results.
      updateCount = Math.max(implStatement.getNextRowsAffectedCount(), 0);
      return false;
    }
  }

  private BaseResultSet createResultSet(BaseColumns databaseMetaDataColumns) throws SQLException {
    BaseImplResultSet implResultSet = implStatement.getNextResultSet();
    BaseColumns columns = implStatement.describeColumns(databaseMetaDataColumns);
    setup(implResultSet);
    // The fetch size is applied to the innermost result set, before any wrapping.
    implResultSet.setFetchSize(fetchSize);
    // Any scrollable type wraps the rows in a client-side scrollable layer, and an updatable layer
    // then wraps that in turn.
    if (resultSetType != ResultSet.TYPE_FORWARD_ONLY) {
      implResultSet = setup(new BaseImplResultSetClientSideScrollable(connection, implResultSet, columns));
    }
    if (resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) {
      String table = getUpdatableTable();
      if (table == null) {
        // When the SQL is not a single-table query, updatability is dropped with warning 6047, and
        // the result set is still returned.
        warnings.add(6047, null);
      } else {
        columns.markColumnsAsKeyStartingAt(1, false);
        BaseImplResultSetClientSideUpdatable updatable = new BaseImplResultSetClientSideUpdatable(connection, table, columns, "\"");
        updatable.setSubResultSet(implResultSet);
        implResultSet = setup(updatable);
      }
    }
    return new BaseResultSet(this, implResultSet, columns);
  }

  private BaseImplResultSet setup(BaseImplResultSet implResultSet) {
    implResultSet.exceptions = exceptions;
    implResultSet.implStatement = implStatement;
    implResultSet.setWarnings(warnings);
    return implResultSet;
  }

  // The table of a query on one table ("select ... from t [where ...]"), else null.
  private String getUpdatableTable() {
    if (implStatement.sql == null) {
      return null;
    }
    // Works on the translated SQL split at white space. For select a from t where a = 1, from is
    // at index 2, the table is t and the next word is where, so t is returned. from t, u gives
    // null because the name holds a comma, and from t join u gives null because join is neither
    // where nor order. Only the first from is checked.
    String[] words = implStatement.sql.getFormatted().trim().split("\\s+");
    for (int i = 0; i + 1 < words.length; i++) {
      if (words[i].equalsIgnoreCase("from")) {
        String table = words[i + 1];
        boolean single = i + 2 == words.length || words[i + 2].equalsIgnoreCase("where") || words[i + 2].equalsIgnoreCase("order");
        return (single && table.indexOf(',') == -1) ? table : null;
      }
    }
    return null;
  }

  boolean executeSQL(String sql) throws SQLException {
    startExecution();
    // startExecution runs before the null check, so the previous result is closed even when sql is
    // null.
    if (sql == null) {
      throw exceptions.getException(6018);
    }
    implStatement.setSQL(new BaseSQL(sql, exceptions));
    // A plain statement has no parameter sets; clearing them keeps values from an earlier run out
    // of this one.
    implStatement.parameterSets = null;
    implStatement.execute();
    return nextResult(null);
  }

  /**
   * Runs a DatabaseMetaData result set of the given kind (BaseImplStatement.databaseMetaDataResultSet)
   * with its restrictions in the order of its method's arguments; columns describe its columns.
   */
  ResultSet executeDatabaseMetaData(int kind, BaseColumns columns, Object[] restrictions) throws SQLException {
    startExecution();
    implStatement.databaseMetaDataResultSet = kind;
    implStatement.filterDescriptor = new BaseImplStatement.FilterDescriptor();
    for (int i = 0; i < restrictions.length; i++) {
      implStatement.filterDescriptor.addRestriction(restrictions[i]);
    }
    implStatement.parameterSets = null;
    // The statement closes itself through resultSetClosed once the caller closes the metadata
    // result set.
    closeOnCompletion = true;
    implStatement.execute();
    // A metadata query must produce a result set; otherwise code 6012 is raised.
    if (!nextResult(columns)) {
      throw exceptions.getException(6012);
    }
    return resultSet;
  }

  public boolean execute(String sql) throws SQLException {
    return executeSQL(sql);
  }

  public ResultSet executeQuery(String sql) throws SQLException {
    // The first result must be a result set, otherwise code 6012. executeUpdate below requires the
    // opposite and raises 6013.
    if (!executeSQL(sql)) {
      throw exceptions.getException(6012);
    }
    return resultSet;
  }

  public int executeUpdate(String sql) throws SQLException {
    if (executeSQL(sql)) {
      throw exceptions.getException(6013);
    }
    return updateCount;
  }

  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    checkGeneratedKeys(autoGeneratedKeys);
    return execute(sql);
  }

  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    throw exceptions.getException(6093);
  }

  public boolean execute(String sql, String[] columnNames) throws SQLException {
    throw exceptions.getException(6093);
  }

  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    checkGeneratedKeys(autoGeneratedKeys);
    return executeUpdate(sql);
  }

  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
    throw exceptions.getException(6093);
  }

  public int executeUpdate(String sql, String[] columnNames) throws SQLException {
    throw exceptions.getException(6093);
  }

  private void checkGeneratedKeys(int autoGeneratedKeys) throws SQLException {
    // Only NO_GENERATED_KEYS passes; asking for keys in any form raises 6093.
    if (autoGeneratedKeys != Statement.NO_GENERATED_KEYS) {
      throw exceptions.getException(6093);
    }
  }

  public ResultSet getGeneratedKeys() throws SQLException {
    throw exceptions.getException(6093);
  }

  public ResultSet getResultSet() throws SQLException {
    checkOpen();
    return resultSet;
  }

  public int getUpdateCount() throws SQLException {
    checkOpen();
    return updateCount;
  }

  public boolean getMoreResults() throws SQLException {
    return getMoreResults(Statement.CLOSE_CURRENT_RESULT);
  }

  public boolean getMoreResults(int current) throws SQLException {
    checkOpen();
    // The current argument is not consulted, and an open result set is always closed. With no
    // result set and updateCount already -1, the results are used up and the impl is not asked
    // again.
    if (resultSet != null) {
      resultSet.close();
    } else if (updateCount == -1) {
      return false;
    }
    return nextResult(null);
  }

  public void addBatch(String sql) throws SQLException {
    checkOpen();
    batch.addElement(sql);
  }

  public void clearBatch() throws SQLException {
    checkOpen();
    batch.removeAllElements();
  }

  public int[] executeBatch() throws SQLException {
    startExecution();
    // An empty batch returns an empty array without calling the impl.
    if (batch.isEmpty()) {
      return new int[0];
    }
    String[] statements = new String[batch.size()];
    batch.copyInto(statements);
    // The batch is emptied before execution, so it stays cleared even if executeBatch then fails.
    batch.removeAllElements();
    implStatement.setSQL(new BaseSQL(statements, exceptions));
    implStatement.parameterSets = null;
    implStatement.executeBatch();
    return implStatement.getBatchRowsAffectedCount();
  }

  public void close() throws SQLException {
    if (closed) {
      return;
    }
    // set first: closing the result set of a closeOnCompletion statement comes back here
    closed = true;
    try {
      if (resultSet != null) {
        resultSet.close();
      }
      implStatement.close();
    } finally {
      // In finally, so the connection drops this statement even when closing its result set or
      // impl statement throws.
      connection.removeStatement(this);
    }
  }

  public boolean isClosed() throws SQLException {
    return closed;
  }

  public void cancel() throws SQLException {
    checkOpen();
    implStatement.cancel();
  }

  public void setQueryTimeout(int seconds) throws SQLException {
    checkOpen();
    if (seconds < 0) {
      // A negative timeout raises 6120. The value is stored only after the impl statement has
      // accepted it.
      throw exceptions.getException(6120);
    }
    implStatement.setQueryTimeout(seconds);
    queryTimeout = seconds;
  }

  public int getQueryTimeout() throws SQLException {
    checkOpen();
    return queryTimeout;
  }

  public void setMaxRows(int max) throws SQLException {
    checkOpen();
    if (max < 0) {
      throw exceptions.getException(6010);
    }
    implStatement.setMaxRows(max);
  }

  public int getMaxRows() throws SQLException {
    checkOpen();
    return implStatement.maxRows;
  }

  public void setMaxFieldSize(int max) throws SQLException {
    checkOpen();
    implStatement.maxFieldSize = max;
  }

  public int getMaxFieldSize() throws SQLException {
    checkOpen();
    return implStatement.maxFieldSize;
  }

  public void setFetchSize(int rows) throws SQLException {
    checkOpen();
    if (rows < 0) {
      throw exceptions.getException(6010);
    }
    // The value is stored here and applied as createResultSet builds each result set, so it
    // affects later results, not the open one.
    fetchSize = rows;
  }

  public int getFetchSize() throws SQLException {
    checkOpen();
    return fetchSize;
  }

  public void setFetchDirection(int direction) throws SQLException {
    checkOpen();
    // Only forward-only statements reject a non-forward hint. Otherwise the hint is dropped, and
    // getFetchDirection always reports forward.
    if (direction != ResultSet.FETCH_FORWARD && resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
      throw exceptions.getException(6020);
    }
  }

  public int getFetchDirection() throws SQLException {
    return ResultSet.FETCH_FORWARD;
  }

  public int getResultSetConcurrency() throws SQLException {
    return resultSetConcurrency;
  }

  public int getResultSetType() throws SQLException {
    return resultSetType;
  }

  public int getResultSetHoldability() throws SQLException {
    return connection.getHoldability();
  }

  public void setEscapeProcessing(boolean enable) throws SQLException {
    // Escapes are always translated by BaseSQL on execution, so this only checks that the
    // statement is open.
    checkOpen();
  }

  public void setCursorName(String name) throws SQLException {
    throw exceptions.getException(6003);
  }

  public SQLWarning getWarnings() throws SQLException {
    checkOpen();
    return warnings.get();
  }

  public void clearWarnings() throws SQLException {
    checkOpen();
    warnings.clear();
  }

  public Connection getConnection() throws SQLException {
    checkOpen();
    return connection;
  }

  public void setPoolable(boolean poolable) throws SQLException {
    checkOpen();
  }

  public boolean isPoolable() throws SQLException {
    return false;
  }

  public void closeOnCompletion() throws SQLException {
    checkOpen();
    closeOnCompletion = true;
  }

  public boolean isCloseOnCompletion() throws SQLException {
    checkOpen();
    return closeOnCompletion;
  }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw exceptions.getException(6003);
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }
}
