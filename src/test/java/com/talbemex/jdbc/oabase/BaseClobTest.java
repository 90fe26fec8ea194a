/*
 * Checks BaseClob over an emulated CLOB filled from a reader: 1-based reads, search, overwrite,
 * truncate, and the error codes expected for position 0 and after free.
 */
package com.talbemex.jdbc.oabase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class BaseClobTest {

	private final BaseExceptions ex = new BaseExceptions("OpenAccess");

	BaseClobTest() throws SQLException {
	}

	@Test
	void readsSearchesWritesAndTruncatesByCharacter() throws Exception {
		BaseClob clob = new BaseClob(new BaseImplClobEmulated(ex, new StringReader("hello wide world")), ex);
		assertEquals(16, clob.length());
		assertEquals("wide", clob.getSubString(7, 4));
		// Asking for 99 characters at position 12 returns only the five left, so reads past the
		// end clip rather than fail.
		assertEquals("world", clob.getSubString(12, 99));
		assertEquals(12, clob.position("world", 1));
		// The only "hello" starts at 1, so a search from 2 finds nothing.
		assertEquals(-1, clob.position("hello", 2));
		assertEquals(1, clob.setString(1, "J"));
		clob.truncate(5);
		assertEquals("Jello", clob.getSubString(1, 5));
		assertEquals(6069, assertThrows(SQLException.class, () -> clob.getSubString(0, 1)).getErrorCode());
		clob.free();
		assertEquals(6009, assertThrows(SQLException.class, clob::length).getErrorCode());
	}
}
