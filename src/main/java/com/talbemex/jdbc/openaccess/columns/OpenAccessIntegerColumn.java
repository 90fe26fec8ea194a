/*
 * Stores INTEGER, SMALLINT and TINYINT rows as ints in an IntArray with a parallel BooleanArray of
 * null flags. readDataFromStream and readNull append one row each. getData returns the value for a
 * row index in the shared myBaseData, and clearData empties both arrays.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.openaccess.utilities.BooleanArray;
import com.talbemex.jdbc.openaccess.utilities.IntArray;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Keeps integer, smallint and tinyint data.  
 */
public class OpenAccessIntegerColumn extends OpenAccessColumn {

	public OpenAccessIntegerColumn (StatementContext ctxt, OpenAccessColumnDescribe cdesc, int idx) throws SQLException {
		super (ctxt, cdesc, idx, Types.INTEGER);
    }
    
    protected void setBindInfo() {
        sqlnkType = 3;
        sqlnkSize = 4;
    }

    /**
     * Protected so that subclasses such as OpenAccessDatatypeColumn can append their own converted
     * values.
     */
    protected IntArray array = new IntArray();
    protected BooleanArray isNull = new BooleanArray();

    protected void readDataFromStream(SspInputStream inp) throws IOException, UtilException {
        array.add(inp.readSSPFullInt32());
        isNull.add(false);
    }

    protected void readNull() {
        // The 0 placeholder keeps both arrays the same length, so a row index addresses both.
        array.add(0);
        isNull.add(true);
    }

    /**
     * convertTo and dli are not used; the same myBaseData object is returned and overwritten on
     * each call.
     */
    public BaseData getData(int convertTo, int rowIdx, DiagnosticList dli) throws SQLException {
        if (isNull.get(rowIdx))
        	myBaseData.setNull(baseDataType);
        else 
        	myBaseData.setInteger(array.get(rowIdx));
        
        return myBaseData;
    }

    public void clearData() {
        array.reset();
        isNull.reset();
    }
}
