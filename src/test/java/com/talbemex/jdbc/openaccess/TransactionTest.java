/*
 * Checks autocommit, rollback, commit, named and unnamed savepoints and the isolation level on the
 * shared connection, using count to read the row count of TX through the test's statement after
 * each step.
 */
package com.talbemex.jdbc.openaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class TransactionTest extends StandInTest
{
	/**
	 * The count query always returns one row, so next is not checked; the result set closes before
	 * the value is returned.
	 */
	static int count(Statement s) throws SQLException
	{
		try (ResultSet rs = s.executeQuery("select count(*) from TX"))
		{
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void commitRollbackAndSavepoints() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			s.executeUpdate("create table TX (ID int)");
			assertTrue(conn.getAutoCommit());
			// savepoints need a transaction
			assertThrows(SQLException.class, () -> conn.setSavepoint());
			// Leaving autocommit opens the transaction that savepoints need.
			conn.setAutoCommit(false);
			assertFalse(conn.getAutoCommit());

			s.executeUpdate("insert into TX values (1)");
			conn.rollback();
			assertEquals(0, count(s));

			s.executeUpdate("insert into TX values (1)");
			conn.commit();
			// After the commit TX holds one row; 2 is inserted, TWO is set and 3 is inserted, so
			// rolling back to TWO leaves 2 rows, rolling back to one leaves 1, and the insert of 4
			// brings it to 2.
			Savepoint one = conn.setSavepoint();
			s.executeUpdate("insert into TX values (2)");
			Savepoint two = conn.setSavepoint("TWO");
			assertEquals("TWO", two.getSavepointName());
			s.executeUpdate("insert into TX values (3)");
			conn.rollback(two);
			assertEquals(2, count(s));
			conn.rollback(one);
			assertEquals(1, count(s));
			s.executeUpdate("insert into TX values (4)");
			Savepoint three = conn.setSavepoint();
			// Releasing a savepoint keeps the work done since it, so the insert of 4 is still
			// committed.
			conn.releaseSavepoint(three);
			conn.commit();
			// The connection returns to autocommit for any later test in this class.
			conn.setAutoCommit(true);
			assertEquals(2, count(s));
		}
	}

	@Test
	void isolationLevels() throws Exception
	{
		// Each level is set and read back, so the driver must keep the value it was given.
		conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
		assertEquals(Connection.TRANSACTION_SERIALIZABLE, conn.getTransactionIsolation());
		conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		assertEquals(Connection.TRANSACTION_READ_COMMITTED, conn.getTransactionIsolation());
	}
}
