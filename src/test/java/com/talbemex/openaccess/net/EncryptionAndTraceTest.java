package com.talbemex.openaccess.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextArea;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.TlsServerEndPoint;

/** The session over TLS (UtilSSLEndPoint) and with the protocol trace (SnoopSocket). */
class EncryptionAndTraceTest {

	@TempDir
	static Path dir;
	static String keystore, truststore;

	/** A keystore for the server (keytool, CN=localhost) and a truststore holding its certificate. */
	@BeforeAll
	static void stores() throws Exception {
		keystore = dir.resolve("server.p12").toString();
		truststore = dir.resolve("trust.p12").toString();
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator
				+ "keytool", "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-dname", "CN=localhost",
				"-validity", "2", "-storetype", "PKCS12", "-keystore", keystore, "-storepass", "secret1")
				.inheritIO().start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, "secret1".toCharArray());
		}
		KeyStore ts = KeyStore.getInstance("PKCS12");
		ts.load(null, null);
		ts.setCertificateEntry("standin", ks.getCertificate("standin"));
		try (OutputStream out = new FileOutputStream(truststore)) {
			ts.store(out, "secret2".toCharArray());
		}
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static NetAttributes attrs(String protocol, int port, Map<String, String> more) {
		return (NetAttributes) Proxy.newProxyInstance(NetAttributes.class.getClassLoader(),
				new Class<?>[] { NetAttributes.class }, (p, m, a) -> switch (m.getName()) {
					case "getNetworkProtocol" -> protocol;
					case "getServerName" -> "localhost";
					case "getPortNumber" -> String.valueOf(port);
					case "getPortNumberAsInt" -> port;
					default -> more.get(m.getName());
				});
	}

	private static NetOutputStream message(Session s, byte[] b) throws Exception {
		NetOutputStream nos = s.getNetOutputStream();
		nos.write(b, 0, b.length);
		return nos;
	}

	/** The client connects with "hello"; the server answers "world". */
	private static String exchange(ServerEndPoint server, NetAttributes attrs) throws Exception {
		try {
			CompletableFuture.runAsync(() -> {
				try {
					Session_Java s = new Session_Java(server.accept());
					s.reply();
					s.accept(message(s, "world".getBytes()));
					s.reply();
				} catch (Exception e) {
				}
			});
			Session_Java client = new Session_Java();
			client.setNetAttributes(attrs);
			NetInputStream in = client.attach(message(client, "hello".getBytes()));
			String got = new String(in.readAllBytes());
			client.detach();
			return got;
		} finally {
			server.close();
		}
	}

	private static String tls(Map<String, String> more) throws Exception {
		int port = freePort();
		return exchange(new TlsServerEndPoint(port, 1, keystore, "secret1"), attrs("SSL", port, more));
	}

	@Test
	void encryptedSessionValidatesTheServersCertificate() throws Exception {
		assertEquals("world", tls(Map.of("getTruststore", truststore, "getTruststorePassword", "secret2",
				"getValidateServerCertificate", "true", "getHostNameInCertificate", "localhost")));
	}

	@Test
	void wrongHostNameInCertificateFails() {
		NetworkException e = assertThrows(NetworkException.class, () -> tls(Map.of("getTruststore", truststore,
				"getTruststorePassword", "secret2", "getHostNameInCertificate", "elsewhere")));
		assertEquals("The server certificate is for localhost, not for elsewhere.", e.getMessage());
	}

	@Test
	void untrustedCertificateFailsUnlessValidationIsOff() throws Exception {
		assertThrows(NetworkException.class, () -> tls(Map.of()));
		assertEquals("world", tls(Map.of("getValidateServerCertificate", "false", "getHostNameInCertificate", "elsewhere")));
	}

	private static List<Window> scopes() {
		List<Window> scopes = new ArrayList<Window>();
		for (Window w : Window.getWindows())
			if (w.getClass().getSimpleName().equals("SnoopScope") && w.isShowing())
				scopes.add(w);
		return scopes;
	}

	private static void collect(Container c, StringBuilder text) {
		for (Component k : c.getComponents()) {
			if (k instanceof TextArea)
				text.append(((TextArea) k).getText());
			if (k instanceof Container)
				collect((Container) k, text);
		}
	}

	@Test
	void traceShowsBytesBothWaysOnlyWhenOn() throws Exception {
		List<Window> before = scopes();
		int port = freePort();
		exchange(new SocketServerEndPoint(port, 1), attrs("socket", port, Map.of()));
		assertEquals(before, scopes());
		port = freePort();
		exchange(new SocketServerEndPoint(port, 1),
				attrs("socket", port, Map.of("getProtocolTraceEnable", "true")));
		List<Window> opened = scopes();
		opened.removeAll(before);
		assertEquals(1, opened.size());
		StringBuilder text = new StringBuilder();
		collect(opened.get(0), text);
		opened.get(0).dispose();
		String trace = text.toString();
		assertTrue(trace.contains("Sent:") && trace.contains("68 65 6c 6c 6f") && trace.contains("hello"), trace);
		assertTrue(trace.contains("Received:") && trace.contains("77 6f 72 6c 64"), trace);
	}
}
