/*
 * Hands out XA connections built on base connections. Each getXAConnection call builds the spy
 * logger from spyAttributes the first time it is needed, then opens a connection prepared for XA
 * and wraps it in a BaseXAConnection. When a logger exists, it also wraps that object in a logging
 * proxy and logs the call and its outcome. The two private helpers run the same setup sequence,
 * and the second one also overrides the credentials. spyLogger and debug are fields, so what one
 * call sets stays for later calls on this data source.
 */
package com.talbemex.jdbcx.oabase;

import com.talbemex.jdbc.oabase.BaseConnection;
import com.talbemex.jdbc.oabase.BaseConnectionProperties;
import com.talbemex.jdbc.oabase.BaseDriver;
import com.talbemex.jdbc.oabase.BaseDriverPropertyInfos;
import com.talbemex.jdbc.oabase.BaseExceptions;

import java.sql.SQLException;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

/**
 * Base class for JDBC XA data sources.
 */
public class BaseXADataSource extends BaseDataSource implements XADataSource
{
  public XAConnection getXAConnection()
  throws SQLException
  {
    // The logger is built only when spy attributes were set, and the field then holds it for every
    // later call.
    if ((spyLogger == null) && (spyAttributes != null))
    {
      spyLogger = BaseXALog.GetSpyLoggerForDataSource(this, spyAttributes);
    }

    if (spyLogger != null)
    {
      BaseXALog.Println(spyLogger, "\nDataSource.getXAConnection()");
    }

    BaseConnection conn;
    BaseXAConnection xaConn;

    try
    {
      conn = getBaseConnectionPreparedForXA();
      xaConn = new BaseXAConnection(this, conn);
    }

    catch (SQLException e)
    {
      // With logging on, the exception is handed to BaseXALog.GetSqlException and whatever that
      // returns is thrown; without logging the original is rethrown unchanged.
      if (spyLogger != null)
        throw BaseXALog.GetSqlException(spyLogger, e);
      else
        throw e;
    }

    // Without logging the caller gets the BaseXAConnection itself; with logging it gets the spy
    // wrapper around it.
    if (spyLogger == null)
      return xaConn;

    XAConnection spyXAConn = BaseXALog.GetSpyXAConnection(xaConn, spyLogger);
    BaseXALog.Println(spyLogger, "OK (" + spyXAConn + ")");
    return spyXAConn;
  }

  public XAConnection getXAConnection(String user, String password)
  throws SQLException
  {
    if ((spyLogger == null) && (spyAttributes != null))
    {
      spyLogger = BaseXALog.GetSpyLoggerForDataSource(this, spyAttributes);
    }

    if (spyLogger != null)
    {
      BaseXALog.Println(spyLogger, "\nDataSource.getXAConnection(String user, String password)");
      BaseXALog.Println(spyLogger, "user = " + user);
      // Only a fixed mask is logged, so the real password text is never written.
      BaseXALog.Println(spyLogger, "password = ********");
    }

    BaseConnection conn;
    BaseXAConnection xaConn;

    try
    {
      conn = getBaseConnectionPreparedForXA(user, password);
      xaConn = new BaseXAConnection(this, conn);
    }

    catch (SQLException e)
    {
      if (spyLogger != null)
        throw BaseXALog.GetSqlException(spyLogger, e);
      else
        throw e;
    }

    if (spyLogger == null)
      return xaConn;

    XAConnection spyXAConn = BaseXALog.GetSpyXAConnection(xaConn, spyLogger);
    BaseXALog.Println(spyLogger, "OK (" + spyXAConn + ")");
    return spyXAConn;
  }

  /**
   * Subclasses override this to supply the delegate that performs XA work on a connection; this
   * base version returns null.
   */
  protected BaseImplXAResource createImplXAResource(BaseConnection conn)
  throws SQLException
  {
    return null;
  }

  private BaseConnection getBaseConnectionPreparedForXA()
  throws SQLException
  {
    // The property list comes from the connection object, so that object must exist before the
    // properties are built; validation and open come last.
    BaseExceptions exceptions = setupExceptionHandling();
    BaseConnection conn = BaseClassUtilityX.getConnection(this);
    BaseDriverPropertyInfos propList = conn.getPropertyInfo();
    BaseConnectionProperties connProps = getConnectionProperties(propList, exceptions);
    // The result is stored in the field before open, so open receives the debug setting derived
    // from these properties.
    debug = BaseDriver.setupDebugging(connProps);
    conn.prepareForXA();
    connProps.validate(propList, exceptions);
    conn.open(connProps, exceptions, debug);
    return conn;
  }

  private BaseConnection getBaseConnectionPreparedForXA(String user, String password)
  throws SQLException
  {
    BaseExceptions exceptions = setupExceptionHandling();
    BaseConnection conn = BaseClassUtilityX.getConnection(this);
    BaseDriverPropertyInfos propList = conn.getPropertyInfo();
    BaseConnectionProperties connProps = getConnectionProperties(propList, exceptions);
    // The explicit credentials replace those from the data source before validation runs. A null
    // user or password throws NullPointerException at toCharArray.
    connProps.setUser(user.toCharArray());
    connProps.setPassword(password.toCharArray());
    debug = BaseDriver.setupDebugging(connProps);
    conn.prepareForXA();
    connProps.validate(propList, exceptions);
    conn.open(connProps, exceptions, debug);
    return conn;
  }
}
