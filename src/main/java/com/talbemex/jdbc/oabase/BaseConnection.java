/*
 * Implements a JDBC connection by checking its own state and passing the server work to
 * implConnection, which is non-null only while the connection is open. open must run first: it
 * stores the properties, exceptions and warnings, calls implConnection.setup, then logs on either
 * here or through BaseConnectionStartup. Every statement it creates is kept in a vector so that
 * close can close them before closing implConnection. Transaction and savepoint calls check the
 * autoCommit and globalTransaction flags before reaching the implementation. Client information
 * values are cached in a case-insensitive map, and getters read that map before asking the
 * implementation.
 */
package com.talbemex.jdbc.oabase;

import com.talbemex.jdbc.extensions.DDBulkLoad;
import com.talbemex.jdbc.extensions.ExtConnection;
import com.talbemex.oautil.UtilDebug;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.Executor;

/**
 * A connection of a driver; what the server does is left to the driver's BaseImplConnection.
 */
public abstract class BaseConnection implements Connection, BaseConnectionInternal, ExtConnection {
  /** Null once the connection is closed. */
  public BaseImplConnection implConnection;
  /**
   * Set by open; every error path in this class builds its SQLException here, so open has to run
   * before the other methods.
   */
  public BaseExceptions exceptions;
  /**
   * Created by open from the exceptions' messages; setAttribute adds to it, and getWarnings and
   * clearWarnings read and empty it.
   */
  public BaseWarnings warnings;
  /** The driver's root name, e.g. OpenAccess. */
  public String driverName;
  public boolean isEval;
  public boolean isEmbedded;
  public boolean requireCPUCheck;
  public BaseStatementPool statementPool;
  /**
   * Kept from open so that getMetaData can hand the same properties to the implementation.
   */
  BaseConnectionProperties connectProps;
  /**
   * Starts true, so a new connection is in auto-commit mode without any call to the
   * implementation.
   */
  private boolean autoCommit = true;
  /**
   * Counter for savepoint ids on this connection; ids are never reused, and the first savepoint
   * gets 1.
   */
  private int savepointIds;
  /**
   * Holds each statement made by createStatement, prepareStatement or prepareCall until
   * removeStatement drops it; close takes them from the end.
   */
  private Vector statements = new Vector();
  /** Set between the start and the end of an XA branch; local transaction calls are refused then. */
  public boolean globalTransaction;
  // The client information values the server kept, under their JDBC names.
  private Map<String, String> clientInfo = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

  /**
   * Holder for an id and a name; rollback(Savepoint) and releaseSavepoint cast the argument to
   * this class and send only its name to the server.
   */
  private static final class BaseSavepoint implements Savepoint {
    int id;
    String name;

    public int getSavepointId() throws SQLException {
      return id;
    }

    public String getSavepointName() throws SQLException {
      return name;
    }
  }

  /**
   * Lists loginTimeout and queryTimeout with the default "0", then lets the implementation add its
   * own properties, so implConnection must be set.
   */
  public BaseDriverPropertyInfos getPropertyInfo() {
    BaseDriverPropertyInfos infos = new BaseDriverPropertyInfos();
    infos.put("loginTimeout", null, "0", null, false);
    infos.put("queryTimeout", null, "0", null, false);
    implConnection.getImplPropertyInfo(infos);
    return infos;
  }

  /**
   * Opens the connection, within loginTimeout seconds when that is set.
   */
  public void open(BaseConnectionProperties connectProps, BaseExceptions exceptions, UtilDebug debug) throws SQLException {
    // Stored before setup, which receives this connection together with the warnings and the
    // exceptions.
    this.connectProps = connectProps;
    this.exceptions = exceptions;
    warnings = new BaseWarnings(exceptions.getMessages());
    implConnection.setup(this, connectProps, warnings, exceptions, debug);
    // A positive loginTimeout hands the logon to BaseConnectionStartup; zero or a negative value
    // logs on directly on this thread.
    int loginTimeout = connectProps.getAsInt("loginTimeout");
    if (loginTimeout > 0) {
      new BaseConnectionStartup(this, loginTimeout, exceptions);
    } else {
      connect();
    }
  }

  // Logs on, then checks the licence; a locked driver gives no connection.
  void connect() throws SQLException {
    implConnection.open();
    if (BaseLicenseUtility.isLocked(this)) {
      implConnection.close();
      // With implConnection null, isClosed reports true and checkOpen refuses every later call.
      implConnection = null;
      throw exceptions.getException(6050, "08001");
    }
    // Off unless set; when on, BaseLicFileWrapper checks the CPU count only after a logon has
    // passed the lock check.
    if (requireCPUCheck) {
      new BaseLicFileWrapper(this).checkCPUCount();
    }
  }

  // The login thread closes a connection that is made too late.
  void setTimedOut() {
  }

  public void doUnlock() throws SQLException {
    implConnection.doUnlock();
  }

  public void prepareForXA() {
    implConnection.prepareForXA();
  }

  public BaseExceptions getExceptions() {
    return exceptions;
  }

  /** 2 puts a time on the current date when it becomes a timestamp; else on 1970-01-01. */
  public int getDateTimeBehavior() {
    // Answers 0 here, the 1970-01-01 case; a subclass returns 2 to get the current date.
    return 0;
  }

  /** 3 loads one row per statement; else rows go in batches of getBulkLoadBatchSize. */
  public int getBulkLoadProtocol() {
    // Answers 0 here, so bulk loads go in batches.
    return 0;
  }

  public int getBulkLoadBatchSize() {
    // A batch is 2048 rows unless a subclass answers otherwise.
    return 2048;
  }

  void checkOpen() throws SQLException {
    // implConnection is null after close or after a failed lock check; most public methods call
    // this first.
    if (implConnection == null) {
      throw exceptions.getException(6009, "08003");
    }
  }

  void removeStatement(BaseStatement statement) {
    // close keeps closing the last statement until this vector is empty, so it depends on each
    // closed statement leaving the vector through here.
    statements.removeElement(statement);
  }

  /**
   * Generic so that each factory method returns its own statement type without a cast.
   */
  private <T extends BaseStatement> T addStatement(T statement) {
    statements.addElement(statement);
    return statement;
  }

  public Connection getBaseConnection() throws SQLException {
    return this;
  }

  public DDBulkLoad createBulkLoadObject() throws SQLException {
    return new BaseDDBulkLoad(this);
  }

  public Statement createStatement() throws SQLException {
    return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
  }

  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
    checkOpen();
    return addStatement(new BaseStatement(this, resultSetType, resultSetConcurrency));
  }

  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    // Holdability is not passed to the statement; the connection-level getHoldability and
    // setHoldability deal with it.
    return createStatement(resultSetType, resultSetConcurrency);
  }

  public PreparedStatement prepareStatement(String sql) throws SQLException {
    return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    checkOpen();
    return addStatement(new BasePreparedStatement(this, sql, resultSetType, resultSetConcurrency));
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    return prepareStatement(sql, resultSetType, resultSetConcurrency);
  }

  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
    // Only NO_GENERATED_KEYS is accepted; any other value raises 6093, the same as the column
    // index and column name forms.
    if (autoGeneratedKeys != Statement.NO_GENERATED_KEYS) {
      throw exceptions.getException(6093);
    }
    return prepareStatement(sql);
  }

  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
    throw exceptions.getException(6093);
  }

  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
    throw exceptions.getException(6093);
  }

  public CallableStatement prepareCall(String sql) throws SQLException {
    return prepareCall(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
  }

  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    checkOpen();
    return addStatement(new BaseCallableStatement(this, sql, resultSetType, resultSetConcurrency));
  }

  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    return prepareCall(sql, resultSetType, resultSetConcurrency);
  }

  public String nativeSQL(String sql) throws SQLException {
    return new BaseSQL(sql, exceptions).getFormatted();
  }

  public void setAutoCommit(boolean autoCommit) throws SQLException {
    checkOpen();
    // Inside a global transaction, turning auto-commit off is refused, but turning it on is
    // allowed.
    if (globalTransaction && !autoCommit) {
      throw exceptions.getException(6072);
    }
    // Only a change reaches the implementation, so a second setAutoCommit(true) does nothing; the
    // flag changes only after that call succeeds, so a failure keeps the old mode.
    if (autoCommit != this.autoCommit) {
      if (autoCommit) {
        implConnection.stopManualTransactionMode();
      } else {
        implConnection.startManualTransactionMode();
      }
      this.autoCommit = autoCommit;
    }
  }

  public boolean getAutoCommit() throws SQLException {
    checkOpen();
    return autoCommit;
  }

  public void commit() throws SQLException {
    checkOpen();
    if (globalTransaction) {
      throw exceptions.getException(6073);
    }
    // In auto-commit mode commit does nothing and raises no error; rollback behaves the same way.
    if (!autoCommit) {
      implConnection.commitTransaction();
    }
  }

  public void rollback() throws SQLException {
    checkOpen();
    if (globalTransaction) {
      throw exceptions.getException(6074);
    }
    if (!autoCommit) {
      implConnection.rollbackTransaction();
    }
  }

  public Savepoint setSavepoint() throws SQLException {
    return setSavepoint(null);
  }

  public Savepoint setSavepoint(String name) throws SQLException {
    checkOpen();
    if (globalTransaction) {
      throw exceptions.getException(6086);
    }
    // A savepoint needs manual transaction mode.
    if (autoCommit) {
      throw exceptions.getException(6027);
    }
    BaseSavepoint savepoint = new BaseSavepoint();
    // For example, an unnamed third savepoint gets id 3 and the name "SP3"; a given name is used
    // as it is.
    savepoint.id = ++savepointIds;
    savepoint.name = (name == null) ? "SP" + savepoint.id : name;
    implConnection.setSavepoint(savepoint.name);
    return savepoint;
  }

  public void rollback(Savepoint savepoint) throws SQLException {
    checkOpen();
    // A Savepoint that is not a BaseSavepoint fails the cast with ClassCastException.
    implConnection.rollbackTransaction(((BaseSavepoint) savepoint).name);
  }

  public void releaseSavepoint(Savepoint savepoint) throws SQLException {
    checkOpen();
    if (globalTransaction) {
      throw exceptions.getException(6087);
    }
    implConnection.releaseSavepoint(((BaseSavepoint) savepoint).name);
  }

  public void close() throws SQLException {
    // A second close returns at once.
    if (implConnection == null) {
      return;
    }
    // a statement that fails to close is dropped all the same; the connection still closes
    while (!statements.isEmpty()) {
      try {
        ((BaseStatement) statements.lastElement()).close();
      } catch (SQLException e) {
      }
    }
    // The finally clears implConnection even when the implementation's close throws, so the
    // connection counts as closed and the exception still reaches the caller.
    try {
      implConnection.close();
    } finally {
      implConnection = null;
    }
  }

  public boolean isClosed() throws SQLException {
    return implConnection == null;
  }

  public DatabaseMetaData getMetaData() throws SQLException {
    checkOpen();
    return new BaseDatabaseMetaData(this, implConnection.createImplDatabaseMetaData(connectProps));
  }

  public void setReadOnly(boolean readOnly) throws SQLException {
    checkOpen();
    implConnection.setReadOnly(readOnly);
  }

  public boolean isReadOnly() throws SQLException {
    checkOpen();
    // Reads the implementation's readOnlyMode field rather than asking the server.
    return implConnection.readOnlyMode;
  }

  public void setCatalog(String catalog) throws SQLException {
    checkOpen();
    implConnection.setCatalog(catalog);
  }

  public String getCatalog() throws SQLException {
    checkOpen();
    return implConnection.getCatalog();
  }

  public void setTransactionIsolation(int level) throws SQLException {
    checkOpen();
    implConnection.setTransactionIsolation(level);
  }

  public int getTransactionIsolation() throws SQLException {
    checkOpen();
    return implConnection.getTransactionIsolation();
  }

  public SQLWarning getWarnings() throws SQLException {
    checkOpen();
    return warnings.get();
  }

  public void clearWarnings() throws SQLException {
    checkOpen();
    warnings.clear();
  }

  public Map<String, Class<?>> getTypeMap() throws SQLException {
    // Returns a new empty map on each call; setTypeMap refuses any map.
    return new java.util.HashMap<String, Class<?>>();
  }

  public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
    throw exceptions.getException(6003);
  }

  public void setHoldability(int holdability) throws SQLException {
    // Only the holdability the connection already reports is accepted; any other value raises
    // 6109.
    if (holdability != getHoldability()) {
      throw exceptions.getException(6109);
    }
  }

  public int getHoldability() throws SQLException {
    // The implementation returns -1 when it has no value, which is reported as
    // CLOSE_CURSORS_AT_COMMIT.
    int holdability = implConnection.getHoldability();
    return holdability == -1 ? ResultSet.CLOSE_CURSORS_AT_COMMIT : holdability;
  }

  public Clob createClob() throws SQLException {
    throw exceptions.getException(6137);
  }

  public Blob createBlob() throws SQLException {
    throw exceptions.getException(6137);
  }

  public NClob createNClob() throws SQLException {
    throw exceptions.getException(6137);
  }

  public SQLXML createSQLXML() throws SQLException {
    throw exceptions.getException(6137);
  }

  public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
    throw exceptions.getException(6137);
  }

  public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
    throw exceptions.getException(6137);
  }

  public boolean isValid(int timeout) throws SQLException {
    // The timeout is not used: a closed connection gives false, otherwise implConnection.reset
    // serves as the probe, and any SQLException from it gives false.
    if (implConnection == null) {
      return false;
    }
    try {
      implConnection.reset();
      return true;
    } catch (SQLException e) {
      return false;
    }
  }

  /**
   * Sets a client information value; ApplicationName, ClientUser, ClientHostname,
   * ClientAccountingInfo and ClientProgramID go to their own setters of the driver, and the value
   * the server kept is kept for the getters. Another name is not recognised.
   */
  public void setAttribute(String name, Object value) throws SQLException {
    checkOpen();
    // Names are compared without regard to case but stored under one spelling, and the map also
    // ignores case, so getClientInfo("clientuser") finds "ClientUser". The value cached is what
    // the implementation's setter returned.
    if ("ApplicationName".equalsIgnoreCase(name)) {
      clientInfo.put("ApplicationName", implConnection.setClientApplicationName((String) value));
    } else if ("ClientUser".equalsIgnoreCase(name)) {
      clientInfo.put("ClientUser", implConnection.setClientUser((String) value));
    } else if ("ClientHostname".equalsIgnoreCase(name)) {
      clientInfo.put("ClientHostname", implConnection.setClientHostName((String) value));
    } else if ("ClientAccountingInfo".equalsIgnoreCase(name)) {
      clientInfo.put("ClientAccountingInfo", implConnection.setClientAccountingInfo((String) value));
    } else if ("ClientProgramID".equalsIgnoreCase(name)) {
      clientInfo.put("ClientProgramID", implConnection.setClientProgramID((String) value));
    } else {
      // An unrecognised name still goes to the implementation as a plain attribute, and warning
      // 6123 records the name.
      implConnection.setAttribute(name, value);
      warnings.add(6123, new String[] { name });
    }
  }

  public Object getAttribute(String name) throws SQLException {
    return getClientInfo(name);
  }

  public String getClientInfo(String name) throws SQLException {
    checkOpen();
    // containsKey rather than a null test: a name that was set and cached as null returns null
    // without asking the implementation.
    return clientInfo.containsKey(name) ? clientInfo.get(name) : implConnection.getAttribute(name);
  }

  public Properties getClientInfo() throws SQLException {
    checkOpen();
    Properties properties = new Properties();
    for (Map.Entry<String, String> entry : clientInfo.entrySet()) {
      // Properties cannot hold null values, so cached nulls are left out.
      if (entry.getValue() != null) {
        properties.setProperty(entry.getKey(), entry.getValue());
      }
    }
    // The implementation's attributes are added after the cached values.
    implConnection.addClientInfoAttributesToProperties(properties);
    return properties;
  }

  public void setClientApplicationName(String name) throws SQLException {
    // Each client setter goes through setAttribute so the value the server kept is cached for the
    // matching getter.
    setAttribute("ApplicationName", name);
  }

  public String getClientApplicationName() throws SQLException {
    return getClientInfo("ApplicationName");
  }

  public void setClientHostName(String name) throws SQLException {
    setAttribute("ClientHostname", name);
  }

  public String getClientHostName() throws SQLException {
    return getClientInfo("ClientHostname");
  }

  public void setClientUser(String name) throws SQLException {
    setAttribute("ClientUser", name);
  }

  public String getClientUser() throws SQLException {
    return getClientInfo("ClientUser");
  }

  public void setClientAccountingInfo(String name) throws SQLException {
    setAttribute("ClientAccountingInfo", name);
  }

  public String getClientAccountingInfo() throws SQLException {
    return getClientInfo("ClientAccountingInfo");
  }

  public void setClientProgramID(String name) throws SQLException {
    setAttribute("ClientProgramID", name);
  }

  public String getClientProgramID() throws SQLException {
    return getClientInfo("ClientProgramID");
  }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Succeeds only for a class or interface this object already is; anything else raises 6003.
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw exceptions.getException(6003);
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }

  public void setSchema(String schema) throws SQLException {
    throw exceptions.getException(6137);
  }

  public String getSchema() throws SQLException {
    // Always null; setSchema refuses with 6137.
    return null;
  }

  public void abort(Executor executor) throws SQLException {
    // abort and abortConnection both refuse with 6111.
    throw exceptions.getException(6111);
  }

  public void abortConnection() throws SQLException {
    throw exceptions.getException(6111);
  }

  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
    throw exceptions.getException(6137);
  }

  public int getNetworkTimeout() throws SQLException {
    // Always 0; setNetworkTimeout refuses with 6137.
    return 0;
  }
}
