package com.talbemex.jdbcx.oabase;

import com.talbemex.jdbcspy.SpyLoggerForDataSource;
import com.talbemex.jdbcspy.SpyXAConnection;

import javax.sql.XAConnection;

/**
 * Class containing code for logging XA objects.<p>
 *
 * All of the code is in static methods.
 */
class BaseXALog extends BaseLog
{
  // Return spy object that wraps the real XAConnection object.
  // Takes spyLogger as object; it must be a SpyLoggerForDataSource.
  static XAConnection GetSpyXAConnection(XAConnection realObj, Object spyLogger)
  {
    // The cast throws ClassCastException unless spyLogger is a SpyLoggerForDataSource.
    return new SpyXAConnection(realObj, (SpyLoggerForDataSource)spyLogger);
  }
}
