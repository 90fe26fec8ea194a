/*
 * Checks connecting through the inherited url: that DriverManager picks OpenAccessDriver for it,
 * that properties and URL options are accepted, and how failed and closed connections behave.
 */
package com.talbemex.jdbc.openaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.time.Duration;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class ConnectTest extends StandInTest
{
	@Test
	void connectsThroughDriverManager() throws Exception
	{
		assertTrue(DriverManager.getDriver(url) instanceof OpenAccessDriver);
		assertTrue(conn.isValid(5));
		Properties info = new Properties();
		info.setProperty("user", "sa");
		info.setProperty("password", "sa");
		// Connection options follow the host and port after a semicolon.
		try (Connection c = DriverManager.getConnection(url + ";loginTimeout=10", info))
		{
			assertFalse(c.isClosed());
		}
		// a URL of another driver is left to the other drivers
		assertNull(new OpenAccessDriver().connect("jdbc:h2:mem:other", info));
	}

	@Test
	void wrongPasswordFails()
	{
		// The preemptive timeout turns a hang into a test failure; the wrong password must end in
		// SQLException within 20 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(20),
			() -> assertThrows(SQLException.class, () -> DriverManager.getConnection(url, "sa", "wrong")));
	}

	@Test
	void unreachablePortFails() throws Exception
	{
		int port;
		// Binding port 0 gets a free port from the system, and closing the socket leaves nothing
		// listening there, so the connect must fail.
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		assertTimeoutPreemptively(Duration.ofSeconds(20),
			() -> assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:ns://localhost:" + port, "sa", "sa")));
	}

	@Test
	void closedConnectionRefusesWork() throws Exception
	{
		Connection c = DriverManager.getConnection(url, "sa", "sa");
		c.close();
		assertTrue(c.isClosed());
		SQLException e = assertThrows(SQLException.class, c::createStatement);
		// 08003 is the standard SQL state for a connection that does not exist.
		assertEquals("08003", e.getSQLState());
	}
}
