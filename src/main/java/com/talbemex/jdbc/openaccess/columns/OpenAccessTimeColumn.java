/*
 * Packs each row's hour, minute and second into one int, 6 bits each for minute and second, with a
 * parallel list of null flags. getData unpacks the chosen row and returns it as an "HH:MM:SS"
 * string, a Time or a BaseTimestamp depending on the target type.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.oabase.BaseTimestamp;
import com.talbemex.jdbc.openaccess.utilities.BooleanArray;
import com.talbemex.jdbc.openaccess.utilities.IntArray;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Time;

public class OpenAccessTimeColumn extends OpenAccessDateTimeColumn
{
    private IntArray array;
    private BooleanArray isNull;

    public OpenAccessTimeColumn(StatementContext ctx, OpenAccessColumnDescribe oacd,
            int currentPosition) throws SQLException
    {
        super(ctx, oacd, currentPosition, 12);

        // Reusable 19-character scratch buffer for getTimeString, filled through the inherited
        // writeInt and pos.
        out = new char[19];
        array = new IntArray();
        isNull = new BooleanArray();
    }

    protected void setBindInfo()
    {
        sqlnkType = 8;
        sqlnkSize = 3;
    }

    protected void readDataFromStream(SspInputStream sis) throws IOException, UtilException
    {
        // Shifting 6 bits per field means minute and second must stay below 64. Example: 13:45:30
        // packs as (13<<12)|(45<<6)|30 = 53248+2880+30 = 56158.
        int val = sis.readSSPInt8();
        val <<= 6;
        val |= sis.readSSPInt8();
        val <<= 6;
        val |= sis.readSSPInt8();
        array.add(val);
        isNull.add(false);
    }

    protected void readNull()
    {
        // Placeholder 0 keeps the value list aligned with the null flags.
        array.add(0);
        isNull.add(true);
    }

    public void clearData()
    {
        array.reset();
        isNull.reset();
    }

    public BaseData getData(int targetType, int row, DiagnosticList dlm) throws SQLException
    {
        if (isNull.get(row))
        {
            myBaseData.setNull(baseDataType);
            return myBaseData;
        }

        int val = array.get(row);
        int second = val;
        // Reverses the packing: 56158 & 63 = 30 seconds, 56158 >> 6 = 877, 877 & 63 = 45 minutes,
        // 877 >> 6 = 13 hours.
        second &= 0x003F;
        val >>= 6;
        int minute = val;
        minute &= 0x003F;
        val >>= 6;
        int hour = val;
        Object d;

        // Type 10 gives a string, 12 and 11 or any other type give a Time, and 13 gives a
        // timestamp on the epoch day (month 0 is zero-based) with zero nanoseconds.
        switch (targetType)
        {
        case 10:
            d = getTimeString(hour, minute, second);
            myBaseData.setString((String) d);
            break;

        case 12:
            d = new Time(hour, minute, second);
            myBaseData.setTime((Time) d);
            break;

        case 13:
            d = new BaseTimestamp(1970, 0, 1, hour, minute, second, 0, null);
            myBaseData.setTimestamp((BaseTimestamp) d);
            break;

        case 11:
        default:
            d = new Time(hour, minute, second);
            myBaseData.setTime((Time) d);
            break;
        }

        return myBaseData;
    }

    private String getTimeString(int hour, int minute, int second) throws SQLException
    {
        // pos is reset so the shared buffer is overwritten; hour, minute and second are each
        // written with width 2 and separated by colons.
        pos = 0;

        writeInt(hour, 2);
        out[pos++] = ':';
        writeInt(minute, 2);
        out[pos++] = ':';
        writeInt(second, 2);
        return new String(out, 0, pos);
    }
}
