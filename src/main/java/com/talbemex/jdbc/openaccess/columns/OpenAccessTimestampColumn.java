/*
 * Packs each row's date into the high 32 bits and its time into the low 32 bits of a long, with
 * fractional seconds in a separate int list and a parallel list of null flags. getData unpacks the
 * chosen row into a string, Date, Time or BaseTimestamp according to the target type. The fraction
 * list exists only when displaySize is not 19, and every method checks for it before use.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.oabase.BaseTimestamp;
import com.talbemex.jdbc.openaccess.utilities.BooleanArray;
import com.talbemex.jdbc.openaccess.utilities.IntArray;
import com.talbemex.jdbc.openaccess.utilities.LongArray;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;

public class OpenAccessTimestampColumn extends OpenAccessDateTimeColumn
{
    private LongArray datetime;
    private IntArray nanos;
    private BooleanArray isNull;

    public OpenAccessTimestampColumn(StatementContext ctx, OpenAccessColumnDescribe oacd,
            int currentPosition) throws SQLException
    {
        super(ctx, oacd, currentPosition, 13);

        // 29 characters fit the date, time, a point and a 9-digit fraction written by
        // getTimestampString.
        out = new char[29];

        datetime = new LongArray();

        // A display size of 19 means no fractional part is shown, so the per-row fraction is not
        // stored.
        if (19 == displaySize)
        {
            nanos = null;
        }
        else
        {
            nanos = new IntArray();
        }

        isNull = new BooleanArray();
    }

    protected void setBindInfo()
    {
        sqlnkType = 10;
        sqlnkSize = 11;
    }

    protected void readDataFromStream(SspInputStream sis) throws IOException, UtilException
    {
        // date part (year, zero-based month, day) in the high word, time part in the low word
        int val = sis.readSSPInt16();
        // The high word is year<<9 | (month-1)<<5 | day, so the day needs 5 bits and the
        // zero-based month 4.
        val <<= 4;
        val |= sis.readSSPInt8() - 1;
        val <<= 5;
        val |= sis.readSSPInt8();
        long lval = val;
        lval <<= 32;
        // The low word uses the same hour<<12 | minute<<6 | second layout as the time column; e.g.
        // 13:45:30 gives 56158.
        val = sis.readSSPInt8();
        val <<= 6;
        val |= sis.readSSPInt8();
        val <<= 6;
        val |= sis.readSSPInt8();
        lval |= val;
        datetime.add(lval);

        // The fraction is read for every value, even when it is not kept, so the next read starts
        // at the right place on the stream.
        val = sis.readSSPFullInt32();
        if (nanos != null)
        {
            nanos.add(val);
        }
        isNull.add(false);
    }

    protected void readNull()
    {
        // Zero placeholders keep datetime, nanos and isNull index-aligned.
        datetime.add(0L);
        if (nanos != null)
        {
            nanos.add(0);
        }
        isNull.add(true);
    }

    public void clearData()
    {
        datetime.reset();
        if (nanos != null)
        {
            nanos.reset();
        }
        isNull.reset();
    }

    public BaseData getData(int targetType, int row, DiagnosticList dlm) throws SQLException
    {
        if (isNull.get(row))
        {
            myBaseData.setNull(baseDataType);
            return myBaseData;
        }

        long dt = datetime.get(row);

        // The low word unpacks like the time column: second = bits 0-5, minute = bits 6-11, hour =
        // the rest.
        int val = (int) (dt & 0xFFFFFFFFL);
        int second = val;
        second &= 0x003F;
        val >>= 6;
        int minute = val;
        minute &= 0x003F;
        val >>= 6;
        int hour = val;
        dt >>= 32;
        // The high word unpacks in reverse of the read: day = low 5 bits, month = next 4 bits
        // (still zero-based), year = the rest.
        val = (int) (dt & 0xFFFFFFFFL);
        int dayofmonth = val;
        dayofmonth &= 0x001F;
        val >>= 5;
        int month = val;
        month &= 0x000F;
        val >>= 4;
        int year = val;
        Object d;

        switch (targetType)
        {
        case 10:
            d = getTimestampString(year, month, dayofmonth, hour, minute, second,
                (nanos == null) ? 0 : nanos.get(row));
            myBaseData.setString((String) d);
            break;

        case 11:
            // The java.sql.Date constructor takes the year minus 1900 and a zero-based month,
            // which matches the stored month.
            d = new Date(year - 1900, month, dayofmonth);
            myBaseData.setDate((Date) d);
            break;

        case 12:
            d = new Time(hour, minute, second);
            myBaseData.setTime((Time) d);
            break;

        case 13:
            // When fractions are not kept, the timestamp gets 0 nanoseconds; the default case
            // builds the same value as type 13.
            d = new BaseTimestamp(year, month, dayofmonth, hour, minute, second, (nanos == null)
                    ? 0
                    : nanos.get(row), null);
            myBaseData.setTimestamp((BaseTimestamp) d);
            break;

        default:
            d = new BaseTimestamp(year, month, dayofmonth, hour, minute, second, (nanos == null)
                    ? 0
                    : nanos.get(row), null);
            myBaseData.setTimestamp((BaseTimestamp) d);
            break;
        }

        return myBaseData;
    }

    private String getTimestampString(int year, int month, int dayofmonth, int hour, int minute,
            int second, int nanos) throws SQLException
    {
        pos = 0;

        writeInt(year, 4);
        out[pos++] = '-';
        // Adds 1 to turn the stored zero-based month back into 1-12 for display.
        writeInt(month + 1, 2);
        out[pos++] = '-';
        writeInt(dayofmonth, 2);
        out[pos++] = ' ';
        writeInt(hour, 2);
        out[pos++] = ':';
        writeInt(minute, 2);
        out[pos++] = ':';
        writeInt(second, 2);

        // Tests the field, not the nanos parameter: without a fraction list the string ends at the
        // seconds.
        if (this.nanos == null)
        {
            return new String(out, 0, pos);
        }

        out[pos++] = '.';
        writeInt(nanos, 9);
        // The fraction is written at width 9 and the result is then cut to displaySize when pos
        // exceeds it, so a smaller display size keeps fewer fractional digits.
        int size = (displaySize > pos) ? pos : displaySize;
        return new String(out, 0, size);
    }
}
