package com.talbemex.jdbcx.oabase;

import com.talbemex.jdbcspy.SpyConnection;
import com.talbemex.jdbcspy.SpyLogger;
import com.talbemex.jdbcspy.SpyLoggerForDataSource;
import com.talbemex.jdbcspy.SpyPooledConnection;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.PooledConnection;

/**
 * Class containing code for logging the objects a DataSource hands out.<p>
 *
 * All of the code is in static methods. The logger is passed as Object so that the data sources
 * need the spy classes only when logging is on.
 */
class BaseLog
{
  // A logger for the data source: its spyAttributes are the options, its log writer the default
  // log.
  static Object GetSpyLoggerForDataSource(BaseDataSource ds, String spyAttributes)
  {
    PrintWriter pw = null;
    try
    {
      pw = ds.getLogWriter();
    }
    catch (SQLException e)
    {
    }
    return new SpyLoggerForDataSource(pw, spyAttributes);
  }

  static void Println(Object spyLogger, String s)
  {
    ((SpyLogger)spyLogger).println(s);
  }

  // Logs e and returns it for the caller to throw.
  static SQLException GetSqlException(Object spyLogger, SQLException e)
  {
    ((SpyLogger)spyLogger).println("***" + e + "***");
    return e;
  }

  static Connection GetSpyConnection(Connection realObj, Object spyLogger)
  {
    return new SpyConnection(realObj, (SpyLogger)spyLogger);
  }

  static PooledConnection GetSpyPooledConnection(PooledConnection realObj, Object spyLogger)
  {
    return new SpyPooledConnection(realObj, (SpyLogger)spyLogger);
  }
}
