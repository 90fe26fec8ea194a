/*
 * Opens connections through DriverManager with a jdbc:ns URL to a StandInServer that is started
 * anew in each test, and runs SELECT 6 * 7, expecting 42. The TLS tests show that the certificate
 * is matched against hostNameInCertificate when it is given and against the host in the URL
 * otherwise, and that turning validation off accepts a mismatch. The trace test finds the
 * SnoopScope window that the trace option opens, reads its text, and checks that the query bytes
 * appear while the password bytes do not.
 */
package com.talbemex.openaccess.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.Window;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StandInServer;

/** Connections through DriverManager to the stand-in: over TLS, and with the protocol trace. */
class EncryptionAndTraceDriverTest {

	/**
	 * The stores method of EncryptionAndTraceTest writes its keystore and truststore here.
	 */
	@TempDir
	static Path dir;
	int port;
	/**
	 * The server's database is created with this password and query sends it, so the trace test
	 * sets it before start.
	 */
	String password = "sa";
	String host = "localhost";

	@BeforeAll
	static void stores() throws Exception {
		// The store paths land in static fields of EncryptionAndTraceTest, which start and the TLS
		// queries read.
		EncryptionAndTraceTest.stores(dir);
	}

	@AfterEach
	void stop() throws Exception {
		// StandInServer.start throws while a server runs, so each test's server must be stopped
		// before the next test starts one.
		StandInServer.stop();
	}

	private void start(boolean tls) throws Exception {
		// A separate in-memory database named tls, with sa and the current password; the keystore
		// is passed only for TLS, which makes the server listen over TLS.
		port = StandInServer.start(0, "jdbc:h2:mem:tls;DB_CLOSE_DELAY=-1", "sa", password,
				tls ? EncryptionAndTraceTest.keystore : null, "secret1");
	}

	/**
	 * props alternates keys and values, and each pair is added on top of user and password.
	 */
	private int query(String... props) throws SQLException {
		Properties p = new Properties();
		p.put("user", "sa");
		p.put("password", password);
		for (int i = 0; i < props.length; i += 2)
			p.put(props[i], props[i + 1]);
		try (Connection c = DriverManager.getConnection("jdbc:ns://" + host + ":" + port, p);
				ResultSet rs = c.createStatement().executeQuery("SELECT 6 * 7")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void encryptedConnectionRunsAQuery() throws Exception {
		start(true);
		assertEquals(42, query("encrypted", "true", "trustStore", EncryptionAndTraceTest.truststore,
				"trustStorePassword", "secret2", "hostNameInCertificate", "localhost"));
	}

	@Test
	void wrongHostNameInCertificateFailsUnlessValidationIsOff() throws Exception {
		start(true);
		SQLException e = assertThrows(SQLException.class, () -> query("encrypted", "true", "trustStore",
				EncryptionAndTraceTest.truststore, "trustStorePassword", "secret2", "hostNameInCertificate", "elsewhere"));
		// The text names the certificate's host first and the expected host second.
		assertTrue(e.getMessage().contains("The server certificate is for localhost, not for elsewhere."), e.getMessage());
		// With validation off no truststore is given, yet the mismatched name is accepted.
		assertEquals(42, query("encrypted", "true", "validateServerCertificate", "false",
				"hostNameInCertificate", "elsewhere"));
		// without hostNameInCertificate the certificate is checked against the server name
		host = "127.0.0.1";
		e = assertThrows(SQLException.class, () -> query("encrypted", "true", "trustStore",
				EncryptionAndTraceTest.truststore, "trustStorePassword", "secret2"));
		assertTrue(e.getMessage().contains("The server certificate is for localhost, not for 127.0.0.1."), e.getMessage());
	}

	/**
	 * Gathers the showing windows whose class is named SnoopScope; comparing the lists before and
	 * after a connection isolates the one it opened.
	 */
	private static List<Window> scopes() {
		List<Window> scopes = new ArrayList<Window>();
		for (Window w : Window.getWindows())
			if (w.getClass().getSimpleName().equals("SnoopScope") && w.isShowing())
				scopes.add(w);
		return scopes;
	}

	/**
	 * Walks nested containers recursively and appends the text of every TextArea found.
	 */
	private static void collect(Container c, StringBuilder text) {
		for (Component k : c.getComponents()) {
			if (k instanceof TextArea)
				text.append(((TextArea) k).getText());
			if (k instanceof Container)
				collect((Container) k, text);
		}
	}

	/** The bytes of the trace's hex column, run together. */
	private static String hex(String trace) {
		StringBuilder hex = new StringBuilder();
		for (String line : trace.split("\r\n"))
			if (line.matches("([0-9a-f]{2} )+ *.*") && line.length() >= 48)
				hex.append(line.substring(0, 48).replace(" ", ""));
		return hex.toString();
	}

	@Test
	void traceShowsTheBytesWithoutThePasswordOnlyWhenOn() throws Exception {
		password = "Pw4trace";
		start(false);
		List<Window> before = scopes();
		assertEquals(42, query());
		// Without the trace option, no new window may appear.
		assertEquals(before, scopes());
		assertEquals(42, query("DDTDBG.PROTOCOLTRACEENABLE", "true"));
		// Running an empty task on the event queue and waiting for it lets queued window work
		// finish before the windows are listed.
		EventQueue.invokeAndWait(() -> {});
		List<Window> opened = scopes();
		opened.removeAll(before);
		assertEquals(1, opened.size());
		StringBuilder text = new StringBuilder();
		collect(opened.get(0), text);
		// Disposing the window keeps it out of the lists taken by later tests.
		opened.get(0).dispose();
		String trace = text.toString(), bytes = hex(trace);
		assertTrue(trace.contains("Sent:") && trace.contains("Received:"), trace);
		// Searching the joined hex finds the query even where it is split over two trace lines.
		assertTrue(bytes.contains(HexFormat.of().formatHex("SELECT 6 * 7".getBytes())), trace);
		assertTrue(trace.contains("(security token not traced)"), trace);
		// The trace prints a placeholder for the security token, and the password's bytes must
		// appear nowhere in the hex.
		assertFalse(bytes.contains(HexFormat.of().formatHex(password.getBytes())), trace);
	}
}
