/*
 * Wraps the socket's real input stream. Each read first calls attemptingRead, then forwards to the
 * real stream and logs the bytes received with direction code 2. available, mark, reset, skip and
 * close pass straight through, so skipped bytes are never logged.
 */
package com.talbemex.jdbcsnoop;

import java.io.IOException;
import java.io.InputStream;

class SnoopInputStream extends InputStream {
	private SnoopSocket snoopSocket;
	private int lineBytesWritten = 0;
	/**
	 * One-byte buffer reused by read() to pass a single byte to logBytes.
	 */
	private byte singleByte[] = new byte[1];

	SnoopInputStream(SnoopSocket snoopSocket) {
		this.snoopSocket = snoopSocket;
	}

	public int read() throws IOException {
		snoopSocket.attemptingRead( );
		int byteRead;
		byteRead = snoopSocket.realInputStream.read();
		// At end of stream it returns -1 before logging, so nothing is recorded.
		if ( byteRead == -1 ) {
			return -1;
		}
		singleByte[0] = (byte)byteRead;
		
		snoopSocket.logBytes( 2, singleByte, 0, 1 );	// 2 means for read
		
		return byteRead;
	}

	public int read(byte b[], int off, int len) throws IOException {
		snoopSocket.attemptingRead( );
		int bytesRead;
		
		bytesRead = snoopSocket.realInputStream.read(b, off, len);
		if ( bytesRead == -1 ) {
			return -1;
		}

		// Logs only the bytesRead bytes actually filled, not the len requested.
		snoopSocket.logBytes( 2, b, off, bytesRead );	// 2 means for read
		
		return bytesRead;
	}

	public int read(byte b[]) throws IOException {
		return read(b,0,b.length);
	}

	public int available() throws IOException {
		int avail = snoopSocket.realInputStream.available();
		return avail;
	}

	public void mark(int readlimit) {
		snoopSocket.realInputStream.mark(readlimit);
	}

	public void reset() throws IOException {
		snoopSocket.realInputStream.reset();
	}

	public boolean markSupported() {
		return snoopSocket.realInputStream.markSupported();
	}

	public long skip(long n) throws IOException {
		return snoopSocket.realInputStream.skip(n);
	}

	public void close() throws IOException {
		snoopSocket.realInputStream.close();
	}

}
