/*
 * Serves the output side of a stored-procedure call on top of BasePreparedStatement.
 * registerOutParameter places an empty BaseParameter in the DIR_OUT slot of an index, and running
 * the call fills it. Each typed getter fetches that holder through out(), which also records
 * whether it was null, and then converts it, mostly with the BaseParameter's own getter. Types
 * that have no conversion here, and every method that names a parameter instead of giving its
 * position, throw an exception at once.
 */
package com.talbemex.jdbc.oabase;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A call of a stored procedure, {call p(?, ...)} or {? = call p(...)}, with input and output
 * parameters by position; the server fills the output holders when the call runs.
 */
public class BaseCallableStatement extends BasePreparedStatement implements CallableStatement {
  /**
   * Holds the null flag of the last parameter fetched through out(), since JDBC's wasNull reports
   * on the last value read.
   */
  private boolean wasNull;

  BaseCallableStatement(BaseConnection connection, String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    super(connection, sql, resultSetType, resultSetConcurrency);
  }

  /**
   * The one exception shared by every method that takes a parameter name.
   */
  private SQLException byName() {
    return exceptions.getException(6137);
  }

  public void registerOutParameter(int index, int sqlType) throws SQLException {
    // -1 stands for no scale given.
    registerOutParameter(index, sqlType, -1);
  }

  public void registerOutParameter(int index, int sqlType, int scale) throws SQLException {
    // checkIndex runs first so that nothing is stored for a bad index.
    checkIndex(index);
    // Registering the same index again replaces the holder; its second argument is the first entry
    // of the type information for sqlType.
    parameters.set(index, BaseParameter.DIR_OUT, new BaseParameter(sqlType, BaseData.getInfoForSQLType(sqlType)[0], null, scale, connection));
  }

  public void registerOutParameter(int index, int sqlType, String typeName) throws SQLException {
    // The type name is not used; only sqlType decides the holder.
    registerOutParameter(index, sqlType);
  }

  // the output value of the parameter
  private BaseParameter out(int index) throws SQLException {
    checkIndex(index);
    // A null holder means the index was never registered as output, which is reported as an error
    // instead of returning a default.
    BaseParameter parameter = parameters.get(index, BaseParameter.DIR_OUT);
    if (parameter == null) {
      throw exceptions.getException(6010);
    }
    // wasNull is set here, before any conversion, so it is updated even when the getter then
    // fails.
    wasNull = parameter.isNull();
    return parameter;
  }

  public boolean wasNull() throws SQLException {
    return wasNull;
  }

  /**
   * Each getter by position goes through out(), so an unregistered index fails and wasNull follows
   * the last one read.
   */
  public String getString(int index) throws SQLException {
    return out(index).getString(-1, exceptions);
  }

  public String getNString(int index) throws SQLException {
    // National-character values come back through the same path as getString.
    return getString(index);
  }

  public boolean getBoolean(int index) throws SQLException {
    return out(index).getBoolean(exceptions);
  }

  public byte getByte(int index) throws SQLException {
    return out(index).getByte(exceptions);
  }

  public short getShort(int index) throws SQLException {
    return out(index).getShort(exceptions);
  }

  public int getInt(int index) throws SQLException {
    return out(index).getInteger(exceptions);
  }

  public long getLong(int index) throws SQLException {
    return out(index).getLong(exceptions);
  }

  public float getFloat(int index) throws SQLException {
    return out(index).getFloat(exceptions);
  }

  public double getDouble(int index) throws SQLException {
    return out(index).getDouble(exceptions);
  }

  public BigDecimal getBigDecimal(int index) throws SQLException {
    return out(index).getBigDecimal(exceptions);
  }

  public BigDecimal getBigDecimal(int index, int scale) throws SQLException {
    // Goes through getBigDecimal(index), so wasNull is set just as for the plain form.
    BigDecimal value = getBigDecimal(index);
    // Rounds half up to the scale asked: 2.345 at scale 2 gives 2.35 and 2.344 gives 2.34; a null
    // value stays null.
    return value == null ? null : value.setScale(scale, BigDecimal.ROUND_HALF_UP);
  }

  public byte[] getBytes(int index) throws SQLException {
    return out(index).getBytes(-1, exceptions);
  }

  public Date getDate(int index) throws SQLException {
    return out(index).getDate(exceptions);
  }

  public Date getDate(int index, Calendar cal) throws SQLException {
    // Reads the plain value first, then lets BaseTimestamp apply cal to it.
    return BaseTimestamp.dateIn(getDate(index), cal);
  }

  public Time getTime(int index) throws SQLException {
    return out(index).getTime(exceptions);
  }

  public Time getTime(int index, Calendar cal) throws SQLException {
    return BaseTimestamp.timeIn(getTime(index), cal);
  }

  public Timestamp getTimestamp(int index) throws SQLException {
    BaseTimestamp value = out(index).getTimestamp(exceptions);
    // Unwraps the driver's BaseTimestamp; a SQL NULL stays null.
    return value == null ? null : value.getTimestamp();
  }

  public Timestamp getTimestamp(int index, Calendar cal) throws SQLException {
    // Hands BaseTimestamp the wrapped value itself, null included, together with cal.
    return BaseTimestamp.timestampIn(out(index).getTimestamp(exceptions), cal);
  }

  public Object getObject(int index) throws SQLException {
    BaseParameter parameter = out(index);
    // Chooses the Java type from the sqlType given at registration, using the same static
    // conversion that BaseResultSet offers.
    return BaseResultSet.getObject(parameter, parameter.sqlType, connection, exceptions);
  }

  public Object getObject(int index, Map<String, Class<?>> map) throws SQLException {
    // The type map is ignored; the result is the same as from getObject(index).
    return getObject(index);
  }

  public <T> T getObject(int index, Class<T> type) throws SQLException {
    // No conversion is done: type.cast throws ClassCastException when the object is not of that
    // type, and a null passes through.
    return type.cast(getObject(index));
  }

  public Blob getBlob(int index) throws SQLException {
    return out(index).getBlob(exceptions);
  }

  public Clob getClob(int index) throws SQLException {
    return out(index).getClob(exceptions);
  }

  public Reader getCharacterStream(int index) throws SQLException {
    return out(index).getCharacterStreamReader(-1, connection, exceptions);
  }

  public Reader getNCharacterStream(int index) throws SQLException {
    return getCharacterStream(index);
  }

  public Ref getRef(int index) throws SQLException {
    // These types have no conversion here and throw at once, with the same code used for names.
    throw exceptions.getException(6137);
  }

  public Array getArray(int index) throws SQLException {
    throw exceptions.getException(6137);
  }

  public URL getURL(int index) throws SQLException {
    throw exceptions.getException(6137);
  }

  public RowId getRowId(int index) throws SQLException {
    throw exceptions.getException(6137);
  }

  public NClob getNClob(int index) throws SQLException {
    throw exceptions.getException(6137);
  }

  public SQLXML getSQLXML(int index) throws SQLException {
    throw exceptions.getException(6137);
  }

  // ------------------------------------------------- parameters by name are not offered

  public void setURL(String name, URL x0) throws SQLException {
    // Every setter by name throws before looking at its arguments, so no value is ever stored
    // under a name.
    throw byName();
  }

  public void setNull(String name, int x0) throws SQLException {
    throw byName();
  }

  public void setBoolean(String name, boolean x0) throws SQLException {
    throw byName();
  }

  public void setByte(String name, byte x0) throws SQLException {
    throw byName();
  }

  public void setShort(String name, short x0) throws SQLException {
    throw byName();
  }

  public void setInt(String name, int x0) throws SQLException {
    throw byName();
  }

  public void setLong(String name, long x0) throws SQLException {
    throw byName();
  }

  public void setFloat(String name, float x0) throws SQLException {
    throw byName();
  }

  public void setDouble(String name, double x0) throws SQLException {
    throw byName();
  }

  public void setBigDecimal(String name, BigDecimal x0) throws SQLException {
    throw byName();
  }

  public void setString(String name, String x0) throws SQLException {
    throw byName();
  }

  public void setBytes(String name, byte[] x0) throws SQLException {
    throw byName();
  }

  public void setDate(String name, Date x0) throws SQLException {
    throw byName();
  }

  public void setTime(String name, Time x0) throws SQLException {
    throw byName();
  }

  public void setTimestamp(String name, Timestamp x0) throws SQLException {
    throw byName();
  }

  public void setAsciiStream(String name, InputStream x0, int x1) throws SQLException {
    throw byName();
  }

  public void setBinaryStream(String name, InputStream x0, int x1) throws SQLException {
    throw byName();
  }

  public void setObject(String name, Object x0, int x1, int x2) throws SQLException {
    throw byName();
  }

  public void setObject(String name, Object x0, int x1) throws SQLException {
    throw byName();
  }

  public void setObject(String name, Object x0) throws SQLException {
    throw byName();
  }

  public void setCharacterStream(String name, Reader x0, int x1) throws SQLException {
    throw byName();
  }

  public void setDate(String name, Date x0, Calendar x1) throws SQLException {
    throw byName();
  }

  public void setTime(String name, Time x0, Calendar x1) throws SQLException {
    throw byName();
  }

  public void setTimestamp(String name, Timestamp x0, Calendar x1) throws SQLException {
    throw byName();
  }

  public void setNull(String name, int x0, String x1) throws SQLException {
    throw byName();
  }

  public void setRowId(String name, RowId x0) throws SQLException {
    throw byName();
  }

  public void setNString(String name, String x0) throws SQLException {
    throw byName();
  }

  public void setNCharacterStream(String name, Reader x0, long x1) throws SQLException {
    throw byName();
  }

  public void setNClob(String name, NClob x0) throws SQLException {
    throw byName();
  }

  public void setClob(String name, Reader x0, long x1) throws SQLException {
    throw byName();
  }

  public void setBlob(String name, InputStream x0, long x1) throws SQLException {
    throw byName();
  }

  public void setNClob(String name, Reader x0, long x1) throws SQLException {
    throw byName();
  }

  public void setSQLXML(String name, SQLXML x0) throws SQLException {
    throw byName();
  }

  public void setBlob(String name, Blob x0) throws SQLException {
    throw byName();
  }

  public void setClob(String name, Clob x0) throws SQLException {
    throw byName();
  }

  public void setAsciiStream(String name, InputStream x0, long x1) throws SQLException {
    throw byName();
  }

  public void setBinaryStream(String name, InputStream x0, long x1) throws SQLException {
    throw byName();
  }

  public void setCharacterStream(String name, Reader x0, long x1) throws SQLException {
    throw byName();
  }

  public void setAsciiStream(String name, InputStream x0) throws SQLException {
    throw byName();
  }

  public void setBinaryStream(String name, InputStream x0) throws SQLException {
    throw byName();
  }

  public void setCharacterStream(String name, Reader x0) throws SQLException {
    throw byName();
  }

  public void setNCharacterStream(String name, Reader x0) throws SQLException {
    throw byName();
  }

  public void setClob(String name, Reader x0) throws SQLException {
    throw byName();
  }

  public void setBlob(String name, InputStream x0) throws SQLException {
    throw byName();
  }

  public void setNClob(String name, Reader x0) throws SQLException {
    throw byName();
  }

  /**
   * Getters by name fail the same way and do not touch wasNull.
   */
  public String getString(String name) throws SQLException {
    throw byName();
  }

  public boolean getBoolean(String name) throws SQLException {
    throw byName();
  }

  public byte getByte(String name) throws SQLException {
    throw byName();
  }

  public short getShort(String name) throws SQLException {
    throw byName();
  }

  public int getInt(String name) throws SQLException {
    throw byName();
  }

  public long getLong(String name) throws SQLException {
    throw byName();
  }

  public float getFloat(String name) throws SQLException {
    throw byName();
  }

  public double getDouble(String name) throws SQLException {
    throw byName();
  }

  public byte[] getBytes(String name) throws SQLException {
    throw byName();
  }

  public Date getDate(String name) throws SQLException {
    throw byName();
  }

  public Time getTime(String name) throws SQLException {
    throw byName();
  }

  public Timestamp getTimestamp(String name) throws SQLException {
    throw byName();
  }

  public Object getObject(String name) throws SQLException {
    throw byName();
  }

  public BigDecimal getBigDecimal(String name) throws SQLException {
    throw byName();
  }

  public Object getObject(String name, Map<String, Class<?>> x0) throws SQLException {
    throw byName();
  }

  public Ref getRef(String name) throws SQLException {
    throw byName();
  }

  public Blob getBlob(String name) throws SQLException {
    throw byName();
  }

  public Clob getClob(String name) throws SQLException {
    throw byName();
  }

  public Array getArray(String name) throws SQLException {
    throw byName();
  }

  public Date getDate(String name, Calendar x0) throws SQLException {
    throw byName();
  }

  public Time getTime(String name, Calendar x0) throws SQLException {
    throw byName();
  }

  public Timestamp getTimestamp(String name, Calendar x0) throws SQLException {
    throw byName();
  }

  public URL getURL(String name) throws SQLException {
    throw byName();
  }

  public RowId getRowId(String name) throws SQLException {
    throw byName();
  }

  public NClob getNClob(String name) throws SQLException {
    throw byName();
  }

  public SQLXML getSQLXML(String name) throws SQLException {
    throw byName();
  }

  public String getNString(String name) throws SQLException {
    throw byName();
  }

  public Reader getNCharacterStream(String name) throws SQLException {
    throw byName();
  }

  public Reader getCharacterStream(String name) throws SQLException {
    throw byName();
  }

  public <T> T getObject(String name, Class<T> x0) throws SQLException {
    throw byName();
  }

  /**
   * Output parameters can be registered only by position; these forms throw like the other
   * name-based methods.
   */
  public void registerOutParameter(String name, int sqlType) throws SQLException {
    throw byName();
  }

  public void registerOutParameter(String name, int sqlType, int scale) throws SQLException {
    throw byName();
  }

  public void registerOutParameter(String name, int sqlType, String typeName) throws SQLException {
    throw byName();
  }
}
