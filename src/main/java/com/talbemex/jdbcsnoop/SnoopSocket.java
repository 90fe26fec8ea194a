package com.talbemex.jdbcsnoop;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Socket that traces the bytes going each way to a SnoopScope dialog, as hex and text, 16 bytes a
 * line. Send stream positions count from the first byte sent; the text added at a position is
 * shown before the byte there, and bytes left out of the trace are not shown.
 */
public class SnoopSocket extends Socket {
	Socket realSocket;
	InputStream realInputStream;
	OutputStream realOutputStream;

	private SnoopScope snoopScope;
	private InputStream snoopInputStream = new SnoopInputStream(this);
	private OutputStream snoopOutputStream = new SnoopOutputStream(this);

	private int direction = 0;	// 1 write, 2 read, of the open line
	private StringBuffer hexPart = new StringBuffer();
	private StringBuffer textPart = new StringBuffer();
	private int sendPos = 0;
	private Map<Integer, String> sendText = new HashMap<Integer, String>();
	private BitSet sendLeftOut = new BitSet();

	public SnoopSocket(Socket sock, Properties props) throws IOException {
		realSocket = sock;
		realInputStream = sock.getInputStream();
		realOutputStream = sock.getOutputStream();
		// with no display the window cannot be built, and the connection fails as it always did
		if (GraphicsEnvironment.isHeadless())
			throw new HeadlessException();
		EventQueue.invokeLater(() -> snoopScope = SnoopScope.start(false));
		println("Snoop of " + sock.getInetAddress() + ":" + sock.getPort());
	}

	public synchronized void addTextToSendStream(int streamPos, String txt, boolean obscure) {
		if (obscure)
			txt = txt.replaceAll(".", "*");
		String before = sendText.get(streamPos);
		sendText.put(streamPos, before == null ? txt : before + txt);
	}

	public synchronized void doNotLogBytesInSendStream(int streamPos, int numBytes, String txt) {
		addTextToSendStream(streamPos, txt, false);
		sendLeftOut.set(streamPos, streamPos + numBytes);
	}

	/**
	 * A read ends the line of sent bytes, so a request shows whole before its reply.
	 */
	synchronized void attemptingRead() {
		if (direction == 1)
			endLine();
	}

	synchronized void logBytes(int dir, byte b[], int off, int len) {
		if (dir != direction) {
			endLine();
			println(dir == 1 ? "Sent:" : "Received:");
			direction = dir;
		}
		for (int i = off; i < off + len; i++) {
			if (dir == 1) {
				String txt = sendText.remove(sendPos);
				if (txt != null) {
					endLine();
					println(txt);
				}
				if (sendLeftOut.get(sendPos++))
					continue;
			}
			int c = b[i] & 0xff;
			hexPart.append(Character.forDigit(c >> 4, 16)).append(Character.forDigit(c & 0xf, 16)).append(' ');
			textPart.append(c >= 0x20 && c < 0x7f ? (char) c : '.');
			if (textPart.length() == 16)
				endLine();
		}
	}

	private void endLine() {
		if (textPart.length() == 0)
			return;
		while (hexPart.length() < 48)
			hexPart.append(' ');
		println(hexPart.toString() + textPart);
		hexPart.setLength(0);
		textPart.setLength(0);
	}

	/** The window is built and written on the AWT event thread, in the order of the calls. */
	private void println(String line) {
		EventQueue.invokeLater(() -> snoopScope.println(line));
	}

	public InputStream getInputStream() {
		return snoopInputStream;
	}

	public OutputStream getOutputStream() {
		return snoopOutputStream;
	}

	public synchronized void close() throws IOException {
		endLine();
		println("Closed");
		realSocket.close();
	}

	public boolean isConnected() {
		return realSocket.isConnected();
	}

	public boolean isClosed() {
		return realSocket.isClosed();
	}

	public InetAddress getInetAddress() {
		return realSocket.getInetAddress();
	}

	public int getPort() {
		return realSocket.getPort();
	}

	public InetAddress getLocalAddress() {
		return realSocket.getLocalAddress();
	}

	public int getLocalPort() {
		return realSocket.getLocalPort();
	}

	public void setTcpNoDelay(boolean on) throws SocketException {
		realSocket.setTcpNoDelay(on);
	}

	public void setSoTimeout(int timeout) throws SocketException {
		realSocket.setSoTimeout(timeout);
	}

	public int getSoTimeout() throws SocketException {
		return realSocket.getSoTimeout();
	}
}
