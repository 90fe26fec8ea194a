package com.talbemex.jdbcx.oabase;

import com.talbemex.jdbc.oabase.BaseConnection;

import java.sql.SQLException;

import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

/**
 * A pooled connection that can take part in distributed transactions through its XAResource.
 */
public class BaseXAConnection extends BasePooledConnection implements XAConnection
{
	private BaseXADataSource dataSource;
	private BaseXAResource xaResource;

	// Auto-commit mode the connection had before forceAutoCommitMode.
	private boolean savedAutoCommit;

	BaseXAConnection(BaseXADataSource ds, BaseConnection c)
	{
		super(c);
		dataSource = ds;
	}

	public synchronized XAResource getXAResource() throws SQLException
	{
		if (xaResource == null)
			xaResource = new BaseXAResource(this, dataSource.createImplXAResource(physicalConnection));
		return xaResource;
	}

	void forceAutoCommitMode() throws SQLException
	{
		savedAutoCommit = physicalConnection.getAutoCommit();
		physicalConnection.setAutoCommit(true);
	}

	void unforceAutoCommitMode() throws SQLException
	{
		physicalConnection.setAutoCommit(savedAutoCommit);
	}

	// Called at the start and end of a branch: inside one the connection refuses local
	// transaction calls, and a local transaction still open refuses the start.
	void setGlobalTransaction(boolean global) throws SQLException
	{
		if (global && !physicalConnection.getAutoCommit())
			throw physicalConnection.exceptions.getException(6095);
		physicalConnection.globalTransaction = global;
	}
}
