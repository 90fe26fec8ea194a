package com.talbemex.jdbc.openaccess;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ResultSetTest extends StandInTest
{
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
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select * from RS order by I nulls last"))
		{
			assertTrue(rs.next());
			assertEquals(1, rs.getByte(1));
			assertEquals(2, rs.getShort("SI"));
			assertEquals(3, rs.getInt("i"));
			assertEquals(4000000000L, rs.getLong(4));
			assertEquals(new BigDecimal("12.34"), rs.getBigDecimal("N"));
			assertEquals(1.5f, rs.getFloat(6));
			assertEquals(2.25, rs.getDouble("D"));
			assertEquals("ab   ", rs.getString("C"));
			assertEquals("text", rs.getString(9));
			assertEquals("long text", rs.getString("LV"));
			assertArrayEquals(new byte[] {1, 2}, rs.getBytes("B"));
			assertArrayEquals(new byte[] {10, 11, 12}, rs.getBytes(12));
			assertEquals(Date.valueOf("2024-02-29"), rs.getDate("DA"));
			assertEquals(Time.valueOf("13:14:15"), rs.getTime(14));
			assertEquals(Timestamp.valueOf("2024-02-29 13:14:15.5"), rs.getTimestamp("TS"));
			assertTrue(rs.getBoolean(16));
			assertEquals("3", rs.getString(3));
			assertEquals(Integer.valueOf(3), rs.getObject(3));
			assertFalse(rs.wasNull());

			assertTrue(rs.next());
			assertEquals(0, rs.getInt("I"));
			assertTrue(rs.wasNull());
			assertNull(rs.getString("V"));
			assertNull(rs.getTimestamp("TS"));
			assertTrue(rs.wasNull());
			assertFalse(rs.next());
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
			int[] types = {Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.NUMERIC, Types.REAL, Types.DOUBLE,
				Types.CHAR, Types.VARCHAR, Types.VARCHAR, Types.BINARY, Types.VARBINARY, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.BIT};
			for (int i = 0; i < types.length; i++)
				assertEquals(types[i], md.getColumnType(i + 1), md.getColumnName(i + 1));
			assertEquals(2, md.getScale(5));
			assertEquals(ResultSetMetaData.columnNullable, md.isNullable(3));
			assertThrows(SQLException.class, () -> rs.findColumn("NO_SUCH"));
			assertThrows(SQLException.class, () -> md.getColumnName(17));
		}
	}
}
