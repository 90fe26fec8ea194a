/*
 * Builds OpenAccessDataSource objects for the server started once per class and checks plain
 * connections made from setters and from a JNDI Reference, logging when spy attributes are empty,
 * and XA work. The XA tests take an XAConnection, drive branches through its XAResource and check
 * the effect with count on a plain connection. They cover one-phase and two-phase commit,
 * rollback, recovery of a prepared branch after its connection closes, recover scan order, Xid
 * checks, and the error codes for local-transaction calls made inside a branch. Tables stay on the
 * server for the whole class, so each test uses its own names.
 */
package com.talbemex.jdbcx;

import com.talbemex.jdbcx.openaccess.OpenAccessDataSource;
import com.talbemex.openaccess.ssp.SlXid;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import javax.naming.spi.NamingManager;
import javax.sql.DataSource;
import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import stubs.server.StandInServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Plain and XA connections from an OpenAccessDataSource, against the stand-in server on localhost.
 */
class DataSourceTest {

	private static int port;

	@BeforeAll
	static void startServer() throws Exception {
		port = StandInServer.start(0);
	}

	@AfterAll
	static void stopServer() throws Exception {
		StandInServer.stop();
	}

	/**
	 * Package-private so that PooledConnectionTest can build the same data source for its own
	 * server port.
	 */
	static OpenAccessDataSource dataSource(int port) {
		OpenAccessDataSource ds = new OpenAccessDataSource();
		ds.setServerName("localhost");
		ds.setPortNumber(port);
		ds.setUser("sa");
		ds.setPassword("sa");
		return ds;
	}

	private static int count(Connection c, String sql) throws SQLException {
		try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void connectionsFromSettersAndFromReference() throws Exception {
		OpenAccessDataSource ds = dataSource(port);
		try (Connection c = ds.getConnection()) {
			c.createStatement().execute("CREATE TABLE DS_T(ID INTEGER)");
			c.createStatement().execute("INSERT INTO DS_T VALUES(1)");
		}
		// With user and password cleared, the connection below can only log in with the
		// credentials passed to getConnection.
		ds.setUser(null);
		ds.setPassword(null);
		try (Connection c = ds.getConnection("sa", "sa")) {
			assertEquals(1, count(c, "SELECT COUNT(*) FROM DS_T"));
		}

		ds.setUser("sa");
		ds.setPassword("sa");
		// The credentials are set again first so the Reference carries them; NamingManager
		// rebuilds the data source from it without a naming context.
		DataSource back = (DataSource) NamingManager.getObjectInstance(ds.getReference(), null, null, null);
		assertTrue(back instanceof OpenAccessDataSource);
		try (Connection c = back.getConnection()) {
			assertEquals(1, count(c, "SELECT COUNT(*) FROM DS_T"));
		}
	}

	@Test
	void emptySpyAttributesLogToTheLogWriter() throws Exception {
		OpenAccessDataSource ds = dataSource(port);
		StringWriter log = new StringWriter();
		ds.setLogWriter(new PrintWriter(log));
		// "(" is accepted without an exception, and the empty value set after it still logs the
		// getConnection call to the log writer.
		ds.setSpyAttributes("(");
		ds.setSpyAttributes("");
		ds.getConnection().close();
		assertTrue(log.toString().contains("DataSource.getConnection()\nOK (Connection["), log.toString());
	}

	private static Xid xid(int n) {
		// Format id 1, global id 'g' followed by n, branch qualifier 'b', so the Xids differ only
		// in the second byte of the global id.
		return new SlXid(1, new byte[] { 'g', (byte) n }, new byte[] { 'b' });
	}

	/**
	 * The handle is closed before end, so the insert has run inside branch x when it is ended with
	 * TMSUCCESS.
	 */
	private static void insert(XAResource r, XAConnection xc, Xid x, int id) throws Exception {
		r.start(x, XAResource.TMNOFLAGS);
		try (Connection c = xc.getConnection()) {
			c.createStatement().execute("INSERT INTO XA_T VALUES(" + id + ")");
		}
		r.end(x, XAResource.TMSUCCESS);
	}

	@Test
	void localTransactionCallsRefusedInsideBranch() throws Exception {
		XAConnection xc = dataSource(port).getXAConnection();
		XAResource r = xc.getXAResource();
		Connection c = xc.getConnection();
		// The table is created before the branch starts, so the rollback below removes only the
		// insert.
		c.createStatement().execute("CREATE TABLE XA_L(ID INTEGER)");
		r.start(xid(20), XAResource.TMNOFLAGS);
		c.createStatement().execute("INSERT INTO XA_L VALUES(1)");
		// Inside a branch each local-transaction call must fail with its own error code: 6072 for
		// setAutoCommit(false), 6073 for commit, 6074 for rollback, 6086 for setSavepoint and 6087
		// for releaseSavepoint.
		assertEquals(6072, assertThrows(SQLException.class, () -> c.setAutoCommit(false)).getErrorCode());
		assertEquals(6073, assertThrows(SQLException.class, c::commit).getErrorCode());
		assertEquals(6074, assertThrows(SQLException.class, c::rollback).getErrorCode());
		assertEquals(6086, assertThrows(SQLException.class, c::setSavepoint).getErrorCode());
		assertEquals(6087, assertThrows(SQLException.class, () -> c.releaseSavepoint(null)).getErrorCode());
		r.end(xid(20), XAResource.TMSUCCESS);
		// Rolling back the branch discards the insert, so XA_L reads empty.
		r.rollback(xid(20));
		assertEquals(0, count(c, "SELECT COUNT(*) FROM XA_L"));

		// outside a branch they work again; a local transaction left open refuses a start
		c.setAutoCommit(false);
		// After end, savepoints and commit work again.
		c.releaseSavepoint(c.setSavepoint());
		c.commit();
		// Autocommit is still false after the commit, and starting a branch then fails with an
		// XAException.
		assertThrows(XAException.class, () -> r.start(xid(21), XAResource.TMNOFLAGS));
		xc.close();
	}

	@Test
	void xaBranches() throws Exception {
		OpenAccessDataSource ds = dataSource(port);
		try (Connection c = ds.getConnection()) {
			c.createStatement().execute("CREATE TABLE XA_T(ID INTEGER)");
		}
		XAConnection xc = ds.getXAConnection();
		XAResource r = xc.getXAResource();

		// Branch 1 uses two-phase commit, 2 one-phase, 3 is rolled back and 4 is prepared and left
		// open when xc closes.
		insert(r, xc, xid(1), 1);
		assertEquals(XAResource.XA_OK, r.prepare(xid(1)));
		r.commit(xid(1), false);

		insert(r, xc, xid(2), 2);
		// With onePhase true the commit needs no prepare.
		r.commit(xid(2), true);

		insert(r, xc, xid(3), 3);
		r.rollback(xid(3));

		insert(r, xc, xid(4), 4);
		r.prepare(xid(4));
		xc.close();

		// A new XAConnection must find the branch that was prepared but not completed on the
		// closed one.
		XAConnection xc2 = ds.getXAConnection();
		XAResource r2 = xc2.getXAResource();
		Xid[] xids = r2.recover(XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN);
		assertEquals(1, xids.length);
		// The recovered Xid is a different object, so the global ids are compared byte by byte.
		assertTrue(Arrays.equals(xid(4).getGlobalTransactionId(), xids[0].getGlobalTransactionId()));
		r2.commit(xids[0], false);

		// xid(9) was never started, so commit reports XAER_NOTA.
		XAException e = assertThrows(XAException.class, () -> r2.commit(xid(9), false));
		assertEquals(XAException.XAER_NOTA, e.errorCode);
		xc2.close();

		try (Connection c = ds.getConnection()) {
			// Rows 1, 2 and 4 remain; the rolled-back 3 is absent.
			assertEquals(3, count(c, "SELECT COUNT(*) FROM XA_T"));
			assertEquals(0, count(c, "SELECT COUNT(*) FROM XA_T WHERE ID = 3"));
		}
	}

	@Test
	void recoverScanAndXidRules() throws Exception {
		XAConnection xc = dataSource(port).getXAConnection();
		XAResource r = xc.getXAResource();
		// TMSTARTRSCAN opens a scan, TMNOFLAGS continues it and TMENDRSCAN closes it; no prepared
		// branches are expected here, so each later call returns none.
		r.recover(XAResource.TMSTARTRSCAN);
		assertEquals(0, r.recover(XAResource.TMNOFLAGS).length);
		assertEquals(0, r.recover(XAResource.TMENDRSCAN).length);
		// the scan has ended: going on without a new start is refused
		XAException e = assertThrows(XAException.class, () -> r.recover(XAResource.TMNOFLAGS));
		assertEquals(XAException.XAER_INVAL, e.errorCode);
		// An Xid whose branch qualifier is empty is refused by start with XAER_INVAL.
		e = assertThrows(XAException.class, () -> r.start(new SlXid(1, new byte[] { 1 }, new byte[0]), XAResource.TMNOFLAGS));
		assertEquals(XAException.XAER_INVAL, e.errorCode);
		xc.close();
	}
}
