/*
 * Checks BaseTimestamp in three ways: parsing JDBC timestamp escape text, rejecting out-of-range
 * fields, and converting between field values and an instant in a given Calendar's zone.
 */
package com.talbemex.jdbc.oabase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class BaseTimestampTest {

	private final BaseExceptions ex = new BaseExceptions("OpenAccess");

	BaseTimestampTest() throws SQLException {
	}

	@Test
	void parsesTheEscapeFormWithAShortFraction() throws SQLException {
		// Single-digit month and day are accepted, and the month comes back zero-based, so 7 gives
		// 6. The fraction .5 is read as 500000000 nanoseconds and printed with two digits as .50.
		BaseTimestamp t = BaseTimestamp.valueOf("2023-7-4 09:08:07.5", ex);
		assertEquals(2023, t.getYear());
		assertEquals(6, t.getMonth());
		assertEquals(500000000, t.getNanos());
		assertEquals("2023-07-04 09:08:07.50", t.toString(2));
		assertEquals("2023-07-04 00:00:00", BaseTimestamp.valueOf("2023-07-04", ex).toString(0));
	}

	@Test
	void rejectsTextOutsideTheForm() {
		for (String bad : new String[] {"2023-13-01", "2023-07-04 25:00:00", "07/04/2023", "2023-07-04 10:00:00.1234567891"})
			assertEquals(6024, assertThrows(SQLException.class, () -> BaseTimestamp.valueOf(bad, ex)).getErrorCode());
	}

	@Test
	void fieldsAreReadInTheCalendarsZone() {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		Timestamp instant = new BaseTimestamp(2020, 0, 1, 0, 30, 0, 7, utc).getTimestamp();
		// Midnight of 2020-01-01 UTC is 1577836800000 ms, and adding 30 minutes (1800000 ms) gives
		// the asserted instant, with the 7 nanoseconds held separately.
		assertEquals(1577838600000L, instant.getTime());
		assertEquals(7, instant.getNanos());
		Calendar plusTwo = Calendar.getInstance(TimeZone.getTimeZone("GMT+02:00"));
		BaseTimestamp there = new BaseTimestamp(instant, plusTwo);
		assertEquals(2, there.getHours());
		// 00:30 UTC reads as 02:30 at GMT+2, and the year counts from 1900, so 2020 gives 120.
		assertEquals(120, there.getDateClassCompatiableYear());
	}
}
