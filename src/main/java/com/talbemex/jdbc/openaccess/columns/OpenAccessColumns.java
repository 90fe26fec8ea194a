package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseColumn;
import com.talbemex.jdbc.oabase.BaseColumns;
import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.util.UnSyncVector;
import com.talbemex.openaccess.variables.CursorVariables;

import java.io.IOException;
import java.sql.SQLException;

/**
 * A collection of columns.
 */
public class OpenAccessColumns extends BaseColumns implements CursorVariables {
    /**
     * This flag will be set if there are long data (LONG or image) 
     */
    private boolean containsLongColumns;

    /**
     * This flag is set to true if there are "normal" columns, i.e. those that can be sent by regular buffer
     */
    private boolean containsNormalColumns;

    /**
     * Collection of "normal" columns, i.e. columns that are sent back in regular buffer.
     * It is built on first request and reused afterwards.
     */
    private UnSyncVector normalColumns;

    /**
     * Add a new OpenAccess column to this collection.
     * Keep track of non-regular data
     */
    public void add(BaseColumn var) {
    	// Every column added must be an OpenAccessColumn; any other BaseColumn fails this cast.
    	OpenAccessColumn col = (OpenAccessColumn)var;
        // A long column counts only as long, even if it is also pseudo. Both flags are only ever
        // set, never cleared.
        if (col.isLong()) {
            containsLongColumns = true;
        } else if (!col.isPseudo()) {
            containsNormalColumns = true;
        }

        super.add(var);
    }

    public boolean containsLongColumns () {
        return containsLongColumns;
    }

    public boolean containsNormalColumns() {
        return containsNormalColumns;
    }
    /**
     * Returns collection of columns whose data is sent back via regular buffer, i.e. pseudo columns and long columns are not there.
     */
    public UnSyncVector getNormalColumns() {
        // Built once and cached, so columns added after the first call are not included.
        if (normalColumns != null) 	return normalColumns;
           
        // Columns are indexed from 1 to count.
        int n = count(0);
        normalColumns = new UnSyncVector();

        for (int i = 1; i <= n; i++) {
        	OpenAccessColumn col = (OpenAccessColumn) get(i);
            if (!col.isLong() && !col.isPseudo())
                normalColumns.addElement(col);
        }
        return normalColumns;
    }

    public void clearData() {
        int n = count(0);

        for (int i = 1; i <= n; i++)
        	((OpenAccessColumn) get(i)).clearData();
    }

    /**
     * Reads data for non-LONG and non-Pseudo columns.
     * Each column reads its own value and indicator.
     */
    public void readNormalVariablesFromStream(SspInputStream inp) throws IOException, SQLException, UtilException {
        int n = count(0);
        for (int i = 1; i <= n; i++) {
        	// Uses the same filter as getNormalColumns. Columns consume the stream in column
        	// order, so that must be the order of values in the row data.
        	OpenAccessColumn col = (OpenAccessColumn) get(i);
            if (!col.isLong() && !col.isPseudo())
            	col.readObjectAndIndicatorFrom(inp);
        }
    }

    /**
     * Converts internal data into BaseData of correspondent type
     * @param i index of column to read
     * @param convertTo type to convert into
     * @param rowIdx row index in a buffer
     * @param dli diagnosticList
     * @return converted datum
     * @throws SQLException
     */
    public BaseData getData(int i, int convertTo, int rowIdx, DiagnosticList dli) throws SQLException {
        // i is the 1-based column index.
        return ((OpenAccessColumn)get(i)).getData(convertTo, rowIdx, dli);
    }

    /**
     * @param i index of column to read
     * @param rowIdx row index in a buffer
     * @param dli DiagnosticList
     * @throws SQLException
     */
    public void cacheData(int i, int rowIdx, DiagnosticList dli) throws SQLException {
        ((OpenAccessColumn)get(i)).cacheData(rowIdx, dli);
    }

    /**
     * Clears all internal cache
     */
    public void clearCache() {
        int n = count(0);

        for (int i = 1; i <= n; i++)
            ((OpenAccessColumn)get(i)).clearCache();
    }

    /**
     * clean  resources being held by this
     */
    public void cleanUp() {
        int n = count(0);
        for (int i = 1; i <= n; i++)
            ((OpenAccessColumn)get(i)).cleanUp();
    }
}
