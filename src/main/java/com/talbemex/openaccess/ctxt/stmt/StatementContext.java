package com.talbemex.openaccess.ctxt.stmt;

import com.talbemex.oautil.UtilTempBuffer;
import com.talbemex.openaccess.ctxt.Context;
import com.talbemex.openaccess.ctxt.conn.ConnectionContext;
import com.talbemex.openaccess.describe.IntegerVariableDescriptor;
import com.talbemex.openaccess.describe.StringVariableDescriptor;
import com.talbemex.openaccess.describe.VariableDescriptor;
import com.talbemex.openaccess.ssp.CodecExec;
import com.talbemex.openaccess.ssp.CodecExecArray;
import com.talbemex.openaccess.ssp.CodecExecDirect;
import com.talbemex.openaccess.ssp.CodecFetch;
import com.talbemex.openaccess.ssp.CodecGetDescribe;
import com.talbemex.openaccess.ssp.CodecNextResult;
import com.talbemex.openaccess.ssp.CodecPartialBind;
import com.talbemex.openaccess.ssp.CodecPartialFetch;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.IntegerSetSetting;
import com.talbemex.openaccess.ssp.SetSetting;
import com.talbemex.openaccess.util.UnSyncVector;
import com.talbemex.openaccess.variables.CursorVariables;
import com.talbemex.openaccess.variables.StreamVariable;

import java.sql.SQLException;

/**
 * A statement on a connection: opened at the server on first use under the connection's
 * reference, it prepares, describes, executes and fetches through the connection's chain.
 * After each execute or next result, getResultType gives 0 for a row count, 1 for a result
 * set and 3 when no results are left, as the server sends them.
 */
public class StatementContext extends Context {

	/** Context type sent with GET/SET settings on a statement. */
	public static final int CONTEXT_TYPE = 2;

	/** Statement setting ids. */
	public static final int SET_QUERY_TIMEOUT = 11101;	// int, seconds
	public static final int SET_MAX_ROWS = 11102;		// int

	/** Lob locator size, a connection setting. */
	private static final int PID_LOB_LOCATOR_SIZE = 11406;

	/**
	 * Cursor describe: descriptor ids 1 to 17, read back in this order per column (the order
	 * OpenAccessColumnDescribe reads them).
	 */
	private static final VariableDescriptor[] CURSOR_DESCRIBE = {
		new IntegerVariableDescriptor(1),		// auto increment (1 = yes)
		new IntegerVariableDescriptor(2),		// case sensitive (1 = yes)
		new StringVariableDescriptor(3, 128),	// catalog name
		new IntegerVariableDescriptor(4),		// currency (1 = yes)
		new StringVariableDescriptor(5, 128),	// label
		new IntegerVariableDescriptor(6),		// length
		new StringVariableDescriptor(7, 128),	// name
		new IntegerVariableDescriptor(8),		// nullable (0 no, 1 yes, 2 unknown)
		new IntegerVariableDescriptor(9),		// scale
		new StringVariableDescriptor(10, 128),	// schema name
		new IntegerVariableDescriptor(11),		// searchable (0 to 3)
		new StringVariableDescriptor(12, 128),	// table name
		new IntegerVariableDescriptor(13),		// java.sql.Types type
		new StringVariableDescriptor(14, 128),	// type name
		new IntegerVariableDescriptor(15),		// unsigned (0 = signed)
		new IntegerVariableDescriptor(16),		// updatable (0 read only, 1 writable)
		new StringVariableDescriptor(17, 128),	// encoding
	};

	/**
	 * Parameter describe: descriptor ids 101 to 108, read back in this order per parameter.
	 */
	private static final VariableDescriptor[] PARAM_DESCRIBE = {
		new IntegerVariableDescriptor(101),		// java.sql.Types type
		new StringVariableDescriptor(102, 128),	// type name
		new IntegerVariableDescriptor(103),		// unsigned (0 = signed)
		new IntegerVariableDescriptor(104),		// nullable
		new IntegerVariableDescriptor(105),		// length
		new IntegerVariableDescriptor(106),		// scale
		new IntegerVariableDescriptor(107),		// mode
		new StringVariableDescriptor(108, 128),	// encoding
	};

	private ConnectionContext conn;
	private int rowCount;
	private int resultType;
	private int fetchFlag;
	private boolean describeParamNeeded;
	private VariableDescriptor[][] paramDescribe;
	private CodecFetch pendingFetch;
	private byte[] xferBuffer;
	private UtilTempBuffer tempBuffer;

	public StatementContext(ConnectionContext conn) {
		this.conn = conn;
		this.ssp = conn.getSsp();
		this.chain = conn.getChain();
		this.type = CONTEXT_TYPE;
	}

	/**
	 * Opens the statement at the server on its first use.
	 */
	private void open(DiagnosticList diagList) throws SQLException {
		if (!isActive) {
			chain.add(ssp.getCodecOpen(conn.getReference(), this));
			chain.send(diagList);
			isActive = true;
		}
	}

	public void deactivate(DiagnosticList diagList) throws SQLException {
		if (isActive) {
			isActive = false;
			chain.add(ssp.getCodecClose(this));
			chain.send(diagList);
		}
	}

	public int getRowCount() { return rowCount; }

	public int getResultType() { return resultType; }

	public int getFetchFlag() { return fetchFlag; }

	public int getLobLocatorSize() throws SQLException {
		return conn.getPidList().getPidInt(PID_LOB_LOCATOR_SIZE, DiagnosticList.GetADummyList());
	}

	public byte[] getXferBuffer() {
		if (xferBuffer == null) {
			xferBuffer = new byte[4096];
		}
		return xferBuffer;
	}

	public UtilTempBuffer getTempBuffer() {
		if (tempBuffer == null) {
			tempBuffer = new UtilTempBuffer();
		}
		return tempBuffer;
	}

	public void cancel() throws SQLException {
		ssp.cancel();
	}

	public void setQueryTimeout(int seconds, DiagnosticList diagList) throws SQLException {
		open(diagList);
		setInfo(new SetSetting[] { new IntegerSetSetting(SET_QUERY_TIMEOUT, seconds) }, diagList);
	}

	public void setMaxRows(int rows, DiagnosticList diagList) throws SQLException {
		open(diagList);
		setInfo(new SetSetting[] { new IntegerSetSetting(SET_MAX_ROWS, rows) }, diagList);
	}

	//----------------------------------------------------------------------
	// prepare and describe
	//----------------------------------------------------------------------

	/**
	 * Prepares the statement; with needParams its parameters can be described afterwards.
	 */
	public void associate(String sql, boolean needParams, DiagnosticList diagList) throws SQLException {
		open(diagList);
		paramDescribe = null;
		describeParamNeeded = needParams;
		chain.add(ssp.getCodecAssociate(sql, this));
		chain.send(diagList);
	}

	public boolean supportsDescribeParam() {
		return ssp.getSspVersion() >= 8;
	}

	public boolean hasDescribeParam() {
		return describeParamNeeded && supportsDescribeParam();
	}

	public VariableDescriptor[][] getDescribeParam(DiagnosticList diagList) throws SQLException {
		if (paramDescribe == null) {
			CodecGetDescribe codec = ssp.getCodecGetDescribeParam(PARAM_DESCRIBE, this);
			chain.add(ssp.getCodecDefineDescribeParam(PARAM_DESCRIBE, this));
			chain.add(codec);
			chain.send(diagList);
			paramDescribe = codec.getDescribe();
		}
		return paramDescribe;
	}

	public VariableDescriptor[][] getDescribeCursor(DiagnosticList diagList) throws SQLException {
		CodecGetDescribe codec = ssp.getCodecGetDescribeCursor(CURSOR_DESCRIBE, this);
		chain.add(ssp.getCodecDefineDescribeCursor(CURSOR_DESCRIBE, this));
		chain.add(codec);
		chain.send(diagList);
		return codec.getDescribe();
	}

	/**
	 * Defines the variables (columns or parameters) that later requests carry.
	 */
	public void extendedDefine(UnSyncVector variables, DiagnosticList diagList) throws SQLException {
		open(diagList);
		chain.add(ssp.getCodecExtendedDefine(variables, this));
		chain.send(diagList);
	}

	/**
	 * Frees the defined columns (kind 1) or parameters (kind 2). The request rides with the next
	 * one sent on the connection.
	 */
	public void freeVariables(int kind, DiagnosticList diagList) throws SQLException {
		if (!chain.isLastCodecFreeVariables(kind)) {
			chain.add(ssp.getCodecFreeVariables(kind, this));
		}
	}

	//----------------------------------------------------------------------
	// execute
	//----------------------------------------------------------------------

	public void execDirect(String sql, int kind, UnSyncVector inParams, UnSyncVector outParams,
			DiagnosticList diagList) throws SQLException {
		open(diagList);
		paramDescribe = null;
		describeParamNeeded = false;
		CodecExecDirect codec = ssp.getCodecExecDirect(sql, this, inParams, outParams);
		chain.add(codec);
		chain.send(diagList);
		rowCount = codec.getRowCount();
		resultType = codec.getResultAvailable();
	}

	public void prepareAndExecute(String sql, int kind, boolean needParams, UnSyncVector inParams,
			UnSyncVector outParams, DiagnosticList diagList) throws SQLException {
		open(diagList);
		paramDescribe = null;
		describeParamNeeded = needParams;
		CodecExec codec = ssp.getCodecExec(this, inParams, outParams);
		chain.add(ssp.getCodecAssociate(sql, this));
		chain.add(codec);
		chain.send(diagList);
		rowCount = codec.getRowCount();
		resultType = codec.getResultAvailable();
	}

	public void execute(int kind, UnSyncVector inParams, UnSyncVector outParams,
			DiagnosticList diagList) throws SQLException {
		CodecExec codec = ssp.getCodecExec(this, inParams, outParams);
		chain.add(codec);
		chain.send(diagList);
		rowCount = codec.getRowCount();
		resultType = codec.getResultAvailable();
	}

	/**
	 * Runs the catalog result set of the given number; its result is always a result set.
	 */
	public void execRsn(int rsn, UnSyncVector inParams, UnSyncVector outParams,
			DiagnosticList diagList) throws SQLException {
		open(diagList);
		chain.add(ssp.getCodecExecRsn(this, rsn, inParams, outParams));
		chain.send(diagList);
		rowCount = -1;
		resultType = 1;
	}

	/**
	 * Executes the prepared statement once per parameter set and returns the update counts.
	 */
	public int[] executeBatch(int sets, UnSyncVector inParams, DiagnosticList diagList) throws SQLException {
		CodecExecArray codec = ssp.getCodecExecArray(this, sets, inParams, null);
		chain.add(codec);
		try {
			chain.send(diagList);
		} catch (SQLException e) {
			throw ConnectionContext.batchError(e, codec.getUpdateCounts());
		}
		rowCount = codec.getConsolidatedUpdateCount();
		resultType = 0;
		return codec.getUpdateCounts();
	}

	public void nextResult(UnSyncVector outParams, DiagnosticList diagList) throws SQLException {
		CodecNextResult codec = ssp.getCodecNextResult(this, outParams);
		chain.add(codec);
		chain.send(diagList);
		rowCount = codec.getRowCount();
		resultType = codec.getResultAvailable();
	}

	//----------------------------------------------------------------------
	// fetch
	//----------------------------------------------------------------------

	public void fetch(int rows, CursorVariables columns, UnSyncVector outParams,
			DiagnosticList diagList) throws SQLException {
		CodecFetch codec = ssp.getCodecFetch(rows, columns, outParams, this);
		chain.add(codec);
		chain.send(diagList);
		rowCount = codec.getRowCount();
		fetchFlag = codec.getFetchFlag();
	}

	/**
	 * Sends a fetch whose reply is read later by postFetch, or dropped by discardFetch.
	 */
	public void preFetch(int rows, CursorVariables columns, UnSyncVector outParams,
			DiagnosticList diagList) throws SQLException {
		pendingFetch = ssp.getCodecFetch(rows, columns, outParams, this);
		chain.add(pendingFetch);
		chain.encodeAndSend(diagList);
	}

	public void postFetch(DiagnosticList diagList) throws SQLException {
		CodecFetch codec = pendingFetch;
		pendingFetch = null;
		chain.receiveAndDecode(diagList);
		rowCount = codec.getRowCount();
		fetchFlag = codec.getFetchFlag();
	}

	/**
	 * Reads up to len bytes of a stream column from offsetAtServer on; -1 when it is null.
	 */
	int partialFetch(StreamVariable column, byte[] b, int off, int len, int offsetAtServer,
			DiagnosticList diagList) throws SQLException {
		CodecPartialFetch codec = ssp.getCodecPartialFetch(column, this);
		codec.setData(b, off, len);
		codec.setOffsetAtServer(offsetAtServer);
		chain.add(codec);
		chain.send(diagList);
		return codec.getIndicator() == -1 ? -1 : codec.getLengthReturned();
	}

	/**
	 * Sends the next len bytes of a stream parameter of totalSize bytes; indicator -1 sends null.
	 */
	void partialBind(StreamVariable parameter, int totalSize, byte[] data, int len, int indicator,
			DiagnosticList diagList) throws SQLException {
		CodecPartialBind codec = ssp.getCodecPartialBind(parameter, this);
		codec.setTotalSize(totalSize);
		codec.setBytesToSend(len);
		codec.setData(data);
		codec.setIndicator(indicator);
		chain.add(codec);
		chain.send(diagList);
	}

	public void discardFetch(DiagnosticList diagList) throws SQLException {
		pendingFetch = null;
		chain.discardPending();
		chain.removeAllCodecs();
	}
}
