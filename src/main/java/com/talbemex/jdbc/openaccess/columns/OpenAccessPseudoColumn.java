/*
 * A placeholder column that takes no part in wire traffic. It reports itself as pseudo, binds
 * nothing, stores no row data and returns its BaseData unchanged for any row. The
 * describe-and-read methods it overrides here throw InternalError naming the class and method, so
 * a pseudo column reaching a stream path fails at once.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.sql.SQLException;

public class OpenAccessPseudoColumn extends OpenAccessColumn
{
    public OpenAccessPseudoColumn(StatementContext ctx, OpenAccessColumnDescribe oacd)
            throws SQLException
    {
        // Fixed position 0 and base data type 10; setBindInfo leaves the bind fields as the parent
        // set them.
        super(ctx, oacd, 0, 10);
    }

    public boolean isPseudo()
    {
        return true;
    }

    protected void setBindInfo()
    {
    }

    public void writeDefinitionOn(SspOutputStream sos) throws IOException, UtilException
    {
        throw new InternalError(getClass().getName() + " writeDefinitionOn");
    }

    protected void readDataFromStream(SspInputStream sis) throws IOException, UtilException
    {
        throw new InternalError(getClass().getName() + " readDataFromStream");
    }

    protected void readNull()
    {
        throw new InternalError(getClass().getName() + " readNull");
    }

    public void clearData()
    {
    }

    /**
     * No per-row lookup: the shared myBaseData is returned as it is, whatever row or target type
     * is asked for.
     */
    public BaseData getData(int targetType, int row, DiagnosticList dlm) throws SQLException
    {
        return myBaseData;
    }
}
