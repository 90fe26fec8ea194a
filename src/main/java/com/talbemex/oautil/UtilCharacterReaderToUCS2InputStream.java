package com.talbemex.oautil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Gives the characters of a reader as UCS2 bytes, two per char, high byte first.
 */
public class UtilCharacterReaderToUCS2InputStream extends InputStream {

	private final Reader reader;
	private int low = -1;

	public UtilCharacterReaderToUCS2InputStream(Reader reader) {
		this.reader = reader;
	}

	public int read() throws IOException {
		if (low >= 0) {
			int b = low;
			low = -1;
			return b;
		}
		int c = reader.read();
		if (c < 0) {
			return -1;
		}
		low = c & 0xff;
		return c >>> 8;
	}

	public void close() throws IOException {
		reader.close();
	}
}
