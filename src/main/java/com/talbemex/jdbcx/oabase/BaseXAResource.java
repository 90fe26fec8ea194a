package com.talbemex.jdbcx.oabase;

import java.sql.SQLException;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * Base class for JDBC XAResource implementation.
 */
public class BaseXAResource implements XAResource
{
  private BaseImplXAResource implXAResource;
  protected BaseXAConnection xaConnection;
  /**
   * Set once a recovery scan has ended, but only when the delegate returns all Xids at once. A
   * later TMNOFLAGS or TMENDRSCAN call without a new TMSTARTRSCAN is then rejected.
   */
  private boolean endScan;

  /**
   * Create new XAResource object.
   * @param xaConn parent connection object
   * @param implXARes delegate XAResource object implementing XA operations
   */
  BaseXAResource(BaseXAConnection xaConn, BaseImplXAResource implXARes)
  {
    xaConnection = xaConn;
    implXAResource = implXARes;
    endScan = false;
  }

  /**
   * Start XA operations for given Xid. Implements {@link XAResource} method.
   * @param xid transaction ID
   * @param flag flag
   * @throws XAException on error
   */
  public void start(Xid xid, int flag)
  throws XAException
  {
    // Every XA call locks the parent connection, so calls that share it run one at a time.
    synchronized (xaConnection)
    {
      try
      {
        checkXid(xid);

        try
        {
          // A requiredLocalAutoCommit above 0 forces autocommit for the whole branch, from start
          // to end. The value 2 also forces it around prepare, commit, rollback, forget and
          // recover.
          if (implXAResource.requiredLocalAutoCommit > 0)
            xaConnection.forceAutoCommitMode();

          xaConnection.setGlobalTransaction(true);
        }

        catch (SQLException e)
        {
          // Only the message of the SQLException is kept.
          throw new XAException(e.getMessage());
        }

        implXAResource.start(xid, flag);
      }

      catch(XAException e)
      {
        // Undo the global flag and the forced autocommit so the connection is back in local mode.
        // Errors from the undo are dropped so that the caller sees the original XAException.
        try
        {
          xaConnection.setGlobalTransaction(false);

          if (implXAResource.requiredLocalAutoCommit > 0)
            xaConnection.unforceAutoCommitMode();
        }

        catch (SQLException e2)
        {
          // Do nothing.
        }

        throw e;
      }
    }
  }

  /**
   * End XA operations for given Xid. Implements {@link XAResource} method.
   * @param xid transaction ID
   * @param flag flag
   * @throws XAException on error
   */
  public void end(Xid xid, int flag)
  throws XAException
  {
    synchronized (xaConnection)
    {
      checkXid(xid);
      // The delegate ends the branch first. The connection flags are reset only if that succeeds.
      implXAResource.end(xid, flag);

      try
      {
        xaConnection.setGlobalTransaction(false);

        if (implXAResource.requiredLocalAutoCommit > 0)
          xaConnection.unforceAutoCommitMode();
      }

      catch (SQLException e)
      {
        throw new XAException(e.getMessage());
      }
    }
  }

  /**
   * Prepare XA operations for given Xid. Implements {@link XAResource} method.
   * @param xid transaction ID
   * @return prepare result
   * @throws XAException on error
   */
  public int prepare(Xid xid)
  throws XAException
  {
    synchronized (xaConnection)
    {
      checkXid(xid);

      try
      {
        if (implXAResource.requiredLocalAutoCommit == 2)
          xaConnection.forceAutoCommitMode();

        int retValue = implXAResource.prepare(xid);

        if (implXAResource.requiredLocalAutoCommit == 2)
          xaConnection.unforceAutoCommitMode();

        return retValue;
      }

      catch (SQLException e)
      {
        throw new XAException(e.getMessage());
      }
    }
  }

  /**
   * Commit XA operations for given Xid. Implements {@link XAResource} method.
   * @param xid transaction ID
   * @param onePhase do one phase commit?
   * @throws XAException on error
   */
  public void commit(Xid xid, boolean onePhase)
  throws XAException
  {
    synchronized (xaConnection)
    {
      checkXid(xid);

      try
      {
        if (implXAResource.requiredLocalAutoCommit == 2)
          xaConnection.forceAutoCommitMode();

        implXAResource.commit(xid, onePhase);

        if (implXAResource.requiredLocalAutoCommit == 2)
          xaConnection.unforceAutoCommitMode();
      }

      catch (SQLException e)
      {
        throw new XAException(e.getMessage());
      }
    }
  }

  /**
   * Rollback XA operations for given Xid. Implements {@link XAResource} method.
   * @param xid transaction ID
   * @throws XAException on error
   */
  public void rollback(Xid xid)
  throws XAException
  {
    synchronized (xaConnection)
    {
      checkXid(xid);

      try
      {
        if (implXAResource.requiredLocalAutoCommit == 2)
          xaConnection.forceAutoCommitMode();

        implXAResource.rollback(xid);

        if (implXAResource.requiredLocalAutoCommit == 2)
          xaConnection.unforceAutoCommitMode();
      }

      catch (SQLException e)
      {
        throw new XAException(e.getMessage());
      }
    }
  }

  /**
   * Forget XA operations for given Xid. Implements {@link XAResource} method.
   * @param xid transaction ID
   * @throws XAException on error
   */
  public void forget(Xid xid)
  throws XAException
  {
    synchronized (xaConnection)
    {
      checkXid(xid);

      try
      {
        if (implXAResource.requiredLocalAutoCommit == 2)
          xaConnection.forceAutoCommitMode();

        implXAResource.forget(xid);

        if (implXAResource.requiredLocalAutoCommit == 2)
          xaConnection.unforceAutoCommitMode();
      }

      catch (SQLException e)
      {
        throw new XAException(e.getMessage());
      }
    }
  }

  /**
   * Recover XA operations for given flags. Implements {@link XAResource} method.
   * @param flag flag
   * @return Xids
   * @throws XAException on error
   */
  public Xid[] recover(int flag)
  throws XAException
  {
    synchronized (xaConnection)
    {
      try
      {
        if (implXAResource.requiredLocalAutoCommit == 2)
          xaConnection.forceAutoCommitMode();

        if (implXAResource.recoverReturnsAllXidsAtOnce())
        {
          // Only a scan-starting flag queries the delegate, and the whole list comes back in that
          // call. For example, TMSTARTRSCAN returns every Xid and a following TMNOFLAGS returns an
          // empty array, until TMENDRSCAN ends the scan. Either flag after the end fails with
          // XAER_INVAL.
          if (flag == XAResource.TMSTARTRSCAN
          ||  flag == (XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN))
          {
            endScan = false;
            Xid[] xids = implXAResource.recover(flag);

            // TMSTARTRSCAN|TMENDRSCAN starts and ends the scan in the same call.
            if ((flag & XAResource.TMENDRSCAN) != 0)
              endScan = true;

            if (implXAResource.requiredLocalAutoCommit == 2)
              xaConnection.unforceAutoCommitMode();

            return xids;
          }

          else if ((flag == XAResource.TMENDRSCAN)
          ||  (flag == XAResource.TMNOFLAGS))
          {
            if (endScan)
            {
              if (implXAResource.requiredLocalAutoCommit == 2)
                xaConnection.unforceAutoCommitMode();

              throw new XAException(XAException.XAER_INVAL);
            }

            Xid[] xids = new Xid[0];
            endScan = (flag == XAResource.TMENDRSCAN);

            if (implXAResource.requiredLocalAutoCommit == 2)
              xaConnection.unforceAutoCommitMode();

            return xids;
          }
        }

        else
        {
          // Here the delegate keeps its own scan state, so every valid flag is passed straight
          // through.
          if ((flag == XAResource.TMSTARTRSCAN)
          ||  (flag == (XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN))
          ||  (flag == XAResource.TMNOFLAGS)
          ||  (flag == XAResource.TMENDRSCAN))
          {
            Xid[] xids = implXAResource.recover(flag);

            if (implXAResource.requiredLocalAutoCommit == 2)
              xaConnection.unforceAutoCommitMode();

            return xids;
          }
        }

        // Reached for any other flag. Autocommit is restored before XAER_INVAL is thrown below.
        if (implXAResource.requiredLocalAutoCommit == 2)
          xaConnection.unforceAutoCommitMode();
      }

      catch (SQLException e)
      {
        throw new XAException(e.getMessage());
      }
    }

    throw new XAException(XAException.XAER_INVAL);
  }

  /**
   * Set transaction timeout. Implements {@link XAResource} method.
   * @param timeout timeout in seconds
   * @return result of the delegate XAResource object
   * @throws XAException on error
   */
  public boolean setTransactionTimeout(int timeout)
  throws XAException
  {
    synchronized (xaConnection)
    {
      return implXAResource.setTransactionTimeout(timeout);
    }
  }

  /**
   * Query transaction timeout. Implements {@link XAResource} method.
   * @return timeout in seconds
   * @throws XAException on error
   */
  public int getTransactionTimeout()
  throws XAException
  {
    synchronized (xaConnection)
    {
      return implXAResource.getTransactionTimeout();
    }
  }

  /**
   * Check if data source is the same as another datasource. Implements {@link XAResource} method.
   * @param res XAResource object with which comparison should be made
   * @return true if the same; false otherwise
   * @throws XAException on error
   */
  public boolean isSameRM(XAResource res)
  throws XAException
  {
    synchronized (xaConnection)
    {
      try
      {
        // A resource of another class is never the same resource manager, so the failed cast
        // yields false.
        BaseXAResource x = (BaseXAResource)res;
        return implXAResource.isSameRM(x.implXAResource);
      }

      catch (ClassCastException e)
      {
        return false;
      }
    }
  }

  // Check global trans ID and branch qualifier: both must be non-empty and at most 64 bytes.
  private void checkXid(Xid xid)
  throws XAException
  {
    // A null Xid, or a null id array, is rejected the same way as an empty one.
    if (xid == null)
      throw new XAException(XAException.XAER_INVAL);

    byte[] gtid = xid.getGlobalTransactionId();

    if ((gtid == null) || (gtid.length == 0) || (gtid.length > 64))
      throw new XAException(XAException.XAER_INVAL);

    byte[] branchId = xid.getBranchQualifier();

    if ((branchId == null) || (branchId.length == 0) || (branchId.length > 64))
      throw new XAException(XAException.XAER_INVAL);
  }
}
