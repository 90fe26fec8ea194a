package com.talbemex.jdbc.openaccess;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import stubs.server.StandInServer;

/**
 * Starts the stand-in server on a free port and opens a connection to it through DriverManager.
 */
abstract class StandInTest
{
	static String url;
	static Connection conn;

	@BeforeAll
	static void start() throws Exception
	{
		url = "jdbc:ns://localhost:" + StandInServer.start(0);
		conn = DriverManager.getConnection(url, "sa", "sa");
	}

	@AfterAll
	static void stop() throws Exception
	{
		conn.close();
		StandInServer.stop();
	}
}
