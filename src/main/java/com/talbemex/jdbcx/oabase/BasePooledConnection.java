package com.talbemex.jdbcx.oabase;

import com.talbemex.jdbc.oabase.BaseConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * A physical connection kept open for a pool. It hands out one logical connection at a time;
 * closing that one tells the listeners, and the physical connection stays open for the next.
 */
public class BasePooledConnection implements PooledConnection
{
	protected BaseConnection physicalConnection;

	// The logical connection handed out last.
	private BaseConnectionWrapper logicalConnection;

	private Vector listeners = new Vector();

	BasePooledConnection(BaseConnection c)
	{
		physicalConnection = c;
	}

	public synchronized Connection getConnection() throws SQLException
	{
		// Only one logical connection is open at a time: a new one closes the one before, without
		// an event.
		closeLogicalConnection();
		logicalConnection = new BaseConnectionWrapper(physicalConnection, this);
		return logicalConnection;
	}

	public synchronized void close() throws SQLException
	{
		closeLogicalConnection();
		physicalConnection.close();
	}

	private void closeLogicalConnection() throws SQLException
	{
		BaseConnectionWrapper old = logicalConnection;
		logicalConnection = null;
		if (old != null)
			old.close();
	}

	public void addConnectionEventListener(ConnectionEventListener listener)
	{
		listeners.addElement(listener);
	}

	public void removeConnectionEventListener(ConnectionEventListener listener)
	{
		listeners.removeElement(listener);
	}

	// Statements are not pooled here, so no statement events are sent.
	public void addStatementEventListener(StatementEventListener listener)
	{
	}

	public void removeStatementEventListener(StatementEventListener listener)
	{
	}

	/**
	 * Called by the logical connection when it is closed. Only the one handed out last tells the
	 * listeners.
	 */
	public void connectionClosed(BaseConnectionWrapper wrapper)
	{
		synchronized (this)
		{
			if (wrapper != logicalConnection)
				return;
			logicalConnection = null;
		}

		ConnectionEvent event = new ConnectionEvent(this);
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++)
			((ConnectionEventListener) l[i]).connectionClosed(event);
	}

	/**
	 * Called by the logical connection with each SQLException it passes on. Only an error that
	 * leaves the physical connection unusable (an SQLSTATE of class 08, but not 08003, which a
	 * closed logical connection gives) is told to the listeners.
	 */
	public void connectionErrorOccurred(SQLException e)
	{
		String state = e.getSQLState();
		if (state == null || !state.startsWith("08") || state.equals("08003"))
			return;

		ConnectionEvent event = new ConnectionEvent(this, e);
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++)
			((ConnectionEventListener) l[i]).connectionErrorOccurred(event);
	}
}
