/*
 * Drives ConnectionContext and StatementContext against StandInServer, which runs each request on
 * an embedded H2 in-memory database. The server is started once for the class, and the database
 * lives until stopServer, so each test creates its own table name. The tests cover a logon with a
 * prepared insert and a fetched select, a long binary value sent as a stream, an XA branch from
 * start to a failing second commit, and a logon refused for a wrong password. Every test
 * deactivates its connection in a finally block so that no session stays open on the server.
 */
package com.talbemex.openaccess.ctxt;

import com.talbemex.jdbc.oabase.BaseConnectionProperties;
import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.jdbc.oabase.BaseParameter;
import com.talbemex.jdbc.openaccess.OpenAccessImplConnection;
import com.talbemex.jdbc.openaccess.columns.OpenAccessColumnDescribe;
import com.talbemex.jdbc.openaccess.columns.OpenAccessColumns;
import com.talbemex.jdbc.openaccess.columns.OpenAccessIntegerColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessLongvarbinaryColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessVarcharColumn;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessIntegerParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessLongvarbinaryParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessVarcharParameter;
import com.talbemex.openaccess.ctxt.conn.ConnectionContext;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.describe.VariableDescriptor;
import com.talbemex.openaccess.jdbc.ConnectAttributes;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SlXid;
import com.talbemex.openaccess.util.UnSyncVector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Types;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;

import stubs.server.StandInServer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * A connection context and a statement context against the stand-in server on localhost.
 */
class ConnectionContextTest {

	/**
	 * Set once by startServer; attrs reads it for every connection.
	 */
	private static int port;

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 makes StandInServer choose a free port and return it.
		port = StandInServer.start(0);
	}

	@AfterAll
	static void stopServer() throws Exception {
		// Stopping also runs SHUTDOWN on the H2 database, so its tables do not outlive the class.
		StandInServer.stop();
	}

	/**
	 * Server name and port go in as properties and the credentials as char arrays; the server's
	 * database was created with sa and sa, so any other password fails the logon.
	 */
	private static ConnectAttributes attrs(String user, String password) {
		BaseConnectionProperties props = new BaseConnectionProperties();
		props.put("SERVERNAME", "localhost");
		props.put("PORTNUMBER", Integer.toString(port));
		props.setUser(user.toCharArray());
		props.setPassword(password.toCharArray());
		return new ConnectAttributes(props);
	}

	@Test
	void logonCreateInsertSelect() throws Exception {
		DiagnosticList dl = new DiagnosticList();
		ConnectionContext conn = new ConnectionContext(attrs("sa", "sa"), null);
		conn.connect(false, dl);
		// The finally block deactivates the connection even when an assertion fails, so sessions
		// do not pile up on the server.
		try {
			StatementContext st = new StatementContext(conn);
			st.execDirect("CREATE TABLE CTX_T(ID INTEGER, NAME VARCHAR(20))", 0, null, null, dl);

			// The insert is prepared once and then executed once for each row, with new parameter
			// values each time.
			st.associate("INSERT INTO CTX_T VALUES(?, ?)", true, dl);
			BaseExceptions ex = new BaseExceptions("OpenAccess");
			OpenAccessIntegerParameter id = new OpenAccessIntegerParameter(st, 1, 2, ex);
			OpenAccessVarcharParameter name = new OpenAccessVarcharParameter(st, 2, 2, ex);
			UnSyncVector params = new UnSyncVector();
			params.addElement(id);
			params.addElement(name);
			// extendedDefine is given the parameter list before the first execute, and the same
			// list is then passed to each execute.
			st.extendedDefine(params, dl);
			String[] names = { "one", "two" };
			for (int i = 0; i < names.length; i++) {
				// setDataIn replaces the values before each execute: row i gets id i + 1, so "one"
				// is 1 and "two" is 2.
				id.setDataIn(new BaseParameter(Types.INTEGER, BaseData.INTEGER, Integer.valueOf(i + 1), null));
				name.setDataIn(new BaseParameter(Types.VARCHAR, BaseData.STRING, names[i], null));
				st.execute(0, params, null, dl);
				// For an insert, getRowCount gives the rows affected.
				assertEquals(1, st.getRowCount());
			}

			st.execDirect("SELECT ID, NAME FROM CTX_T ORDER BY ID", 0, null, null, dl);
			assertEquals(1, st.getResultType());
			// The cursor description has one entry for each selected column, ID and NAME.
			VariableDescriptor[][] describe = st.getDescribeCursor(dl);
			assertEquals(2, describe.length);
			OpenAccessImplConnection implCon = new OpenAccessImplConnection();
			OpenAccessColumns columns = new OpenAccessColumns();
			// Each column object wraps its describe entry with its 1-based position, and its type
			// must match the selected column: INTEGER first, then VARCHAR.
			columns.add(new OpenAccessIntegerColumn(st, new OpenAccessColumnDescribe(implCon, describe[0], 1, false), 0));
			columns.add(new OpenAccessVarcharColumn(st, new OpenAccessColumnDescribe(implCon, describe[1], 2, false), 0));
			// The normal columns are defined before fetch, so the fetched rows have somewhere to
			// go.
			st.extendedDefine(columns.getNormalColumns(), dl);
			// A limit of 10 rows covers both inserted rows in one fetch, and getRowCount then
			// reports 2.
			st.fetch(10, columns, null, dl);
			assertEquals(2, st.getRowCount());
			for (int row = 0; row < 2; row++) {
				// Rows are counted from 0 and columns from 1, and ORDER BY ID puts id 1 in row 0.
				assertEquals(row + 1, columns.getData(1, BaseData.INTEGER, row, dl).getIntegerNoConvert());
				assertEquals(names[row], columns.getData(2, BaseData.STRING, row, dl).getStringNoConvert());
			}
			// The statement is deactivated before its connection, which the finally block
			// deactivates.
			st.deactivate(dl);
		} finally {
			conn.deactivate(dl);
		}
		assertFalse(conn.isActive());
	}

	@Test
	void longValueTravelsInParts() throws Exception {
		DiagnosticList dl = new DiagnosticList();
		ConnectionContext conn = new ConnectionContext(attrs("sa", "sa"), null);
		conn.connect(false, dl);
		try {
			StatementContext st = new StatementContext(conn);
			st.execDirect("CREATE TABLE CTX_L(DATA VARBINARY(20000))", 0, null, null, dl);
			byte[] value = new byte[10000];
			for (int i = 0; i < value.length; i++) {
				// The i * 7 pattern makes a misplaced or repeated part show up in the final
				// comparison.
				value[i] = (byte) (i * 7);
			}
			st.associate("INSERT INTO CTX_L VALUES(?)", true, dl);
			OpenAccessLongvarbinaryParameter data = new OpenAccessLongvarbinaryParameter(st, 1, 2,
					new BaseExceptions("OpenAccess"));
			data.setDataIn(new BaseParameter(Types.LONGVARBINARY, BaseData.BINARYSTREAM,
					new ByteArrayInputStream(value), null));
			// xfer sends the streamed value ahead of execute, which is therefore called with no
			// parameter list.
			data.xfer(dl);
			st.execute(0, null, null, dl);
			assertEquals(1, st.getRowCount());

			st.execDirect("SELECT DATA FROM CTX_L", 0, null, null, dl);
			VariableDescriptor[][] describe = st.getDescribeCursor(dl);
			OpenAccessColumns columns = new OpenAccessColumns();
			columns.add(new OpenAccessLongvarbinaryColumn(st,
					new OpenAccessColumnDescribe(new OpenAccessImplConnection(), describe[0], 1, false)));
			st.fetch(1, columns, null, dl);
			// The column is read back as a stream, and every one of the 10000 bytes must match
			// what was sent.
			InputStream in = columns.getData(1, BaseData.BINARYSTREAM, 0, dl).getBinaryStreamNoConvert();
			assertArrayEquals(value, in.readAllBytes());
		} finally {
			conn.deactivate(dl);
		}
	}

	@Test
	void xaBranchCommitsOnceThenFails() throws Exception {
		DiagnosticList dl = new DiagnosticList();
		ConnectionContext conn = new ConnectionContext(attrs("sa", "sa"), null);
		// This connect passes true where the other tests pass false, and xa_open precedes every
		// other xa_ call on it.
		conn.connect(true, dl);
		try {
			conn.xa_open(dl);
			SlXid xid = new SlXid(7, new byte[] { 1, 2 }, new byte[] { 3 });
			StatementContext st = new StatementContext(conn);
			// The CREATE runs before xa_start, outside the branch, so only the INSERT belongs to
			// the xid.
			st.execDirect("CREATE TABLE CTX_XA(ID INTEGER)", 0, null, null, dl);
			conn.xa_start(xid, XAResource.TMNOFLAGS);
			st.execDirect("INSERT INTO CTX_XA VALUES(1)", 0, null, null, dl);
			conn.xa_end(xid, XAResource.TMSUCCESS);
			assertEquals(XAResource.XA_OK, conn.xa_prepare(xid));
			// After prepare the branch is pending, and a scan started with TMSTARTRSCAN lists
			// exactly one xid with the same global id.
			SlXid[] pending = conn.xa_recover(XAResource.TMSTARTRSCAN);
			assertEquals(1, pending.length);
			assertArrayEquals(xid.getGlobalTransactionId(), pending[0].getGlobalTransactionId());
			conn.xa_commit(xid, false);
			XAException e = assertThrows(XAException.class, () -> conn.xa_commit(xid, false));
			assertEquals(XAException.XAER_NOTA, e.errorCode);
			conn.xa_close(dl);
		} finally {
			conn.deactivate(dl);
		}
	}

	@Test
	void wrongPasswordGivesServerState() {
		ConnectionContext conn = new ConnectionContext(attrs("sa", "wrong"), null);
		SQLException e = assertThrows(SQLException.class, () -> conn.connect(false, new DiagnosticList()));
		assertEquals("28000", e.getSQLState());
		assertFalse(conn.isActive());
	}
}
