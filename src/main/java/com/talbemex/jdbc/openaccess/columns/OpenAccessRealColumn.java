/*
 * Buffers each row's 4-byte real value alongside a parallel list of null flags. getData returns
 * one row as a float, or as a typed null of the column's base data type.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.openaccess.utilities.BooleanArray;
import com.talbemex.jdbc.openaccess.utilities.FloatArray;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.sql.SQLException;

public class OpenAccessRealColumn extends OpenAccessColumn
{
    private FloatArray array;
    /**
     * Kept index-aligned with array: every read appends exactly one entry to each list.
     */
    private BooleanArray isNull;

    public OpenAccessRealColumn(StatementContext ctx, OpenAccessColumnDescribe oacd,
            int currentPosition) throws SQLException
    {
        super(ctx, oacd, currentPosition, 6);

        array = new FloatArray();
        isNull = new BooleanArray();
    }

    protected void setBindInfo()
    {
        sqlnkType = 6;
        // Bind type 6 with a fixed size of 4 bytes, independent of precision.
        sqlnkSize = 4;
    }

    protected void readDataFromStream(SspInputStream sis) throws IOException, UtilException
    {
        array.add(sis.readSSPRealType());
        isNull.add(false);
    }

    protected void readNull()
    {
        // A 0f placeholder keeps the value list aligned with the null flags.
        array.add(0f);
        isNull.add(true);
    }

    public BaseData getData(int targetType, int row, DiagnosticList dl) throws SQLException
    {
        // The flag must be checked first, because the 0f placeholder cannot be told apart from a
        // real zero.
        if (isNull.get(row))
        {
            myBaseData.setNull(baseDataType);
        }
        else
        {
            myBaseData.setFloat(array.get(row));
        }

        return myBaseData;
    }

    public void clearData()
    {
        // Both lists are reset together so that row indexes stay aligned.
        array.reset();
        isNull.reset();
    }
}
