package com.talbemex.jdbc.oabase;

import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.util.Vector;

/**
 * What a driver does for a statement: prepare and execute its SQL, hand out its results.
 * BaseStatement drives it; the driver's subclass talks to the server.
 */
public abstract class BaseImplStatement {
  /** getNextResultType answers: no more results, a result set; other answers mean an update count. */
  public static final int RESULT_END = 1;
  public static final int RESULT_RESULTSET = 2;

  public BaseImplConnection implConnection;
  public BaseWarnings warnings;
  protected BaseSQL sql;
  protected int maxRows;
  protected int maxFieldSize;
  /** 0 for SQL, else the kind of DatabaseMetaData result set (BaseDatabaseMetaData). */
  protected int databaseMetaDataResultSet;
  /** The restrictions of a DatabaseMetaData result set, in the order of its method's arguments. */
  protected FilterDescriptor filterDescriptor;
  protected SortDescriptor sortDescriptor;
  /** BaseParameters of each execution (one, or one per batch row); null without parameters. */
  protected Vector parameterSets;

  public static class FilterDescriptor {
    private Vector restrictions = new Vector();

    public void addRestriction(Object restriction) {
      restrictions.addElement(restriction);
    }

    public int getRestrictionCount() {
      return restrictions.size();
    }

    public Object getRestrictionByIndex(int i) {
      return restrictions.elementAt(i);
    }

    public void removeAllRestrictions() {
      restrictions.removeAllElements();
    }
  }

  /** The order a DatabaseMetaData result set must come in; the server's order is taken as it. */
  public static class SortDescriptor {
    public void setSatisfied() {
    }
  }

  protected void setSQL(BaseSQL baseSQL) throws SQLException {
    sql = baseSQL;
  }

  public void setMaxRows(int requested) throws SQLException {
    maxRows = requested;
  }

  public void processCancelResponse() throws SQLException {
  }

  public abstract void close() throws SQLException;

  public abstract void prepare() throws SQLException;

  public abstract void execute() throws SQLException;

  public abstract void executeBatch() throws BatchUpdateException;

  public abstract void reset() throws SQLException;

  public abstract int getNextResultType() throws SQLException;

  public abstract BaseImplResultSet getNextResultSet() throws SQLException;

  public abstract int getNextRowsAffectedCount() throws SQLException;

  public abstract int[] getBatchRowsAffectedCount() throws SQLException;

  /** The columns of the current result set; for a DatabaseMetaData one, those given. */
  public abstract BaseColumns describeColumns(BaseColumns columns) throws SQLException;

  public abstract void describeParameters(BaseParameters parms) throws SQLException;

  public abstract void cancel() throws SQLException;

  public abstract void setQueryTimeout(int requested) throws SQLException;
}
