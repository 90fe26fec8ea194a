/*
 * Answers JDBC column-description calls by looking up a column in the BaseColumns it was built
 * with and returning one of that column's fields. Every per-column call first goes through the
 * same column-number check. A number the columns reject raises the exception for code 6006 before
 * any lookup. The column count is the number the columns report as exposed.
 */
package com.talbemex.jdbc.oabase;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The description of a result set's columns (a BaseColumns).
 */
public class BaseResultSetMetaData implements ResultSetMetaData {
  private BaseColumns columns;
  private BaseExceptions exceptions;

  /**
   * data must be a BaseColumns; anything else fails the cast here with a ClassCastException.
   */
  public BaseResultSetMetaData(Object data, BaseExceptions exceptions) {
    this.columns = (BaseColumns) data;
    this.exceptions = exceptions;
  }

  /**
   * Every per-column getter goes through here. The JDBC column number is checked against the
   * columns before the lookup, so a bad number never reaches columns.get.
   */
  private BaseColumn column(int column) throws SQLException {
    if (!columns.isValidColumnOrdinal(column)) {
      throw exceptions.getException(6006);
    }
    return columns.get(column);
  }

  public int getColumnCount() throws SQLException {
    return columns.count(BaseColumns.COUNT_EXPOSED);
  }

  public boolean isAutoIncrement(int column) throws SQLException {
    return column(column).isAutoIncrement;
  }

  public boolean isCaseSensitive(int column) throws SQLException {
    return column(column).isCaseSensitive;
  }

  public boolean isSearchable(int column) throws SQLException {
    // The column stores searchability as an int; any nonzero value reads as searchable.
    return column(column).isSearchable != 0;
  }

  public boolean isCurrency(int column) throws SQLException {
    return column(column).isCurrency;
  }

  public int isNullable(int column) throws SQLException {
    return column(column).isNullable;
  }

  public boolean isSigned(int column) throws SQLException {
    return column(column).isSigned;
  }

  public int getColumnDisplaySize(int column) throws SQLException {
    return column(column).displaySize;
  }

  public String getColumnLabel(int column) throws SQLException {
    return column(column).label;
  }

  public String getColumnName(int column) throws SQLException {
    return column(column).name;
  }

  public String getSchemaName(int column) throws SQLException {
    return column(column).schemaName;
  }

  public int getPrecision(int column) throws SQLException {
    return column(column).precision;
  }

  public int getScale(int column) throws SQLException {
    return column(column).scale;
  }

  public String getTableName(int column) throws SQLException {
    return column(column).tableName;
  }

  public String getCatalogName(int column) throws SQLException {
    return column(column).catalogName;
  }

  public int getColumnType(int column) throws SQLException {
    return column(column).type;
  }

  public String getColumnTypeName(int column) throws SQLException {
    return column(column).typeName;
  }

  public boolean isReadOnly(int column) throws SQLException {
    return column(column).isReadOnly;
  }

  public boolean isWritable(int column) throws SQLException {
    return column(column).isWritable;
  }

  public boolean isDefinitelyWritable(int column) throws SQLException {
    return column(column).isDefinitelyWritable;
  }

  public String getColumnClassName(int column) throws SQLException {
    // Derived from the JDBC type code rather than stored, so it follows whatever BaseData maps
    // that type to.
    return BaseData.mapJDBCTypeToJavaObjectTypeName(column(column).type);
  }

  /**
   * The code page a bulk export writes the column's characters in.
   */
  public String getExportColumnCodePage(int column) throws SQLException {
    return column(column).getExportColumnCodePage();
  }

  /**
   * Only this object itself can be unwrapped; an interface it does not implement raises the
   * exception for code 6003.
   */
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw exceptions.getException(6003);
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }
}
