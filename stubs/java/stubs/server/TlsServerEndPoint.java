// Stand-in for the real server, which cannot be had here: see the class comment below and the README.
package stubs.server;

import com.talbemex.openaccess.net.EndPoint;
import com.talbemex.openaccess.net.NetworkException;
import com.talbemex.openaccess.net.ServerEndPoint;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the TLS listener of the real server, which can't be had here: the stand-in's
 * server end point when it is started with a keystore (made with the JDK's keytool).
 */
public class TlsServerEndPoint implements ServerEndPoint {
	private final ServerSocket serverSocket;

	public TlsServerEndPoint(int port, int backlog, String keystore, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, password.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		serverSocket = ctx.getServerSocketFactory().createServerSocket(port, backlog);
	}

	public EndPoint accept() throws NetworkException {
		final Socket s;
		try {
			s = serverSocket.accept();
		}
		catch (Exception e) {
			throw new NetworkException(e.toString());
		}
		return new EndPoint() {
			public InputStream getInputStream() throws NetworkException {
				try {
					return s.getInputStream();
				}
				catch (Exception e) {
					throw new NetworkException(e.toString());
				}
			}

			public OutputStream getOutputStream() throws NetworkException {
				try {
					return s.getOutputStream();
				}
				catch (Exception e) {
					throw new NetworkException(e.toString());
				}
			}

			public InetAddress getInetAddress() {
				return s.getInetAddress();
			}

			public int getPort() {
				return s.getPort();
			}

			public InetAddress getLocalAddress() {
				return s.getLocalAddress();
			}

			public int getLocalPort() {
				return s.getLocalPort();
			}

			public void close() {
				try {
					s.close();
				}
				catch (Exception e) {
				}
			}

			public void endTls() {
			}
		};
	}

	public void close() throws NetworkException {
		try {
			serverSocket.close();
		}
		catch (Exception e) {
			throw new NetworkException(e.toString());
		}
	}

	public void setDebugStream(OutputStream os) {
	}

	public boolean isClosed() {
		return serverSocket.isClosed();
	}
}
