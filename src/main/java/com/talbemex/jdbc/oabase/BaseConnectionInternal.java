package com.talbemex.jdbc.oabase;

import com.talbemex.jdbc.extensions.DDBulkLoad;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * This interface defines the methods required when a DDjdbc Connection object is wrapping some other Connection object that needs to be accessed.<br>
 * 
 */
public interface BaseConnectionInternal {

  /**
   * Returns the Connection this one wraps.
   */
  public Connection getBaseConnection() throws SQLException;
  /**
   * Returns a DDBulkLoad object for this connection.
   */
  public DDBulkLoad createBulkLoadObject() throws SQLException;

}
