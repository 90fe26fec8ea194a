package com.talbemex.openaccess.ctxt.stmt;

import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.variables.StreamVariable;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * The bytes of a long column of the current row, fetched from the server in parts as they are
 * read. The first part is fetched at once, which tells whether the value is null.
 */
public class OpenAccessInputStream extends InputStream {

	private StreamVariable column;
	private StatementContext stmtCtxt;
	private DiagnosticList diagList;
	private byte[] buffer = new byte[4096];
	private int bufferPos;
	private int bufferLen;
	private int offsetAtServer;
	private boolean isNull;

	public OpenAccessInputStream(StreamVariable column, DiagnosticList diagList) throws SQLException {
		this.column = column;
		this.stmtCtxt = column.getContext();
		this.diagList = diagList;
		bufferLen = stmtCtxt.partialFetch(column, buffer, 0, buffer.length, 0, diagList);
		isNull = bufferLen == -1;
		offsetAtServer = Math.max(bufferLen, 0);
	}

	public boolean isNull() {
		return isNull;
	}

	public int read() throws IOException {
		byte[] one = new byte[1];
		return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		if (bufferPos >= bufferLen) {
			if (bufferLen <= 0) {
				return -1;
			}
			try {
				bufferLen = stmtCtxt.partialFetch(column, buffer, 0, buffer.length, offsetAtServer, diagList);
			} catch (SQLException e) {
				throw new IOException(e.getMessage(), e);
			}
			bufferPos = 0;
			if (bufferLen <= 0) {
				return -1;
			}
			offsetAtServer += bufferLen;
		}
		int n = Math.min(len, bufferLen - bufferPos);
		System.arraycopy(buffer, bufferPos, b, off, n);
		bufferPos += n;
		return n;
	}
}
