package com.talbemex.oautil;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A paged temporary buffer that is filled through a stream appending at its end.
 */
public class UtilTempBuffer extends UtilPagedTempBuffer {

	public UtilTempBuffer() {
		super(8192);
	}

	public OutputStream getOutputStream() {
		return new OutputStream() {
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			public void write(byte[] b, int off, int len) throws IOException {
				try {
					UtilTempBuffer.this.write(getSize(), b, off, len);
				} catch (UtilException e) {
					throw new IOException(e.getMessage());
				}
			}
		};
	}
}
