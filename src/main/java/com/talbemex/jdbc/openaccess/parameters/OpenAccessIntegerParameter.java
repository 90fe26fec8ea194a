/*
 * Carries an INTEGER statement parameter as an SSP full int32 value. convertDataIn coerces the
 * bound input to an int or a typed null, writeToStream sends the stored int with the no-convert
 * getter, and readFromStream places the returned value in bdOut.
 */
package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

public class OpenAccessIntegerParameter extends OpenAccessParameter {
	/**
	 * @param context StatementContext
	 * @param parNum the index of parameter
	 * @param maxFieldLength maximum field length
	 * @exception SQLException
	 */
	public OpenAccessIntegerParameter(
		StatementContext context,
		int parNum,
		int maxFieldLength, BaseExceptions exceptions)
	  throws SQLException {
		super(context, parNum, Types.INTEGER, 0, maxFieldLength, exceptions);

		baseDataType = 4;
	}
	
  @Override
  protected void setBindInfo() {
		sqlnkType = 3;
		sqlnkSize = 4;
	}
	
	/**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#convertDataIn()
	 */
	protected void convertDataIn() throws SQLException {
		// Conversion with error reporting runs before the null test, and a null input is then
		// stored as a null of the base data type, not as the int that getInteger returned.
		int tmpData = bdIn.getInteger(exceptions);

  	if (bdIn.isNull())
			bdIn.setNull(baseDataType);
 	 	else
      bdIn.setInteger(tmpData);
	}
    
  /**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#writeToStream(SspOutputStream)
	 */
	protected void writeToStream(SspOutputStream sspOut)
			throws IOException, UtilException {
		sspOut.writeSSPFullInt32(bdIn.getIntegerNoConvert());
	}
      
	/**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#readFromStream(SspInputStream)
	 */
	protected void readFromStream(SspInputStream sspIn)
			throws IOException, UtilException {
		int tmpData = sspIn.readSSPFullInt32();
    bdOut.setInteger(tmpData);
	}
}
