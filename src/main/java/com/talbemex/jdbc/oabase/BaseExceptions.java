package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilException;

import java.sql.SQLException;

/**
 * Builds the SQLExceptions the driver throws: the text comes from the numbered messages, the
 * SQLSTATE from the number unless the caller names one, and the vendor code is the message
 * number when returnVendorCode is set.
 */
public class BaseExceptions
{
    private BaseMessages messages;
    private boolean returnVendorCode;

    public BaseExceptions(String driverName) throws SQLException
    {
        this(new BaseMessages(driverName), true);
    }

    public BaseExceptions(BaseMessages messages, boolean returnVendorCode) throws SQLException
    {
        this.messages = messages;
        this.returnVendorCode = returnVendorCode;
    }

    public BaseMessages getMessages()
    {
        return messages;
    }

    public boolean getReturnVendorCode()
    {
        return returnVendorCode;
    }

    /**
     * Exceptions are not logged here, so there is no logging to switch between synchronised
     * and unsynchronised.
     */
    public void setUnsyncLogExceptions(boolean unsync)
    {
    }

    public SQLException getException(int id)
    {
        return getException(id, (String[]) null, null);
    }

    public SQLException getException(int id, String sqlState)
    {
        return getException(id, (String[]) null, sqlState);
    }

    public SQLException getException(int id, String[] args)
    {
        return getException(id, args, null);
    }

    /**
     * A null sqlState takes the SQLSTATE that belongs to the message number.
     */
    public SQLException getException(int id, String[] args, String sqlState)
    {
        return new SQLException(messages.getMessage(id, args, true),
                                sqlState != null ? sqlState : getSQLState(id),
                                returnVendorCode ? id : 0);
    }

    /**
     * An SQLException is passed back as it is; any other exception becomes one carrying its
     * text (and, for a UtilException, its number as vendor code) with the exception as cause.
     */
    public SQLException getException(Exception e)
    {
        return getException(e, null);
    }

    /**
     * Error id, with the SQLException that caused it chained as the next exception.
     */
    public SQLException getException(SQLException e, int id)
    {
        SQLException sqle = getException(id);
        sqle.setNextException(e);
        return sqle;
    }

    public SQLException getException(Exception e, String sqlState)
    {
        if (e instanceof SQLException)
            return (SQLException) e;
        String text = e.getMessage() != null ? e.getMessage() : e.toString();
        int vendor = (e instanceof UtilException) ? ((UtilException) e).getNumber() : 0;
        SQLException sqle = new SQLException(messages.getMessage(6001, new String[] {text}, true),
                                             sqlState != null ? sqlState : "HY000",
                                             returnVendorCode ? vendor : 0);
        sqle.initCause(e);
        return sqle;
    }

    private static String getSQLState(int id)
    {
        switch (id)
        {
            case 6003:
            case 6137:
                return "HYC00";     // optional feature not implemented
            case 6008:
                return "07006";     // restricted data type attribute violation
            case 6024:
            case 6032:
                return "22018";     // invalid character value for cast
            case 6049:
            case 6085:
                return "HYT00";     // timeout expired
            case 6104:
                return "22003";     // numeric value out of range
            default:
                return "HY000";
        }
    }
}
