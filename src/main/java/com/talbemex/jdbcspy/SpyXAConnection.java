package com.talbemex.jdbcspy;

import java.sql.SQLException;
import java.util.Hashtable;

import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

/**
 * XAConnection wrapper that logs all calls to its public methods.
 */

public class SpyXAConnection extends SpyPooledConnection implements XAConnection {
  private XAConnection realXAConnection;
  /**
   * This counter is separate from SpyStatement's, so XAConnection[1] and Statement[1] can both
   * exist.
   */
  private int id;
  private static int Id = 0;

  public SpyXAConnection(XAConnection realXAConnection, SpyLoggerForDataSource spyLogger) {
    this.realXAConnection = realXAConnection;
    // Sets the inherited pooled-connection field to the same driver object, so methods inherited
    // from SpyPooledConnection act on this connection.
    this.realPooledConnection = realXAConnection;
    this.spyLogger = spyLogger;
    this.hash = new Hashtable();

    synchronized (SpyXAConnection.class) {
      id = ++Id;
    }
  }

  /**
   * Returns an XA resource.
   * 
   * @return Instance of SpyXAResource.
   * @throws SQLException Thrown by the call to the underlying real XAConnection.
   */
  public XAResource getXAResource() throws SQLException {
    spyLogger.println("\n" + this + ".getXAResource()");

    XAResource xaResource;
    try {
      // Unlike SpyStatement, this call has no enter/leave around it.
      xaResource = realXAConnection.getXAResource();
    } catch (Throwable e) {
      throw spyLogger.sqlException(e);
    }
    SpyXAResource res = new SpyXAResource(xaResource, spyLogger);
    spyLogger.println("OK (" + res + ")");
    return res;
  }

  public final String toString() {
    return "XAConnection[" + id + "]"; //$NON-NLS-1$
  }
}
