/*
 * Logs every call made on a JDBC Blob and then forwards it to the driver's own Blob. Each method
 * follows the same order: it writes a header line naming this instance and the method, writes one
 * line per argument, calls enter, calls the real blob, calls leave, and then writes an OK line
 * with the result. A failure from the real blob calls leave first and is then rethrown through
 * spyLogger.sqlException, so enter and leave stay paired on both paths. Streams returned by the
 * driver may be swapped for logging wrappers before they reach the caller.
 */
package com.talbemex.jdbcspy;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

//**************************************************************************
// The Spy Blob class
// This simply wraps a blob, calling SpyLogger before every call.
//**************************************************************************

class SpyBlob implements Blob {
	/**
	 * The driver's Blob that every call is forwarded to; it is set once in the constructor and
	 * never replaced.
	 */
	private Blob realBlob;
	private SpyLogger spyLogger;
	/**
	 * Per-instance number shown by toString, so log lines from different blobs can be told apart.
	 */
	private int id;
	/**
	 * Class-wide counter shared by all SpyBlob instances; the first SpyBlob built gets 1 and logs
	 * as "Blob[1]".
	 */
	private static int Id = 0;

	SpyBlob(Blob realBlob, SpyLogger spyLogger) {
		this.realBlob = realBlob;
		this.spyLogger = spyLogger;
		// Incrementing under the class lock gives blobs created on different threads distinct ids.
		synchronized (SpyBlob.class) { id = ++Id; }
	}

	public final long length() throws SQLException {
		// The leading newline separates each call's block in the log, and string concatenation
		// calls toString, so the header reads like "Blob[1].length()".
		spyLogger.println("\n" + this + ".length()");
		spyLogger.enter();
		long rc;
		try {
			rc = realBlob.length();
		} catch (Throwable t) {
			// leave must run before the exception propagates, or the logger's enter/leave pairing
			// would be left open after a failed call.
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		// The OK line is written only after a normal return, so a failed call shows a header but
		// no OK.
		spyLogger.println("OK (" + rc + ")");
		return rc;
	}

	public final byte[] getBytes(long pos, int length) throws SQLException {
		spyLogger.println("\n" + this + ".getBytes(long pos, int length)");
		spyLogger.println("pos = " + pos);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		byte[] rc;
		try {
			rc = realBlob.getBytes(pos, length);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		// The returned array is written through bytesToString rather than as the array's default
		// identity string.
		spyLogger.println("OK (" + spyLogger.bytesToString(rc) + ")");
		return rc;
	}

	public final InputStream getBinaryStream() throws SQLException {
		spyLogger.println("\n" + this + ".getBinaryStream()");
		spyLogger.enter();
		InputStream rc;
		try {
			rc = realBlob.getBinaryStream();
			// The stream is wrapped only when stream logging is switched on and the driver
			// returned a stream; a null result is passed back unchanged.
			if (spyLogger.logIS && rc != null)
				rc = new SpyInputStream(rc, spyLogger);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + rc + ")");
		return rc;
	}

	public final long position(byte[] pattern, long start) throws SQLException {
		spyLogger.println("\n" + this + ".position(byte[] pattern, long start)");
		spyLogger.println("pattern = " + spyLogger.bytesToString(pattern));
		spyLogger.println("start = " + start);
		spyLogger.enter();
		long rc;
		try {
			rc = realBlob.position(pattern, start);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + rc + ")");
		return rc;
	}

	public final long position(Blob pattern, long start) throws SQLException {
		spyLogger.println("\n" + this + ".position(Blob pattern, long start)");
		// A Blob pattern is logged through its own toString, so a SpyBlob argument appears as
		// "Blob[n]".
		spyLogger.println("pattern = " + pattern);
		spyLogger.println("start = " + start);
		spyLogger.enter();
		long rc;
		try {
			rc = realBlob.position(pattern, start);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + rc + ")");
		return rc;
	}

	public final int setBytes(long pos, byte[] bytes) throws SQLException {
		spyLogger.println("\n" + this + ".setBytes(long pos, byte[] bytes)");
		spyLogger.println("pos = " + pos);
		spyLogger.println("bytes = " + spyLogger.bytesToString(bytes));
		spyLogger.enter();
		int rc;
		try {
			rc = realBlob.setBytes(pos, bytes);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + rc + ")");
		return rc;
	}

	public final int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
		spyLogger.println("\n" + this + ".setBytes(long pos, byte[] bytes, int offset, int len)");
		spyLogger.println("pos = " + pos);
		spyLogger.println("bytes = " + spyLogger.bytesToString(bytes));
		spyLogger.println("offset = " + offset);
		spyLogger.println("len = " + len);
		spyLogger.enter();
		int rc;
		try {
			rc = realBlob.setBytes(pos, bytes, offset, len);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + rc + ")");
		return rc;
	}

	public final OutputStream setBinaryStream(long pos) throws SQLException {
		spyLogger.println("\n" + this + ".setBinaryStream(long pos)");
		spyLogger.println("pos = " + pos);
		spyLogger.enter();
		OutputStream rc;
		try {
			// This stream is returned as the driver gave it, with no logging wrapper.
			rc = realBlob.setBinaryStream(pos);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + rc + ")");
		return rc;
	}

	public final void truncate(long len) throws SQLException {
		spyLogger.println("\n" + this + ".truncate(long len)");
		spyLogger.println("len = " + len);
		spyLogger.enter();
		try {
			realBlob.truncate(len);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public final String toString() {
		// Only the id is shown, never the blob's contents, keeping header lines short.
		return "Blob[" + id + "]";
	}

	// JDBC 4.0 and later methods, logged like the others.
	public void free() throws SQLException {
		spyLogger.println("\n" + this + ".free()");
		spyLogger.enter();
		// Same enter, call, leave order as the other methods, written on one line.
		try { realBlob.free(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public java.io.InputStream getBinaryStream(long pos, long length) throws SQLException {
		spyLogger.println("\n" + this + ".getBinaryStream(long pos, long length)");
		spyLogger.println("pos = " + pos);
		spyLogger.println("length = " + length);
		spyLogger.enter();
		java.io.InputStream res;
		try { res = realBlob.getBinaryStream(pos, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		// The result goes through loggedRetrievedObject, and the cast assumes that call hands back
		// an InputStream.
		res = (java.io.InputStream) spyLogger.loggedRetrievedObject(res);
		spyLogger.println("OK (" + res + ")");
		return res;
	}
}
