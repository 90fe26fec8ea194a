package com.talbemex.jdbc.openaccess;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ResultSetTest extends StandInTest
{
	/**
	 * Order matters: tests read by position as well as by name, for example 4 is BI, 12 is VB and
	 * 16 is BO.
	 */
	static final String COLUMNS = "TI tinyint, SI smallint, I int, BI bigint, N numeric(10,2), R real, D double, "
		+ "C char(5), V varchar(20), LV varchar(8000), B binary(2), VB varbinary(4), DA date, T time, TS timestamp, BO boolean";

	@BeforeAll
	static void fill() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			s.executeUpdate("create table RS (" + COLUMNS + ")");
			s.executeUpdate("insert into RS values (1, 2, 3, 4000000000, 12.34, 1.5, 2.25, 'ab', 'text', 'long text', "
				+ "X'0102', X'0A0B0C', DATE '2024-02-29', TIME '13:14:15', TIMESTAMP '2024-02-29 13:14:15.5', true)");
			s.executeUpdate("insert into RS (I) values (null)");
		}
	}

	@Test
	void gettersByIndexAndName() throws Exception
	{
		// nulls last puts the row with values first.
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select * from RS order by I nulls last"))
		{
			assertTrue(rs.next());
			assertEquals(1, rs.getByte(1));
			assertEquals(2, rs.getShort("SI"));
			// The lowercase i checks that column lookup by name ignores case.
			assertEquals(3, rs.getInt("i"));
			assertEquals(4000000000L, rs.getLong(4));
			assertEquals(new BigDecimal("12.34"), rs.getBigDecimal("N"));
			assertEquals(1.5f, rs.getFloat(6));
			assertEquals(2.25, rs.getDouble("D"));
			// char(5) pads ab with three trailing spaces.
			assertEquals("ab   ", rs.getString("C"));
			assertEquals("text", rs.getString(9));
			assertEquals("long text", rs.getString("LV"));
			assertArrayEquals(new byte[] {1, 2}, rs.getBytes("B"));
			assertArrayEquals(new byte[] {10, 11, 12}, rs.getBytes(12));
			assertEquals(Date.valueOf("2024-02-29"), rs.getDate("DA"));
			assertEquals(Time.valueOf("13:14:15"), rs.getTime(14));
			assertEquals(Timestamp.valueOf("2024-02-29 13:14:15.5"), rs.getTimestamp("TS"));
			assertTrue(rs.getBoolean(16));
			// getString on an int column converts 3 to the text "3".
			assertEquals("3", rs.getString(3));
			assertEquals(Integer.valueOf(3), rs.getObject(3));
			assertFalse(rs.wasNull());

			assertTrue(rs.next());
			// getInt on an SQL null returns 0, so only wasNull tells it apart from a stored 0.
			assertEquals(0, rs.getInt("I"));
			assertTrue(rs.wasNull());
			assertNull(rs.getString("V"));
			assertNull(rs.getTimestamp("TS"));
			assertTrue(rs.wasNull());
			assertFalse(rs.next());
			// Once next has returned false, the cursor is past the last row and any getter must
			// throw.
			assertThrows(SQLException.class, () -> rs.getInt(1));
		}
	}

	@Test
	void metaDataDescribesColumns() throws Exception
	{
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select * from RS"))
		{
			ResultSetMetaData md = rs.getMetaData();
			assertEquals(16, md.getColumnCount());
			assertEquals("BI", md.getColumnName(4));
			// The boolean column is expected to be reported as Types.BIT, not Types.BOOLEAN.
			int[] types = {Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.NUMERIC, Types.REAL, Types.DOUBLE,
				Types.CHAR, Types.VARCHAR, Types.VARCHAR, Types.BINARY, Types.VARBINARY, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.BIT};
			for (int i = 0; i < types.length; i++)
				assertEquals(types[i], md.getColumnType(i + 1), md.getColumnName(i + 1));
			// Column 5 is numeric(10,2), so its scale is 2.
			assertEquals(2, md.getScale(5));
			assertEquals(ResultSetMetaData.columnNullable, md.isNullable(3));
			assertThrows(SQLException.class, () -> rs.findColumn("NO_SUCH"));
			// There are sixteen columns, so index 17 is out of range.
			assertThrows(SQLException.class, () -> md.getColumnName(17));
		}
	}

	@Test
	void calendarGettersBuildTheValueInTheCalendarsZone() throws Exception
	{
		// The same timestamp is bound and read with each zone's calendar, so it must come back
		// unchanged whatever the zone.
		Timestamp ts = Timestamp.valueOf("2024-06-01 12:00:00");
		for (String zone : new String[] {"Asia/Tokyo", "America/New_York"})
		{
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(zone));
			ZoneId z = ZoneId.of(zone);
			// day is the epoch millis of midnight 2024-02-29 in zone z; for Asia/Tokyo at UTC+9
			// that is 2024-02-28T15:00Z.
			long day = LocalDateTime.parse("2024-02-29T00:00").atZone(z).toInstant().toEpochMilli();
			// time is 13:14:15 on 1970-01-01 in z; for America/New_York, then UTC-5, it is
			// 18:14:15Z, which is 65655000 ms.
			long time = LocalDateTime.parse("1970-01-01T13:14:15").atZone(z).toInstant().toEpochMilli();
			// where I = 3 picks the full row; DA and T are stored values, while columns 1, 4 and 5
			// are the bound values cast back.
			try (PreparedStatement ps = conn.prepareStatement("select cast(? as timestamp) X, DA, T, cast(? as date), cast(? as time) from RS where I = 3"))
			{
				ps.setTimestamp(1, ts, cal);
				ps.setDate(2, new Date(day), cal);
				ps.setTime(3, new Time(time), cal);
				try (ResultSet rs = ps.executeQuery())
				{
					assertTrue(rs.next());
					assertEquals(ts, rs.getTimestamp(1, cal));
					assertEquals(ts, rs.getTimestamp("X", cal));
					// DA holds 2024-02-29 with no zone, so reading it with the calendar must give
					// midnight in the calendar's zone, which is day.
					assertEquals(day, rs.getDate("DA", cal).getTime());
					// Column 3 is T, the stored time, so with the calendar it must equal time
					// computed for the same zone.
					assertEquals(time, rs.getTime(3, cal).getTime());
					assertEquals(day, rs.getDate(4, cal).getTime());
					assertEquals(time, rs.getTime(5, cal).getTime());
				}
			}
		}
	}
}
