/*
 * Streams a LONGVARCHAR parameter from either an ASCII input stream or a character reader.
 * setDataIn picks the source by the bound value's type and sets totalLength from its determined
 * length, xfer dispatches to the matching writer, and each writer encodes the text with the
 * transliterator ut before pushing bytes through an OpenAccessOutputStream built on this
 * parameter.
 */
package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseCharacterStreamWrapper;
import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.jdbc.oabase.BaseInputStreamWrapper;
import com.talbemex.jdbc.oabase.BaseParameter;
import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTempBuffer;
import com.talbemex.openaccess.ctxt.stmt.OpenAccessOutputStream;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.Message;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.SQLException;
import java.sql.Types;

public class OpenAccessLongvarcharParameter extends OpenAccessStreamParameter {
	/**
	 * @param context StatementContext
	 * @param parNum the index of parameter
	 * @param maxFieldSize maximum field size
	 * @exception SQLException
	 */
  public OpenAccessLongvarcharParameter(StatementContext context, int parNum, int maxFieldSize,
      BaseExceptions exceptions) throws SQLException {
    super(context, parNum, Types.LONGVARCHAR, 0, maxFieldSize, exceptions);
  }

  @Override
  protected void setBindInfo() {                                            
		sqlnkType = 4;
		sqlnkSize = 0;
	}
  
  public void writeLongData(SspOutputStream sspOut, byte buf[],
		                          int offset, int length)
		                          throws IOException {
    sspOut.writeSSPLongVarChar(buf, offset, length);
  }
	
  @Override
  public void setDataIn(BaseParameter data) throws SQLException {
    this.bdIn = data;

    this.bdOut = null;

		// type 15 is an ASCII stream, anything else is read as a character stream
		if (this.bdIn.getType() == 15) {
			BaseInputStreamWrapper aStm = (BaseInputStreamWrapper)this.bdIn.getASCIIStreamNoConvert();
			if( aStm != null ) {
				totalLength = (int)aStm.determineLength();
			}
			else {
				totalLength = 0;
			}
		} else {
			// Any other type is converted to a BaseCharacterStreamWrapper, which is stored back so
			// that xfer reads this same reader.
			BaseCharacterStreamWrapper cStm = (BaseCharacterStreamWrapper)this.bdIn.getCharacterStreamReader(-1,
					null, exceptions);
			if( cStm != null ) {
				totalLength = (int)cStm.determineLength();
			}
			else {
				totalLength = 0;
			}

			this.bdIn.setCharacterStreamReader(cStm);
		}
	}

	public void xfer(DiagnosticList diagnostics)
    throws SQLException {
		try {
			// A null parameter is sent through writeAsciiStream with no stream, whatever its bound
			// type.
			if( bdIn.isNull() ) {
        writeAsciiStream(null, diagnostics);
				return;
			}
			// Type 18 is written from the character reader and type 15 from the ASCII stream; any
			// other type ends in an InternalError naming the class and the type.
			switch(this.bdIn.getType()) {
				case 18:
					writeCharacterStream(bdIn.getCharacterStreamReaderNoConvert(), diagnostics);
					break;
				case 15:
					writeAsciiStream(bdIn.getASCIIStreamNoConvert(), diagnostics);
					break;
				default:
					throw new InternalError(getClass().getName() + " xfer 2 " + bdIn.getType());
			}
		} catch ( UtilException e ) {
			// An encoding failure is reported as SQLException 7452 with the UtilException's
			// message appended.
			SQLException up = Message.Gen.getSqlException(7452);
			Message.Gen.addMessageToSQLException(up, e.getMessage());
			throw up;
		}
	}
  
	/**
	 * @param asciiStm input stream; nothing is written when the parameter is null or empty
	 */
	private void writeAsciiStream(InputStream asciiStm, DiagnosticList diagnostics)
		throws SQLException, UtilException {
		try {
			// With variable-width encodings the character count does not give the byte count, so
			// the text is encoded into the statement's temp buffer first and totalLength is
			// replaced by the encoded size before the output stream is built.
			if( !ut.isFixedBytesPerChar() ) {
				if (isNull() || totalLength == 0) {
					new OpenAccessOutputStream(this, diagnostics);
					return;
				}

				UtilTempBuffer tempBuffer = stmtCtxt.getTempBuffer();
				ut.encode(asciiStm, totalLength, tempBuffer.getOutputStream());
				totalLength = (int)tempBuffer.getSize();
				OpenAccessOutputStream ofi = new OpenAccessOutputStream(this, diagnostics);
				writeStream(tempBuffer.getInputStream(), ofi, totalLength);
				// The temp buffer comes from the statement context, so it is truncated once its
				// contents have been written.
				tempBuffer.truncate();
			} else {
				int origChars = totalLength;
				// Fixed-width encodings give the byte length directly: 100 characters at 2 bytes
				// per character make totalLength 200, and the text is then encoded straight into
				// the output stream.
				totalLength = origChars * ut.getMaxBytesPerChar();
				OpenAccessOutputStream ofi = new OpenAccessOutputStream(this, diagnostics);
				// In this branch the output stream is built before the null or empty check, so it
				// exists even when nothing is written.
				if (isNull() || totalLength == 0)
					return;
				ut.encode(asciiStm, origChars, ofi);
			}
		} catch (IOException io) {
			throw new SQLException(io.toString(), "HY000");
		}
	}
	
	private void writeCharacterStream(Reader reader, DiagnosticList diagnostics)
		throws SQLException, UtilException {
		try {
			// Null or empty input still builds the output stream but writes no data.
			if( isNull() || totalLength == 0 ) {
				new OpenAccessOutputStream(this, diagnostics);
				return;
			}
			if( !ut.isFixedBytesPerChar() ) {
				UtilTempBuffer tempBuffer = stmtCtxt.getTempBuffer();
				ut.encode(reader, totalLength, tempBuffer.getOutputStream());
				totalLength = (int)tempBuffer.getSize();
				OpenAccessOutputStream ofi = new OpenAccessOutputStream(this, diagnostics);
				writeStream(tempBuffer.getInputStream(), ofi, totalLength);
				tempBuffer.truncate();
			} else {
				int origChars = totalLength;
				totalLength *= ut.getMaxBytesPerChar();
				OpenAccessOutputStream ofi = new OpenAccessOutputStream(this, diagnostics);
				ut.encode(reader, origChars, ofi);
			}
		} catch (IOException io) {
			throw new SQLException(io.toString(), "HY000");
		}
	}
   
}
