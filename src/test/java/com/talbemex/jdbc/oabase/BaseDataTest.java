/*
 * Checks how BaseData converts between its value types: numbers parsed from text or narrowed,
 * binary and text as hex, and dates, times and timestamps, plus the SQLState or error code each
 * failed conversion should raise.
 */
package com.talbemex.jdbc.oabase;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class BaseDataTest {

	private final BaseExceptions ex = new BaseExceptions("OpenAccess");

	BaseDataTest() throws SQLException {
	}

	private static BaseData data(int type, Object value) {
		return new BaseData(type, value, null);
	}

	@Test
	void numbersConvertBetweenTypes() throws SQLException {
		// Blanks around the digits are expected to be trimmed before parsing.
		assertEquals(42, data(BaseData.STRING, " 42 ").getInteger(ex));
		// -3.9 becomes -3, so the fraction is dropped toward zero, not floored or rounded.
		assertEquals(-3, data(BaseData.DOUBLE, -3.9).getLong(ex));
		assertEquals(new BigDecimal("12.50"), data(BaseData.STRING, "12.50").getBigDecimal(ex));
		// 1.234567890125E10 comes back as plain digits, with no exponent.
		assertEquals("12345678901.25", data(BaseData.BIGDECIMAL, new BigDecimal("1.234567890125E10")).getString(-1, ex));
		assertEquals(1, data(BaseData.BOOLEAN, true).getShort(ex));
		assertTrue(data(BaseData.STRING, "TRUE").getBoolean(ex));
		// A null value reads as 0 rather than failing.
		assertEquals(0, data(BaseData.INTEGER, null).getInteger(ex));
	}

	@Test
	void failedConversionsGiveTheirSqlState() {
		SQLException notANumber = assertThrows(SQLException.class, () -> data(BaseData.STRING, "4x").getInteger(ex));
		assertEquals("22018", notANumber.getSQLState());
		assertEquals(6024, notANumber.getErrorCode());
		// 1L << 40 is 1099511627776, beyond int range, so the narrowing must fail with 22003.
		SQLException overflow = assertThrows(SQLException.class, () -> data(BaseData.LONG, 1L << 40).getInteger(ex));
		assertEquals("22003", overflow.getSQLState());
		assertEquals("07006", assertThrows(SQLException.class, () -> data(BaseData.BYTES, new byte[1]).getDate(ex)).getSQLState());
		assertEquals(6032, assertThrows(SQLException.class, () -> data(BaseData.STRING, "0G").getBytes(-1, ex)).getErrorCode());
	}

	@Test
	void binaryAndTextRoundTripAsHex() throws SQLException {
		// Each byte prints as two uppercase hex digits, so -1 becomes FF.
		assertEquals("00FF10", data(BaseData.BYTES, new byte[] {0, -1, 16}).getString(-1, ex));
		assertArrayEquals(new byte[] {0, -1, 16}, data(BaseData.STRING, "00ff10").getBytes(-1, ex));
		// A limit of 3 cuts the text to its first three characters.
		assertEquals("abc", data(BaseData.STRING, "abcdef").getString(3, ex));
	}

	@Test
	void datesTimesAndTimestampsConvert() throws SQLException {
		// Month 1 prints as 02, so the month argument counts from 0; 120000000 nanoseconds print
		// as .12, trailing zeros dropped.
		BaseTimestamp ts = new BaseTimestamp(2024, 1, 29, 13, 5, 7, 120000000, null);
		assertEquals("2024-02-29 13:05:07.12", data(BaseData.TIMESTAMP, ts).getString(-1, ex));
		assertEquals(java.sql.Date.valueOf("2024-02-29"), data(BaseData.TIMESTAMP, ts).getDate(ex));
		assertEquals(java.sql.Time.valueOf("13:05:07"), data(BaseData.STRING, "2024-02-29 13:05:07").getTime(ex));
		BaseTimestamp fromDate = data(BaseData.DATE, java.sql.Date.valueOf("1999-12-31")).getTimestamp(ex);
		// A date converts to midnight, and toString(0) shows no fractional part.
		assertEquals("1999-12-31 00:00:00", fromDate.toString(0));
	}
}
