package com.talbemex.openaccess.ctxt.stmt;

import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.variables.StreamVariable;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Sends the value of a long parameter to the server in parts. The parameter's total length is
 * fixed beforehand; a null or empty value is sent at once, else a part goes out each time the
 * buffer fills and when the last byte is written.
 */
public class OpenAccessOutputStream extends OutputStream {

	private StreamVariable parameter;
	private StatementContext stmtCtxt;
	private DiagnosticList diagList;
	private int totalSize;
	private int written;
	private byte[] buffer;
	private int bufferLen;

	public OpenAccessOutputStream(StreamVariable parameter, DiagnosticList diagList) throws SQLException {
		this.parameter = parameter;
		this.stmtCtxt = parameter.getContext();
		this.diagList = diagList;
		totalSize = parameter.getTotalLength();
		if (parameter.isNull()) {
			stmtCtxt.partialBind(parameter, 0, new byte[0], 0, -1, diagList);
		} else if (totalSize == 0) {
			stmtCtxt.partialBind(parameter, 0, new byte[0], 0, 0, diagList);
		} else {
			buffer = new byte[Math.min(totalSize, 4096)];
		}
	}

	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		while (len > 0 && written < totalSize) {
			int n = Math.min(Math.min(len, buffer.length - bufferLen), totalSize - written);
			System.arraycopy(b, off, buffer, bufferLen, n);
			bufferLen += n;
			written += n;
			off += n;
			len -= n;
			if (bufferLen == buffer.length || written == totalSize) {
				flush();
			}
		}
	}

	public void flush() throws IOException {
		if (bufferLen > 0) {
			try {
				stmtCtxt.partialBind(parameter, totalSize, buffer, bufferLen, 0, diagList);
			} catch (SQLException e) {
				throw new IOException(e.getMessage(), e);
			}
			bufferLen = 0;
		}
	}
}
