/*
 * Runs a client and a server Session_Java over a localhost socket. The client attaches with one
 * byte and the server accepts with that byte plus one, the client requests and the server replies
 * the same way, and then the client detaches. Further tests check that a refused connect carries
 * the server's reason and that attaching to a port with no listener fails quickly.
 */
package com.talbemex.openaccess.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class Session_JavaTest {

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Attributes for a plain socket to localhost:port. */
	private static NetAttributes local(int port) {
		// Any getter other than protocol, server name and port answers null.
		return (NetAttributes) Proxy.newProxyInstance(NetAttributes.class.getClassLoader(),
				new Class<?>[] { NetAttributes.class }, (p, m, a) -> switch (m.getName()) {
					case "getNetworkProtocol" -> "socket";
					case "getServerName" -> "localhost";
					case "getPortNumber" -> String.valueOf(port);
					case "getPortNumberAsInt" -> port;
					default -> null;
				});
	}

	/**
	 * Writes one byte to the session's output stream and returns the stream for attach, accept or
	 * request to send.
	 */
	private static NetOutputStream message(Session s, int b) throws Exception {
		NetOutputStream nos = s.getNetOutputStream();
		nos.write(b);
		return nos;
	}

	/** A client connects with 10 and asks 20; the server refuses with refuseReason, or answers each with one more. */
	private static int[] exchange(int refuseReason) throws Exception {
		int port = freePort();
		ServerEndPoint server = new SocketServerEndPoint(port, 1);
		try {
			// Failures on the server side are wrapped, so served.get rethrows them on the test
			// thread.
			CompletableFuture<Void> served = CompletableFuture.runAsync(() -> {
				try {
					Session_Java s = new Session_Java(server.accept());
					int connectData = s.reply().read();
					if (refuseReason != 0) {
						s.refuse(refuseReason);
						return;
					}
					s.accept(message(s, connectData + 1));
					// The client's request carries 20, so the reply carries 21.
					s.request(message(s, s.reply().read() + 1));
					// After the reply, the next message the server reads is the FINISH sent by the
					// client's detach, which reply reports as a NetworkException with
					// SESSION_SPDU.
					assertEquals(NetMessage.SESSION_SPDU,
							assertThrows(NetworkException.class, s::reply).getErrorCode(), "the client's FINISH ends it");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			Session_Java client = new Session_Java();
			client.setNetAttributes(local(port));
			int accepted = client.attach(message(client, 10)).read();
			client.request(message(client, 20));
			int replied = client.reply().read();
			client.detach();
			// Waiting on served surfaces any failed server assertion before the result is
			// returned.
			served.get();
			return new int[] { accepted, replied };
		} finally {
			server.close();
		}
	}

	@Test
	void connectThenRequestAndReply() throws Exception {
		// Blocking reads could hang if the protocol went wrong, so the exchange is cut off after
		// 10 seconds.
		int[] got = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> exchange(0));
		assertEquals(11, got[0]);
		assertEquals(21, got[1]);
	}

	@Test
	void refusedConnectGivesTheServersReason() {
		NetworkException e = assertThrows(NetworkException.class, () -> exchange(NetMessage.SESMGR_REFUSE_MAXSESSIONS));
		assertEquals(NetMessage.SESSION_REFUSE, e.getErrorCode());
		// The server's own reason travels as the next exception in the chain.
		assertEquals(NetMessage.SESMGR_REFUSE_MAXSESSIONS, e.getNextException().getErrorCode());
	}

	@Test
	void closedPortFailsAtOnce() throws Exception {
		Session_Java client = new Session_Java();
		// The port from freePort has been closed again, so nothing listens there and attach fails
		// within 5 seconds instead of waiting.
		client.setNetAttributes(local(freePort()));
		assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> assertThrows(NetworkException.class, () -> client.attach(client.getNetOutputStream())));
	}
}
