/*
 * Checks that the isolation mappings of Utils invert each other for the four JDBC levels, and that
 * 3, a value no JDBC level uses, maps to 0 one way and to TRANSACTION_NONE the other.
 */
package com.talbemex.openaccess.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class UtilsTest {

	@Test
	void everyJdbcLevelMapsBackToItself() {
		int[] levels = { Connection.TRANSACTION_READ_UNCOMMITTED, Connection.TRANSACTION_READ_COMMITTED,
				Connection.TRANSACTION_REPEATABLE_READ, Connection.TRANSACTION_SERIALIZABLE };
		for (int level : levels)
			assertEquals(level, Utils.NativeToJdbcTxnIsolation(Utils.JdbcToNativeTxnIsolation(level)));
	}

	@Test
	void unknownLevelsMapToNone() {
		// 3 falls between READ_COMMITTED (2) and REPEATABLE_READ (4) and is no JDBC level.
		assertEquals(0, Utils.JdbcToNativeTxnIsolation(3));
		assertEquals(Connection.TRANSACTION_NONE, Utils.NativeToJdbcTxnIsolation(3));
	}
}
