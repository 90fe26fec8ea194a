/*
 * Runs one server connection. connect opens the SSP session, takes its chain, authenticates by
 * trading security tokens, then logs on in the normal or XA form, and closes the session again if
 * any of these steps throws. Every other request adds a codec to the shared chain, sends it and
 * reads the results back from that codec, so ssp and chain must be set by connect first.
 * Capability settings are read through a PidList, while other settings go out as direct GET/SET
 * requests. XA calls report every failure as SlXaException with an XA return code and use a
 * diagnostics list of their own.
 */
package com.talbemex.openaccess.ctxt.conn;

import com.talbemex.oautil.UtilResource;
import com.talbemex.openaccess.auth.MGSSException;
import com.talbemex.openaccess.auth.MGSSFactory;
import com.talbemex.openaccess.auth.MGSSHandle;
import com.talbemex.openaccess.auth.MGSSToken;
import com.talbemex.openaccess.ctxt.Context;
import com.talbemex.openaccess.ctxt.CtxtAttributes;
import com.talbemex.openaccess.ctxt.PidList;
import com.talbemex.openaccess.ssp.AttribList;
import com.talbemex.openaccess.ssp.Chain;
import com.talbemex.openaccess.ssp.CodecAuthenticate;
import com.talbemex.openaccess.ssp.CodecGetLobData;
import com.talbemex.openaccess.ssp.CodecGetLobPosition;
import com.talbemex.openaccess.ssp.CodecLogonForXa;
import com.talbemex.openaccess.ssp.CodecNImmediate;
import com.talbemex.openaccess.ssp.CodecSetLobData;
import com.talbemex.openaccess.ssp.CodecXaRecover;
import com.talbemex.openaccess.ssp.CodecXaXainfo;
import com.talbemex.openaccess.ssp.CodecXaXid;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.GetSetting;
import com.talbemex.openaccess.ssp.IntegerGetSetting;
import com.talbemex.openaccess.ssp.IntegerSetSetting;
import com.talbemex.openaccess.ssp.Message;
import com.talbemex.openaccess.ssp.SetGetSetting;
import com.talbemex.openaccess.ssp.SetSetting;
import com.talbemex.openaccess.ssp.SlXid;
import com.talbemex.openaccess.ssp.SspFactory;
import com.talbemex.openaccess.ssp.SspLob;
import com.talbemex.openaccess.ssp.StringGetSetting;
import com.talbemex.openaccess.ssp.StringSetGetSetting;
import com.talbemex.openaccess.ssp.StringSetSetting;
import com.talbemex.openaccess.util.SlXaException;
import com.talbemex.openaccess.util.UnSyncVector;

import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.util.Properties;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;

/**
 * The connection to the server: the SSP session opened by SspFactory, the authentication and
 * logon on it, and the connection-wide requests (settings, transactions, LOBs, XA, close).
 * Statements open their own StatementContext under this one.
 */
public class ConnectionContext extends Context {

	/** Context type sent with GET/SET settings on a connection. */
	public static final int CONTEXT_TYPE = 1;

	/** Logon attribute keys. */
	public static final int LOGON_DATABASE = 36;
	public static final int LOGON_SERVERDATASOURCE = 37;

	/** Connection setting ids (GET/SET settings). */
	public static final int SET_AUTOCOMMIT = 11001;			// int 0/1
	public static final int SET_TXN_ISOLATION = 11002;		// int, native level
	public static final int SET_CATALOG = 11003;			// string
	public static final int SET_TXN_ISOLATION_OPTIONS = 11004;	// int, mask of native levels
	public static final int SET_PARAM_ENCODING = 11005;		// string
	public static final int SET_SUPPORTS_CATALOGS = 11006;	// int 0/1
	public static final int SET_SUPPORTS_QUERY_TIMEOUT = 11007;	// int 0/1
	public static final int SET_ROWID_OPTIONS = 11008;		// int
	public static final int SET_SUPPORTS_LOBS = 11009;		// int 0/1
	public static final int SET_XA_TIMEOUT = 11010;			// int, seconds
	public static final int SET_OEM_ID = 11011;				// string
	public static final int SET_APPLICATION_ID = 11012;		// string
	public static final int SET_UNLOCK = 11013;				// int
	public static final int SET_CLIENT_APPLICATION_NAME = 11014;	// string, set and get back
	/**
	 * These four, like SET_CLIENT_APPLICATION_NAME, go through setGetString, which sets a string
	 * and reads back the server's value in the same request.
	 */
	public static final int SET_CLIENT_ACCOUNTING_INFO = 11015;
	public static final int SET_CLIENT_HOST_NAME = 11016;
	public static final int SET_CLIENT_USER = 11017;
	public static final int SET_CLIENT_PROGRAM_ID = 11018;

	private CtxtAttributes attrs;
	/**
	 * Null until authenticate loads the providers from openaccess.properties found next to the
	 * driver class; once loaded, the factory is kept for later connects on this context.
	 */
	private MGSSFactory authFactory;
	/**
	 * The capability getters below (isolation options, encoding, catalogs, query timeout, row id,
	 * LOBs) read their values through this list rather than by direct GET requests.
	 */
	private PidList pidList;
	/**
	 * The XA methods take no DiagnosticList, so their requests all report into this one list,
	 * reused for every XA call on this connection.
	 */
	private DiagnosticList xaDiagnostics = new DiagnosticList();

	/**
	 * @param attrs the connect attributes
	 * @param authFactory the security providers; null takes those listed in openaccess.properties
	 */
	public ConnectionContext(CtxtAttributes attrs, MGSSFactory authFactory) {
		this.attrs = attrs;
		this.authFactory = authFactory;
		this.type = CONTEXT_TYPE;
		this.pidList = new PidList(16, this);
	}

	/**
	 * Opens the session (SSP handshake), authenticates the user and logs on; with forXa the XA
	 * form of logon is used.
	 */
	public void connect(boolean forXa, DiagnosticList diagList) throws SQLException {
		// ssp and chain are set before the try, so a failure inside GetSsp leaves nothing to
		// close.
		ssp = SspFactory.GetSsp(attrs);
		chain = ssp.getChain();
		try {
			// Authentication has to complete on the chain before the logon request is built and
			// sent.
			authenticate(diagList);

			AttribList logon = new AttribList();
			// Only non-null names are added, so with neither set the logon carries an empty
			// attribute list.
			if (attrs.getDatabaseName() != null) {
				logon.addString(LOGON_DATABASE, attrs.getDatabaseName());
			}
			if (attrs.getServerDataSource() != null) {
				logon.addString(LOGON_SERVERDATASOURCE, attrs.getServerDataSource());
			}
			if (forXa) {
				CodecLogonForXa codec = ssp.getCodecLogonForXa(logon, this);
				chain.add(codec);
				chain.send(diagList);
				// Even when the send itself succeeds, a negative XA return code is turned into
				// CTX_XAOPEN_ERR.
				if (codec.getXaRetCode() < 0) {
					throw Message.Gen.getSqlException(Message.CTX_XAOPEN_ERR);
				}
			} else {
				chain.add(ssp.getCodecLogon(logon, this));
				chain.send(diagList);
			}
			// Set only after logon succeeds, so a connect that fails never marks the context
			// active and deactivate later sends no logoff for it.
			isActive = true;
			// Transliteration workarounds are applied only when the connect attributes name a
			// server, and only after logon.
			Integer wa = attrs.getTransliterationWorkaroundServer();
			if (wa != null) {
				ssp.setTransliterationWorkaroundServer(wa.intValue());
				ssp.applyTransliterationWorkarounds();
			}
		} catch (SQLException e) {
			// Any failure closes the session; an error from close is dropped so that the original
			// exception reaches the caller.
			try {
				ssp.close();
			} catch (SQLException ignore) {
			}
			throw e;
		}
	}

	/**
	 * Builds the user's security context and trades tokens with the server until both sides
	 * hold it established.
	 */
	private void authenticate(DiagnosticList diagList) throws SQLException {
		// Providers are loaded on first need. A SQLException from loading passes through
		// unchanged, while any other failure becomes AUTH_LOADING_PROVIDER with the cause's text
		// chained in state 08001.
		if (authFactory == null) {
			try {
				Properties props = new UtilResource(Class.forName("com.talbemex.jdbc.openaccess.OpenAccessDriver"),
						"openaccess.properties").getAsProperties();
				authFactory = new MGSSFactory(props);
			} catch (SQLException e) {
				throw e;
			} catch (Exception e) {
				SQLException sqle = Message.Gen.getSqlException(Message.AUTH_LOADING_PROVIDER);
				sqle.setNextException(new SQLException(e.toString(), "08001"));
				throw sqle;
			}
		}
		String user = attrs.getUser();
		String newPassword = attrs.getNewPassword();
		Properties secAttrs = new Properties();
		// Only values present in the connect attributes are set, so a missing user or password is
		// absent from secAttrs rather than empty.
		if (user != null) {
			secAttrs.setProperty("UID", user);
		}
		if (attrs.getPassword() != null) {
			secAttrs.setProperty("PWD", attrs.getPassword());
		}
		if (newPassword != null) {
			secAttrs.setProperty("NEWPWD", newPassword);
		}
		try {
			// The mechanism follows from whether a new password was given and matches one of the
			// two names HostUIDProvider offers.
			MGSSHandle handle = authFactory.create(newPassword == null ? "UID_PWD" : "UID_PWD_NPWD");
			handle.setAttribs(secAttrs);
			MGSSToken token = null;
			// rc starts at 1 so the loop runs at least once. In each round the handle builds the
			// next token from the server's last one (null in the first round), the codec sends it
			// flagged 0 if the client side is established and 1 if not, and the server's major
			// return code and reply token come back. The loop ends when the server returns 0.
			int rc = 1;
			while (rc != 0) {
				token = handle.establishClientContext(new StringBuffer(user == null ? "" : user),
						attrs.getServerName(), token);
				CodecAuthenticate codec = ssp.getCodecAuthenticate(this, handle, token,
						handle.isEstablished() ? 0 : 1);
				chain.add(codec);
				chain.send(diagList);
				rc = codec.getMajorReturnCode();
				token = codec.getInputToken();
				// A client that is already established while the server still returns nonzero
				// cannot make progress, so the exchange fails here instead of looping forever.
				if (rc != 0 && handle.isEstablished()) {
					throw Message.Gen.getSqlException(Message.AUTH_FAILED);
				}
			}
		} catch (MGSSException e) {
			// A failure in any MGSS step becomes AUTH_FAILED, with the MGSS message chained in
			// state 08001.
			SQLException sqle = Message.Gen.getSqlException(Message.AUTH_FAILED);
			sqle.setNextException(new SQLException(e.getMessage(), "08001"));
			throw sqle;
		}
	}

	/**
	 * Logs off and closes the session.
	 */
	public void deactivate(DiagnosticList diagList) throws SQLException {
		// A second call, or a call after a failed connect, does nothing.
		if (!isActive) {
			return;
		}
		// Cleared before the logoff is sent, so a failing logoff still leaves the context
		// inactive, and the finally closes the session either way.
		isActive = false;
		try {
			chain.add(ssp.getCodecLogoff(this));
			chain.send(diagList);
		} finally {
			ssp.close();
		}
	}

	/**
	 * The chain of this connection; its statements send through it too.
	 */
	public Chain getChain() {
		return chain;
	}

	public PidList getPidList() {
		return pidList;
	}

	public int getServerVersion() {
		return ssp.getServerVersion();
	}

	public boolean supportsCancel() {
		return ssp.supportsCancel();
	}

	//----------------------------------------------------------------------
	// attributes taken from the connect properties
	//----------------------------------------------------------------------

	private static boolean isSet(Integer value) {
		// Null and 0 both read as off; any other value reads as on.
		return value != null && value.intValue() != 0;
	}

	public Integer getDefaultQueryTimeout() {
		return attrs.getDsQueryTimeout();
	}

	public boolean allowBlockFetch() {
		Integer v = attrs.getBlockFetchForUpdate();
		// Unlike the isSet flags, block fetch is on when the attribute is missing; only an
		// explicit 0 turns it off.
		return v == null || v.intValue() != 0;
	}

	public boolean MSSMapLongToDecimal() {
		return isSet(attrs.getMSSMapLongToDecimal());
	}

	public boolean ORANumber0IsNumeric() {
		return isSet(attrs.getORANumber0IsNumeric());
	}

	public boolean allowPrefetch() {
		return isSet(attrs.getAllowPrefetch());
	}

	public boolean fixCharTrim() {
		return isSet(attrs.getFixCharTrim());
	}

	public boolean WABadDescribeParam54() {
		return isSet(attrs.getWABadDescribeParam54());
	}

	public int getSLKStaticCursorLongColBuffLen() {
		Integer v = attrs.getSLKStaticCursorLongColBuffLen();
		// A missing attribute reads as 0.
		return v == null ? 0 : v.intValue();
	}

	//----------------------------------------------------------------------
	// settings
	//----------------------------------------------------------------------

	private int getInt(int id, DiagnosticList diagList) throws SQLException {
		// A single-item GET request; the value is taken from the setting object after getInfo has
		// sent the request.
		IntegerGetSetting gs = new IntegerGetSetting(id);
		getInfo(new GetSetting[] { gs }, diagList);
		return ((Integer) gs.getInfo()).intValue();
	}

	private String getString(int id, DiagnosticList diagList) throws SQLException {
		StringGetSetting gs = new StringGetSetting(id);
		getInfo(new GetSetting[] { gs }, diagList);
		return (String) gs.getInfo();
	}

	private String setGetString(int id, String value, DiagnosticList diagList) throws SQLException {
		// Sets and reads back in one round trip; the return is what the server reports after the
		// set, not the value passed in.
		StringSetGetSetting s = new StringSetGetSetting(id, value);
		chain.add(ssp.getCodecSetGetSettings(new SetGetSetting[] { s }, this));
		chain.send(diagList);
		return (String) s.getInfo();
	}

	/**
	 * Serves as a liveness probe: a GET of the autocommit setting that throws SQLException if the
	 * connection no longer answers.
	 */
	public void testAlive(DiagnosticList diagList) throws SQLException {
		getInt(SET_AUTOCOMMIT, diagList);
	}

	public void doUnlock(DiagnosticList diagList) throws SQLException {
		setInfo(new SetSetting[] { new IntegerSetSetting(SET_UNLOCK, 1) }, diagList);
	}

	public void setOemId(String oemId, DiagnosticList diagList) throws SQLException {
		setInfo(new SetSetting[] { new StringSetSetting(SET_OEM_ID, oemId) }, diagList);
	}

	public void setApplicationId(String applId, DiagnosticList diagList) throws SQLException {
		setInfo(new SetSetting[] { new StringSetSetting(SET_APPLICATION_ID, applId) }, diagList);
	}

	public void setAutoCommit(boolean on, DiagnosticList diagList) throws SQLException {
		// Autocommit travels as the integer 1 or 0.
		setInfo(new SetSetting[] { new IntegerSetSetting(SET_AUTOCOMMIT, on ? 1 : 0) }, diagList);
	}

	public String getCatalog(DiagnosticList diagList) throws SQLException {
		return getString(SET_CATALOG, diagList);
	}

	public void setCatalog(String catalog, DiagnosticList diagList) throws SQLException {
		setInfo(new SetSetting[] { new StringSetSetting(SET_CATALOG, catalog) }, diagList);
	}

	public int getTransactionIsolation(DiagnosticList diagList) throws SQLException {
		return getInt(SET_TXN_ISOLATION, diagList);
	}

	public boolean supportsTransactionIsolation(int level, DiagnosticList diagList) throws SQLException {
		// Any shared bit counts: with an options mask of 10, level 2 gives true and level 4 gives
		// false.
		return (pidList.getPidInt(SET_TXN_ISOLATION_OPTIONS, diagList) & level) != 0;
	}

	public void setTransactionIsolation(int level, DiagnosticList diagList) throws SQLException {
		setInfo(new SetSetting[] { new IntegerSetSetting(SET_TXN_ISOLATION, level) }, diagList);
	}

	public String getDefaultParameterEncoding(DiagnosticList diagList) throws SQLException {
		return pidList.getPidString(SET_PARAM_ENCODING, diagList);
	}

	public boolean supportsCatalogs(DiagnosticList diagList) throws SQLException {
		return pidList.getPidInt(SET_SUPPORTS_CATALOGS, diagList) != 0;
	}

	public boolean supportsQueryTimeout(DiagnosticList diagList) throws SQLException {
		return pidList.getPidInt(SET_SUPPORTS_QUERY_TIMEOUT, diagList) != 0;
	}

	public int getRowIdOptions(DiagnosticList diagList) throws SQLException {
		return pidList.getPidInt(SET_ROWID_OPTIONS, diagList);
	}

	/**
	 * Returns the raw integer from the server rather than a boolean.
	 */
	public int supportsLobs(DiagnosticList diagList) throws SQLException {
		return pidList.getPidInt(SET_SUPPORTS_LOBS, diagList);
	}

	public String setClientApplicationName(String name, DiagnosticList diagList) throws SQLException {
		return setGetString(SET_CLIENT_APPLICATION_NAME, name, diagList);
	}

	public String setClientAccountingInfo(String info, DiagnosticList diagList) throws SQLException {
		return setGetString(SET_CLIENT_ACCOUNTING_INFO, info, diagList);
	}

	public String setClientHostName(String hostName, DiagnosticList diagList) throws SQLException {
		return setGetString(SET_CLIENT_HOST_NAME, hostName, diagList);
	}

	public String setClientUser(String user, DiagnosticList diagList) throws SQLException {
		return setGetString(SET_CLIENT_USER, user, diagList);
	}

	public String setClientProgramID(String programID, DiagnosticList diagList) throws SQLException {
		return setGetString(SET_CLIENT_PROGRAM_ID, programID, diagList);
	}

	//----------------------------------------------------------------------
	// transactions
	//----------------------------------------------------------------------

	public void commit(DiagnosticList diagList) throws SQLException {
		chain.add(ssp.getCodecCommit(this));
		chain.send(diagList);
	}

	public void rollback(DiagnosticList diagList) throws SQLException {
		chain.add(ssp.getCodecRollback(this));
		chain.send(diagList);
	}

	public void setSavepoint(String name, DiagnosticList diagList) throws SQLException {
		chain.add(ssp.getCodecSetSavepoint(this, name));
		chain.send(diagList);
	}

	public void releaseSavepoint(String name, DiagnosticList diagList) throws SQLException {
		chain.add(ssp.getCodecReleaseSavepoint(this, name));
		chain.send(diagList);
	}

	public void rollbackToSavepoint(String name, DiagnosticList diagList) throws SQLException {
		chain.add(ssp.getCodecRollbackToSavepoint(this, name));
		chain.send(diagList);
	}

	/**
	 * Runs the statements in one request and returns their update counts.
	 */
	public int[] executeBatch(UnSyncVector statements, DiagnosticList diagList) throws SQLException {
		// All statements travel in one NImmediate request; if the send fails, the counts decoded
		// before the error are kept in a BatchUpdateException.
		CodecNImmediate codec = ssp.getCodecNImmediate(statements, this);
		chain.add(codec);
		try {
			chain.send(diagList);
		} catch (SQLException e) {
			throw batchError(e, codec.getUpdateCounts());
		}
		return codec.getUpdateCounts();
	}

	/**
	 * The failure of a batch as a BatchUpdateException with the counts the server sent, or e
	 * itself when no counts were decoded.
	 */
	public static SQLException batchError(SQLException e, int[] counts) {
		if (counts == null)
			return e;
		// The new exception copies e's message, state and code, and chains e's next exceptions
		// rather than e itself, so the rest of the chain is preserved.
		BatchUpdateException bue = new BatchUpdateException(e.getMessage(), e.getSQLState(),
				e.getErrorCode(), counts);
		bue.setNextException(e.getNextException());
		return bue;
	}

	//----------------------------------------------------------------------
	// LOBs
	//----------------------------------------------------------------------

	public void getLobLength(SspLob lob, DiagnosticList diagList) throws SQLException {
		chain.add(ssp.getCodecGetLobLength(this, lob));
		chain.send(diagList);
	}

	public int getLobData(SspLob lob, byte[] dst, int offset, long position, int length,
			DiagnosticList diagList) throws SQLException {
		// The result is the byte count the codec reports as read into dst from offset, at most
		// length.
		CodecGetLobData codec = ssp.getCodecGetLobData(this, lob, dst, offset, position, length);
		chain.add(codec);
		chain.send(diagList);
		return codec.getLengthRead();
	}

	public int setLobData(SspLob lob, byte[] src, int offset, long position, int length,
			DiagnosticList diagList) throws SQLException {
		// The result is the byte count the codec reports as written from src.
		CodecSetLobData codec = ssp.getCodecSetLobData(this, lob, src, offset, position, length);
		chain.add(codec);
		chain.send(diagList);
		return codec.getLengthWritten();
	}

	public long getLobPosition(SspLob lob, byte[] pattern, long start, DiagnosticList diagList)
			throws SQLException {
		// Searches the LOB for pattern from start; the position comes from the codec's reply.
		CodecGetLobPosition codec = ssp.getCodecGetLobPosition(this, lob, pattern, start);
		chain.add(codec);
		chain.send(diagList);
		return codec.getPosition();
	}

	public void lobTruncate(SspLob lob, long length, DiagnosticList diagList) throws SQLException {
		chain.add(ssp.getCodecLobTruncate(this, lob, length));
		chain.send(diagList);
	}

	//----------------------------------------------------------------------
	// XA
	//----------------------------------------------------------------------

	public void xa_open(DiagnosticList diagList) throws SQLException {
		CodecXaXainfo codec = ssp.getCodecXaOpen(this);
		chain.add(codec);
		chain.send(diagList);
		// Uses the same negative-code check as the XA form of logon.
		if (codec.getXaRetCode() < 0) {
			throw Message.Gen.getSqlException(Message.CTX_XAOPEN_ERR);
		}
	}

	public void xa_close(DiagnosticList diagList) throws SQLException {
		CodecXaXainfo codec = ssp.getCodecXaClose(this);
		chain.add(codec);
		chain.send(diagList);
		if (codec.getXaRetCode() < 0) {
			throw Message.Gen.getSqlException(Message.CTX_XACLOSE_ERR);
		}
	}

	/**
	 * Sends an XA request; a negative return code, or an error without one, becomes an
	 * SlXaException.
	 */
	private int sendXa(CodecXaXid codec) throws SlXaException {
		// If the send fails, the codec's return code is used when it is already negative, and
		// XAER_RMERR otherwise. For example, a decoded -4 gives SlXaException(-4), while a decoded
		// 0 gives XAER_RMERR, with the SQLException kept as the cause.
		try {
			chain.add(codec);
			chain.send(xaDiagnostics);
		} catch (SQLException e) {
			int rc = codec.getXaRetCode();
			SlXaException xe = new SlXaException(rc < 0 ? rc : XAException.XAER_RMERR);
			xe.initCause(e);
			throw xe;
		}
		// A non-negative code counts as success and is returned, which is how xa_prepare passes
		// its result on.
		if (codec.getXaRetCode() < 0) {
			throw new SlXaException(codec.getXaRetCode());
		}
		return codec.getXaRetCode();
	}

	public void xa_start(SlXid xid, int flags) throws SlXaException {
		sendXa(ssp.getCodecXaStart(this, xid, flags));
	}

	public void xa_end(SlXid xid, int flags) throws SlXaException {
		sendXa(ssp.getCodecXaEnd(this, xid, flags));
	}

	public int xa_prepare(SlXid xid) throws SlXaException {
		return sendXa(ssp.getCodecXaPrepare(this, xid));
	}

	public void xa_commit(SlXid xid, boolean onePhase) throws SlXaException {
		// onePhase maps to TMONEPHASE, otherwise to TMNOFLAGS.
		sendXa(ssp.getCodecXaCommit(this, xid, onePhase ? XAResource.TMONEPHASE : XAResource.TMNOFLAGS));
	}

	public void xa_rollback(SlXid xid) throws SlXaException {
		sendXa(ssp.getCodecXaRollback(this, xid));
	}

	public void xa_forget(SlXid xid) throws SlXaException {
		sendXa(ssp.getCodecXaForget(this, xid));
	}

	public SlXid[] xa_recover(int flags) throws SlXaException {
		CodecXaRecover codec = ssp.getCodecXaRecover(this, flags);
		try {
			chain.add(codec);
			chain.send(xaDiagnostics);
		} catch (SQLException e) {
			// Unlike sendXa, a failed send here always reports XAER_RMERR and ignores any decoded
			// code.
			SlXaException xe = new SlXaException(XAException.XAER_RMERR);
			xe.initCause(e);
			throw xe;
		}
		if (codec.getXaRetCode() < 0) {
			throw new SlXaException(codec.getXaRetCode());
		}
		return codec.getXids();
	}

	public int getXaTransactionTimeout(DiagnosticList diagList) throws SlXaException {
		try {
			return getInt(SET_XA_TIMEOUT, diagList);
		} catch (SQLException e) {
			// A failed settings read becomes XAER_RMERR with the SQLException as its cause, so
			// this method throws only SlXaException.
			SlXaException xe = new SlXaException(XAException.XAER_RMERR);
			xe.initCause(e);
			throw xe;
		}
	}
}
