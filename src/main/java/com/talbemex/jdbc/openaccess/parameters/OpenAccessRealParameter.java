package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.sql.SQLException;

/**
 * OpenAccessRealParameter class.
 */
public class OpenAccessRealParameter extends OpenAccessParameter {
	/**
	 * Creates a new OpenAccessRealParameter object.
	 *
	 * @param stmtCtxt StatementContext
	 * @param pos int
	 * @param kind int
	 * @param ex BaseExceptions
	 *
	 * @exception SQLException
	 */
	public OpenAccessRealParameter(StatementContext stmtCtxt, int pos, int kind,
	    BaseExceptions ex) throws SQLException {
		// Real parameter sent as a four-byte float, matching sqlnkSize below.
		super(stmtCtxt, pos, 7, 0, kind, ex);
        // Set after super, which has already run setBindInfo.
        baseDataType = 6;
	}

	/**
	 * Method setBindInfo.
	 */
	protected void setBindInfo() {
		sqlnkType = 6;
		sqlnkSize = 4;
	}

	/**
	 * Method convertDataIn.
	 *
	 * @exception SQLException
	 */
	protected void convertDataIn() throws SQLException {
		// The float is read before the null check, so a failed conversion is reported even when
		// the value turns out to be null.
		float f = bdIn.getFloat(exceptions);

		if (bdIn.isNull()) {
			// A null source stays null but is re-tagged with this parameter's base type instead of
			// a converted float.
			bdIn.setNull(this.baseDataType);
		} else {
			bdIn.setFloat(f);
		}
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
		// Relies on convertDataIn or the bound type having left a float in bdIn.
		out.writeSSPRealType(bdIn.getFloatNoConvert());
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
		bdOut.setFloat(in.readSSPRealType());
	}
}
