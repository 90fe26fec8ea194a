// Stand-in for the real server, which cannot be had here: see the class comment below and the README.
package stubs.server;

import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.net.EndPoint;
import com.talbemex.openaccess.net.NetInputStream;
import com.talbemex.openaccess.net.NetOutputStream;
import com.talbemex.openaccess.net.NetMessage;
import com.talbemex.openaccess.net.NetworkException;
import com.talbemex.openaccess.net.ServerEndPoint;
import com.talbemex.openaccess.net.Session_Java;
import com.talbemex.openaccess.net.SocketServerEndPoint;
import com.talbemex.openaccess.ssp.SspInputStreamOnDataInputStream;
import com.talbemex.openaccess.ssp.SspOutputStreamOnDataOutputStream;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stands in for the real data access server, which can't be had here. It listens on a port,
 * accepts the session the driver opens (Session_Java on the server side), answers the SSP
 * handshake of SspFactory and hands every request to a Verbs dispatcher, which runs it on an
 * embedded H2 database (one H2 connection per client connection).
 * <p>Alone: {@code java stubs.server.StandInServer [--port N] [--url jdbcUrl] [--user U] [--password P]
 * [--keystore file --keystorepassword P]}; the user and password create the in-memory database and
 * are the ones H2 then checks; with a keystore it listens over TLS.
 * In tests: {@code int port = StandInServer.start(0);} ... {@code StandInServer.stop();}
 */
public class StandInServer {

	static final String URL = "jdbc:h2:mem:standin;DB_CLOSE_DELAY=-1";
	static final String USER = "sa";
	static final String PASSWORD = "sa";

	// SspFactory attribute ids and values
	private static final int SELECTED_SSP = 3, INFO_SERVERTYPE = 6, INFO_SERVERVERSION = 7,
		SELECTED_TYPES = 9, INFO_CHARSET = 10;
	static final int SERVER_VERSION = 0x05050000;
	static final String CHARSET = "UTF-8";

	private static StandInServer running;

	final String url;
	private final ServerEndPoint sep;
	private final Connection keeper;
	private final Vector<Session_Java> sessions = new Vector<Session_Java>();

	private StandInServer(int port, String url, String user, String password, String keystore,
			String keystorePassword) throws Exception {
		this.url = url;
		// the first connection creates the database with this user as its administrator
		keeper = DriverManager.getConnection(url, user, password);
		sep = keystore == null ? new SocketServerEndPoint(port, 50)
			: new TlsServerEndPoint(port, 50, keystore, keystorePassword);
		Thread t = new Thread(this::acceptLoop, "stand-in accept " + port);
		t.setDaemon(true);
		t.start();
	}

	public static void main(String[] args) throws Exception {
		int port = 0;
		String url = URL, user = USER, password = PASSWORD, keystore = null, keystorePassword = null;
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
				case "--port": port = Integer.parseInt(args[i + 1]); break;
				case "--url": url = args[i + 1]; break;
				case "--user": user = args[i + 1]; break;
				case "--password": password = args[i + 1]; break;
				case "--keystore": keystore = args[i + 1]; break;
				case "--keystorepassword": keystorePassword = args[i + 1]; break;
				default: throw new IllegalArgumentException(args[i]);
			}
		}
		System.out.println("stand-in server on port " + start(port, url, user, password, keystore, keystorePassword));
		Thread.currentThread().join();
	}

	/** Starts the server on the default in-memory database; port 0 takes a free port. */
	public static int start(int port) throws Exception {
		return start(port, URL, USER, PASSWORD, null, null);
	}

	/** With a keystore the server listens over TLS (TlsServerEndPoint). */
	public static synchronized int start(int port, String url, String user, String password, String keystore,
			String keystorePassword) throws Exception {
		if (running != null)
			throw new IllegalStateException("stand-in server already running");
		if (port == 0)
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
		running = new StandInServer(port, url, user, password, keystore, keystorePassword);
		return port;
	}

	/** Stops the server, ends its sessions and drops the in-memory database. */
	public static synchronized void stop() throws Exception {
		if (running == null)
			return;
		StandInServer s = running;
		running = null;
		s.sep.close();
		for (Session_Java ses : s.sessions.toArray(new Session_Java[0]))
			try {
				ses.refuse(NetMessage.SESMGR_REFUSE_SHUTDOWN);
			}
			catch (NetworkException e) {
			}
		try {
			s.keeper.createStatement().execute("SHUTDOWN");
		}
		finally {
			s.keeper.close();
		}
	}

	private void acceptLoop() {
		while (!sep.isClosed()) {
			EndPoint ep;
			try {
				ep = sep.accept();
			}
			catch (NetworkException e) {
				return;
			}
			Thread t = new Thread(() -> serve(ep), "stand-in client");
			t.setDaemon(true);
			t.start();
		}
	}

	/**
	 * One client: this thread reads the messages; a worker runs the requests one after another, so
	 * a cancel (an empty EXPDATA) can reach the statement while it runs.
	 */
	private void serve(EndPoint ep) {
		Session_Java ses = null;
		Verbs verbs = null;
		try {
			ses = new Session_Java(ep);
			sessions.add(ses);
			UtilTransliterator tr = UtilTransliterator.GetNewTransliterator(CHARSET);
			SspInputStreamOnDataInputStream in = new SspInputStreamOnDataInputStream();
			SspOutputStreamOnDataOutputStream out = new SspOutputStreamOnDataOutputStream();
			in.setTransliterator(tr);
			out.setTransliterator(tr);
			if (!handshake(ses, in, out))
				return;
			verbs = new Verbs(this, ses, in, out);
			LinkedBlockingQueue<NetInputStream> queue = new LinkedBlockingQueue<NetInputStream>();
			Verbs v = verbs;
			Thread worker = new Thread(() -> {
				try {
					while (true) {
						NetInputStream nis = queue.take();
						if (nis.available() == 0 && nis.read() == -1)
							return; // end marker
						v.serve(nis);
					}
				}
				catch (Exception e) {
					// a request that can't be read ends the session, so the client is not left waiting
					e.printStackTrace();
					v.close();
					try {
						ep.close();
					}
					catch (NetworkException ne) {
					}
				}
			}, "stand-in worker");
			worker.setDaemon(true);
			worker.start();
			try {
				while (true) {
					NetInputStream nis = ses.reply();
					if (nis.available() == 0) {
						verbs.cancel();
						nis.close();
					}
					else
						queue.add(nis);
				}
			}
			catch (NetworkException e) {
				// FINISH, abort or a closed socket end the session
			}
			queue.add(new NetInputStream(new byte[0]));
		}
		catch (Exception e) {
			if (verbs != null)
				verbs.close();
		}
		finally {
			if (ses != null)
				sessions.remove(ses);
			try {
				ep.close();
			}
			catch (NetworkException e) {
			}
		}
	}

	/**
	 * The CONNECT carries SspFactory's request: "OpenAccess", then attributes (id, length, value).
	 * The ACCEPT answers with SSP 9, a data access server, the type mask asked for and the charset.
	 */
	private boolean handshake(Session_Java ses, SspInputStreamOnDataInputStream in,
			SspOutputStreamOnDataOutputStream out) throws Exception {
		NetInputStream nis = ses.reply();
		int types = 0, max = 0;
		try {
			in.setInputStream(nis);
			in.readOpenAccess();
			int n = in.readSSPFullInt32();
			for (int i = 0; i < n; i++) {
				int id = in.readSSPFullInt32(), len = in.readSSPFullInt32();
				if (id == 2 || id == 8) {
					int v = in.readSSPFullInt32();
					if (id == 2) max = v; else types = v;
				}
				else
					in.skipBytes(len);
			}
		}
		catch (Exception e) {
			max = 0;
		}
		finally {
			nis.close();
		}
		if (max < 9) {
			ses.refuse(NetMessage.SESMGR_REFUSE_USER);
			return false;
		}
		NetOutputStream nos = ses.getNetOutputStream();
		out.setOutputStream(nos);
		out.writeOpenAccess();
		out.writeSSPFullInt32(5);
		int[][] ints = {{SELECTED_SSP, 9}, {INFO_SERVERTYPE, 1}, {INFO_SERVERVERSION, SERVER_VERSION},
			{SELECTED_TYPES, types}};
		for (int[] a : ints) {
			out.writeSSPFullInt32(a[0]);
			out.writeSSPFullInt32(4);
			out.writeSSPFullInt32(a[1]);
		}
		out.writeSSPFullInt32(INFO_CHARSET);
		out.writeSSPFullInt32(CHARSET.length() + 4);
		out.writeSSPASCIIString(CHARSET);
		try {
			ses.accept(nos);
		}
		finally {
			nos.close();
		}
		return true;
	}

	Connection keeper() {
		return keeper;
	}
}
