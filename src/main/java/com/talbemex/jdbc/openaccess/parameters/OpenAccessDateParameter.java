/*
 * Sends a DATE statement parameter over the SSP stream as separate year, month and day fields, and
 * rebuilds a java.sql.Date from those fields on return. convertDataIn first coerces the bound
 * input to a java.sql.Date and stores it back, and writeToStream then reads it with the no-convert
 * getter.
 */
package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;

public class OpenAccessDateParameter extends OpenAccessParameter {
	/**
	 * @param context StatementContext
	 * @param n the index of parameter
	 * @param maxFLen maximum field length
	 * @throws SQLException
	 */
	public OpenAccessDateParameter(StatementContext context, int n, int maxFLen,
			BaseExceptions exceptions) throws SQLException {
		super(context, n, Types.DATE, 0, maxFLen, exceptions);
		
		baseDataType = 11;
	}
	
  @Override
  protected void setBindInfo() {
		sqlnkType = 9;
		sqlnkSize = 4;
	}
	
	/**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#convertDataIn()
	 */
	protected void convertDataIn() throws SQLException {
		Date tmpData = bdIn.getDate(exceptions);
    bdIn.setDate(tmpData);
	}
	
	/**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#writeToStream(SspOutputStream)
	 */
	protected void writeToStream(SspOutputStream sspOut) throws IOException, UtilException {
		Date tmpDate = bdIn.getDateNoConvert();
		
		// Date counts years from 1900 and months from 0, so the calendar year and a 1-based month
		// go on the wire; a getMonth of 0 is sent as 1.
		sspOut.writeSSPInt16(tmpDate.getYear() + 1900);
		sspOut.writeSSPInt8(tmpDate.getMonth()+1);
		sspOut.writeSSPInt8(tmpDate.getDate());
	}
	
	/**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#readFromStream(SspInputStream)
	 */
	protected void readFromStream(SspInputStream sspIn)
			throws IOException, UtilException {
		int year 	= sspIn.readSSPInt16();
		int month = sspIn.readSSPInt8();
		int day   = sspIn.readSSPInt8();
		// The offsets are undone: stream month 1 becomes constructor month 0, and 1900 is taken
		// off the year.
		Date tmpData = new Date(year - 1900, month - 1, day);		
    bdOut.setDate(tmpData);
	}
}
