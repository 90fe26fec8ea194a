package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.openaccess.utilities.ObjectArray;
import com.talbemex.jdbc.openaccess.utilities.RepeatedStringArray;
import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.sql.SQLException;

public class OpenAccessVarcharColumn extends OpenAccessColumn {
	/**
	 * Strings read for each row.
	 */
	private ObjectArray myData;

	/**
	 * @param context StatementContext
	 * @param describe OpenAccessColumnDescribe
	 * @param colNum the column number
	 * @throws SQLException
	 */
	public OpenAccessVarcharColumn(StatementContext context,
			OpenAccessColumnDescribe describe, int colNum) throws SQLException {
		super(context, describe, colNum, 10);
		myData = new ObjectArray();
	}

	/**
	 * OpenAccessVarcharColumn constructor comment.
	 * @param context StatementContext
	 * @param describe OpenAccessColumnDescribe
	 * @param colNum the column number
	 * @param repeatedInResultSet true if column repeated
	 * @throws SQLException
	 */
	public OpenAccessVarcharColumn(StatementContext context,
			OpenAccessColumnDescribe describe, int colNum,
			boolean repeatedInResultSet) throws SQLException {
		super(context, describe, colNum, 10);
		// Columns flagged as repeated in the result set keep their strings in a
		// RepeatedStringArray; all others use a plain ObjectArray.
		if (repeatedInResultSet) {
			myData = new RepeatedStringArray();
		} else {
			myData = new ObjectArray();
		}
	}


  @Override
  protected void setBindInfo() {
		sqlnkType = 4;
		// As for other columns, precision is capped by a non-zero maxFieldSize, so 4000 with a
		// limit of 100 binds as 100.
		sqlnkSize = precision;
		if( maxFieldSize != 0 )
			sqlnkSize = Math.min(sqlnkSize,maxFieldSize);
	}
	
	/**
	 * Reads a string with this column's transliterator, restoring the stream's own afterwards.
	 */
	private String readString(SspInputStream sspIn)
			throws IOException, UtilException {
		String tmpData = null;
		UtilTransliterator savedUt = sspIn.getTransliterator();
		// The stream's transliterator is only swapped when it differs from this column's, so the
		// common case avoids two setter calls.
		if (savedUt == ut) {
			tmpData = sspIn.readSSPString();
		} else {
			try {
        sspIn.setTransliterator(ut);
				tmpData = sspIn.readSSPString();
			} finally {
        sspIn.setTransliterator(savedUt);
			}
		}
		return tmpData;
	}
	
	/**
	 *
	 * @param sspIn SspInputStream
	 * @throws IOException
	 * @throws UtilException
	 */
	protected void readDataFromStream(SspInputStream sspIn)
		throws IOException, UtilException {
		String tmpData = readString(sspIn);
		myData.add(tmpData);
	}

	/**
	 * @see com.talbemex.jdbc.openaccess.columns.OpenAccessColumn#readNull()
	 */
	protected void readNull() {
		// Nulls take a slot so row numbers and list indices stay aligned.
		myData.add(null);
	}
	
	public BaseData getData(
		int trCh,
		int rowNum,
    DiagnosticList diagnostics)
	  throws SQLException {
		String tmpData = (String) myData.get(rowNum);
		// The shared myBaseData instance is overwritten on each call.
		myBaseData.setString(tmpData);
		return myBaseData;
	} 

	public void clearData() {
		myData.reset();
	}
	
}
