/*
 * Checks UtilTransliterator from GetNewTransliterator: encoding and decoding in UTF-8 and ASCII,
 * encoding a Reader up to a length, decoding with a width limit, and the numbered UtilExceptions
 * for an unknown character set and for text the set cannot hold.
 */
package com.talbemex.oautil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

class UtilTransliteratorTest {

	@Test
	void roundTripsInUtf8AndAscii() throws Exception {
		UtilTransliterator utf8 = UtilTransliterator.GetNewTransliterator("UTF-8");
		byte[] b = utf8.encode("Grüße €");
		// G, r, e and the space take one byte each, ü and ß two each and € three: 4 + 4 + 3 = 11.
		assertEquals(11, b.length);
		assertEquals("Grüße €", utf8.decode(b, 0, b.length));
		assertFalse(utf8.isFixedBytesPerChar());

		UtilTransliterator ascii = UtilTransliterator.GetNewTransliterator("ASCII");
		int[] len = new int[1];
		// The one-element array receives the byte count, and only that many bytes are decoded
		// below.
		b = ascii.encode("SELECT 1", len);
		assertEquals(8, len[0]);
		assertEquals("SELECT 1", ascii.decode(b, 0, len[0]));
		assertTrue(ascii.isFixedBytesPerChar());
		assertEquals(1, ascii.getMaxBytesPerChar());
	}

	@Test
	void streamEncodingStopsAtTheGivenLength() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The limit counts characters, not bytes: "ä" takes two UTF-8 bytes, yet three characters
		// come out.
		UtilTransliterator.GetNewTransliterator("UTF-8").encode(new StringReader("äbcdef"), 3, out);
		assertEquals("äbc", out.toString("UTF-8"));
	}

	@Test
	void sizedDecodeCutsToTheColumnWidth() throws Exception {
		byte[] b = "abcdef".getBytes("US-ASCII");
		// The last argument caps the decoded text at 4 of the 6 characters.
		assertEquals("abcd", UtilTransliterator.GetNewTransliterator("ASCII").decode(b, 0, b.length, 4));
	}

	@Test
	void unknownSetsAndUnmappableTextRaiseNumberedErrors() throws Exception {
		UtilException e = assertThrows(UtilException.class, () -> UtilTransliterator.GetNewTransliterator("NO-SUCH-SET"));
		assertEquals(1001, e.getNumber());
		assertTrue(e.getMessage().contains("NO-SUCH-SET"));
		UtilTransliterator ascii = UtilTransliterator.GetNewTransliterator("ASCII");
		// ASCII has no "é", so encoding fails with number 1002 rather than substituting a
		// character.
		assertEquals(1002, assertThrows(UtilException.class, () -> ascii.encode("é")).getNumber());
	}
}
