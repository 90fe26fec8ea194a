package com.talbemex.openaccess.ssp;

import java.sql.SQLException;

public abstract class SspContext
{
    /**
    * the cursor references for this context
    */
    protected int reference;

    /**
    * the context type
    */
    protected int type;

    /**
    * Gets the SSP associated with this <CODE>SspContext</CODE>
    * @return the SSP associated with this <CODE>SspContext</CODE>
    */
    public abstract Ssp getSsp();

    /**
     * The base version does nothing, so subclasses that need refreshing must override it.
     */
    public void update() throws SQLException
    {
    }

}
