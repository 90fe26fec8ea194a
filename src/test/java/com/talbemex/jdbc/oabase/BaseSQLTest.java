/*
 * Feeds SQL text with JDBC escape clauses to BaseSQL and checks the translated text, the count of
 * parameter markers, the result kind and the walk through a batch. Every case shares one
 * BaseExceptions built with the name OpenAccess, and its error codes are what failed parses are
 * checked against.
 */
package com.talbemex.jdbc.oabase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class BaseSQLTest {

	private final BaseExceptions ex = new BaseExceptions("OpenAccess");

	/**
	 * The empty constructor's throws clause lets the field initializer's call throw SQLException,
	 * since Java makes each constructor declare a checked exception from an instance initializer.
	 */
	BaseSQLTest() throws SQLException {
	}

	@Test
	void translatesDateTimestampAndFunctionEscapes() throws SQLException {
		BaseSQL sql = new BaseSQL("SELECT {fn UCASE(name)} FROM t WHERE d = {d '2020-01-02'} AND ts < {ts '2020-01-02 03:04:05'}", ex);
		assertEquals("SELECT UCASE(name) FROM t WHERE d = DATE '2020-01-02' AND ts < TIMESTAMP '2020-01-02 03:04:05'",
				sql.getFormatted());
		assertEquals(1, sql.resultType());
		assertEquals("SELECT LENGTH(RTRIM(x))", new BaseSQL("SELECT {fn LENGTH({fn RTRIM(x)})}", ex).getFormatted());
	}

	@Test
	void countsMarkersOutsideLiteralsAndComments() throws SQLException {
		// Nine question marks appear, but five sit in the string literal, the block comment, the
		// quoted identifier or the line comment. That leaves four: after a =, after WHERE's =,
		// after IN ( and inside the ABS escape.
		BaseSQL sql = new BaseSQL("UPDATE t SET a = ?, b = '?''?' /* ? */ WHERE \"c?\" = ? -- ?\n AND e IN (?, {fn ABS(?)})", ex);
		assertEquals(4, sql.getParameterCount());
		assertEquals(0, sql.resultType());
	}

	@Test
	void batchStatementsAreTranslatedInTurn() throws SQLException {
		BaseSQL batch = new BaseSQL(new String[] {"INSERT INTO t VALUES ({d '2001-02-03'})", "DELETE FROM t"}, ex);
		assertEquals(2, batch.batchSize());
		// nextBatchStatement must also be called before the first getFormatted, because it is what
		// steps to each statement in turn.
		batch.nextBatchStatement();
		assertEquals("INSERT INTO t VALUES (DATE '2001-02-03')", batch.getFormatted());
		batch.nextBatchStatement();
		assertEquals("DELETE FROM t", batch.getFormatted());
	}

	@Test
	void malformedEscapesAreRejected() {
		// Each malformed form must fail with its own code: an escape left open, an unknown escape
		// keyword and an unterminated string literal.
		assertEquals(6037, assertThrows(SQLException.class, () -> new BaseSQL("SELECT {fn NOW()", ex)).getErrorCode());
		assertEquals(6036, assertThrows(SQLException.class, () -> new BaseSQL("SELECT {xyz 1}", ex)).getErrorCode());
		assertEquals(6035, assertThrows(SQLException.class, () -> new BaseSQL("SELECT 'open", ex)).getErrorCode());
	}
}
