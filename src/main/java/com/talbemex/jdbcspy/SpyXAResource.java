/*
 * Stands between a transaction manager and a real XAResource and writes each call, its arguments
 * and its outcome to a SpyLogger. Each method logs its name and arguments, enters, calls the real
 * resource, then leaves and logs OK with any result. An XAException instead goes through
 * xaException, which leaves, logs the exception with its errorCode and hands it back for the
 * method to rethrow unchanged. isSameRM unwraps a SpyXAResource argument, so two spies compare as
 * the resources they wrap would.
 */
package com.talbemex.jdbcspy;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * XAResource wrapper that logs each call, its arguments and its result or XAException.
 */
public class SpyXAResource implements XAResource {
	private XAResource realXAResource;
	private SpyLogger spyLogger;
	private int id;
	/**
	 * Shared counter, bumped under the class lock. It gives each instance a distinct id starting
	 * at 1, which toString shows.
	 */
	private static int Id = 0;

	public SpyXAResource(XAResource realXAResource, SpyLogger spyLogger) {
		this.realXAResource = realXAResource;
		this.spyLogger = spyLogger;
		synchronized (SpyXAResource.class) { id = ++Id; }
	}

	// Logs the failure and its error code; the caller rethrows it.
	private XAException xaException(XAException e) {
		// Leave comes before the log line, matching the success path, where leave also precedes
		// OK.
		spyLogger.leave();
		// errorCode is the XA return code, such as XAER_RMERR, and is written beside the exception
		// text.
		spyLogger.println("***" + e + " errorCode = " + e.errorCode + "***");
		return e;
	}

	public void start(Xid xid, int flags) throws XAException {
		spyLogger.println("\n" + this + ".start(Xid xid, int flags)");
		spyLogger.println("xid = " + xid);
		// Flags are logged as the raw int. TMNOFLAGS, TMJOIN and TMRESUME are among the XAResource
		// constants a caller passes here.
		spyLogger.println("flags = " + flags);
		spyLogger.enter();
		try {
			realXAResource.start(xid, flags);
		} catch (XAException e) {
			throw xaException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void end(Xid xid, int flags) throws XAException {
		spyLogger.println("\n" + this + ".end(Xid xid, int flags)");
		spyLogger.println("xid = " + xid);
		spyLogger.println("flags = " + flags);
		spyLogger.enter();
		try {
			realXAResource.end(xid, flags);
		} catch (XAException e) {
			throw xaException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public int prepare(Xid xid) throws XAException {
		spyLogger.println("\n" + this + ".prepare(Xid xid)");
		spyLogger.println("xid = " + xid);
		spyLogger.enter();
		int res;
		try {
			res = realXAResource.prepare(xid);
		} catch (XAException e) {
			throw xaException(e);
		}
		spyLogger.leave();
		// prepare returns XA_OK or XA_RDONLY, and the value is logged as its number.
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public void commit(Xid xid, boolean onePhase) throws XAException {
		spyLogger.println("\n" + this + ".commit(Xid xid, boolean onePhase)");
		spyLogger.println("xid = " + xid);
		spyLogger.println("onePhase = " + onePhase);
		spyLogger.enter();
		try {
			realXAResource.commit(xid, onePhase);
		} catch (XAException e) {
			throw xaException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void rollback(Xid xid) throws XAException {
		spyLogger.println("\n" + this + ".rollback(Xid xid)");
		spyLogger.println("xid = " + xid);
		spyLogger.enter();
		try {
			realXAResource.rollback(xid);
		} catch (XAException e) {
			throw xaException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void forget(Xid xid) throws XAException {
		spyLogger.println("\n" + this + ".forget(Xid xid)");
		spyLogger.println("xid = " + xid);
		spyLogger.enter();
		try {
			realXAResource.forget(xid);
		} catch (XAException e) {
			throw xaException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public Xid[] recover(int flag) throws XAException {
		spyLogger.println("\n" + this + ".recover(int flag)");
		spyLogger.println("flag = " + flag);
		spyLogger.enter();
		Xid[] res;
		try {
			res = realXAResource.recover(flag);
		} catch (XAException e) {
			throw xaException(e);
		}
		spyLogger.leave();
		// Arrays.asList gives a readable list of the Xids, and an empty array logs OK ([]). A null
		// result is written as null without touching the array.
		spyLogger.println("OK (" + (res == null ? "null" : java.util.Arrays.asList(res).toString()) + ")");
		return res;
	}

	/**
	 * A SpyXAResource argument is compared through the resource it wraps.
	 */
	public boolean isSameRM(XAResource xares) throws XAException {
		spyLogger.println("\n" + this + ".isSameRM(XAResource xares)");
		// Logged before unwrapping, so the log shows the argument the caller passed, such as
		// XAResource[2].
		spyLogger.println("xares = " + xares);
		// Only one layer is removed: a spy wrapped around another spy still reaches the real
		// resource as a spy.
		if (xares instanceof SpyXAResource)
			xares = ((SpyXAResource) xares).realXAResource;
		spyLogger.enter();
		boolean res;
		try {
			res = realXAResource.isSameRM(xares);
		} catch (XAException e) {
			throw xaException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public int getTransactionTimeout() throws XAException {
		spyLogger.println("\n" + this + ".getTransactionTimeout()");
		spyLogger.enter();
		int res;
		try {
			res = realXAResource.getTransactionTimeout();
		} catch (XAException e) {
			throw xaException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public boolean setTransactionTimeout(int seconds) throws XAException {
		spyLogger.println("\n" + this + ".setTransactionTimeout(int seconds)");
		// The real resource's boolean tells whether it accepted the value, and it is returned
		// unchanged.
		spyLogger.println("seconds = " + seconds);
		spyLogger.enter();
		boolean res;
		try {
			res = realXAResource.setTransactionTimeout(seconds);
		} catch (XAException e) {
			throw xaException(e);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public String toString() {
		return "XAResource[" + id + "]";
	}
}
