/*
 * Builds a PKCS12 keystore for a server with the running JDK's keytool, plus a truststore that
 * holds only the server's certificate. Session_Java then exchanges one message each way with a
 * TlsServerEndPoint, the client sending "hello" in its connect and the server answering "world".
 * Its one test asks the client to validate the server certificate without giving it the
 * truststore, and expects a NetworkException. The stores method and the two static paths are also
 * used by EncryptionAndTraceDriverTest.
 */
package com.talbemex.openaccess.net;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.TlsServerEndPoint;

/** The session over TLS (UtilSSLEndPoint) refuses a server certificate it does not trust. */
class EncryptionAndTraceTest {

	@TempDir
	static Path dir;
	/**
	 * Set by stores and read here and by EncryptionAndTraceDriverTest.
	 */
	static String keystore, truststore;

	@BeforeAll
	static void stores() throws Exception {
		stores(dir);
	}

	/** A keystore for the server (keytool, CN=localhost) and a truststore holding its certificate. */
	static void stores(Path dir) throws Exception {
		keystore = dir.resolve("server.p12").toString();
		truststore = dir.resolve("trust.p12").toString();
		// Runs keytool from the running JDK's bin directory; CN=localhost is the name clients
		// check, and a validity of 2 days covers the test run.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator
				+ "keytool", "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-dname", "CN=localhost",
				"-validity", "2", "-storetype", "PKCS12", "-keystore", keystore, "-storepass", "secret1")
				.inheritIO().start();
		// Fails if keytool does not finish within 60 seconds or exits with a nonzero code.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, "secret1".toCharArray());
		}
		KeyStore ts = KeyStore.getInstance("PKCS12");
		// Loading with null streams creates an empty store to fill.
		ts.load(null, null);
		// Only the certificate is copied into the truststore, without the private key.
		ts.setCertificateEntry("standin", ks.getCertificate("standin"));
		try (OutputStream out = new FileOutputStream(truststore)) {
			ts.store(out, "secret2".toCharArray());
		}
	}

	private static int freePort() throws Exception {
		// Port 0 makes the OS choose a free port, and the socket is closed again so that the
		// server can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static NetAttributes attrs(String protocol, int port, Map<String, String> more) {
		// A dynamic proxy answers NetAttributes calls by method name: protocol, server name and
		// port come from the arguments, and any other getter is looked up in more by its name,
		// giving null when it is absent.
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
			// The server side runs on another thread because accept blocks until the client
			// attaches; its exceptions are swallowed, so a failed handshake shows up only on the
			// client.
			CompletableFuture.runAsync(() -> {
				try {
					Session_Java s = new Session_Java(server.accept());
					// The first reply on the server session yields the client's connect data,
					// which is read before accept sends "world".
					s.reply();
					s.accept(message(s, "world".getBytes()));
					s.reply();
				} catch (Exception e) {
				}
			});
			Session_Java client = new Session_Java();
			client.setNetAttributes(attrs);
			// attach sends "hello" with the connect and returns the stream carrying the server's
			// accept data.
			NetInputStream in = client.attach(message(client, "hello".getBytes()));
			String got = new String(in.readAllBytes());
			client.detach();
			return got;
		} finally {
			// Closing the server end point in finally frees the port even when the client throws.
			server.close();
		}
	}

	private static String tls(Map<String, String> more) throws Exception {
		int port = freePort();
		return exchange(new TlsServerEndPoint(port, 1, keystore, "secret1"), attrs("SSL", port, more));
	}

	@Test
	void untrustedCertificateFails() {
		// Validation is on, but no truststore is among the attributes, so the self-made
		// certificate is not trusted.
		assertThrows(NetworkException.class, () -> tls(Map.of("getValidateServerCertificate", "true")));
	}
}
