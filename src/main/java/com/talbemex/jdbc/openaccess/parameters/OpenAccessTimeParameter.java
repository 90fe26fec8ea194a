package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Time;

/**
 * OpenAccessTimeParameter class.
 */
public class OpenAccessTimeParameter extends OpenAccessParameter {
	/**
	 * Creates a new OpenAccessTimeParameter object.
	 *
	 * @param stmtCtxt StatementContext
	 * @param pos int
	 * @param kind int
	 * @param ex BaseExceptions
	 *
	 * @exception SQLException
	 */
	public OpenAccessTimeParameter(StatementContext stmtCtxt, int pos, int kind,
	    BaseExceptions ex) throws SQLException {
		// Time parameter sent as three one-byte fields, matching sqlnkSize 3.
		super(stmtCtxt, pos, 92, 0, kind, ex);
        // Set after super, which has already run setBindInfo.
        baseDataType = 12;
	}

	/**
	 * Method setBindInfo.
	 */
	protected void setBindInfo() {
		sqlnkType = 8;
		sqlnkSize = 3;
	}

	/**
	 * Method convertDataIn.
	 *
	 * @exception SQLException
	 */
	protected void convertDataIn() throws SQLException {
		Time t = bdIn.getTime(exceptions);

		bdIn.setTime(t);
	}

	/**
	 * Method writeToStream.
	 *
	 * @param out SspOutputStream
	 *
	 * @exception IOException
	 * @exception UtilException
	 */
	protected void writeToStream(SspOutputStream out)
	    throws IOException, UtilException {
		Time t = bdIn.getTimeNoConvert();
		// Only hours, minutes and seconds are sent. Any date part and fractional seconds are
		// dropped.
		out.writeSSPInt8(t.getHours());
		out.writeSSPInt8(t.getMinutes());
		out.writeSSPInt8(t.getSeconds());
	}

	/**
	 * Method readFromStream.
	 *
	 * @param in SspInputStream
	 *
	 * @exception IOException
	 * @exception UtilException
	 */
	protected void readFromStream(SspInputStream in)
	    throws IOException, UtilException {
		// Java evaluates arguments left to right, so the three reads come back as hours, minutes,
		// seconds in the order writeToStream sent them.
		bdOut.setTime(new Time(in.readSSPInt8(), in.readSSPInt8(),
		        in.readSSPInt8()));
	}
}
