/*
 * Checks that a UtilException built from message number 1045 fills its two arguments into the text
 * in order, and that an unknown number gets a not-found text naming that number.
 */
package com.talbemex.oautil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UtilLocalMessagesTest {

	@Test
	void numberGivesItsTextWithArguments() {
		assertEquals("The server certificate is for db.example, not for localhost.",
				new UtilException(1045, new String[] { "db.example", "localhost" }).getMessage());
		assertEquals("Message 9999 not found.", UtilLocalMessages.getMessage(9999, null));
	}
}
