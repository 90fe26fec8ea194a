/*
 * Extends Variable with operations that move long data through SSP streams using buffer, offset
 * and length arguments, and exposes the statement context, total length and null state.
 */
package com.talbemex.openaccess.variables;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;

public interface StreamVariable extends Variable {
	
	public void writeLongData( SspOutputStream outputStream, byte[] buffer, int offset, int length ) throws IOException;

	public StatementContext getContext();
	
	public int getTotalLength();
	
	public boolean isNull();
	
	public void writeObjectOn( SspOutputStream outputStream, int length ) throws IOException, UtilException;
	
	/**
	 * Unlike writeObjectOn, this takes an offset and a caller-supplied buffer as well as a length.
	 */
	public void writePartialObjectOn( SspOutputStream outputStream, int offset, int length, byte[] buf ) throws IOException, UtilException;
	
	public int readLongData( SspInputStream inputStream, byte[] buffer, int offset, int length ) throws IOException;

}
