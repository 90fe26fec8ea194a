/*
 * Streams a LONGVARBINARY parameter to the server. setDataIn takes the bound value as a
 * BaseInputStreamWrapper and records its length in totalLength, xfer later pushes that stream
 * through an OpenAccessOutputStream built on this parameter, and writeLongData writes one buffer
 * slice as an SSP long varbinary item.
 */
package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.jdbc.oabase.BaseInputStreamWrapper;
import com.talbemex.jdbc.oabase.BaseParameter;
import com.talbemex.openaccess.ctxt.stmt.OpenAccessOutputStream;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Types;

public class OpenAccessLongvarbinaryParameter extends OpenAccessStreamParameter {
	public OpenAccessLongvarbinaryParameter(StatementContext context, int parNum, int maxFieldSize,
      BaseExceptions exceptions) throws SQLException {
    super(context, parNum, Types.LONGVARBINARY, 0, maxFieldSize, exceptions);
  }
  
  @Override
  protected void setBindInfo() {
		sqlnkType = 5;
		sqlnkSize = 0;
	}
	
	public void writeLongData(SspOutputStream sspOut, byte buf[],
		                          int offset, int length)
		                          throws IOException {
		sspOut.writeSSPLongVarBinary(buf, offset, length);
	}
	
  @Override
  public void setDataIn(BaseParameter data) throws SQLException {
    this.bdIn = data;

    this.bdOut = null;

		// The converted wrapper is stored back into bdIn so that xfer reads the same stream; its
		// determined length is cast to an int, and a null stream gives a length of 0.
		BaseInputStreamWrapper var = (BaseInputStreamWrapper)bdIn.getBinaryStream(-1, null, exceptions);
		bdIn.setBinaryStream(var);
		if( var != null ) {
			totalLength = (int)var.determineLength();
		}
		else {
			totalLength = 0;
		}
	}
	
	public void xfer(DiagnosticList diagnostics)
    throws SQLException {
		writeBinaryStream(bdIn.getBinaryStreamNoConvert(), diagnostics);
	}
  
	/**
	 * @param binStm input stream; nothing is written when the parameter is null or empty
	 */
	private void writeBinaryStream(InputStream binStm, DiagnosticList diagnostics)
      throws SQLException {
		try {
			OpenAccessOutputStream ofi = new OpenAccessOutputStream(this, diagnostics);
			// The output stream is built even when isNull() is true or totalLength is 0; only the
			// byte copy is skipped.
			if (isNull() || totalLength == 0) {
				return;
			}
			writeStream(binStm, ofi, totalLength);
		} catch (IOException io) {
			// I/O failures surface as an SQLException with SQLState HY000 carrying the
			// IOException's text.
			throw new SQLException(io.toString(), "HY000");
		}

	}
}
