/*
 * Sits between a pool and the real PooledConnection and writes each call to a SpyLogger.
 * Connections it hands out are wrapped in SpyConnection on the same logger. Each
 * ConnectionEventListener a caller adds is wrapped in a SpyConnectionEventListener, and that
 * wrapper is registered with the real object in the listener's place; the hash table keeps the
 * pairing so the matching wrapper can be removed later. Statement event listeners pass through
 * unwrapped.
 */
package com.talbemex.jdbcspy;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * PooledConnection wrapper that logs all calls to its public methods. The connections it hands out
 * are SpyConnections on the same logger.
 */
public class SpyPooledConnection implements PooledConnection {
	protected PooledConnection realPooledConnection;
	protected SpyLogger spyLogger;
	/** Maps each listener the caller registered to the SpyConnectionEventListener made for it. */
	protected Hashtable hash;
	private int id;
	private static int Id = 0;

	/**
	 * Leaves every field null and id at 0. A subclass that uses it has to set
	 * realPooledConnection, spyLogger and hash itself before any method runs, since every method
	 * dereferences them.
	 */
	protected SpyPooledConnection() {
	}

	public SpyPooledConnection(PooledConnection realPooledConnection, SpyLogger spyLogger) {
		this.realPooledConnection = realPooledConnection;
		this.spyLogger = spyLogger;
		this.hash = new Hashtable();
		synchronized (SpyPooledConnection.class) { id = ++Id; }
	}

	public Connection getConnection() throws SQLException {
		spyLogger.println("\n" + this + ".getConnection()");
		spyLogger.enter();
		Connection c;
		try {
			c = realPooledConnection.getConnection();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		// The wrapper is built after leave, so its construction falls outside the entered part of
		// the call.
		SpyConnection res = new SpyConnection(c, spyLogger);
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public void close() throws SQLException {
		spyLogger.println("\n" + this + ".close()");
		spyLogger.enter();
		try {
			realPooledConnection.close();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void addConnectionEventListener(ConnectionEventListener listener) {
		spyLogger.println("\n" + this + ".addConnectionEventListener(ConnectionEventListener listener)");
		spyLogger.println("listener = " + listener);
		SpyConnectionEventListener spy = new SpyConnectionEventListener(listener, this, spyLogger);
		// Hashtable rejects a null key, so a null listener throws NullPointerException here,
		// before the real object sees it. Adding the same listener twice registers two wrappers
		// with the real object but keeps only the second in the table.
		hash.put(listener, spy);
		realPooledConnection.addConnectionEventListener(spy);
		spyLogger.println("OK (" + spy + ")");
	}

	public void removeConnectionEventListener(ConnectionEventListener listener) {
		spyLogger.println("\n" + this + ".removeConnectionEventListener(ConnectionEventListener listener)");
		spyLogger.println("listener = " + listener);
		Object spy = hash.remove(listener);
		// A listener that was never added, or was already removed, finds no wrapper here, and the
		// real object is not called.
		if (spy != null)
			realPooledConnection.removeConnectionEventListener((ConnectionEventListener) spy);
		spyLogger.println("OK");
	}

	public void addStatementEventListener(StatementEventListener listener) {
		spyLogger.println("\n" + this + ".addStatementEventListener(StatementEventListener listener)");
		// The listener is not wrapped, so unlike connection events nothing stands between the real
		// object and the caller's listener.
		realPooledConnection.addStatementEventListener(listener);
		spyLogger.println("OK");
	}

	public void removeStatementEventListener(StatementEventListener listener) {
		spyLogger.println("\n" + this + ".removeStatementEventListener(StatementEventListener listener)");
		realPooledConnection.removeStatementEventListener(listener);
		spyLogger.println("OK");
	}

	public String toString() {
		return "PooledConnection[" + id + "]";
	}
}
