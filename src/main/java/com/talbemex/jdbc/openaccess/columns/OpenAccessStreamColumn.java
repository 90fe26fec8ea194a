/*
 * Abstract base for long-data columns whose values are fetched piecewise through readLongData
 * instead of being buffered per row. It fixes the position at 0 and reports isLong as true. Its
 * row-buffer and partial-write methods throw InternalError naming the class and method, so only
 * the reading hook and writeObjectOn do real work. Subclasses supply readLongData, getData and the
 * bind settings.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;
import com.talbemex.openaccess.variables.StreamVariable;

import java.io.IOException;
import java.sql.SQLException;

public abstract class OpenAccessStreamColumn extends OpenAccessColumn implements StreamVariable
{
    OpenAccessStreamColumn(StatementContext ctx, OpenAccessColumnDescribe oacd, int bdt)
            throws SQLException
    {
        // Position is always 0; the base data type comes from the subclass, which is 14 for binary
        // and 18 for character columns here.
        super(ctx, oacd, 0, bdt);
    }

    public boolean isLong()
    {
        return true;
    }

    public void writeDefinitionOn(SspOutputStream sos) throws IOException
    {
        throw new InternalError(getClass().getName() + " writeDefinitionOn");
    }

    public void readObjectAndIndicatorFrom(SspInputStream sis) throws IOException
    {
        throw new InternalError(getClass().getName() + " readObjectAndIndicatorFrom");
    }

    protected void readDataFromStream(SspInputStream sis) throws IOException, UtilException
    {
        throw new InternalError(getClass().getName() + " readDataFromStream");
    }

    protected void readNull()
    {
        throw new InternalError(getClass().getName() + " readNull");
    }

    /**
     * Nothing is buffered per row, so there is nothing to clear.
     */
    public void clearData()
    {
    }

    /**
     * Exposes the statement context this column was built with to code that handles it as a
     * StreamVariable.
     */
    public StatementContext getContext()
    {
        return stmtCtxt;
    }

    public void writePartialObjectOn(SspOutputStream sos, int totalcount, int currentcount,
        byte[] objval) throws IOException
    {
        throw new InternalError(getClass().getName() + " writePartialObjectOn");
    }

    public void writeLongData(SspOutputStream sos, byte[] srcBytes, int srcOffset, int srcLen)
            throws IOException
    {
        throw new InternalError(getClass().getName() + " writeLongData");
    }

    /**
     * Fills destination from destOffset with up to reqBlockLen bytes from the wire and returns the
     * count that the subclass's SspInputStream read reports.
     */
    public abstract int readLongData(SspInputStream sis, byte[] destination, int destOffset,
        int reqBlockLen) throws IOException;

    public int getTotalLength()
    {
        throw new InternalError(getClass().getName() + " getTotalLength");
    }

    public boolean isNull()
    {
        throw new InternalError(getClass().getName() + " isNull");
    }

    /**
     * Writes a header in a fixed order: the column position, the bind type, the part count and
     * then an empty string. No data bytes are written.
     */
    public void writeObjectOn(SspOutputStream os, int partcount) throws IOException, UtilException
    {
        os.writeSSPInt32(position);
        os.writeSSPEnum(sqlnkType);
        os.writeSSPInt32(partcount);
        os.writeSSPString("");
    }
}
