/*
 * Wraps the socket's real output stream. Each write logs its bytes with direction code 1 before
 * forwarding them, so data is logged even if the real write then throws. flush and close pass
 * straight through.
 */
package com.talbemex.jdbcsnoop;

import java.io.IOException;
import java.io.OutputStream;

class SnoopOutputStream extends OutputStream {
	private SnoopSocket snoopSocket;
	private byte oneByte[] = new byte[1];

	SnoopOutputStream(SnoopSocket snoopSocket) {
		this.snoopSocket = snoopSocket;
	}

	public void write(int chrasInt) throws IOException {
		// The cast keeps the low 8 bits, the same byte the real write(int) sends.
		oneByte[0] = (byte)chrasInt;
		
		snoopSocket.logBytes(1, oneByte, 0, 1);		// 1 means for write

		snoopSocket.realOutputStream.write(chrasInt);
	}

	public void write(byte bytesArr[], int off, int len) throws IOException {
		
		snoopSocket.logBytes(1, bytesArr, off, len);		// 1 means for write
		
		snoopSocket.realOutputStream.write(bytesArr, off, len);
	}

	public void write(byte bytesArr[]) throws IOException {
		write(bytesArr, 0, bytesArr.length);
	}

	public void flush() throws IOException {
		snoopSocket.realOutputStream.flush( );
	}

	public void close() throws IOException {
		snoopSocket.realOutputStream.close( );
	}

}
