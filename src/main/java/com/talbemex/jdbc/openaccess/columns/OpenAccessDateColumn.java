/*
 * Stores a DATE column's rows as packed ints in an IntArray, with a parallel BooleanArray of null
 * flags. readDataFromStream and readNull each append one row. getData unpacks the row at an index
 * into year offset, month index and day and returns a string, java.sql.Date or BaseTimestamp,
 * depending on convertTo. The string form is built with the buffer helpers of
 * OpenAccessDateTimeColumn.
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

/**
 * Date data are stored in one int as bits 9 and up - year since 1900, bits 8-5 month (0-11), bits 4-0 day 
 *
 */
public class OpenAccessDateColumn extends OpenAccessDateTimeColumn {
    
    public OpenAccessDateColumn (StatementContext ctxt,
        OpenAccessColumnDescribe cdesc, int idx) throws SQLException {

        super (ctxt, cdesc, idx, 11);
        // The date string uses 10 of these characters.
        out = new char[19];
        array = new IntArray();
        isNull = new BooleanArray();
    }

    protected void setBindInfo() {
        sqlnkType = 9;
        sqlnkSize = 4;
    }

    private IntArray array;
    private BooleanArray isNull;

    protected void readDataFromStream(SspInputStream inp) throws IOException, UtilException {
        int idate = inp.readSSPInt16() - 1900;
        // A year offset of 100, month index 2 and day 5 pack to ((100 << 4) | 2) << 5 | 5 = 51269.
        idate = idate << 4 | (inp.readSSPInt8() - 1); //bits 11 - 4  - year, bits 0-3 month 0 - 11 
        idate = idate << 5 | inp.readSSPInt8();  //bits 0-4 - day

        array.add(idate);
        isNull.add(false);
    }

    protected void readNull() {
        // The 0 placeholder keeps array and isNull the same length, so one row index addresses
        // both.
        array.add(0);
        isNull.add(true);
    }

    public void clearData() {
        array.reset();
        isNull.reset();
    }

    /**
     * The returned myBaseData is the same object on every call and is overwritten by the next one.
     */
    public BaseData getData(int convertTo, int rowIdx, DiagnosticList dli) throws SQLException {
        if (isNull.get(rowIdx)) {
            myBaseData.setNull(baseDataType);
        } else {
            int idate = array.get(rowIdx);
            int mday = idate & 31; //bits 0 - 4
            int y_m = (idate >> 5); 
            idate = y_m & 15;
            int mon = idate;  //bits 0-3
            int year = y_m >> 4 ; //bits 4-11
            switch (convertTo) {
            case 10:
                String ts = getDateString(year, mon, mday);
                myBaseData.setString(ts);
                break;
            case 11:
                // The Date constructor takes the year offset from 1900 and a 0-based month,
                // matching the packed form; BaseTimestamp gets the full year instead.
                java.sql.Date d = new java.sql.Date(year, mon, mday);
                myBaseData.setDate(d);
                break;
            case 13:
                BaseTimestamp t = new BaseTimestamp(year + 1900, mon, mday, 0, 0, 0, 0, null);
                myBaseData.setTimestamp(t);
                break;
            default:
                java.sql.Date dd = new java.sql.Date(year, mon, mday);
                myBaseData.setDate(dd);
            }
        }
        return myBaseData;
    }

    private String getDateString(int year, int month, int day) throws SQLException {
        // Resetting pos makes each call write from the start of out, giving four-digit year,
        // hyphen, month plus one, hyphen, two-digit day.
        pos = 0;
        writeInt(year + 1900, 4);
        out[pos++] = '-';
        writeInt(month + 1, 2);
        out[pos++] = '-';
        writeInt(day, 2);

        String res = new String(out, 0, pos);
        return res;
    }
}
