/*
 * Checks the numbered SQLExceptions of Message.Gen: the argument is filled into the text, and the
 * exception carries the SQLState and the number as its error code. A number with no state gets
 * HY000, an added message is chained behind with its own state, and the client core errors of
 * Diagnostic read their text.
 */
package com.talbemex.openaccess.ssp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class MessageTest {

	@Test
	void numberGivesTextWithArgumentStateAndCode() {
		SQLException e = Message.Gen.getSqlException(7391, "Connection.setTransactionIsolation(3)");
		assertTrue(e.getMessage().endsWith("Optional feature not supported: Connection.setTransactionIsolation(3)"), e.getMessage());
		assertEquals("HYC00", e.getSQLState());
		assertEquals(7391, e.getErrorCode());
	}

	@Test
	void numberWithoutStateFallsBackToHY000() {
		SQLException e = Message.Gen.getSqlException(7398);
		assertEquals("HY000", e.getSQLState());
		// The text must be a real message, not the not-found fallback.
		assertFalse(e.getMessage().contains("not found"), e.getMessage());
	}

	@Test
	void addedMessageIsChainedBehind() {
		SQLException e = Message.Gen.getSqlException(7452);
		// The same exception comes back, and the added text becomes its next exception with state
		// 22018.
		assertSame(e, Message.Gen.addMessageToSQLException(e, "bad byte"));
		assertEquals("bad byte", e.getNextException().getMessage());
		assertEquals("22018", e.getNextException().getSQLState());
	}

	@Test
	void clientCoreErrorReadsItsText() {
		SQLException e = Diagnostic.ClientCoreError(Diagnostic.SQLE_WRITE_STREAM);
		assertTrue(e.getMessage().endsWith("Internal error in the client core."), e.getMessage());
		// SQLE_WRITE_STREAM reports as error code 7364.
		assertEquals(7364, e.getErrorCode());
	}
}
