/*
 * Carries a BIGINT statement parameter between the JDBC-side BaseParameter values and the SSP wire
 * format. convertDataIn normalizes the bound input to a long or a typed null, writeToStream sends
 * that long as a BCD number, and readFromStream decodes a returned BCD value into bdOut.
 */
package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.SQLException;
import java.sql.Types;

public class OpenAccessBigintParameter extends OpenAccessParameter {
	/**
	 * @param context StatementContext
	 * @param parNum the index of parameter
	 * @param maxFieldLength maximum field length
	 * @exception SQLException
	 */
	public OpenAccessBigintParameter(
		StatementContext context,
		int parNum,
		int maxFieldLength,
		BaseExceptions exceptions)
	  throws SQLException {
		super(context, parNum, Types.BIGINT, 0, maxFieldLength, exceptions);

		baseDataType = 5;
	}
	
  @Override
  protected void setBindInfo() {
		sqlnkType = 11;
		sqlnkSize = 0;
	}
	
	/**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#convertDataIn()
	 */
	protected void convertDataIn() throws SQLException {
		// Conversion with error reporting runs before the null test, and a null input then becomes
		// a null of the base data type instead of a stored long.
		long tmpData = bdIn.getLong(exceptions);

		if (bdIn.isNull())
			bdIn.setNull(baseDataType);
  	else
      bdIn.setLong(tmpData);
	}
  
  /**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#writeToStream(SspOutputStream)
	 */
	protected void writeToStream(SspOutputStream sspOut)
			throws IOException, UtilException {
		// The long goes through its decimal text into a BigInteger and then a scale-0 BigDecimal,
		// so -42 is sent as the BCD number -42.
		sspOut.writeSSPBcdType(
			new BigDecimal(
				new BigInteger(
					Long.toString(bdIn.getLongNoConvert()))));
	}

	/**
	 * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#readFromStream(SspInputStream)
	 */
	protected void readFromStream(SspInputStream sspIn)
			throws IOException, UtilException {
		BigDecimal tmpData = sspIn.readSSPBcdType(0);
    bdOut.setLong(tmpData.longValue());
	}

}
