package com.talbemex.jdbcx.openaccess;

import com.talbemex.jdbc.oabase.BaseConnection;
import com.talbemex.jdbc.openaccess.OpenAccessImplConnection;
import com.talbemex.jdbcx.oabase.BaseImplXAResource;
import com.talbemex.openaccess.ssp.SlXid;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

/**
 * XA operations on an OpenAccess connection: each goes to the server through the connection's
 * XA verbs. A failure the server reports comes back as an SlXaException with its XA code.
 */
public class OpenAccessImplXAResource extends BaseImplXAResource
{
  private OpenAccessImplConnection implConnection;

  OpenAccessImplXAResource(BaseConnection conn)
  {
    implConnection = (OpenAccessImplConnection)conn.implConnection;
  }

  public void start(Xid xid, int flag) throws XAException
  {
    implConnection.xa_start(slXid(xid), flag);
  }

  public void end(Xid xid, int flag) throws XAException
  {
    implConnection.xa_end(slXid(xid), flag);
  }

  public int prepare(Xid xid) throws XAException
  {
    return implConnection.xa_prepare(slXid(xid));
  }

  public void commit(Xid xid, boolean onePhase) throws XAException
  {
    implConnection.xa_commit(slXid(xid), onePhase);
  }

  public void rollback(Xid xid) throws XAException
  {
    implConnection.xa_rollback(slXid(xid));
  }

  public void forget(Xid xid) throws XAException
  {
    implConnection.xa_forget(slXid(xid));
  }

  public Xid[] recover(int flag) throws XAException
  {
    return implConnection.xa_recover(flag);
  }

  // The server lists every prepared branch when a scan starts.
  public boolean recoverReturnsAllXidsAtOnce()
  {
    return true;
  }

  public boolean setTransactionTimeout(int timeout) throws XAException
  {
    return implConnection.setXATransactionTimeout(timeout);
  }

  public int getTransactionTimeout() throws XAException
  {
    return implConnection.getXaTransactionTimeout();
  }

  // The same server, port, database and server data source make the same resource manager.
  public boolean isSameRM(BaseImplXAResource res) throws XAException
  {
    return (res instanceof OpenAccessImplXAResource)
      && implConnection.getRmIdentification().equals(((OpenAccessImplXAResource)res).implConnection.getRmIdentification());
  }

  private static SlXid slXid(Xid xid)
  {
    return new SlXid(xid.getFormatId(), xid.getGlobalTransactionId(), xid.getBranchQualifier());
  }
}
