package com.talbemex.jdbc.oabase;

import java.sql.SQLException;

/**
 * A result set with no rows, answered without the server.
 */
public class BaseImplResultSetClientSideEmpty extends BaseImplResultSet {
  public BaseData getData(int column, int requestedType) throws SQLException {
    throw exceptions.getException(6004);
  }

  public boolean fetchAtPosition(int row) throws SQLException {
    return false;
  }

  public void close() throws SQLException {
  }
}
