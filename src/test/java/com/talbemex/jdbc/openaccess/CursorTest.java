/*
 * Exercises result set cursors over the table CU, filled once for the class: scrolling, updating
 * through the result set, row limits, and stopping a long query by timeout or cancel. The
 * updatable test changes CU, removing row 4 and adding row 5. The other tests' assertions hold
 * whichever order they run in, since CU keeps four rows either way.
 */
package com.talbemex.jdbc.openaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CursorTest extends StandInTest
{
	/**
	 * Counts a cross join of two 100000-row ranges, 10^10 rows, so the query runs long enough to
	 * be stopped by a timeout or a cancel.
	 */
	static final String SLOW = "select count(*) from system_range(1, 100000) a, system_range(1, 100000) b";

	@BeforeAll
	static void fill() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			s.executeUpdate("create table CU (ID int primary key, NAME varchar(10))");
			s.executeUpdate("insert into CU values (1, 'a'), (2, 'b'), (3, 'c'), (4, 'd')");
		}
	}

	@Test
	void scrollable() throws Exception
	{
		try (Statement s = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = s.executeQuery("select ID from CU order by ID"))
		{
			assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, rs.getType());
			assertTrue(rs.isBeforeFirst());
			assertTrue(rs.last());
			assertEquals(4, rs.getRow());
			assertTrue(rs.isLast());
			assertTrue(rs.previous());
			assertEquals(3, rs.getInt(1));
			// -4 counts back from the end of four rows and lands on the first. relative(2) then
			// moves to the third row, and absolute(5) runs past the end and returns false.
			assertTrue(rs.absolute(-4));
			assertTrue(rs.isFirst());
			assertTrue(rs.relative(2));
			assertEquals(3, rs.getInt(1));
			assertFalse(rs.absolute(5));
			assertTrue(rs.isAfterLast());
			assertTrue(rs.first());
			assertEquals(1, rs.getInt(1));
		}
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select ID from CU"))
		{
			// A default forward-only result set refuses previous.
			assertThrows(SQLException.class, rs::previous);
		}
	}

	@Test
	void updatable() throws Exception
	{
		// Selects rows 3 and 4 through a forward-only cursor that can update them.
		try (Statement s = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = s.executeQuery("select ID, NAME from CU where ID >= 3"))
		{
			assertEquals(ResultSet.CONCUR_UPDATABLE, rs.getConcurrency());
			assertTrue(rs.next());
			rs.updateString("NAME", "x");
			rs.updateRow();
			assertTrue(rs.next());
			// an update that is not sent leaves the delete's key parameter in place
			rs.updateString("NAME", "y");
			rs.deleteRow();
			rs.moveToInsertRow();
			rs.updateInt(1, 5);
			rs.updateString(2, "e");
			// The insert row takes ID 5 and NAME e, so the check below finds x then e, with row 4
			// gone.
			rs.insertRow();
		}
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select NAME from CU where ID >= 3 order by ID"))
		{
			assertTrue(rs.next());
			assertEquals("x", rs.getString(1));
			assertTrue(rs.next());
			assertEquals("e", rs.getString(1));
			assertFalse(rs.next());
		}
	}

	@Test
	void maxRowsAndFetchSize() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			s.setMaxRows(2);
			s.setFetchSize(1);
			assertEquals(2, s.getMaxRows());
			try (ResultSet rs = s.executeQuery("select ID from CU order by ID"))
			{
				assertTrue(rs.next());
				assertTrue(rs.next());
				assertFalse(rs.next());
			}
			// 0 removes the two-row limit for the next query.
			s.setMaxRows(0);
			try (ResultSet rs = s.executeQuery("select count(*) from (select ID from CU)"))
			{
				rs.next();
				assertTrue(rs.getInt(1) >= 3);
			}
		}
	}

	@Test
	void queryTimeoutAndCancel() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			s.setQueryTimeout(1);
			// A one-second timeout must end the slow query with SQLException well inside the
			// 30-second guard.
			assertTimeoutPreemptively(Duration.ofSeconds(30), () -> assertThrows(SQLException.class, () -> s.executeQuery(SLOW)));
		}
		try (Statement s = conn.createStatement())
		{
			Thread canceller = new Thread(() -> {
				try
				{
					// The half-second wait lets the query start before cancel arrives from this
					// other thread; any exception there is ignored.
					Thread.sleep(500);
					s.cancel();
				}
				catch (Exception e)
				{
				}
			});
			canceller.start();
			assertTimeoutPreemptively(Duration.ofSeconds(30), () -> assertThrows(SQLException.class, () -> s.executeQuery(SLOW)));
			// Joining makes sure the canceller has finished before the statement runs another
			// query.
			canceller.join();
			// the connection goes on after the cancel
			try (ResultSet rs = s.executeQuery("select 1"))
			{
				assertTrue(rs.next());
			}
		}
	}
}
