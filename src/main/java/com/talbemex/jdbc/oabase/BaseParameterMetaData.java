/*
 * Answers JDBC ParameterMetaData calls by reading the BaseParameterInfo records of the
 * BaseParameters it wraps.
 */
package com.talbemex.jdbc.oabase;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * Base implemetation of ParameterMetaData
 * <p>
 * Essentially a wrapper around our internal parameter list
 */
public class BaseParameterMetaData implements ParameterMetaData
{

    /** Parameter container */
    BaseParameters parameters;

    /** Construct the list */
    public BaseParameterMetaData(BaseParameters parameters)
    {
        this.parameters = parameters;
    }

    /**
     * Empty constructor
     */
    public BaseParameterMetaData()
    {
    }

    public int getParameterCount() throws SQLException {
      return parameters.count();
    }

    /**
     * JDBC numbers parameters from 1, and getParameterInfo is given param-1, so param 1 reads
     * entry 0; every getter below uses the same shift. After the no-argument constructor,
     * parameters stays null and these calls throw NullPointerException.
     */
    public int isNullable(int param) throws SQLException {
      return parameters.getParameterInfo(param-1).nullable;
    }

    public boolean isSigned(int param)throws SQLException {
      return parameters.getParameterInfo(param-1).signed;
    }

    public int getPrecision(int param)throws SQLException {
      return parameters.getParameterInfo(param-1).precision;
    }

    public int getScale(int param)throws SQLException {
      return parameters.getParameterInfo(param-1).scale;
    }

    public int getParameterType(int param)throws SQLException {
      return parameters.getParameterInfo(param-1).sqlType;
    }

    public String getParameterTypeName(int param)throws SQLException {
      return parameters.getParameterInfo(param-1).nativeTypeName;
    }

    public String getParameterClassName(int param) throws SQLException {
      return parameters.getParameterInfo(param-1).typeClassName;
    }

    public int getParameterMode(int param)throws SQLException {
      return parameters.getParameterInfo(param-1).mode;
    }

    /**
     * Class.cast throws ClassCastException, not SQLException, when this object is not an instance
     * of iface.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
      return iface.cast(this);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
      return iface.isInstance(this);
    }
}
