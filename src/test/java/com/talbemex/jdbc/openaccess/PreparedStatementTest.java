/*
 * Exercises PreparedStatement against the shared connection that StandInTest opens: binding every
 * column type, binding typed nulls, running one statement again with new values, sending a
 * BigDecimal with a negative scale, batching, and reading parameter metadata. Each test first
 * creates its own table through a plain Statement, writes through a PreparedStatement, and then
 * reads the rows back to check that the values survived. The tables live on one connection for the
 * whole class, so each test uses its own table name.
 */
package com.talbemex.jdbc.openaccess;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class PreparedStatementTest extends StandInTest
{
	@Test
	void parametersOfEachTypeAndNulls() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			// The table takes the sixteen columns of ResultSetTest.COLUMNS, so parameter indexes
			// below follow that order, from TI at 1 to BO at 16.
			s.executeUpdate("create table PS (" + ResultSetTest.COLUMNS + ")");
		}
		try (PreparedStatement ps = conn.prepareStatement("insert into PS values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"))
		{
			ps.setByte(1, (byte) 1);
			ps.setShort(2, (short) 2);
			ps.setInt(3, 3);
			// 4000000000 is above Integer.MAX_VALUE (2147483647), so it only round-trips if the
			// bigint is sent as a full 64-bit value.
			ps.setLong(4, 4000000000L);
			ps.setBigDecimal(5, new BigDecimal("12.34"));
			ps.setFloat(6, 1.5f);
			ps.setDouble(7, 2.25);
			ps.setString(8, "ab");
			ps.setString(9, "text");
			ps.setString(10, "long text");
			// Two bytes fill binary(2) exactly, and the three bytes on the next line fit
			// varbinary(4) without padding.
			ps.setBytes(11, new byte[] {1, 2});
			ps.setBytes(12, new byte[] {10, 11, 12});
			ps.setDate(13, Date.valueOf("2024-02-29"));
			ps.setTime(14, Time.valueOf("13:14:15"));
			// The .5 fractional second checks that sub-second precision is kept.
			ps.setTimestamp(15, Timestamp.valueOf("2024-02-29 13:14:15.5"));
			ps.setBoolean(16, true);
			assertEquals(1, ps.executeUpdate());
			// The SQL type for each setNull comes from the driver's parameter metadata rather than
			// a hand-written list, and the second executeUpdate then stores a row that is null in
			// every column.
			for (int i = 1; i <= 16; i++)
				ps.setNull(i, ps.getParameterMetaData().getParameterType(i));
			assertEquals(1, ps.executeUpdate());
		}
		// The boolean marker opts the null row in: with I = 3 and true, both rows match, and nulls
		// last puts the row with values first.
		try (PreparedStatement ps = conn.prepareStatement("select * from PS where I = ? or (? and I is null) order by I nulls last"))
		{
			ps.setInt(1, 3);
			ps.setBoolean(2, true);
			try (ResultSet rs = ps.executeQuery())
			{
				assertTrue(rs.next());
				assertEquals(4000000000L, rs.getLong("BI"));
				assertEquals(new BigDecimal("12.34"), rs.getBigDecimal("N"));
				assertArrayEquals(new byte[] {10, 11, 12}, rs.getBytes("VB"));
				assertEquals(Timestamp.valueOf("2024-02-29 13:14:15.5"), rs.getTimestamp("TS"));
				assertEquals(Time.valueOf("13:14:15"), rs.getTime("T"));
				// The second row is the all-null one, so every getObject gives null and wasNull
				// confirms each.
				assertTrue(rs.next());
				for (int i = 1; i <= 16; i++)
				{
					assertNull(rs.getObject(i));
					assertTrue(rs.wasNull());
				}
				assertFalse(rs.next());
			}
			// the prepared statement runs again with other values
			ps.setInt(1, 99);
			ps.setBoolean(2, false);
			try (ResultSet rs = ps.executeQuery())
			{
				assertFalse(rs.next());
			}
		}
	}

	@Test
	void decimalWithNegativeScaleIsSent() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			s.executeUpdate("create table PD (N decimal(10,2))");
		}
		try (PreparedStatement ps = conn.prepareStatement("insert into PD values (?)"))
		{
			// 1E+3 has unscaled value 1 and scale -3; reading back 1000.00 from decimal(10,2)
			// shows it was stored as one thousand and not as 1.
			ps.setBigDecimal(1, new BigDecimal("1E+3"));
			assertEquals(1, ps.executeUpdate());
		}
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select N from PD"))
		{
			assertTrue(rs.next());
			// BigDecimal.equals also compares scale, so the result must be exactly 1000.00 with
			// scale 2.
			assertEquals(new BigDecimal("1000.00"), rs.getBigDecimal(1));
		}
	}

	@Test
	void batchAndParameterMetaData() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			s.executeUpdate("create table PB (ID int, NAME varchar(10))");
		}
		try (PreparedStatement ps = conn.prepareStatement("insert into PB values (?, ?)"))
		{
			// The metadata is read before any value is bound, so its types come from the statement
			// and the table, not from set calls.
			ParameterMetaData md = ps.getParameterMetaData();
			assertEquals(2, md.getParameterCount());
			assertEquals(Types.INTEGER, md.getParameterType(1));
			assertEquals(Types.VARCHAR, md.getParameterType(2));
			for (int i = 1; i <= 3; i++)
			{
				ps.setInt(1, i);
				ps.setString(2, "n" + i);
				ps.addBatch();
			}
			// Each batched insert reports one row.
			assertArrayEquals(new int[] {1, 1, 1}, ps.executeBatch());
			ps.setInt(1, 4);
			// the second parameter has no value
			ps.clearParameters();
			// Only index 1 is bound again, because clearParameters also discarded the 4 set just
			// before it.
			ps.setInt(1, 4);
			assertThrows(SQLException.class, ps::executeUpdate);
		}
		// A count of 3 and a maximum of n3 show that the batch stored all three rows and the
		// failed update stored none.
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select count(*), max(NAME) from PB"))
		{
			assertTrue(rs.next());
			assertEquals(3, rs.getInt(1));
			assertEquals("n3", rs.getString(2));
		}
	}
}
