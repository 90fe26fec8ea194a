/*
 * Tests UtilPagedTempBuffer as a byte store addressed by position. One test writes and reads
 * across pages, streams the contents, then shortens and empties the buffer. The other pipes text
 * through UtilCharacterReaderToUCS2InputStream into the buffer and reads it back through
 * UtilUCS2InputStreamToCharacterReader.
 */
package com.talbemex.oautil;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

class UtilPagedTempBufferTest {

	@Test
	void holdsSeveralPagesAndSpillsPastItsMemoryPages() throws Exception {
		UtilPagedTempBuffer buf = new UtilPagedTempBuffer(1, 2);	// 1 KB pages, 2 in memory
		byte[] data = new byte[5000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		// The 5000 bytes exceed the two memory pages, so later writes must go past memory.
		for (int off = 0; off < data.length; off += 1000)
			buf.write(off, data, off, 1000);
		assertEquals(5000, buf.getSize());
		byte[] back = new byte[3000];
		assertEquals(3000, buf.read(1500, back, 0, 3000));	// crosses memory pages into the file
		assertArrayEquals(java.util.Arrays.copyOfRange(data, 1500, 4500), back);
		assertArrayEquals(data, buf.getInputStream().readAllBytes());
		// Cutting the size to 4000 leaves only the 1000 bytes from offset 3000 on, so the
		// 3000-byte read returns 1000.
		buf.truncate(4000);
		assertEquals(1000, buf.read(3000, back, 0, 3000));
		buf.truncate(true);
		assertEquals(0, buf.getSize());
	}

	@Test
	void ucs2StreamAndReaderRoundTripThroughTheBuffer() throws Exception {
		String text = "Zürich ΑΒΓ 12";
		InputStream ucs2 = new UtilCharacterReaderToUCS2InputStream(new StringReader(text));
		UtilPagedTempBuffer buf = new UtilPagedTempBuffer(4);
		// An odd chunk of 5 bytes splits some two-byte UCS-2 characters across writes, and the
		// buffer must join them back.
		byte[] chunk = new byte[5];
		int n, off = 0;
		while ((n = ucs2.read(chunk)) != -1) {
			buf.write(off, chunk, 0, n);
			off += n;
		}
		// Each char becomes two bytes: the 13 chars of the text give 26.
		assertEquals(text.length() * 2, buf.getSize());
		Reader r = new UtilUCS2InputStreamToCharacterReader(buf.getInputStream());
		StringBuilder sb = new StringBuilder();
		for (int c; (c = r.read()) != -1;)
			sb.append((char) c);
		assertEquals(text, sb.toString());
	}
}
