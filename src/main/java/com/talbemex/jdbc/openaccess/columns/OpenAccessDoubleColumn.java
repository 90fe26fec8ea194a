/*
 * Stores FLOAT and DOUBLE rows as doubles in a DoubleArray with a parallel BooleanArray of null
 * flags. readDataFromStream and readNull append one row each. getData returns the value or null
 * for a row index in the shared myBaseData, and clearData empties both arrays.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.openaccess.utilities.BooleanArray;
import com.talbemex.jdbc.openaccess.utilities.DoubleArray;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Keeps float and double data types.  
 */
public class OpenAccessDoubleColumn extends OpenAccessColumn {

    public OpenAccessDoubleColumn (StatementContext ctxt,
        OpenAccessColumnDescribe cdesc, int idx) throws SQLException {

        super (ctxt, cdesc, idx, 7);
    }
    
    protected void setBindInfo() {
        sqlnkType = 7;
        sqlnkSize = 8;
    }

    private DoubleArray array = new DoubleArray();
    private BooleanArray isNull = new BooleanArray();

    protected void readDataFromStream(SspInputStream inp) throws IOException, UtilException {
        array.add(inp.readSSPFloatType());
        isNull.add(false);
    }

    protected void readNull() {
        // The 0 placeholder keeps both arrays the same length, so a row index addresses both.
        array.add(0);
        isNull.add(true);
    }
    
    /**
     * convertTo and dli are not used; a non-null value is always set as a double, and the same
     * myBaseData object is returned and overwritten on each call.
     */
    public BaseData getData(int convertTo, int rowIdx, DiagnosticList dli) throws SQLException {
        
       if (isNull.get(rowIdx)){
       	  myBaseData.setNull(baseDataType);
        } else {
          myBaseData.setDouble(array.get(rowIdx));
        }
        
        return myBaseData;
    }

    public void clearData() {
        array.reset();
        isNull.reset();
    }
}
