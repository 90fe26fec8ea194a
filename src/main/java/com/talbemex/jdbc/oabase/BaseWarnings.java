package com.talbemex.jdbc.oabase;

import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * The chain of SQLWarnings an object has gathered, texts from the numbered messages.
 */
public class BaseWarnings
{
    private BaseMessages messages;
    private SQLWarning first;
    private SQLWarning last;

    public BaseWarnings(BaseMessages messages)
    {
        this.messages = messages;
    }

    public void add(int id, String[] args)
    {
        add(id, args, "01000", 0);
    }

    /**
     * msg fills the message's one argument.
     */
    public void add(int id, String msg, int vendorCode)
    {
        add(id, new String[] {msg}, "01000", vendorCode);
    }

    public void add(int id, String[] args, String sqlState, int vendorCode)
    {
        append(new SQLWarning(messages.getMessage(id, args, true), sqlState, vendorCode));
    }

    public void addExceptionAsWarning(SQLException e)
    {
        append(new SQLWarning(e.getMessage(), e.getSQLState(), e.getErrorCode()));
    }

    private void append(SQLWarning w)
    {
        if (first == null)
            first = w;
        else
            last.setNextWarning(w);
        last = w;
    }

    /**
     * The first warning of the chain, or null.
     */
    public SQLWarning get()
    {
        return first;
    }

    public SQLWarning getLast()
    {
        return last;
    }

    public void clear()
    {
        first = null;
        last = null;
    }
}
