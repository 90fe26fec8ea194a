package com.talbemex.jdbcspy;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Timestamp;
import java.sql.Wrapper;
import java.util.Arrays;

/**
 * Writes the log lines of the spy objects. enter() and leave() bracket each call into the real
 * driver: lines logged in between are indented one tab per level. The options come from a
 * SpyConfigInterface through readConfig.
 */
public class SpyLogger {
	boolean enabled = true;
	boolean logIS;
	boolean logSingleRead;
	boolean logLobs;
	boolean timestamp;
	boolean logTName;
	// Lines still allowed by the linelimit option; negative for no limit.
	int linesLeft = -1;
	PrintWriter log;
	private int level;

	synchronized void enter() {
		level++;
	}

	synchronized void leave() {
		level--;
	}

	protected PrintWriter getLog() {
		return log;
	}

	protected void readConfig(SpyConfigInterface config) {
		PrintWriter w = config.getLogWriter();
		if (w != null)
			log = w;
		Boolean b = config.getLogTimestamp();
		if (b != null)
			timestamp = b.booleanValue();
		Integer i = config.getLogInputStreams();
		if (i != null) {
			logIS = i.intValue() != SpyConfigInterface.CFG_NO;
			logSingleRead = i.intValue() == SpyConfigInterface.CFG_YES;
		}
		i = config.getLogLobs();
		if (i != null)
			logLobs = i.intValue() == SpyConfigInterface.CFG_YES;
		logTName = config.getLogThreadName();
		// The limit counts the lines of this configuration's log; unset means no limit.
		i = config.getLineLimit();
		linesLeft = i == null ? -1 : i.intValue();
	}

	/**
	 * Each line of s is written on its own, after the indent and the timestamp and thread name when
	 * these are on; empty lines stay empty.
	 */
	public synchronized void println(String s) {
		PrintWriter w = getLog();
		if (!enabled || w == null)
			return;
		String[] lines = String.valueOf(s).split("\n", -1);
		for (int n = 0; n < lines.length && linesLeft != 0; n++) {
			if (lines[n].length() > 0) {
				for (int l = 0; l < level; l++)
					w.print('\t');
				if (timestamp)
					w.print(new Timestamp(System.currentTimeMillis()) + " ");
				if (logTName)
					w.print("[" + Thread.currentThread().getName() + "] ");
			}
			w.println(lines[n]);
			if (linesLeft > 0)
				linesLeft--;
		}
		w.flush();
	}

	/**
	 * Logs t and returns it as the SQLException the caller throws.
	 */
	SQLException sqlException(Throwable t) {
		println("***" + t + "***");
		if (t instanceof SQLException)
			return (SQLException) t;
		return new SQLException(t.toString(), t);
	}

	/**
	 * Wrapper.unwrap of a spy object over its real one: the spy itself where it is what is asked
	 * for, else the real object's answer; logged like every other call.
	 */
	<T> T unwrap(Object spy, Wrapper real, Class<T> iface) throws SQLException {
		println("\n" + spy + ".unwrap(Class<T> iface)");
		println("iface = " + iface);
		enter();
		T res;
		try { res = iface.isInstance(spy) ? iface.cast(spy) : real.unwrap(iface); } catch (Throwable t) { leave(); throw sqlException(t); }
		leave();
		println("OK (" + res + ")");
		return res;
	}

	/**
	 * Wrapper.isWrapperFor of a spy object over its real one, logged like unwrap.
	 */
	boolean isWrapperFor(Object spy, Wrapper real, Class<?> iface) throws SQLException {
		println("\n" + spy + ".isWrapperFor(Class<?> iface)");
		println("iface = " + iface);
		enter();
		boolean res;
		try { res = iface.isInstance(spy) || real.isWrapperFor(iface); } catch (Throwable t) { leave(); throw sqlException(t); }
		leave();
		println("OK (" + res + ")");
		return res;
	}

	void printSqlWarning(SQLWarning w) {
		for (; w != null; w = w.getNextWarning())
			println("warning = " + w);
	}

	String bytesToString(byte[] b) {
		return Arrays.toString(b);
	}

	String intArrayToString(int[] a) {
		return Arrays.toString(a);
	}

	String stringArrayToString(String[] a) {
		return Arrays.toString(a);
	}

	/**
	 * Streams and readers given to the driver are wrapped when logIS is on, blobs and clobs when
	 * logLobs is on, so their use is logged too.
	 */
	Object loggedInputObject(Object o) {
		if (logIS && o instanceof InputStream)
			return new SpyInputStream((InputStream) o, this);
		if (logIS && o instanceof Reader)
			return new SpyReader((Reader) o, this);
		if (logLobs && o instanceof Blob)
			return new SpyBlob((Blob) o, this);
		if (logLobs && o instanceof Clob)
			return new SpyClob((Clob) o, this);
		return o;
	}

	/**
	 * Objects the driver returns are wrapped the same way as input objects.
	 */
	Object loggedRetrievedObject(Object o) {
		return loggedInputObject(o);
	}
}
