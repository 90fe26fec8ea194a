/*
 * Runs plain Statements on the shared connection through DDL, updates, queries, the execute,
 * getResultSet and getMoreResults sequence, and batches. It also checks that failed SQL leaves a
 * statement usable, that closeOnCompletion closes the statement only when its last result set
 * closes, and which update counts a BatchUpdateException carries. Each test creates its own
 * tables.
 */
package com.talbemex.jdbc.openaccess;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.BatchUpdateException;
import java.sql.PreparedStatement;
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
			// DDL reports an update count of 0.
			assertEquals(0, s.executeUpdate("create table ST (ID int primary key, NAME varchar(10))"));
			// One insert with two value lists counts 2 rows.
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

			// execute returns true when the first result is a result set.
			assertTrue(s.execute("select count(*) from ST"));
			try (ResultSet rs = s.getResultSet())
			{
				assertTrue(rs.next());
				assertEquals(2, rs.getInt(1));
			}
			// getMoreResults false together with getUpdateCount -1 is how JDBC signals that no
			// results remain.
			assertFalse(s.getMoreResults());
			assertEquals(-1, s.getUpdateCount());

			// false means the first result is an update count, not a result set.
			assertFalse(s.execute("delete from ST where ID = 1"));
			assertEquals(1, s.getUpdateCount());
			assertFalse(s.getMoreResults());
			assertEquals(-1, s.getUpdateCount());

			s.addBatch("insert into ST values (3, 'd')");
			s.addBatch("update ST set NAME = 'e' where ID >= 2");
			// After the delete, the rows are ID 2 and the newly inserted 3, so the update with ID
			// >= 2 changes 2 rows.
			assertArrayEquals(new int[] {1, 2}, s.executeBatch());
		}
	}

	@Test
	void failedStatementLeavesStatementUsable() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			// The failure must not leave the statement unusable for the calls that follow.
			assertThrows(SQLException.class, () -> s.executeQuery("select * from NO_SUCH_TABLE"));
			// a statement that gives no result set
			assertThrows(SQLException.class, () -> s.executeQuery("create table X (A int)"));
			// A select after two failures shows the statement still works.
			try (ResultSet rs = s.executeQuery("select 7"))
			{
				assertTrue(rs.next());
				assertEquals(7, rs.getInt(1));
			}
			s.close();
			// Any execute after close throws; the close that try-with-resources then makes is a
			// no-op under JDBC.
			assertThrows(SQLException.class, () -> s.executeQuery("select 1"));
		}
	}

	@Test
	void closeOnCompletionStatementRunsAgainWhileItsResultSetIsOpen() throws Exception
	{
		// Not in try-with-resources, because the test checks that the statement closes itself.
		Statement s = conn.createStatement();
		s.closeOnCompletion();
		ResultSet first = s.executeQuery("select 1");
		// Running again closes the first result set but not the statement, because the new result
		// set is still open.
		try (ResultSet rs = s.executeQuery("select 2"))
		{
			assertTrue(first.isClosed());
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
		}
		assertTrue(s.isClosed());
	}

	@Test
	void failedBatchReportsUpdateCounts() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			s.executeUpdate("create table BU (ID int primary key)");
			// The row with ID 2 is there for the prepared batch below to collide with.
			s.executeUpdate("insert into BU values (2)");
			s.addBatch("insert into BU values (10)");
			s.addBatch("insert into BU values (10)");
			s.addBatch("insert into BU values (11)");
			// The second 10 breaks the primary key, and the counts hold only the first insert, so
			// the third statement is not run.
			assertArrayEquals(new int[] {1}, assertThrows(BatchUpdateException.class, s::executeBatch).getUpdateCounts());
		}
		try (PreparedStatement ps = conn.prepareStatement("insert into BU values (?)"))
		{
			for (int i = 1; i <= 3; i++)
			{
				ps.setInt(1, i);
				ps.addBatch();
			}
			// In the prepared batch, 2 collides with the row stored before the batches; that entry
			// reads EXECUTE_FAILED while 1 and 3 still insert one row each.
			assertArrayEquals(new int[] {1, Statement.EXECUTE_FAILED, 1}, assertThrows(BatchUpdateException.class, ps::executeBatch).getUpdateCounts());
		}
	}
}
