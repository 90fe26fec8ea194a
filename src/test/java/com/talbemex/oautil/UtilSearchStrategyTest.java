/*
 * Runs one set of searches against both UtilSearchStrategy implementations, so they must agree on
 * the first match, on a start offset and on misses.
 */
package com.talbemex.oautil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UtilSearchStrategyTest {

	private static void check(UtilSearchStrategy s) throws Exception {
		byte[] text = "abcabdabcabcabd".getBytes("US-ASCII");
		// At 2 the text holds "cabd", a partial match that must not stop the search before
		// position 8.
		assertEquals(8, s.find(text, "cabcabd".getBytes("US-ASCII"), 0));
		// Starting at 4 skips the "abd" at 3 and finds the one at 12.
		assertEquals(12, s.find(text, "abd".getBytes("US-ASCII"), 4));
		assertEquals(-1, s.find(text, "abe".getBytes("US-ASCII"), 0));
		// From 13 only two bytes remain, too few for a three-byte pattern.
		assertEquals(-1, s.find(text, "abd".getBytes("US-ASCII"), 13));
	}

	@Test
	void boyerMooreFindsTheFirstMatchFromTheStart() throws Exception {
		check(new UtilBoyerMooreSearchStrategy());
	}

	@Test
	void bruteForceFindsTheFirstMatchFromTheStart() throws Exception {
		check(new UtilBruteForceSearchStrategy());
	}
}
