package com.talbemex.jdbc.oabase;

import java.sql.ParameterMetaData;
import java.sql.Types;

/**
 * The parameters of one execution of a statement, by ordinal (1-based): an input value and/or
 * an output holder each, plus the parameter information the server described (0-based).
 */
public class BaseParameters
{
    private BaseParameter[] in;
    private BaseParameter[] out;
    private BaseParameterInfo[] infos;

    public BaseParameters(int count)
    {
        in = new BaseParameter[count];
        out = new BaseParameter[count];
        infos = new BaseParameterInfo[count];
    }

    public int count()
    {
        return in.length;
    }

    /**
     * direction is BaseParameter.DIR_IN or DIR_OUT; null when the parameter has no such side.
     */
    public BaseParameter get(int ordinal, int direction)
    {
        return (direction == BaseParameter.DIR_OUT) ? out[ordinal - 1] : in[ordinal - 1];
    }

    public void set(int ordinal, int direction, BaseParameter parameter)
    {
        if (direction == BaseParameter.DIR_OUT)
            out[ordinal - 1] = parameter;
        else
            in[ordinal - 1] = parameter;
    }

    /**
     * The input value, or the output holder of an output-only parameter.
     */
    public BaseParameter getParameter(int ordinal)
    {
        return in[ordinal - 1] != null ? in[ordinal - 1] : out[ordinal - 1];
    }

    /**
     * What the server described of parameter index (0-based); when it described nothing, what
     * the parameter's own SQL type tells (VARCHAR while it has none).
     */
    public BaseParameterInfo getParameterInfo(int index)
    {
        if (infos[index] != null)
            return infos[index];
        BaseParameterInfo info = new BaseParameterInfo();
        info.mode = (out[index] == null) ? ParameterMetaData.parameterModeIn
                  : (in[index] == null) ? ParameterMetaData.parameterModeOut : ParameterMetaData.parameterModeInOut;
        info.nullable = ParameterMetaData.parameterNullableUnknown;
        BaseParameter p = getParameter(index + 1);
        info.setType((p == null || p.sqlType == BaseParameter.TYPE_UNSPECIFIED) ? Types.VARCHAR : p.sqlType);
        return info;
    }

    public void setParameterInfo(int index, BaseParameterInfo info)
    {
        infos[index] = info;
    }
}
