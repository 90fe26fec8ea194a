package com.talbemex.jdbc.oabase;

import java.sql.SQLException;

/**
 * This class is used by BaseConnection to time out in a login attempt. BaseConnection spawns a thread of this class to take on the work of connecting and logging in to the target database,
 * and then waits for that thread to run to the end for a particular amount of time. If the login finishes in time, either with a successful Connection object or with an exception, everything's fine
 * and all behaves as if this threading is not occurring. In the case where the connection attempt and login does not complete in time, the connection is closed once it is made and a
 * timeout exception is thrown.<br>
 */
final class BaseConnectionStartup extends Thread {

  private BaseConnection connection;
  private volatile boolean hasTimedOut;     // Flags if timeout occurred
  private boolean connectedBeforeTimeout;
  private final Object lock = new Object();
  private SQLException sqle;
  
  BaseConnectionStartup(BaseConnection _connection, int _timeoutInSeconds, BaseExceptions exceptions) throws SQLException {
    connection = _connection;
    hasTimedOut = false;
    connectedBeforeTimeout = false;
    sqle = null;
    // Switched on only for the wait below; the finally block always switches it back.
    exceptions.setUnsyncLogExceptions(true);
    start();
    try {
      // A timeout of 0 seconds becomes join(0), which waits until the login thread ends.
      join(_timeoutInSeconds * 1000L);
      // Set even when the thread has already finished; volatile, so a connect that finishes late
      // sees it.
      synchronized (lock) {
        hasTimedOut = true;   // Tell the streams we've timed out.
      }
    }
    catch (Exception e) {
      // If we have an exception of any kind, we'll treat this as equivalent to just having
      // timed out... the connection is "toast" anyway.
      synchronized (lock) {
        hasTimedOut = true;
      }
      if (e instanceof InterruptedException)
        Thread.currentThread().interrupt();
    }
     finally {
    	exceptions.setUnsyncLogExceptions (false);
    }
     
    // A login error is rethrown in preference to the timeout error.
    if (sqle != null) {
     throw sqle;  // We encountered an error --- pass this on up to the 
                  // connection requestor
    }
    boolean connected;
    synchronized (lock) {
      connected = connectedBeforeTimeout;
    }
    if (!connected) {
     connection.setTimedOut();
     throw exceptions.getException(6049,  // Login Timeout expired
                                     "HYT00"); // Timeout expired.
    }
  }
  
  @Override
  public void run()  {
    try {
      connection.connect();
      // The caller has already been given a timeout, so a late connection is closed rather than
      // used.
      synchronized (lock) {
        if (hasTimedOut == true) {  // Connected too late, so just shut down the connection.
          connection.implConnection.close();
        }
        else
          connectedBeforeTimeout = true;
      }
    }
    catch (Throwable t)  {
      // Non-SQL throwables are wrapped so the constructor can always rethrow an SQLException.
      if(t instanceof SQLException)
        sqle = (SQLException)t;
      else
        sqle = new SQLException(t.toString());
    }
  }

}
