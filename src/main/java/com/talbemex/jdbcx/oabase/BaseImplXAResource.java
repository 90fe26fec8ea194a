package com.talbemex.jdbcx.oabase;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

/**
 * The XA operations of one kind of server, which BaseXAResource calls.
 */
public abstract class BaseImplXAResource
{
	/**
	 * 0: auto-commit is left alone; 1: auto-commit is forced from start to end of a branch;
	 * 2: also around prepare, commit, rollback, forget and recover.
	 */
	protected int requiredLocalAutoCommit = 0;

	public abstract void start(Xid xid, int flag) throws XAException;

	public abstract void end(Xid xid, int flag) throws XAException;

	public abstract int prepare(Xid xid) throws XAException;

	public abstract void commit(Xid xid, boolean onePhase) throws XAException;

	public abstract void rollback(Xid xid) throws XAException;

	public abstract void forget(Xid xid) throws XAException;

	public abstract Xid[] recover(int flag) throws XAException;

	// True when recover gives every Xid on the call that starts the scan.
	public abstract boolean recoverReturnsAllXidsAtOnce();

	public abstract boolean setTransactionTimeout(int timeout) throws XAException;

	public abstract int getTransactionTimeout() throws XAException;

	public abstract boolean isSameRM(BaseImplXAResource res) throws XAException;
}
