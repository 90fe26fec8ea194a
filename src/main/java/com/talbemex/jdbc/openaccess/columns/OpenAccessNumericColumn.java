/*
 * Collects each row's numeric value, decoded from BCD at the column's scale, into an object list,
 * with a null entry for SQL NULL. getData returns one row either as a BigDecimal or, for target
 * type 10, as a plain decimal string. That string is built directly from the unscaled digits and
 * the scale, so it never uses exponent notation.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.openaccess.utilities.ObjectArray;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.SQLException;

public class OpenAccessNumericColumn extends OpenAccessColumn
{
    /**
     * One entry per row read, in row order; a null entry marks SQL NULL.
     */
    private ObjectArray array;

    public OpenAccessNumericColumn(StatementContext ctx, OpenAccessColumnDescribe oacd,
            int currentPosition)
            throws SQLException
    {
        super(ctx, oacd, currentPosition, 8);

        array = new ObjectArray();
    }

    protected void setBindInfo()
    {
        sqlnkType = 11;
        sqlnkSize = precision;
    }

    protected void readDataFromStream(SspInputStream sis) throws IOException, UtilException
    {
        array.add(sis.readSSPBcdType(scale));
    }

    protected void readNull()
    {
        array.add(null);
    }

    /**
     * Places the decimal point at the number of digits minus the scale. For digits "12345" with
     * scale 2, dec is 3, giving "123.45". For "45" with scale 2, dec is 0, giving "0.45". For "5"
     * with scale 3, dec is -2, giving "0.005". A negative sign adds a leading '-'.
     */
    private String getValueString(int sign, String digits, int scale)
    {
        int dec = digits.length() - scale;
        if (0 == dec)
        {
            return (0 > sign ? "-0." : "0.") + digits;
        }
        StringBuffer buf;
        if (0 < dec)
        {
            buf = new StringBuffer(digits);
            buf.insert(dec, '.');
            if (0 > sign)
            {
                buf.insert(0, '-');
            }
        }
        else
        {
            // Capacity covers "-0." (3 characters), the -dec padding zeros and the digits.
            buf = new StringBuffer(3 - dec + digits.length());
            buf.append(0 > sign ? "-0." : "0.");
            for (int i = 0; i < -dec; ++i)
            {
                buf.append('0');
            }
            buf.append(digits);
        }
        return buf.toString();
    }

    public BaseData getData(int targetType, int row, DiagnosticList dlm) throws SQLException
    {
        BigDecimal dec = (BigDecimal) array.get(row);
        // Only a non-null value requested as type 10 takes the string path; null rows fall through
        // and pass null to setBigDecimal.
        if (null != dec && 10 == targetType)
        {
            BigInteger bi = dec.unscaledValue();
            String s;
            // With scale 0 the unscaled value is the number itself, sign included, so its own
            // toString is used.
            if (0 == dec.scale())
            {
                s = bi.toString();
            }
            else
            {
                // The absolute digits are passed with the sign kept separately, so getValueString
                // controls where the '-' goes.
                s = getValueString(dec.signum(), bi.abs().toString(), dec.scale());
            }
            myBaseData.setString(s);
        }
        else
        {
            myBaseData.setBigDecimal((BigDecimal) array.get(row));
        }

        return myBaseData;
    }

    public void clearData()
    {
        array.reset();
    }
}
