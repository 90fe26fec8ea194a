package com.talbemex.oautil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Converts between Java strings and the bytes of one character set, known by its name
 * ("ASCII", "UTF-8", "ISO-8859-1", ...). Characters a set cannot hold, and bytes that are no
 * valid text in it, raise an error instead of being replaced.
 */
public class UtilTransliterator {

	private final Charset charset;
	private final byte[] bytesCache = new byte[1024];

	private UtilTransliterator(Charset charset) {
		this.charset = charset;
	}

	public static UtilTransliterator GetNewTransliterator(String name) throws UtilException {
		try {
			return new UtilTransliterator(Charset.forName(name));
		} catch (IllegalArgumentException e) {
			throw new UtilException(1001, name);
		}
	}

	/**
	 * The workaround levels name server releases with known transliteration faults; the JDK
	 * character sets need none of them, so the transliterator is the plain one.
	 */
	public static UtilTransliterator GetNewTransliterator(String name, int workaroundClient,
			int workaroundServer) throws UtilException {
		return GetNewTransliterator(name);
	}

	public boolean isFixedBytesPerChar() {
		CharsetEncoder enc = charset.newEncoder();
		return enc.maxBytesPerChar() == enc.averageBytesPerChar();
	}

	public int getMaxBytesPerChar() {
		return (int) Math.ceil(charset.newEncoder().maxBytesPerChar());
	}

	/**
	 * A buffer readers may fill before calling decode, to save an allocation per string.
	 */
	public byte[] getBytesCache() {
		return bytesCache;
	}

	public byte[] encode(String s) throws UtilException {
		try {
			ByteBuffer bb = charset.newEncoder().encode(CharBuffer.wrap(s));
			byte[] bytes = new byte[bb.remaining()];
			bb.get(bytes);
			return bytes;
		} catch (CharacterCodingException e) {
			throw new UtilException(1002, charset.name());
		}
	}

	/**
	 * Encodes s; returnedLength[0] receives the number of bytes in the result.
	 */
	public byte[] encode(String s, int[] returnedLength) throws UtilException {
		byte[] bytes = encode(s);
		returnedLength[0] = bytes.length;
		return bytes;
	}

	/**
	 * Encodes up to length characters of an ASCII stream (one byte per character) onto out.
	 */
	public void encode(InputStream ascii, int length, OutputStream out) throws IOException, UtilException {
		encode(new InputStreamReader(ascii, StandardCharsets.ISO_8859_1), length, out);
	}

	/**
	 * Encodes up to length characters of reader onto out; out stays open.
	 */
	public void encode(Reader reader, int length, OutputStream out) throws IOException, UtilException {
		OutputStreamWriter writer = new OutputStreamWriter(out, charset.newEncoder());
		char[] buf = new char[4096];
		int n;
		while (length > 0 && (n = reader.read(buf, 0, Math.min(buf.length, length))) != -1) {
			writer.write(buf, 0, n);
			length -= n;
		}
		writer.flush();
	}

	public String decode(byte[] bytes, int offset, int length) throws UtilException {
		try {
			return charset.newDecoder().decode(ByteBuffer.wrap(bytes, offset, length)).toString();
		} catch (CharacterCodingException e) {
			throw new UtilException(1003, charset.name());
		}
	}

	/**
	 * Decodes and cuts the string to at most size characters (a fixed character column's width).
	 */
	public String decode(byte[] bytes, int offset, int length, int size) throws UtilException {
		String s = decode(bytes, offset, length);
		return s.length() > size ? s.substring(0, size) : s;
	}

	public Reader decodeAsReader(InputStream in) {
		return new InputStreamReader(in, charset.newDecoder());
	}

	/**
	 * The decoded text as one byte per character; a character outside ASCII becomes '?'.
	 */
	public InputStream decodeAsAsciiStream(InputStream in) {
		final Reader reader = decodeAsReader(in);
		return new InputStream() {
			public int read() throws IOException {
				int c = reader.read();
				return c < 0 ? -1 : (c < 128 ? c : '?');
			}

			public void close() throws IOException {
				reader.close();
			}
		};
	}
}
