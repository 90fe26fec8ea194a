/*
 * Binds a decimal parameter. A value given through setDataIn is converted to BigDecimal when its
 * base type differs. It is written to the stream in BCD form, and a returned value is decoded with
 * the parameter's scale into the output holder.
 */
package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;

public class OpenAccessNumericParameter extends OpenAccessParameter
{

    /** OpenAccessNumericParameter Class Constructor. */
    public OpenAccessNumericParameter(StatementContext stmtCtxt, int pos, int scale, int kind, BaseExceptions ex)
            throws SQLException {

        // Passes 2 as the server type and keeps the caller's scale for readFromStream.
        // baseDataType is assigned only after super returns, so setBindInfo, which the super
        // constructor calls, never sees it.
        super(stmtCtxt, pos, 2, scale, kind, ex);
        baseDataType = 8;
    }

    /* (non-Javadoc)
     * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#setBindInfo()
     */
    protected void setBindInfo() {
        sqlnkType = 11;
        sqlnkSize = 0;
    }

    /* (non-Javadoc)
     * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#convertDataIn()
     */
    protected void convertDataIn() throws SQLException {
        // Runs only when the bound value's type differs from baseDataType. Reading the value as
        // BigDecimal and storing it back lets writeToStream fetch it with getBigDecimalNoConvert.
        BigDecimal d = bdIn.getBigDecimal(exceptions);

        bdIn.setBigDecimal(d);
    }

    /* (non-Javadoc)
     * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#writeToStream(com.talbemex.openaccess.ssp.SspOutputStream)
     */
    protected void writeToStream(SspOutputStream out) throws IOException, UtilException {

        BigDecimal bd = bdIn.getBigDecimalNoConvert();

        out.writeSSPBcdType(bd);
    }

    /* (non-Javadoc)
     * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#readFromStream(com.talbemex.openaccess.ssp.SspInputStream)
     */
    protected void readFromStream(SspInputStream in) throws IOException, UtilException {
        BigDecimal b = in.readSSPBcdType(scale);
        bdOut.setBigDecimal(b);
    }
}
