package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.jdbc.oabase.BaseTimestamp;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.sql.SQLException;

/**
 * OpenAccessTimestampParameter class.
 */
public class OpenAccessTimestampParameter extends OpenAccessParameter {
	/**
	 * Creates a new OpenAccessTimestampParameter object.
	 *
	 * @param stmtCtxt StatementContext
	 * @param pos int
	 * @param kind int
	 * @param ex BaseExceptions
	 *
	 * @exception SQLException
	 */
	public OpenAccessTimestampParameter(StatementContext stmtCtxt, int pos,
        int kind, BaseExceptions ex) throws SQLException {
		super(stmtCtxt, pos, 93, 0, kind, ex);
        // Set after super, which has already run setBindInfo.
        baseDataType = 13;
	}

	/**
	 * Method setBindInfo.
	 */
	protected void setBindInfo() {
		sqlnkType = 10;
		// 11 bytes: 2 for the year, five single bytes, then 4 for the nanoseconds, as the offset
		// comments in writeToStream show.
		sqlnkSize = 11;
	}

	/**
	 * Method convertDataIn.
	 *
	 * @exception SQLException
	 */
	protected void convertDataIn() throws SQLException {
		BaseTimestamp bt = bdIn.getTimestamp(exceptions);
		bdIn.setTimestamp(bt);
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
		BaseTimestamp t = bdIn.getTimestampNoConvert();
		out.writeSSPInt16(t.getYear()); // 0 - 2
		// The month goes out plus one and is read back minus one, so the two adjustments must
		// change together.
		out.writeSSPInt8(t.getMonth() + 1); // 2 - 3
		out.writeSSPInt8(t.getDate()); // 3 - 4
		out.writeSSPInt8(t.getHours()); // 4 - 5
		out.writeSSPInt8(t.getMinutes()); // 5 - 6
		out.writeSSPInt8(t.getSeconds()); // 6 - 7
		out.writeSSPFullInt32(t.getNanos()); // 7 - 11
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
		// Arguments are evaluated left to right, so the reads follow exactly the field order
		// written in writeToStream.
		BaseTimestamp t = new BaseTimestamp(in.readSSPInt16(),
                in.readSSPInt8() - 1, in.readSSPInt8(), in.readSSPInt8(),
                in.readSSPInt8(), in.readSSPInt8(), in.readSSPFullInt32(), null);
		bdOut.setTimestamp(t);
	}
}
