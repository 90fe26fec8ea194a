/*
 * Checks that NetMessage.Message builds NetworkExceptions whose text and SQLState come from its
 * bundle, and that a number the bundle lacks gets the state HY000.
 */
package com.talbemex.openaccess.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NetMessageTest {

	@Test
	void stateComesFromTheBundle() {
		NetworkException e = NetMessage.Message.getNetworkException(NetMessage.SOCKET_CONNREFUSED);
		assertEquals("08001", e.getSQLState());
		assertEquals("Connection refused.", e.getMessage());
	}

	@Test
	void unknownNumberGivesHY000() {
		assertEquals("HY000", NetMessage.Message.getNetworkException(7999).getSQLState());
	}
}
