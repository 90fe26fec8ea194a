package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

/**
 * An integer column whose values are type codes, stored in the inherited array and isNull.
 */
public class OpenAccessDatatypeColumn extends OpenAccessIntegerColumn {

    public OpenAccessDatatypeColumn (StatementContext ctxt,
        OpenAccessColumnDescribe cdesc, int idx) throws SQLException {

        super (ctxt, cdesc, idx);
    }
    
    /**
     * Reads datatype value specific to  driver, those are not specified in java.sql.Types  
     */
    protected void readDataFromStream(SspInputStream inp) throws IOException, UtilException {
        int dType = inp.readSSPFullInt32();
                
        // Same remapping as OpenAccessColumnDescribe._getType, so codes read from rows agree with
        // column types.
        if (dType == -8) {		// Convert Oracle's ROWID (-8) to Char (1)
            dType = Types.CHAR;
       	} else if (dType == -9) {	// Convert Oracle's NVARCHAR2 (-9) to varchar (12)
            dType = Types.VARCHAR;
        } else if (dType == -10) {	// Convert -10 to longvarchar (-1)
            dType = Types.LONGVARCHAR;
        } 
        	
        array.add(dType);
        isNull.add(false);
    }
}
