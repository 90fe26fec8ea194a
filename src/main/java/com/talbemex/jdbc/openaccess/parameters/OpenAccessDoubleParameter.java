/*
 * Carries a DOUBLE statement parameter as an SSP float value. convertDataIn coerces the bound
 * input to a double or a typed null, writeToStream sends the stored double with the no-convert
 * getter, and readFromStream puts the returned float value into bdOut as a double.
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

public class OpenAccessDoubleParameter extends OpenAccessParameter {
	/**
	 * @param context StatementContext
	 * @param parNum the index of parameter
	 * @param maxFieldLength maximum field length
	 * @exception SQLException
	 */
	public OpenAccessDoubleParameter(
		StatementContext context,
		int parNum,
		int maxFieldLength,
		BaseExceptions exceptions)
	  throws SQLException {
		super(context, parNum, Types.DOUBLE, 0, maxFieldLength, exceptions);

		baseDataType = 7;
	}
	
  @Override
  protected void setBindInfo() {
		sqlnkType = 7;
		sqlnkSize = 8;
	}
	
	/**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#convertDataIn()
	 */
	protected void convertDataIn() throws SQLException {
    // The double is obtained through the error-reporting conversion before the null check, so a
    // null input becomes a null of the base data type instead of whatever getDouble returned.
    double tmpData = bdIn.getDouble(exceptions);

		if (bdIn.isNull())
			bdIn.setNull(baseDataType);
  	else
      bdIn.setDouble(tmpData);
	}
  
  /**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#writeToStream(SspOutputStream)
	 */
	protected void writeToStream(SspOutputStream sspOut)
			throws IOException, UtilException {
		sspOut.writeSSPFloatType(bdIn.getDoubleNoConvert());
  }

	/**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#readFromStream(SspInputStream)
	 */
	protected void readFromStream(SspInputStream sspIn)
			throws IOException, UtilException {
		double tmpData = sspIn.readSSPFloatType();
    bdOut.setDouble(tmpData);
	}

}
