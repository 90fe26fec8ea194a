package com.talbemex.jdbc.openaccess;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class StatementTest extends StandInTest
{
	@Test
	void ddlUpdatesQueriesAndResults() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			assertEquals(0, s.executeUpdate("create table ST (ID int primary key, NAME varchar(10))"));
			assertEquals(2, s.executeUpdate("insert into ST values (1, 'a'), (2, 'b')"));
			assertEquals(1, s.executeUpdate("update ST set NAME = 'c' where ID = 2"));
			try (ResultSet rs = s.executeQuery("select NAME from ST order by ID"))
			{
				assertTrue(rs.next());
				assertEquals("a", rs.getString(1));
				assertTrue(rs.next());
				assertEquals("c", rs.getString("name"));
				assertFalse(rs.next());
			}

			assertTrue(s.execute("select count(*) from ST"));
			try (ResultSet rs = s.getResultSet())
			{
				assertTrue(rs.next());
				assertEquals(2, rs.getInt(1));
			}
			assertFalse(s.getMoreResults());
			assertEquals(-1, s.getUpdateCount());

			assertFalse(s.execute("delete from ST where ID = 1"));
			assertEquals(1, s.getUpdateCount());
			assertFalse(s.getMoreResults());
			assertEquals(-1, s.getUpdateCount());

			s.addBatch("insert into ST values (3, 'd')");
			s.addBatch("update ST set NAME = 'e' where ID >= 2");
			assertArrayEquals(new int[] {1, 2}, s.executeBatch());
		}
	}

	@Test
	void failedStatementLeavesStatementUsable() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			assertThrows(SQLException.class, () -> s.executeQuery("select * from NO_SUCH_TABLE"));
			// a statement that gives no result set
			assertThrows(SQLException.class, () -> s.executeQuery("create table X (A int)"));
			try (ResultSet rs = s.executeQuery("select 7"))
			{
				assertTrue(rs.next());
				assertEquals(7, rs.getInt(1));
			}
			s.close();
			assertThrows(SQLException.class, () -> s.executeQuery("select 1"));
		}
	}
}
