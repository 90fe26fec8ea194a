package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.jdbc.oabase.BaseParameter;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.Message;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;
import com.talbemex.openaccess.variables.StreamVariable;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * OpenAccessStreamParameter - A long parameter whose data is transferred
 * as a stream.
 */
public abstract class OpenAccessStreamParameter extends OpenAccessParameter
    implements StreamVariable {

	/**
	 * Set by subclasses. getTotalLength reports 0 instead while no value is bound or the value is
	 * null.
	 */
	protected int totalLength;

	/**
	 * Creates an OpenAccessStreamParameter.
	 *
	 * @param stmtCtxt Current statement context
	 * @param pos position of this parameter in SQL statement
	 * @param rsrvcType Server-defined type of this parameter
	 * @param scale The number of decimal places for numeric data
	 * @param kind Kind of this parameter (input, output, etc.)
	 * @param ex The BaseExceptions for this statement
	 */
	public OpenAccessStreamParameter(StatementContext stmtCtxt, int pos,
	    int rsrvcType, int scale, int kind, BaseExceptions ex)
	    throws SQLException {
		super(stmtCtxt, pos, rsrvcType, scale, kind, ex);
	}

	/**
	 * Method isLong.
	 *
	 * @return true because this is a long parameter
	 */
	public boolean isLong() {
		// Being long routes these parameters to the long parameter lists rather than the normal
		// ones.
		return true;
	}

	/**
	 * Method writeDefinitionOn.
	 *
	 * @param out SspOutputStream
	 *
	 * @exception IOException
	 */
	public void writeDefinitionOn(SspOutputStream out) throws IOException {
		// Stream parameters are not described or transferred through the normal definition and
		// indicator path. Calling these inherited entry points is an internal error.
		throw new InternalError(this.getClass().getName() + " writeDefinitionOn");
	}

	/**
	 * Method readObjectAndIndicatorFrom.
	 *
	 * @param in SspInputStream
	 *
	 * @exception IOException
	 */
	public void readObjectAndIndicatorFrom(SspInputStream in)
	    throws IOException {
		throw new InternalError(this.getClass().getName() +
		    " readObjectAndIndicatorFrom");
	}

	/**
	 * Method getContext.
	 *
	 * @return StatementContext
	 */
	public StatementContext getContext() {
		return stmtCtxt;
	}

	/**
	 * Method isNull.
	 *
	 * @return boolean
	 */
	public boolean isNull() {
		// bdIn can still be null here, because setDataIn is not usable on this class. No bound
		// value counts as null.
		if (bdIn == null) {
			return true;
		}

		return bdIn.isNull();
	}

	/**
	 * Method writeObjectOn.
	 *
	 * @param out SspOutputStream
	 * @param length int
	 *
	 * @exception IOException
	 */
	public void writeObjectOn(SspOutputStream out, int length)
	    throws IOException {
		throw new InternalError(this.getClass().getName() + " writeObjectOn");
	}

	/**
	 * Method readLongData.
	 *
	 * @param in SspInputStream
	 * @param b byte[]
	 * @param off int
	 * @param len int
	 *
	 * @return int
	 *
	 * @exception IOException
	 */
	public int readLongData(SspInputStream in, byte[] b, int off, int len)
	    throws IOException {
		throw new InternalError(this.getClass().getName() + " readLongData");
	}

	/**
	 * Method writePartialObjectOn.
	 *
	 * @param out SspOutputStream
	 * @param length int
	 * @param offset int
	 * @param sspErrCode byte[]
	 *
	 * @exception IOException
	 * @exception UtilException
	 */
	public void writePartialObjectOn(SspOutputStream out, int length,
	    int offset, byte[] sspErrCode) throws IOException, UtilException {
		// Header for one chunk: position, the two type codes, the chunk length, then an empty
		// string.
		out.writeSSPInt32(position);
		out.writeSSPEnum(this.sqlnkType);
		out.writeSSPEnum(this.rsrvcType);
		out.writeSSPInt32(length);
		out.writeSSPString("");
	}

	/**
	 * Method writeLongData.
	 *
	 * @param out SspOutputStream
	 * @param b byte[]
	 * @param off int
	 * @param len int
	 *
	 * @exception IOException
	 */
	public abstract void writeLongData(SspOutputStream out, byte[] b, int off,
	    int len) throws IOException;

	/**
	 * Method getTotalLength.
	 *
	 * @return int
	 */
	public int getTotalLength() {
		if (bdIn == null) {
			return 0;
		}

		if (bdIn.isNull()) {
			return 0;
		}

		return totalLength;
	}

	/**
	 * Method setBatch.
	 *
	 * @exception SQLException
	 */
	public void setBatch() throws SQLException {
		// Batch mode is refused for stream parameters.
		throw Message.Gen.getSqlException(7426);
	}

	/**
	 * Method setDataOut.
	 *
	 * @param bdOut BaseParameter
	 *
	 * @exception SQLException
	 */
	public void setDataOut(BaseParameter bdOut) throws SQLException {
		// Stream parameters are input only, so output binding is refused.
		throw Message.Gen.getSqlException(7473);
	}

	/**
	 * Method setDataIn.
	 *
	 * @param bdIn BaseParameter
	 *
	 * @exception SQLException
	 */
	public void setDataIn(BaseParameter bdIn) throws SQLException {
		// Subclasses that accept values must override this and set bdIn and totalLength
		// themselves.
		throw new InternalError(this.getClass().getName() + " setDataIn");
	}

	/**
	 * Generic method to transfer data between two streams.
	 *
	 * @param dList
	 *        The DiagnosticList where any warnings or errors
	 *        caused by the transfer will be appended.
	 * @exception SQLException
	 *            This is raised on failure to read or write the data between
	 *            the streams.
	 */
	public abstract void xfer(DiagnosticList dList) throws SQLException;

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
		throw new InternalError(this.getClass().getName() + " writeToStream");
	}

	/**
	 * Method convertDataIn.
	 *
	 * @exception SQLException
	 */
	protected void convertDataIn() throws SQLException {
		throw new InternalError(this.getClass().getName() + " convertDataIn");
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
		throw new InternalError(this.getClass().getName() + " readFromStream");
	}

	/**
	 * Method writeStream.
	 *
	 * @param in InputStream
	 * @param out OutputStream
	 * @param length int
	 *
	 * @exception IOException
	 */
	protected void writeStream(InputStream in, OutputStream out, int length)
	    throws IOException {
		// Uses the statement's shared transfer buffer, so its contents are overwritten on every
		// call.
		byte[] buffer = stmtCtxt.getXferBuffer();

		// Copies exactly length bytes, in chunks no larger than the buffer. Worked: length 10000
		// with a 4096-byte buffer reads up to 4096, 4096, then 1808. A length of 0 or less copies
		// nothing.
		for (int bufferLength = Math.min(length, buffer.length);
		    bufferLength > 0;
		    bufferLength = Math.min(length, buffer.length)) {
			// A short read is allowed. Only the bytes actually read are written and subtracted.
			int x = in.read(buffer, 0, bufferLength);

			if (x == -1) {
				// The source ended before length bytes arrived. Part of the data may already have
				// been written.
				throw new EOFException();
			}

			out.write(buffer, 0, x);
			length -= x;
		}
	}
}
