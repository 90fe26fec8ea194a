package com.talbemex.jdbc.oabase;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * What a driver does for a result set: fetch a row by position and hand out its column values.
 * Rows are numbered from 1. The moves here are forward only, on fetchAtPosition; a subclass that
 * can scroll overrides them.
 */
public abstract class BaseImplResultSet {
  /** The connection's cache row this result set belongs to. */
  public int type;
  public BaseWarnings warnings;
  public BaseExceptions exceptions;
  public BaseImplStatement implStatement;
  // 0 before the first row; -1 after the last
  private int row;

  public abstract BaseData getData(int column, int requestedType) throws SQLException;

  public abstract boolean fetchAtPosition(int row) throws SQLException;

  public abstract void close() throws SQLException;

  public void postSetupInitialize() throws SQLException {
  }

  public void setWarnings(BaseWarnings warnings) {
    this.warnings = warnings;
  }

  /** 1 when the columns of a row must be read in order, 2 when in any order. */
  public int getColumnAccess() {
    return 2;
  }

  public int getConcurrency() {
    return ResultSet.CONCUR_READ_ONLY;
  }

  public int getScrollType() {
    return ResultSet.TYPE_FORWARD_ONLY;
  }

  public void setFetchSize(int fetchSize) {
  }

  public boolean onDeletedRow() throws SQLException {
    return false;
  }

  public void writeBlob(RandomAccessFile f, BaseImplBlob blob) throws SQLException, IOException {
    throw exceptions.getException(6003);
  }

  public BaseImplBlob readBlob(RandomAccessFile f) throws SQLException, IOException {
    throw exceptions.getException(6003);
  }

  public void writeClob(RandomAccessFile f, BaseImplClob clob) throws SQLException, IOException {
    throw exceptions.getException(6003);
  }

  public BaseImplClob readClob(RandomAccessFile f) throws SQLException, IOException {
    throw exceptions.getException(6003);
  }

  protected boolean setupForNextResultSetInMultipleResult(int rowNum) throws SQLException {
    return false;
  }

  protected boolean next() throws SQLException {
    if (row < 0) {
      return false;
    }
    if (fetchAtPosition(row + 1)) {
      row++;
      return true;
    }
    row = -1;
    return false;
  }

  private SQLException forwardOnly() {
    return exceptions.getException(6020);
  }

  protected boolean previous() throws SQLException {
    throw forwardOnly();
  }

  protected boolean absolute(int row) throws SQLException {
    throw forwardOnly();
  }

  protected boolean relative(int row) throws SQLException {
    throw forwardOnly();
  }

  protected void refreshRow() throws SQLException {
  }

  protected boolean first() throws SQLException {
    throw forwardOnly();
  }

  protected boolean last() throws SQLException {
    throw forwardOnly();
  }

  protected void beforeFirst() throws SQLException {
    throw forwardOnly();
  }

  protected void afterLast() throws SQLException {
    throw forwardOnly();
  }

  protected boolean isBeforeFirst() throws SQLException {
    return row == 0;
  }

  protected boolean isAfterLast() throws SQLException {
    return row < 0;
  }

  protected boolean isFirst() throws SQLException {
    return row == 1;
  }

  protected boolean isLast() throws SQLException {
    throw forwardOnly();
  }

  protected int getRow() throws SQLException {
    return row < 0 ? 0 : row;
  }

  protected boolean isCursorPositionValid() throws SQLException {
    return row > 0;
  }
}
