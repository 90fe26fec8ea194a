/*
 * Runs stored-procedure calls through CallableStatement against this class's own static methods,
 * which are registered with create alias. It covers an integer function called with and without a
 * return marker, and a timestamp passed out and back under two time zones.
 */
package com.talbemex.jdbc.openaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

public class CallableStatementTest extends StandInTest
{
	/**
	 * Public and static so the alias can reach it by class and method name.
	 */
	public static int addOne(int i)
	{
		return i + 1;
	}

	public static Timestamp same(Timestamp t)
	{
		return t;
	}

	@Test
	void callWithInAndOutParameters() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			s.executeUpdate("create alias ADD_ONE for \"" + CallableStatementTest.class.getName() + ".addOne\"");
		}
		// With ? = the return value is parameter 1, so the argument moves to index 2.
		try (CallableStatement cs = conn.prepareCall("{? = call ADD_ONE(?)}"))
		{
			cs.registerOutParameter(1, Types.INTEGER);
			cs.setInt(2, 41);
			cs.execute();
			assertEquals(42, cs.getInt(1));
		}
		// Without a return marker, the function's value comes back as a one-row result set
		// instead.
		try (CallableStatement cs = conn.prepareCall("{call ADD_ONE(?)}"))
		{
			cs.setInt(1, 1);
			try (ResultSet rs = cs.executeQuery())
			{
				assertTrue(rs.next());
				assertEquals(2, rs.getInt(1));
			}
		}
	}

	@Test
	void outTimestampReadThroughTheCalendarItWasSetWith() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			s.executeUpdate("create alias SAME for \"" + CallableStatementTest.class.getName() + ".same\"");
		}
		Timestamp ts = Timestamp.valueOf("2024-06-01 12:00:00");
		// Zones on either side of UTC show that a timestamp set with a Calendar reads back equal
		// when the same Calendar is passed to getTimestamp.
		for (String zone : new String[] {"Asia/Tokyo", "America/New_York"})
			try (CallableStatement cs = conn.prepareCall("{? = call SAME(?)}"))
			{
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(zone));
				cs.registerOutParameter(1, Types.TIMESTAMP);
				cs.setTimestamp(2, ts, cal);
				cs.execute();
				assertEquals(ts, cs.getTimestamp(1, cal));
			}
	}
}
