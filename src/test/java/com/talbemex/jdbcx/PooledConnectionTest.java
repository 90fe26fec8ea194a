package com.talbemex.jdbcx;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

import stubs.server.StandInServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * A pooled connection against the stand-in server: logical handles over one physical connection,
 * and the events a pool listens to.
 */
class PooledConnectionTest {

	@AfterAll
	static void stopServer() throws Exception {
		StandInServer.stop();
	}

	@Test
	void logicalConnectionsAndEvents() throws Exception {
		PooledConnection pc = DataSourceTest.dataSource(StandInServer.start(0)).getPooledConnection();
		List<String> events = new ArrayList<String>();
		pc.addConnectionEventListener(new ConnectionEventListener() {
			public void connectionClosed(ConnectionEvent e) {
				assertSame(pc, e.getSource());
				events.add("closed");
			}

			public void connectionErrorOccurred(ConnectionEvent e) {
				events.add(e.getSQLException() != null ? "error" : "no exception");
			}
		});

		Connection c = pc.getConnection();
		c.createStatement().execute("SET @POOL_V = 7");
		c.close();
		// a closed handle refuses work, but the physical connection is not broken
		assertThrows(SQLException.class, () -> c.createStatement());
		assertEquals(List.of("closed"), events);

		// the same physical session still holds the variable
		Connection c2 = pc.getConnection();
		try (ResultSet rs = c2.createStatement().executeQuery("SELECT @POOL_V")) {
			rs.next();
			assertEquals(7, rs.getInt(1));
		}

		StandInServer.stop();
		assertThrows(SQLException.class, () -> c2.setAutoCommit(false));
		assertEquals(List.of("closed", "error"), events);
	}
}
