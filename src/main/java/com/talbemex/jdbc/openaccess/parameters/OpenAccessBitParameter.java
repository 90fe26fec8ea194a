/*
 * Maps a BIT statement parameter to a one-byte integer on the SSP stream. convertDataIn coerces
 * the bound value to a boolean or a typed null, writeToStream sends true as 1 and false as 0, and
 * readFromStream turns the returned byte back into a boolean for bdOut.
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

public class OpenAccessBitParameter extends OpenAccessParameter {
	/**
	 * @param context StatementContext
	 * @param parNum the index of parameter
	 * @param maxFLen maximum field length
	 * @throws SQLException
	 */
	public OpenAccessBitParameter(StatementContext context, int parNum,
			int maxFLen, BaseExceptions exceptions) throws SQLException {
		super(context, parNum, Types.BIT, 0, maxFLen, exceptions);

		baseDataType = 9;
	}

	/**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#setBindInfo()
	 */
	protected void setBindInfo() {
		sqlnkType = 1;
		sqlnkSize = 1;
	}

	/**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#convertDataIn()
	 */
	protected void convertDataIn() throws SQLException {
		// The conversion runs before the null check, and a null input is kept as a null of the
		// base data type instead of being stored as false.
		boolean tmpData = bdIn.getBoolean(exceptions);

		if (bdIn.isNull())
			bdIn.setNull(baseDataType);
  	else
      bdIn.setBoolean(tmpData);
	}
	
	/**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#writeToStream(SspOutputStream)
	 */
	protected void writeToStream(SspOutputStream sspOut)
			throws IOException, UtilException {
		sspOut.writeSSPInt8(bdIn.getBooleanNoConvert() ? 1 : 0);
	}
	
	/**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#readFromStream(SspInputStream)
	 */
  protected void readFromStream(SspInputStream sspIn)
			throws IOException, UtilException {
		// Any nonzero byte reads as true, so 2 and -1 both give true; only 0 gives false.
		boolean tmpData = sspIn.readSSPInt8() != 0;
    bdOut.setBoolean(tmpData);
	}
}
