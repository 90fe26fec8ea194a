/*
 * Buffers one result column's binary values as they are read from an SSP input stream and returns
 * a requested row through the inherited BaseData holder. readDataFromStream and readNull append
 * one entry per row in stream order, so a row number indexes that order until clearData empties
 * the buffer.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.openaccess.utilities.ObjectArray;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.sql.SQLException;

public class OpenAccessVarbinaryColumn extends OpenAccessColumn {
	/**
	 * Byte arrays read for each row.
	 */
	private ObjectArray myData = new ObjectArray();

	/**
	 * @param context StatementContext
	 * @param describe OpenAccessColumnDescribe
	 * @param colNum the column number
	 * @throws SQLException
	 */
	public OpenAccessVarbinaryColumn(StatementContext context,
			OpenAccessColumnDescribe describe, int colNum) throws SQLException {
		super(context, describe, colNum, 2);
	}

  @Override
  protected void setBindInfo() {
		sqlnkType = 5;
		sqlnkSize = precision;
		// Precision 8000 with maxFieldSize 255 binds 255, while a maxFieldSize of 0 means no cap
		// and keeps the precision.
		if( maxFieldSize != 0 )
			sqlnkSize = Math.min(sqlnkSize,maxFieldSize);
	}
	
	/**
	 *
	 * @param sspIn SspInputStream
	 * @throws IOException
	 * @throws UtilException
	 */
	protected void readDataFromStream(SspInputStream sspIn)
		throws IOException, UtilException {
		byte[] tmpData = sspIn.readSSPBinaryType();
		myData.add(tmpData);
	}

	/**
	 * @see com.talbemex.jdbc.openaccess.columns.OpenAccessColumn#readNull()
	 */
	protected void readNull() {
		myData.add(null);
	}
	
	public BaseData getData(
		int trCh,
		int rowNum,
    DiagnosticList diagnostics)
	  throws SQLException {
    byte[] tmpData = (byte[]) myData.get(rowNum);
    // Every call refills and returns the same myBaseData, so a later call overwrites what an
    // earlier call returned.
    myBaseData.setBytes(tmpData);
		return myBaseData;
	} 

	public void clearData() {
		myData.reset();
	}
	
}
