/*
 * Base class for driver-specific connection implementations. It holds the state shared with the
 * owning connection: connection properties, warning and exception helpers, debug output, read-only
 * mode and link status. setup wires that state, calls the subclass hook, and then builds a
 * per-type stack of reusable result set objects. Subclasses must supply open, close, transaction
 * control and statement creation. Optional features get defaults that report no support or echo
 * their input, and a small protocol reads back the server's answer after a cancel request.
 */
package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilDebug;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Properties;

public abstract class BaseImplConnection {
  /**
   * Back-reference to the owning connection; createImplBulkLoad passes it on, and setup assigns it
   * before the subclass hook runs.
   */
  public BaseConnection connection;

  /**
   * Return values for getEmptyRowInsertSyntax; the base class always reports ERIS_NOT_SUPPORTED.
   */
  public static final int ERIS_NOT_SUPPORTED = 0;
  public static final int ERIS_SQL_92 = 1;
  public static final int ERIS_EMPTY_VALUES_LIST = 2;
  public static final int ERIS_DEFAULT_VALUES_LIST = 3;
  public static final int ERIS_NULL_VALUES_LIST = 4;

  public static final int CONNECTION_ENTACT = 0;
  public static final int CONNECTION_LOST = 1;
  public static final int CONNECTION_UNKNOWN = 2;
  /**
   * Starts as CONNECTION_UNKNOWN and is reset to it by setup; only setConnectionStatus or direct
   * field access changes it.
   */
  public int connectionStatus = CONNECTION_UNKNOWN;

  public BaseConnectionProperties connectProps;
  protected boolean readOnlyMode;

  public BaseWarnings warnings;
  public BaseExceptions exceptions;
  public UtilDebug debug;

  public char quotingChar = '"';
  public boolean intoIsOptional = false;
  public boolean useASCIISort = false;
  protected boolean isXAConnection;

  /**
   * Number of result set type slots in the cache; setup reads it only after setupImplConnection,
   * so a subclass can raise it inside that hook.
   */
  protected int numImplResultSetTypes = 1;
  private final int IMPL_RESULT_SET_CACHE_SIZE = 32;
  /**
   * One fixed array per result set type, used as a stack whose top is held in
   * implResultSetCacheNextIndices for that type.
   */
  private BaseImplResultSet[][] implResultSetCache;
  /**
   * Entries start at 0 because Java zero-fills new int arrays. An entry of -1 means the stack for
   * that type is empty.
   */
  private int implResultSetCacheNextIndices[];

  public static final String INTERNAL_SOCKET_TIMEOUT = "SOCKETTIMEOUT";

  /**
   * Set by setCancelResponsePending and cleared at the start of socketActivityPostCancel, so a
   * cancel response is read at most once per request.
   */
  public boolean cancelPending;
  private BaseImplStatement cancelPendingStatement;
  private int cancelPendingTimeout;
  private BaseConnection cancelPendingConnection;


  /**
   * Must be called before any cache method, because the cache arrays stay null until its last
   * step.
   */
  protected final void setup(BaseConnection connection, BaseConnectionProperties connectProps,
                             BaseWarnings warnings, BaseExceptions exceptions, UtilDebug debug) {
    this.connection = connection;
    this.connectProps = connectProps;
    this.readOnlyMode = false;
    this.connectionStatus = CONNECTION_UNKNOWN;
    this.warnings = warnings;
    this.exceptions = exceptions;
    this.debug = debug;
    // The subclass hook runs before the cache arrays are built, so any change it makes to
    // numImplResultSetTypes sets their size.
    setupImplConnection(connection, connectProps);

    // Create result set cache structure
    implResultSetCache = new BaseImplResultSet[numImplResultSetTypes][];
    implResultSetCacheNextIndices = new int[numImplResultSetTypes];
    for (int ii = 0; ii < numImplResultSetTypes; ii++) {
      implResultSetCache[ii] = new BaseImplResultSet[IMPL_RESULT_SET_CACHE_SIZE];
    }
  }

  protected abstract void setupImplConnection(BaseConnection connection, BaseConnectionProperties connectProps);

  protected abstract BaseImplDatabaseMetaData createImplDatabaseMetaData(BaseConnectionProperties connectProps) throws SQLException;

  protected abstract void getImplPropertyInfo(BaseDriverPropertyInfos infos);

  public void setReadOnly(boolean readOnly) {
    readOnlyMode = readOnly;
  }

  public void addWarning(int errorID, String MessageToAdd, int vendorErrorCode) {
    warnings.add(errorID, MessageToAdd, vendorErrorCode);
  }

  public abstract void open() throws SQLException;

  /**
   * Tells the server that an embedding application unlocked the driver.
   */
  protected void doUnlock() throws SQLException {
  }

  // Copies the alternate properties into the real ones; credential arrays are cleared after copying
  public void mergeAlternateConnectProps(
      BaseConnectionProperties alternateConnectProps,
      BaseConnectionProperties realConnectProps) throws SQLException {
    // Only keys that the alternate set reports are copied; keys already in the real set but absent
    // here keep their values.
    Enumeration enumValue = alternateConnectProps.propertyNames();
    while (enumValue.hasMoreElements()) {
      String key = (String)enumValue.nextElement();
      // compareTo == 0 is an exact, case-sensitive match, so a key such as "user" falls to the
      // generic put branch.
      if (key.compareTo("USER") == 0) {
        char[] pwd = alternateConnectProps.getUser();
        if (pwd != null) {
          realConnectProps.setUser(pwd);
          // Zeroes the array the getter returned once setUser has been called. If the getter
          // returns null, nothing is copied for this key.
          for (int count = 0; count < pwd.length; count++) {
            pwd[count] = 0;
          }
        }
      }
      else if (key.compareTo("PASSWORD") == 0) {
        char[] pwd = alternateConnectProps.getPassword();
        if (pwd != null) {
          realConnectProps.setPassword(pwd);
          for (int count = 0; count < pwd.length; count++) {
            pwd[count] = 0;
          }
        }
      }
      else if (key.compareTo("NEWPASSWORD") == 0) {
        char[] pwd = alternateConnectProps.getNewPassword();
        if (pwd != null) {
          realConnectProps.setNewPassword(pwd);
          for (int count = 0; count < pwd.length; count++) {
            pwd[count] = 0;
          }
        }
      }
      else {
        // Non-credential keys are copied as stored objects through put and get, bypassing the
        // typed credential accessors.
        realConnectProps.put(key, alternateConnectProps.get(key));
      }
    }
  }

  public abstract void close() throws SQLException;

  public void reset() throws SQLException {
  }

  protected abstract void startManualTransactionMode() throws SQLException;

  protected abstract void rollbackTransaction() throws SQLException;

  protected abstract void commitTransaction() throws SQLException;

  protected void setSavepoint(String name) throws SQLException {
  }

  protected void releaseSavepoint(String name) throws SQLException {
  }

  protected void implicitReleaseSavepoint(String name) throws SQLException {
  }

  protected void rollbackTransaction(String name) throws SQLException {
  }

  protected void setCatalog(String catalog) throws SQLException {
  }

  protected String getCatalog() throws SQLException {
    return null;
  }

  protected int getTransactionIsolation() throws SQLException {
    return Connection.TRANSACTION_NONE;
  }

  protected void setTransactionIsolation(int level) throws SQLException {
  }

  protected abstract void stopManualTransactionMode() throws SQLException;

  protected abstract BaseImplStatement createImplStatement(int scrollType, int concurType) throws SQLException;

  protected BaseResultSetMetaData createResultSetMetaData(Object data, BaseExceptions exceptions) {
    return new BaseResultSetMetaData(data, exceptions);
  }

  /**
   * Maps driver-internal type codes 1 to 13, 19 and 20 to java.sql.Types values. Any other code,
   * for example 0 or 14 through 18, falls through the switch and yields Types.NULL.
   */
  public int mapJavaTypeToSQLType(int javaType) {
    int sqlType = Types.NULL;

    switch (javaType) {
      case 1:
        sqlType = Types.TINYINT;
        break;
      case 2:
        sqlType = Types.BINARY;
        break;
      case 3:
        sqlType = Types.SMALLINT;
        break;
      case 4:
        sqlType = Types.INTEGER;
        break;
      case 5:
        sqlType = Types.BIGINT;
        break;
      case 6:
        sqlType = Types.REAL;
        break;
      case 7:
        sqlType = Types.DOUBLE;
        break;
      case 8:
        sqlType = Types.NUMERIC;
        break;
      case 9:
        sqlType = Types.BIT;
        break;
      case 10:
        sqlType = Types.CHAR;
        break;
      case 11:
        sqlType = Types.DATE;
        break;
      case 12:
        sqlType = Types.TIME;
        break;
      case 13:
        sqlType = Types.TIMESTAMP;
        break;
      case 19:
        sqlType = Types.BLOB;
        break;
      case 20:
        sqlType = Types.CLOB;
        break;
    }
    return sqlType;
  }

  public boolean supportsSelectStarCommaColumn() {
    return true;
  }

  public boolean supportsNativeBulkLoad() {
    return false;
  }

  public BaseImplDDBulkLoad createImplBulkLoad() {
    return new BaseImplDDBulkLoad(connection);
  }

  protected boolean supportsRowId() {
	  return false;
  }
  
  public int getEmptyRowInsertSyntax() {
    return ERIS_NOT_SUPPORTED;
  }

  public boolean enableStatementPerConnectionGuarding() {
    return true;
  }

  public boolean supportsCancel() {
    return false;
  }

  public boolean supportsQueryTimeout() {
    return false;
  }

  public Socket getQueryTimeoutSocket() {
    return null;
  }

  protected void prepareForXA() {
    this.isXAConnection = true;
  }

  protected boolean shouldExposeGetSetUnicodeStream() {
    return false;
  }

  protected int getMaxLongDataFieldCacheSize() {
    return 0;
  }

  protected boolean exposeEmptyDBMDResultSetOnExecutionError() {
    return true;
  }

  protected String[] getAggregateFunctions() {
    return null;
  }

  protected void fixupAutoIncrement(BaseColumn col) throws SQLException {
  }

  protected int getConnectionStatus() {
    return connectionStatus;
  }

  protected void setConnectionStatus(int status) {
    connectionStatus = status;
  }

  protected boolean enableXlobOnLongVarX() {
    return false;
  }

  /**
   * Pops a cached object for the given type. The type must be below numImplResultSetTypes, or the
   * array access throws.
   */
  public BaseImplResultSet getCachedImplResultSet(int type) {
    BaseImplResultSet resultSet = null;

    BaseImplResultSet[] cachedResultSets = implResultSetCache[type];
    int nextIdx = implResultSetCacheNextIndices[type];
    // On a fresh index of 0, the call returns slot 0 (null until something is cached) and leaves
    // the index at -1. Later calls at -1 return null without changing the index.
    if (nextIdx >= 0) {
      nextIdx--;
      // Reads the old top. With index 3, nextIdx becomes 2 and slot 3 is returned; the slot itself
      // is not cleared.
      resultSet = cachedResultSets[nextIdx + 1];
      implResultSetCacheNextIndices[type] = nextIdx;
    }
    return resultSet;
  }

  /**
   * Pushes onto the stack chosen by the result set's own type field.
   */
  public void cacheImplResultSet(BaseImplResultSet implResultSet) {
    BaseImplResultSet[] cachedResultSets =
        implResultSetCache[implResultSet.type];
    int nextIdx = implResultSetCacheNextIndices[implResultSet.type];
    // Caps the index at 31, which gives 32 slots. When the index is already 31, the object is
    // simply not cached.
    if (nextIdx < IMPL_RESULT_SET_CACHE_SIZE - 1) {
      nextIdx++;
      cachedResultSets[nextIdx] = implResultSet;
      implResultSetCacheNextIndices[implResultSet.type] = nextIdx;
    }
  }

  public boolean requiresUserId() {
    return true;
  }

  /**
   * Package-private and stores the statement and connection used later by
   * socketActivityPostCancel. The timeout is in seconds.
   */
  void setCancelResponsePending(BaseConnection conn, BaseImplStatement stmt, int timeout) {
    cancelPendingConnection = conn;
    cancelPendingStatement = stmt;
    cancelPendingTimeout = timeout;
    cancelPending = true;
    }

  /**
   * Reads the server's reply to a cancel through the pending statement. While reading, it can
   * shorten the socket read timeout and restores it afterward.
   */
  public void socketActivityPostCancel() throws SQLException {
    Socket cancelQueryTimeoutSocket = null;
    int prevCancelSoTimeout = 0;
    try {
      // Cleared first, so the flag stays false even if processing the reply throws.
      cancelPending = false;
      if (cancelPendingTimeout > 0) {
        cancelQueryTimeoutSocket = getQueryTimeoutSocket();
        prevCancelSoTimeout = cancelQueryTimeoutSocket.getSoTimeout();
        // Converts seconds to milliseconds; a pending timeout of 5 gives a 5000 ms socket read
        // timeout. This relies on getQueryTimeoutSocket returning a socket, which the base version
        // does not.
        cancelQueryTimeoutSocket.setSoTimeout(cancelPendingTimeout * 1000);
      }
      cancelPendingStatement.processCancelResponse();
    } catch (Exception exception) {
      if (exception instanceof SQLException) {
        SQLException sqlException = (SQLException)exception;
        // A message containing SOCKETTIMEOUT marks a read timeout, which the code treats as the
        // link being unusable.
        if (sqlException.getMessage().indexOf(INTERNAL_SOCKET_TIMEOUT) != -1) {
          try {
            cancelQueryTimeoutSocket.close();
          } catch (IOException ioException) {}
          // Detaches the implementation from the connection that issued the cancel, then raises
          // error 6106 with SQLState 08S01. Any other SQLException is rethrown unchanged, and
          // other exceptions are wrapped.
          cancelPendingConnection.implConnection = null;
          throw exceptions.getException(6106, "08S01");
        }
        throw sqlException;
      }
      throw new SQLException(exception);
    } finally {
      try {
        if (cancelQueryTimeoutSocket != null) {
          cancelQueryTimeoutSocket.setSoTimeout(prevCancelSoTimeout);
        }
      } catch (SocketException ex) {
      }
    }
  }
  /**
   * Default implementations; subclasses may override.
   */
  protected String setClientApplicationName(String clientApplicationName) throws SQLException {
    return clientApplicationName;
  }

  protected String setClientHostName(String clientHostName) throws SQLException {
    return clientHostName;
  }

  protected String setClientUser(String clientUser) throws SQLException {
    return clientUser;
  }

  public String getAttribute(String attribute) throws SQLException {
    return null;
  }

  public void setAttribute(String attribute, Object value) throws SQLException {
  }

  public void addClientInfoAttributesToProperties(Properties properties) throws SQLException {
  }

  protected String setClientAccountingInfo(String clientAccountingInfo) throws SQLException {
    return clientAccountingInfo;
  }

  protected String setClientProgramID(String clientProgramID) throws SQLException {
    return clientProgramID;
  }

  protected String setProgramID(String programID) throws SQLException {
    return programID;
  }

  /**
   * -1 matches neither ResultSet holdability constant and serves as the default result.
   */
  protected int getHoldability() {
    return -1;
  }

  public String getServerCharsetAsCsvEncoding() {
    return null;
  }

  public int getBulkLoadOptions() {
    return 0;
  }

  public String getBulkCsvFileDefaultEncoding() {
    // Maps the VM's file.encoding to a CSV code page name; a null mapping falls back to utf-8.
    String encoding = BaseCsvDataReader.mapVMCodePageToCSVCodePage(System.getProperty("file.encoding"));
    // Fall back to UTF-8 when the VM code page has no CSV mapping
    if (encoding == null) {
      encoding = "utf-8";
    }
    return encoding;
  }

  public boolean getBulkSupportsTimeout() {
    return false;
  }
}
