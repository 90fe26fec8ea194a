/*
 * Runs SpyDriver in front of the jdbc:ns driver, and in one test in front of an H2 in-memory
 * database, both through jdbc:spy URLs and through the spy attributes of OpenAccessDataSource.
 * Each test then reads the log file it named inside a temporary directory. start launches the
 * server once per class and registers a fresh SpyDriver last. The tests check password masking,
 * the timestamp and linelimit options, refusal of a URL without braces, that the target driver's
 * login error passes through, and that the client information getters work on both plain and spied
 * connections.
 */
package com.talbemex.jdbcspy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talbemex.jdbc.extensions.ExtConnection;
import com.talbemex.jdbcx.openaccess.OpenAccessDataSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;

import javax.sql.PooledConnection;
import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StandInServer;

/**
 * The spy started through DriverManager with a jdbc:spy:{...} URL and through a DataSource's
 * spyAttributes, against the stand-in server; each test reads the log file it asked for.
 */
class SpyDriverTest
{
	/**
	 * Set once in start and used by every URL and data source in the class.
	 */
	static int port;

	/**
	 * JUnit fills this instance field with a new directory for each test, so log names only need
	 * to differ within one test.
	 */
	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception
	{
		port = StandInServer.start(0);
		// The stand-in opens its H2 sessions through DriverManager, which asks the registered drivers in
		// turn; the spy's connect is synchronized and waits for the stand-in, so it goes last.
		for (Driver d : Collections.list(DriverManager.getDrivers()))
			if (d instanceof SpyDriver)
				DriverManager.deregisterDriver(d);
		// A new instance registered after all earlier ones are removed is the last driver that
		// DriverManager asks.
		DriverManager.registerDriver(new SpyDriver());
	}

	@AfterAll
	static void stop() throws Exception
	{
		StandInServer.stop();
	}

	private String spyUrl(Path log, String options)
	{
		return "jdbc:spy:{jdbc:ns://localhost:" + port + "};log=(file)" + log + options;
	}

	@Test
	void clientInformationComesBackFromTheGetters() throws Exception
	{
		// The same checks run on a direct connection and on a spied one, so the spy must pass the
		// ExtConnection calls through.
		for (String url : new String[] { "jdbc:ns://localhost:" + port, spyUrl(dir.resolve("ci.log"), "") })
		{
			try (Connection c = DriverManager.getConnection(url, "sa", "sa"))
			{
				ExtConnection ext = (ExtConnection) c;
				c.setClientInfo("ApplicationName", "Payroll");
				ext.setClientUser("alice");
				ext.setClientHostName("host1");
				ext.setClientAccountingInfo("acct");
				ext.setClientProgramID("prog");
				assertEquals("Payroll", ext.getClientApplicationName());
				assertEquals("alice", ext.getClientUser());
				assertEquals("host1", ext.getClientHostName());
				assertEquals("acct", ext.getClientAccountingInfo());
				assertEquals("prog", ext.getClientProgramID());
				// A TreeMap sorts the keys so the text is stable; the key is ClientHostname even
				// though it was set through setClientHostName.
				assertEquals("{ApplicationName=Payroll, ClientAccountingInfo=acct, ClientHostname=host1, ClientProgramID=prog, "
					+ "ClientUser=alice}", new java.util.TreeMap<Object, Object>(c.getClientInfo()).toString());
				assertNull(c.getWarnings());
				// An unknown name is not stored and gives a warning instead of an exception.
				c.setClientInfo("Colour", "red");
				assertNull(c.getClientInfo("Colour"));
				assertTrue(c.getWarnings().getMessage().endsWith("Client information name Colour is not recognised."));
				// abortConnection must fail with error code 6111 on both connections.
				assertEquals(6111, assertThrows(SQLException.class, ext::abortConnection).getErrorCode());
			}
		}
	}

	@Test
	void connectIsLoggedWithPasswordMasked() throws Exception
	{
		Path log = dir.resolve("spy.log");
		// timestamp=no keeps log lines free of prefixes, so the contains checks can match whole
		// lines.
		try (Connection c = DriverManager.getConnection(spyUrl(log, ";timestamp=no"), "sa", "sa");
			Statement s = c.createStatement();
			ResultSet rs = s.executeQuery("select 1"))
		{
			assertTrue(c instanceof SpyConnection);
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
		}
		String text = Files.readString(log);
		// The logged url is the spy URL only up to the closing brace.
		assertTrue(text.contains("\nDriver.connect(String url, Properties info)\nurl = jdbc:spy:{jdbc:ns://localhost:" + port + "}"), text);
		// The two-character password appears as four asterisks, so its length is not shown.
		assertTrue(text.contains("password=****"), text);
		assertFalse(text.contains("password=sa"), text);
		assertTrue(text.contains("\tDriver Name = "), text);
		assertTrue(text.contains("\nOK (Connection["), text);
	}

	@Test
	void timestampPrefixesLinesAndLineLimitCutsTheLog() throws Exception
	{
		Path log = dir.resolve("limited.log");
		// linelimit=4 cuts the file at four lines: an empty first line, then three lines each with
		// a timestamp.
		DriverManager.getConnection(spyUrl(log, ";timestamp=yes;linelimit=4"), "sa", "sa").close();
		List<String> lines = Files.readAllLines(log);
		assertEquals(4, lines.size(), lines.toString());
		assertEquals("", lines.get(0));
		for (String l : lines.subList(1, 4))
			assertTrue(l.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d+ .*"), l);
		assertTrue(lines.get(1).endsWith(" Driver.connect(String url, Properties info)"), lines.get(1));
	}

	@Test
	void callsOfADriverThatDoesNotAnswerTheChallengeStayOutOfTheLog() throws Exception
	{
		Path log = dir.resolve("h2.log");
		// Against H2 the connect is logged, but calls on the returned connection, such as
		// createStatement, must not be.
		try (Connection c = DriverManager.getConnection("jdbc:spy:{jdbc:h2:mem:spy};log=(file)" + log, "sa", "");
			ResultSet rs = c.createStatement().executeQuery("select 1"))
		{
			assertTrue(rs.next());
		}
		String text = Files.readString(log);
		assertTrue(text.contains("\nOK (Connection["), text);
		assertFalse(text.contains(".createStatement()"), text);
	}

	@Test
	void malformedSpyUrlIsRefused()
	{
		// Without braces around the target URL the spy refuses it, and the message shows the
		// expected form.
		SQLException e = assertThrows(SQLException.class,
			() -> DriverManager.getConnection("jdbc:spy:jdbc:ns://localhost:" + port, "sa", "sa"));
		assertTrue(e.getMessage().contains("jdbc:spy:{target-url}"), e.getMessage());
	}

	@Test
	void refusedLoginGivesTheTargetDriversError()
	{
		// The direct refusal message is taken first, so the spied refusal can be checked to end
		// with the same text.
		String refused = assertThrows(SQLException.class,
			() -> DriverManager.getConnection("jdbc:ns://localhost:" + port, "sa", "wrong")).getMessage();
		SQLException e = assertThrows(SQLException.class,
			() -> DriverManager.getConnection(spyUrl(dir.resolve("refused.log"), ""), "sa", "wrong"));
		assertTrue(e.getMessage().endsWith(refused), e.getMessage());
	}

	@Test
	void dataSourceLogsPooledAndXACallsAndErrors() throws Exception
	{
		Path log = dir.resolve("ds.log");
		OpenAccessDataSource ds = new OpenAccessDataSource();
		ds.setServerName("localhost");
		ds.setPortNumber(port);
		ds.setUser("sa");
		ds.setPassword("sa");
		// Here the attributes sit inside parentheses, unlike the URL form.
		ds.setSpyAttributes("(log=(file)" + log + ")");
		ds.getConnection().close();
		PooledConnection pc = ds.getPooledConnection();
		pc.getConnection().close();
		pc.close();
		XAConnection xc = ds.getXAConnection();
		// TMSTARTRSCAN and TMENDRSCAN together run a whole scan in one call, and the flag is
		// logged as their combined int.
		xc.getXAResource().recover(XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN);
		xc.close();
		// The refused login must appear as an exception line after eight masked characters, with
		// the wrong password nowhere in the log.
		assertThrows(SQLException.class, () -> ds.getConnection("sa", "wrong"));
		String text = Files.readString(log);
		assertTrue(text.contains("\nDataSource.getConnection()\nOK (Connection["), text);
		assertTrue(text.contains("\nPooledConnection[") && text.contains("].getConnection()\n"), text);
		assertTrue(text.contains("].close()\nOK\n"), text);
		assertTrue(text.contains("\nXAConnection[") && text.contains("].getXAResource()\nOK (XAResource["), text);
		assertTrue(text.contains("].recover(int flag)\nflag = " + (XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN) + "\nOK ("), text);
		assertTrue(text.contains("password = ********\n***java.sql.SQLException"), text);
		assertFalse(text.contains("wrong"), text);
	}
}
