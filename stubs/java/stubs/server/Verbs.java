// Stand-in for the real server, which cannot be had here: see the class comment below and the README.
package stubs.server;

import com.talbemex.openaccess.net.NetInputStream;
import com.talbemex.openaccess.net.NetOutputStream;
import com.talbemex.openaccess.net.Session_Java;
import com.talbemex.openaccess.ssp.AttribList;
import com.talbemex.openaccess.ssp.SlXid;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Map;

/**
 * Stands in for the real data access server, which can't be had here: serves the SSP requests of
 * one client connection on its own H2 connection. A request is a chain of codecs (see
 * ssp/Chain.encode); each is read as the client codec's encodeBody writes it and answered as its
 * decodeBody* methods read it, with one case per verb number in dispatch. A failing codec is
 * answered with its error part and a diagnostic carrying H2's SQLSTATE, and ends the chain.
 * <p>Row values go in the wire formats the column classes read (by the types of the extended
 * define); LOB locators are 8 bytes naming a copy of the value kept here; LOB offsets are
 * 0-based (bytes of a BLOB, characters of a CLOB); a CLOB's data travels in the encoding the
 * request names, as the long character data of stream columns.
 */
class Verbs {

	// result types of execute and next result (see StatementContext.getResultType)
	private static final int RESULT_ROWCOUNT = 0, RESULT_SET = 1, RESULT_END = 3;

	private final StandInServer server;
	private final Session_Java ses;
	private final SspInputStream in;
	private final SspOutputStream out;
	private NetInputStream nis;
	private Connection conn;
	private int nextRef = 1;
	private final Map<Integer, St> stmts = new HashMap<Integer, St>();
	private final Map<Integer, Object> info = new HashMap<Integer, Object>();
	private final Map<String, Savepoint> savepoints = new HashMap<String, Savepoint>();
	private final List<Object> lobs = new ArrayList<Object>();
	private volatile Statement running;
	private boolean minusDone;
	private int bodyEnd; // bytes of the request left after the current codec's body

	/** A statement context: its prepared SQL, current result and defined variables. */
	private static final class St {
		CallableStatement ps;
		ResultSet rs;
		int[][] descCursor, descParam;
		List<int[]> cols = new ArrayList<int[]>(), params = new ArrayList<int[]>();
		Map<Integer, ByteArrayOutputStream> streams = new HashMap<Integer, ByteArrayOutputStream>();
		Map<Integer, Integer> streamTypes = new HashMap<Integer, Integer>();
		Map<Integer, byte[]> longCache = new HashMap<Integer, byte[]>();
		int timeout, maxRows;

		void closeRs() throws SQLException {
			if (rs != null)
				rs.close();
			rs = null;
		}

		void close() throws SQLException {
			closeRs();
			if (ps != null)
				ps.close();
			ps = null;
		}
	}

	// variable definition fields (extended define)
	private static final int D_POS = 0, D_TYPE = 1, D_KIND = 2, D_SCALE = 3;

	Verbs(StandInServer server, Session_Java ses, SspInputStream in, SspOutputStream out) {
		this.server = server;
		this.ses = ses;
		this.in = in;
		this.out = out;
	}

	void cancel() {
		Statement s = running;
		if (s != null)
			try {
				s.cancel();
			}
			catch (SQLException e) {
			}
	}

	void close() {
		try {
			if (conn != null)
				conn.close();
		}
		catch (SQLException e) {
		}
		conn = null;
	}

	private Connection conn() throws SQLException {
		if (conn == null)
			throw new SQLException("Not logged on", "08003");
		return conn;
	}

	private St st(int ref) throws SQLException {
		St s = stmts.get(ref);
		if (s == null)
			throw new SQLException("Invalid statement reference " + ref, "HY010");
		return s;
	}

	//----------------------------------------------------------------------
	// one request: parcel header, codecs, delimiters (Chain.encode / Chain.decode)
	//----------------------------------------------------------------------

	void serve(NetInputStream request) throws Exception {
		nis = request;
		NetOutputStream nos = ses.getNetOutputStream();
		try {
			in.setInputStream(nis);
			in.readSSPFullInt32();
			in.readSSPFullInt32();
			int n = in.readSSPFullInt32();
			out.setOutputStream(nos);
			out.writeSSPFullInt32(9);
			int errPos = out.getPosition();
			out.writeSSPFullInt32(0);
			int cntPos = out.getPosition();
			out.writeSSPFullInt32(n);
			int idxPos = out.getPosition();
			out.writeSSPFullInt32(0);
			for (int i = 1; i <= n; i++) {
				int call = in.readSSPUInt32();
				int len = in.readSSPFullInt32();
				int after = bodyEnd = nis.available() - len;
				out.writeSSPUInt32(call);
				int lenPos = out.getPosition();
				out.writeSSPFullInt32(0);
				minusDone = false;
				try {
					dispatch(call);
				}
				catch (Exception e) {
					SQLException se = e instanceof SQLException ? (SQLException) e
						: new SQLException(String.valueOf(e), "HY000");
					if (!minusDone) {
						out.setPosition(lenPos + 4);
						minus(call);
					}
					endCodec(lenPos);
					diagnostic(call, se);
					out.writeSSPFullInt32(errPos, 2);
					out.writeSSPFullInt32(cntPos, i);
					out.writeSSPFullInt32(idxPos, i);
					break;
				}
				endCodec(lenPos);
				in.skipBytes(nis.available() - after);
				in.readSSPEnum();
			}
			ses.request(nos);
		}
		finally {
			nos.close();
			nis.close();
		}
	}

	private void endCodec(int lenPos) throws Exception {
		out.writeSSPFullInt32(lenPos, out.getPosition() - lenPos - 4);
		out.writeSSPEnum(-52);
	}

	/** The part of a reply that the client reads even when the codec failed (decodeBodyMinus). */
	private void minus(int call) throws Exception {
		switch (call) {
			case 14: case 34:
				out.writeSSPInt32(-1);
				out.writeSSPEnum(RESULT_END);
				out.writeSSPEnum(0);
				break;
			case 15:
				out.writeSSPInt32(-1);
				out.writeSSPEnum(RESULT_END);
				break;
			case 8:
				out.writeSSPFullInt32(0);
				out.writeSSPFullInt32(0);
				break;
			case 47:
				out.writeSSPInt32(-1);
				out.writeSSPInt32(0);
				break;
			case 37:
				out.writeSSPInt32(-1);
				break;
			case 21: case 22: case 23: case 24: case 25: case 26: case 27: case 28: case 29:
				out.writeSSPInt32(-3); // XAER_RMERR
				break;
		}
	}

	/** Diagnostic item (CodecGetDiagnostic): "[SQLSTATE]text", code, error, data source. */
	private void diagnostic(int call, SQLException e) throws Exception {
		List<SQLException> list = new ArrayList<SQLException>();
		for (SQLException x = e; x != null && list.size() < 10; x = x.getNextException())
			list.add(x);
		out.writeSSPUInt32(11);
		int lenPos = out.getPosition();
		out.writeSSPFullInt32(0);
		out.writeSSPInt32(list.size());
		for (SQLException x : list) {
			String state = x.getSQLState();
			if (state == null || state.length() != 5)
				state = "HY000";
			out.writeSSPString("[" + state + "]" + x.getMessage());
			out.writeSSPInt32(x.getErrorCode());
			out.writeSSPEnum(1);
			out.writeSSPEnum(6);
			out.writeSSPUInt32(call);
			out.writeSSPInt32(0);
			out.writeSSPInt32(0);
		}
		endCodec(lenPos);
	}

	//----------------------------------------------------------------------
	// one dispatcher per verb number (the numbers of Ssp7/Ssp8/Ssp9)
	//----------------------------------------------------------------------

	private void dispatch(int call) throws Exception {
		St s;
		switch (call) {
			case 1: // associate: prepare
				s = st(in.readSSPRefNum());
				String sql = in.readSSPString();
				s.close();
				s.ps = conn().prepareCall(sql);
				return;
			case 3: // close a context
				s = stmts.remove(in.readSSPRefNum());
				if (s != null)
					s.close();
				return;
			case 5: // commit
				in.readSSPRefNum();
				if (!conn().getAutoCommit())
					conn.commit();
				return;
			case 20: // rollback
				in.readSSPRefNum();
				if (!conn().getAutoCommit())
					conn.rollback();
				return;
			case 6: case 41: { // define describe (cursor, parameters)
				s = st(in.readSSPRefNum());
				int[][] d = new int[in.readSSPInt32()][];
				for (int i = 0; i < d.length; i++) {
					d[i] = new int[] {in.readSSPInt32(), in.readSSPEnum()};
					in.readSSPInt32();
				}
				if (call == 6)
					s.descCursor = d;
				else
					s.descParam = d;
				return;
			}
			case 10: // get describe cursor
				s = st(in.readSSPRefNum());
				in.readSSPEnum();
				describeCursor(s);
				return;
			case 42: // get describe parameters
				describeParams(st(in.readSSPRefNum()));
				return;
			case 7: { // extended define: kind 1 columns, else parameters
				s = st(in.readSSPRefNum());
				int n = in.readSSPFullInt32();
				List<int[]> defs = new ArrayList<int[]>();
				for (int i = 0; i < n; i++) {
					int pos = in.readSSPInt32(), type = in.readSSPEnum();
					in.readSSPEnum();
					int kind = in.readSSPEnum();
					in.readSSPInt32();
					in.readSSPString();
					in.readSSPInt32();
					defs.add(new int[] {pos, type, kind, in.readSSPInt32()});
				}
				if (n > 0 && defs.get(0)[D_KIND] == 1)
					s.cols = defs;
				else if (n > 0)
					s.params = defs;
				return;
			}
			case 8:
				s = st(in.readSSPRefNum());
				fetch(s, in.readSSPInt32());
				return;
			case 9: { // free variables
				s = st(in.readSSPRefNum());
				if (in.readSSPEnum() == 1)
					s.cols = new ArrayList<int[]>();
				else
					s.params = new ArrayList<int[]>();
				return;
			}
			case 12: case 48: { // logon, logon for XA
				new AttribList().decode(in);
				if (call == 48) {
					in.readSSPString();
					in.readSSPInt32();
					in.readSSPInt32();
				}
				conn();
				out.writeSSPRefNum(nextRef++);
				if (call == 48)
					out.writeSSPInt32(0);
				out.writeSSPString(StandInServer.CHARSET);
				return;
			}
			case 13: // logoff
				in.readSSPRefNum();
				close();
				return;
			case 14: // execute the prepared statement
				s = st(in.readSSPRefNum());
				in.readSSPString();
				bind(s);
				execute(s);
				return;
			case 34: { // execute direct
				s = st(in.readSSPRefNum());
				String text = in.readSSPString();
				in.readSSPString();
				s.close();
				s.ps = conn().prepareCall(text);
				bind(s);
				execute(s);
				return;
			}
			case 35: { // catalog result set by number
				int rsn = in.readSSPEnum();
				s = st(in.readSSPRefNum());
				List<Object> args = new ArrayList<Object>();
				for (int[] d : s.params)
					if ((d[D_KIND] == 2 || d[D_KIND] == 6) && nis.available() > bodyEnd)
						args.add(in.readSSPIndicator() == -1 ? null : readValue(d));
				s.close();
				s.rs = catalog(rsn, args);
				out.writeSSPFullInt32(0);
				return;
			}
			case 15: // next result
				s = st(in.readSSPRefNum());
				s.closeRs();
				result(s, s.ps != null && s.ps.getMoreResults(), false);
				return;
			case 16: // open a statement context
				in.readSSPRefNum();
				stmts.put(nextRef, new St());
				out.writeSSPRefNum(nextRef++);
				return;
			case 17: { // partial bind: a part of a stream parameter
				s = st(in.readSSPRefNum());
				int pos = in.readSSPInt32(), type = in.readSSPEnum();
				in.readSSPEnum();
				in.readSSPInt32();
				in.readSSPString();
				s.streamTypes.put(pos, type);
				if (in.readSSPIndicator() == -1)
					s.streams.put(pos, null);
				else {
					if (!s.streams.containsKey(pos))
						s.streams.put(pos, new ByteArrayOutputStream());
					s.streams.get(pos).write(readLong(type));
				}
				return;
			}
			case 18: { // partial fetch: a part of a long column of the current row
				s = st(in.readSSPRefNum());
				int pos = in.readSSPInt32(), type = in.readSSPEnum(), len = in.readSSPInt32();
				in.readSSPString();
				int off = in.readSSPInt32();
				byte[] v = s.longCache.get(pos);
				if (v == null) {
					out.writeSSPIndicator(-1);
					return;
				}
				out.writeSSPIndicator(0);
				off = Math.min(off, v.length);
				writeLong(type, v, off, Math.min(len, v.length - off));
				return;
			}
			case 19:
				settings(in.readSSPRefNum());
				return;
			case 30:
				immediate();
				return;
			case 37: { // authenticate: the UID_PWD token is user NUL password, opened by H2
				in.readSSPString();
				in.readSSPInt32();
				String[] token = new String(in.readSSPBinaryType(), StandardCharsets.UTF_8).split("\0", -1);
				close();
				// H2's own driver, not DriverManager: a driver that wraps this one (the spy) may hold its lock meanwhile
				Properties login = new Properties();
				login.setProperty("user", token[0]);
				login.setProperty("password", token.length > 1 ? token[1] : "");
				conn = new org.h2.Driver().connect(server.url, login);
				out.writeSSPInt32(0);
				out.writeSSPBinaryType(new byte[0]);
				return;
			}
			case 38: case 39: case 40: { // savepoints: set, roll back to, release
				in.readSSPRefNum();
				String name = in.readSSPString();
				if (call == 38)
					savepoints.put(name, conn().setSavepoint(name));
				else {
					Savepoint sp = savepoints.get(name);
					if (sp == null)
						throw new SQLException("Savepoint " + name + " not found", "3B001");
					if (call == 39)
						conn().rollback(sp);
					else {
						conn().releaseSavepoint(sp);
						savepoints.remove(name);
					}
				}
				return;
			}
			case 43: case 44: case 45: case 46: case 49:
				lob(call);
				return;
			case 47:
				execArray(st(in.readSSPRefNum()));
				return;
			case 21: case 22: case 23: case 24: case 25: case 26: case 27: case 28: case 29:
				xa(call);
				return;
		}
		throw new SQLException("Request " + call + " is not served", "IM001");
	}

	//----------------------------------------------------------------------
	// execute, results, fetch
	//----------------------------------------------------------------------

	/**
	 * Reads the input parameter values (CodecParams.writeInputParameters) onto the statement; a
	 * codec that carries none leaves the defined parameters unset. Out and in-out parameters are
	 * registered as such.
	 */
	private void bind(St s) throws Exception {
		for (int[] d : s.params) {
			if ((d[D_KIND] == 2 || d[D_KIND] == 6) && nis.available() > bodyEnd)
				setParam(s.ps, d[D_POS], in.readSSPIndicator() == -1 ? null : readValue(d));
			if (d[D_KIND] == 5 || d[D_KIND] == 6)
				s.ps.registerOutParameter(d[D_POS], Types.OTHER);
		}
		for (Map.Entry<Integer, ByteArrayOutputStream> e : s.streams.entrySet()) {
			ByteArrayOutputStream b = e.getValue();
			if (b == null)
				s.ps.setNull(e.getKey(), Types.NULL);
			else if (s.streamTypes.get(e.getKey()) == 5)
				s.ps.setBytes(e.getKey(), b.toByteArray());
			else
				s.ps.setString(e.getKey(), new String(b.toByteArray(), StandardCharsets.UTF_8));
		}
		s.streams.clear();
	}

	private void execute(St s) throws Exception {
		s.ps.setQueryTimeout(s.timeout);
		s.ps.setMaxRows(s.maxRows);
		running = s.ps;
		boolean isResultSet;
		try {
			isResultSet = s.ps.execute();
		}
		finally {
			running = null;
		}
		result(s, isResultSet, true);
	}

	/**
	 * Row count, result type (0 count, 1 result set, 3 end), then after an execute the output
	 * parameters (CodecParams.readOutputParameters). H2 hands these in the row of the call's
	 * result, which is then no result of its own.
	 */
	private void result(St s, boolean isResultSet, boolean withTransaction) throws Exception {
		s.longCache.clear();
		List<int[]> outs = new ArrayList<int[]>();
		List<Object> values = new ArrayList<Object>();
		for (int[] d : s.params)
			if (withTransaction && (d[D_KIND] == 5 || d[D_KIND] == 6)) {
				outs.add(d);
				values.add(outValue(s.ps, d));
				isResultSet = false;
			}
		int count = -1, type = RESULT_SET;
		if (isResultSet)
			s.rs = s.ps.getResultSet();
		else {
			count = s.ps == null ? -1 : s.ps.getUpdateCount();
			type = count == -1 ? RESULT_END : RESULT_ROWCOUNT;
		}
		out.writeSSPInt32(count);
		out.writeSSPEnum(type);
		if (withTransaction)
			out.writeSSPEnum(0);
		out.writeSSPFullInt32(outs.isEmpty() ? 0 : 1);
		for (int i = 0; i < outs.size(); i++)
			writeValue(outs.get(i)[D_TYPE], values.get(i));
	}

	private static final Class<?>[] CLASSES = {null, Boolean.class, null, Integer.class, String.class, byte[].class,
		Float.class, Double.class, LocalTime.class, LocalDate.class, LocalDateTime.class, BigDecimal.class};

	/** An output parameter's value as H2 computed it, in the form writeValue takes for its type. */
	private Object outValue(CallableStatement cs, int[] d) throws Exception {
		int pos = d[D_POS], type = d[D_TYPE];
		Object v = cs.getObject(pos);
		if (type == 5 && v instanceof Blob)
			return lob(cs.getBytes(pos));
		if (type == 5 && v instanceof Clob)
			return lob(cs.getString(pos));
		if (type < 1 || type > 11 || CLASSES[type] == null)
			throw new SQLException("Variable type " + type + " is not served", "HY004");
		return v == null ? null : cs.getObject(pos, CLASSES[type]);
	}

	private void fetch(St s, int rows) throws Exception {
		int pos = out.getPosition();
		out.writeSSPFullInt32(0);
		out.writeSSPFullInt32(0);
		int n = 0;
		if (s.rs != null) {
			ResultSetMetaData md = s.rs.getMetaData();
			List<Integer> defined = new ArrayList<Integer>();
			for (int[] d : s.cols)
				defined.add(d[D_POS]);
			while (n < rows && s.rs.next()) {
				for (int[] d : s.cols)
					writeColumn(s.rs, md, d[D_POS], d[D_TYPE]);
				// the long columns (not defined) are kept for partial fetch on this row
				s.longCache.clear();
				for (int c = 1; c <= md.getColumnCount(); c++)
					if (!defined.contains(c))
						s.longCache.put(c, binary(md.getColumnType(c)) ? s.rs.getBytes(c) : utf8(s.rs.getString(c)));
				n++;
			}
		}
		out.writeSSPFullInt32(pos, n);
		out.writeSSPFullInt32(pos + 4, n == rows && n > 0 ? 1 : 0);
		out.writeSSPFullInt32(0);
	}

	private void execArray(St s) throws Exception {
		int sets = in.readSSPInt32();
		for (int i = 0; i < sets; i++) {
			bind(s);
			s.ps.addBatch();
		}
		int[] counts;
		try {
			counts = s.ps.executeBatch();
		}
		catch (BatchUpdateException e) {
			counts(e.getUpdateCounts());
			minusDone = true;
			throw e;
		}
		counts(counts);
	}

	private void counts(int[] counts) throws Exception {
		int sum = 0;
		for (int c : counts)
			sum += Math.max(c, 0);
		out.writeSSPInt32(sum);
		out.writeSSPInt32(counts.length);
		for (int c : counts)
			out.writeSSPInt32(c);
	}

	/** Several statements in one request (CodecNImmediate): counts up to the failing one. */
	private void immediate() throws Exception {
		in.readSSPRefNum();
		String[] sqls = new String[in.readSSPInt32()];
		for (int i = 0; i < sqls.length; i++)
			sqls[i] = in.readSSPString();
		int[] counts = new int[sqls.length];
		try (Statement st = conn().createStatement()) {
			for (int i = 0; i < sqls.length; i++)
				try {
					st.execute(sqls[i]);
					counts[i] = st.getUpdateCount();
				}
				catch (SQLException e) {
					out.writeSSPInt32(i + 1);
					for (int j = 0; j < sqls.length; j++)
						out.writeSSPInt32(j < i ? counts[j] : 0);
					out.writeSSPEnum(0);
					minusDone = true;
					throw e;
				}
		}
		out.writeSSPInt32(0);
		for (int c : counts)
			out.writeSSPInt32(c);
		out.writeSSPEnum(0);
	}

	//----------------------------------------------------------------------
	// values on the wire, by the variable types of the column and parameter classes
	//----------------------------------------------------------------------

	private Object readValue(int[] d) throws Exception {
		switch (d[D_TYPE]) {
			case 1: return in.readSSPInt8() != 0;
			case 3: return in.readSSPFullInt32();
			case 4: return in.readSSPString();
			case 5: {
				byte[] b = in.readSSPBinaryType();
				Object lob = lobOf(b);
				return lob != null ? lob : b;
			}
			case 6: return in.readSSPRealType();
			case 7: return in.readSSPFloatType();
			case 8: return LocalTime.of(in.readSSPInt8(), in.readSSPInt8(), in.readSSPInt8());
			case 9: return LocalDate.of(in.readSSPInt16(), in.readSSPInt8(), in.readSSPInt8());
			case 10: return LocalDateTime.of(in.readSSPInt16(), in.readSSPInt8(), in.readSSPInt8(),
				in.readSSPInt8(), in.readSSPInt8(), in.readSSPInt8(), in.readSSPFullInt32());
			case 11: return in.readSSPBcdType(-1);
		}
		throw new SQLException("Variable type " + d[D_TYPE] + " is not served", "HY004");
	}

	private static void setParam(PreparedStatement ps, int pos, Object v) throws SQLException {
		if (v == null)
			ps.setNull(pos, Types.NULL);
		else if (v instanceof StringBuilder)
			ps.setString(pos, v.toString());
		else if (v instanceof Lob)
			ps.setBytes(pos, ((Lob) v).bytes.toByteArray());
		else
			ps.setObject(pos, v);
	}

	private void writeColumn(ResultSet rs, ResultSetMetaData md, int col, int type) throws Exception {
		Object v;
		switch (type) {
			case 1: v = rs.getBoolean(col); break;
			case 3: v = rs.getInt(col); break;
			case 4: v = rs.getString(col); break;
			case 5: {
				int t = md.getColumnType(col);
				if (t == Types.BLOB)
					v = lob(rs.getBytes(col));
				else if (t == Types.CLOB || t == Types.NCLOB)
					v = lob(rs.getString(col));
				else
					v = rs.getBytes(col);
				break;
			}
			case 6: v = rs.getFloat(col); break;
			case 7: v = rs.getDouble(col); break;
			case 8: v = rs.getObject(col, LocalTime.class); break;
			case 9: v = rs.getObject(col, LocalDate.class); break;
			case 10: v = rs.getObject(col, LocalDateTime.class); break;
			case 11: v = rs.getBigDecimal(col); break;
			default: throw new SQLException("Variable type " + type + " is not served", "HY004");
		}
		writeValue(type, rs.wasNull() ? null : v);
	}

	private void writeValue(int type, Object v) throws Exception {
		if (v == null) {
			out.writeSSPIndicator(-1);
			return;
		}
		out.writeSSPIndicator(0);
		switch (type) {
			case 1: out.writeSSPInt8((Boolean) v ? 1 : 0); break;
			case 3: out.writeSSPFullInt32((Integer) v); break;
			case 4: out.writeSSPString((String) v); break;
			case 5: out.writeSSPBinaryType((byte[]) v); break;
			case 6: out.writeSSPRealType((Float) v); break;
			case 7: out.writeSSPFloatType((Double) v); break;
			case 11: out.writeSSPBcdType((BigDecimal) v); break;
			case 8: time((LocalTime) v); break;
			case 9: date((LocalDate) v); break;
			case 10: {
				LocalDateTime t = (LocalDateTime) v;
				date(t.toLocalDate());
				time(t.toLocalTime());
				out.writeSSPFullInt32(t.getNano());
				break;
			}
		}
	}

	private void date(LocalDate d) throws Exception {
		out.writeSSPInt16(d.getYear());
		out.writeSSPInt8(d.getMonthValue());
		out.writeSSPInt8(d.getDayOfMonth());
	}

	private void time(LocalTime t) throws Exception {
		out.writeSSPInt8(t.getHour());
		out.writeSSPInt8(t.getMinute());
		out.writeSSPInt8(t.getSecond());
	}

	/** Long data: characters as UInt32 length and bytes, binary as Int32 length and bytes. */
	private byte[] readLong(int type) throws Exception {
		if (type == 5)
			return in.readSSPBinaryType();
		byte[] b = new byte[in.readSSPUInt32()];
		nis.read(b, 0, b.length);
		return b;
	}

	private void writeLong(int type, byte[] b, int off, int len) throws Exception {
		if (type == 5)
			out.writeSSPLongVarBinary(b, off, len);
		else
			out.writeSSPLongVarChar(b, off, len);
	}

	private static boolean binary(int t) {
		return t == Types.BINARY || t == Types.VARBINARY || t == Types.LONGVARBINARY || t == Types.BLOB;
	}

	private static byte[] utf8(String s) {
		return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
	}

	//----------------------------------------------------------------------
	// describes: one value per column and descriptor id (ids of StatementContext)
	//----------------------------------------------------------------------

	private void describeCursor(St s) throws Exception {
		ResultSetMetaData md = s.rs != null ? s.rs.getMetaData() : s.ps != null ? s.ps.getMetaData() : null;
		int n = md == null ? 0 : md.getColumnCount();
		out.writeSSPInt32(n);
		for (int c = 1; c <= n; c++)
			for (int[] d : s.descCursor) {
				int type = type(md.getColumnType(c));
				Object v;
				switch (d[0]) {
					case 1: v = md.isAutoIncrement(c) ? 1 : 0; break;
					case 2: v = md.isCaseSensitive(c) ? 1 : 0; break;
					case 3: v = md.getCatalogName(c); break;
					case 4: v = md.isCurrency(c) ? 1 : 0; break;
					case 5: v = md.getColumnLabel(c); break;
					case 6: v = length(type, md.getPrecision(c), md.getScale(c)); break;
					case 7: v = md.getColumnName(c); break;
					case 8: v = md.isNullable(c); break;
					case 9: v = md.getScale(c); break;
					case 10: v = md.getSchemaName(c); break;
					case 11: v = md.isSearchable(c) ? 3 : 0; break;
					case 12: v = md.getTableName(c); break;
					case 13: v = type; break;
					case 14: v = md.getColumnTypeName(c); break;
					case 15: v = md.isSigned(c) ? 0 : 1; break;
					case 16: v = md.isReadOnly(c) ? 0 : 1; break;
					default: v = null;
				}
				info(d[1], v);
			}
	}

	private void describeParams(St s) throws Exception {
		ParameterMetaData md = s.ps == null ? null : s.ps.getParameterMetaData();
		int n = md == null ? 0 : md.getParameterCount();
		out.writeSSPInt32(n);
		for (int p = 1; p <= n; p++)
			for (int[] d : s.descParam) {
				int type = type(md.getParameterType(p));
				Object v;
				switch (d[0]) {
					case 101: v = type; break;
					case 102: v = md.getParameterTypeName(p); break;
					case 103: v = md.isSigned(p) ? 0 : 1; break;
					case 104: v = md.isNullable(p); break;
					case 105: v = length(type, md.getPrecision(p), md.getScale(p)); break;
					case 106: v = md.getScale(p); break;
					case 107: {
						int mode = md.getParameterMode(p);
						v = mode == ParameterMetaData.parameterModeOut ? 5
							: mode == ParameterMetaData.parameterModeInOut ? 6 : 2;
						break;
					}
					default: v = null;
				}
				info(d[1], v);
			}
	}

	/** The java.sql.Types code the driver has a column or parameter class for. */
	private static int type(int t) {
		switch (t) {
			case Types.BOOLEAN: return Types.BIT;
			case Types.TIMESTAMP_WITH_TIMEZONE: return Types.TIMESTAMP;
			case Types.TIME_WITH_TIMEZONE: return Types.TIME;
			case Types.NCHAR: return Types.CHAR;
			case Types.NCLOB: return Types.CLOB;
			case Types.LONGNVARCHAR: return Types.LONGVARCHAR;
			case Types.BIT: case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
			case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
			case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.CLOB:
			case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
			case Types.DATE: case Types.TIME: case Types.TIMESTAMP:
				return t;
		}
		return Types.VARCHAR;
	}

	/** Length as OpenAccessColumnDescribe reads it: a number's length holds its sign and point. */
	private static int length(int type, int precision, int scale) {
		if (type == Types.NUMERIC || type == Types.DECIMAL)
			return precision + (scale > 0 ? 2 : 1);
		return precision;
	}

	private void info(int type, Object v) throws Exception {
		if (type == 3)
			out.writeSSPFullInt32(v instanceof Number ? ((Number) v).intValue() : 0);
		else if (type == 5)
			out.writeSSPBinaryType(v instanceof byte[] ? (byte[]) v : new byte[0]);
		else
			out.writeSSPString(v == null ? "" : v.toString());
	}

	//----------------------------------------------------------------------
	// settings (ids of ConnectionContext and StatementContext)
	//----------------------------------------------------------------------

	private void settings(int ref) throws Exception {
		St s = stmts.get(ref);
		in.readSSPEnum();
		int op = in.readSSPEnum(); // 1 set, 2 get, 3 set and get back
		int[][] ids = new int[in.readSSPInt32()][];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new int[] {in.readSSPFullInt32(), in.readSSPEnum()};
			if (op != 2) {
				Object v = ids[i][1] == 3 ? (Object) in.readSSPFullInt32()
					: ids[i][1] == 5 ? in.readSSPBinaryType() : in.readSSPString();
				set(s, ids[i][0], v);
			}
		}
		if (op == 1)
			return;
		out.writeSSPFullInt32(ids.length);
		for (int[] id : ids)
			info(id[1], get(s, id[0]));
	}

	private void set(St s, int id, Object v) throws SQLException {
		switch (id) {
			case 11001: conn().setAutoCommit((Integer) v != 0); return;
			case 11002: conn().setTransactionIsolation((Integer) v); return;
			case 11003: conn().setCatalog((String) v); return;
			case 11101: st(s).timeout = (Integer) v; return;
			case 11102: st(s).maxRows = (Integer) v; return;
		}
		info.put(id, v);
	}

	private Object get(St s, int id) throws SQLException {
		switch (id) {
			case 11001: return conn().getAutoCommit() ? 1 : 0;
			case 11002: return conn().getTransactionIsolation();
			case 11003: return conn().getCatalog();
			case 11004: // isolation levels H2 offers
				return Connection.TRANSACTION_READ_UNCOMMITTED | Connection.TRANSACTION_READ_COMMITTED
					| Connection.TRANSACTION_REPEATABLE_READ | Connection.TRANSACTION_SERIALIZABLE;
			case 11006: case 11007: case 11009: return 1; // catalogs, query timeout, LOBs
			case 11101: return st(s).timeout;
			case 11102: return st(s).maxRows;
			case 11251: return 0x3F; // AVG COUNT MAX MIN SUM DISTINCT
			case 11406: return 8; // LOB locator size
		}
		return info.get(id);
	}

	private St st(St s) throws SQLException {
		if (s == null)
			throw new SQLException("Not a statement setting", "HY092");
		return s;
	}

	//----------------------------------------------------------------------
	// catalog result sets by number (rsn 101 to 118, the order of java.sql.DatabaseMetaData)
	//----------------------------------------------------------------------

	private ResultSet catalog(int rsn, List<Object> a) throws SQLException {
		DatabaseMetaData m = conn().getMetaData();
		switch (rsn) {
			case 101: return m.getProcedures(s(a, 0), s(a, 1), s(a, 2));
			case 102: return m.getProcedureColumns(s(a, 0), s(a, 1), s(a, 2), s(a, 3));
			case 103: {
				String types = s(a, 3);
				return m.getTables(s(a, 0), s(a, 1), s(a, 2), types == null ? null : types.replace("'", "").split(",\\s*"));
			}
			case 104: return m.getSchemas();
			case 105: return m.getCatalogs();
			case 106: return m.getTableTypes();
			case 107: return m.getColumns(s(a, 0), s(a, 1), s(a, 2), s(a, 3));
			case 108: return m.getColumnPrivileges(s(a, 0), s(a, 1), s(a, 2), s(a, 3));
			case 109: return m.getTablePrivileges(s(a, 0), s(a, 1), s(a, 2));
			case 110: return m.getBestRowIdentifier(s(a, 0), s(a, 1), s(a, 2),
				a.size() > 3 && a.get(3) != null ? ((Number) a.get(3)).intValue() : DatabaseMetaData.bestRowSession,
				a.size() > 4 && Boolean.TRUE.equals(a.get(4)));
			case 111: return m.getVersionColumns(s(a, 0), s(a, 1), s(a, 2));
			case 112: return m.getPrimaryKeys(s(a, 0), s(a, 1), s(a, 2));
			case 113: return m.getImportedKeys(s(a, 0), s(a, 1), s(a, 2));
			case 114: return m.getExportedKeys(s(a, 0), s(a, 1), s(a, 2));
			case 115: return m.getCrossReference(s(a, 0), s(a, 1), s(a, 2), s(a, 3), s(a, 4), s(a, 5));
			case 116: return m.getTypeInfo();
			case 117: return m.getIndexInfo(s(a, 0), s(a, 1), s(a, 2),
				a.size() > 3 && Boolean.TRUE.equals(a.get(3)), a.size() > 4 && Boolean.TRUE.equals(a.get(4)));
			case 999: return null;
			case 118: return a.isEmpty() ? m.getSchemas() : m.getSchemas(s(a, 0), s(a, 1));
		}
		throw new SQLException("Catalog result set " + rsn + " is not served", "HY000");
	}

	private static String s(List<Object> a, int i) {
		return i < a.size() && a.get(i) != null ? a.get(i).toString() : null;
	}

	//----------------------------------------------------------------------
	// LOBs: a locator names a copy of the value held here
	//----------------------------------------------------------------------

	/** A BLOB's bytes; a CLOB is held as a StringBuilder. */
	private static final class Lob {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	}

	private byte[] lob(Object value) {
		if (value == null)
			return null;
		Object held = value;
		if (value instanceof byte[]) {
			Lob l = new Lob();
			l.bytes.write((byte[]) value, 0, ((byte[]) value).length);
			held = l;
		}
		else
			held = new StringBuilder((String) value);
		lobs.add(held);
		int id = lobs.size();
		return new byte[] {'L', 'O', 'B', '#', (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id};
	}

	private Object lobOf(byte[] loc) {
		if (loc.length != 8 || loc[0] != 'L' || loc[1] != 'O' || loc[2] != 'B' || loc[3] != '#')
			return null;
		int id = ((loc[4] & 0xFF) << 24) | ((loc[5] & 0xFF) << 16) | ((loc[6] & 0xFF) << 8) | (loc[7] & 0xFF);
		return id >= 1 && id <= lobs.size() ? lobs.get(id - 1) : null;
	}

	private void lob(int call) throws Exception {
		in.readSSPRefNum();
		int lobType = in.readSSPEnum();
		byte[] loc = in.readSSPBinaryType();
		String enc = lobType == 2 ? in.readSSPString() : null;
		Charset cs = enc == null ? null : enc.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(enc);
		Object held = lobOf(loc);
		if (held == null)
			throw new SQLException("Invalid LOB locator", "HY000");
		StringBuilder chars = held instanceof StringBuilder ? (StringBuilder) held : null;
		byte[] bytes = chars == null ? ((Lob) held).bytes.toByteArray() : null;
		int length = chars != null ? chars.length() : bytes.length;
		switch (call) {
			case 43: // length
				out.writeSSPIndicator(0);
				out.writeSSPUInt32(length);
				return;
			case 44: { // position of a pattern, 1-based; 0 when not found
				int start = Math.max(in.readSSPUInt32(), 1);
				in.readSSPEnum();
				int at;
				if (chars != null)
					at = chars.indexOf(new String(readLong(4), cs), start - 1);
				else
					at = indexOf(bytes, in.readSSPBinaryType(), start - 1);
				out.writeSSPIndicator(0);
				out.writeSSPUInt32(at + 1);
				return;
			}
			case 45: { // read from a 0-based offset
				int off = Math.min(in.readSSPUInt32(), length);
				int len = Math.min(in.readSSPInt32(), length - off);
				out.writeSSPIndicator(0);
				out.writeSSPBinaryType(loc);
				out.writeSSPInt32(off + len < length ? 1 : 0);
				if (chars != null) {
					byte[] b = chars.substring(off, off + len).getBytes(cs);
					out.writeSSPLongVarChar(b, 0, b.length);
				}
				else
					out.writeSSPLongVarBinary(bytes, off, len);
				return;
			}
			case 46: { // write at a 0-based offset
				int off = Math.min(in.readSSPUInt32(), length);
				if (in.readSSPIndicator() != -1) {
					if (chars != null) {
						String v = new String(readLong(4), cs);
						chars.replace(off, Math.min(off + v.length(), length), v);
					}
					else {
						byte[] v = readLong(5);
						byte[] all = java.util.Arrays.copyOf(bytes, Math.max(length, off + v.length));
						System.arraycopy(v, 0, all, off, v.length);
						((Lob) held).bytes.reset();
						((Lob) held).bytes.write(all, 0, all.length);
					}
				}
				out.writeSSPBinaryType(loc);
				return;
			}
			case 49: { // truncate
				int len = Math.min(in.readSSPUInt32(), length);
				if (chars != null)
					chars.setLength(len);
				else {
					((Lob) held).bytes.reset();
					((Lob) held).bytes.write(bytes, 0, len);
				}
				out.writeSSPBinaryType(loc);
				return;
			}
		}
	}

	private static int indexOf(byte[] b, byte[] p, int from) {
		for (int i = Math.max(from, 0); i + p.length <= b.length; i++) {
			int j = 0;
			while (j < p.length && b[i + j] == p[j])
				j++;
			if (j == p.length)
				return i;
		}
		return -1;
	}

	//----------------------------------------------------------------------
	// XA, on H2's prepared transactions (PREPARE COMMIT, COMMIT / ROLLBACK TRANSACTION, IN_DOUBT)
	//----------------------------------------------------------------------

	private final List<String> prepared = new ArrayList<String>();

	private void xa(int call) throws Exception {
		in.readSSPRefNum();
		// In this stub, open and close read the open string, the resource manager id and the
		// flags, then throw them away and always answer 0 (XA_OK). The XA standard has xa_open use
		// its open string to set up the resource manager.
		if (call == 21 || call == 22) { // open, close
			in.readSSPString();
			in.readSSPInt32();
			in.readSSPInt32();
			out.writeSSPInt32(0);
			return;
		}
		if (call == 28) { // recover
			in.readSSPInt32();
			in.readSSPInt32();
			int flags = in.readSSPInt32();
			List<SlXid> xids = new ArrayList<SlXid>();
			if ((flags & 0x01000000) != 0) // TMSTARTRSCAN
				try (ResultSet rs = server.keeper().createStatement()
						.executeQuery("SELECT TRANSACTION_NAME FROM INFORMATION_SCHEMA.IN_DOUBT")) {
					while (rs.next()) {
						SlXid x = xid(rs.getString(1));
						if (x != null)
							xids.add(x);
					}
				}
			out.writeSSPInt32(xids.size());
			for (SlXid x : xids)
				out.writeXid(x);
			return;
		}
		String name = name(in.readXid());
		in.readSSPInt32();
		int flags = in.readSSPInt32();
		int rc = 0;
		switch (call) {
			// In this stub, start ignores its flags. A repeat start for the same Xid without
			// TMJOIN or TMRESUME just replaces xaName. Under the XA standard, a start with
			// TMNOFLAGS for an Xid the resource manager already knows fails with XAER_DUPID.
			case 23: // start
				if (xaName == null)
					xaAutoCommit = conn().getAutoCommit();
				xaName = name;
				conn.setAutoCommit(false);
				break;
			case 24: // prepare
				try (Statement st = conn().createStatement()) {
					st.execute("PREPARE COMMIT " + name);
				}
				prepared.add(name);
				break;
			case 25: // commit: one phase, or the prepared transaction of this connection or of another
				if ((flags & 0x40000000) != 0 || prepared.remove(name))
					conn().commit();
				else
					rc = finish("COMMIT TRANSACTION ", name);
				ended(name);
				break;
			case 26: // rollback
				// In this stub, rolling back an Xid that is neither prepared here nor in doubt
				// rolls back this connection's local work and answers 0. Under the XA standard, a
				// rollback for an Xid the resource manager does not know answers XAER_NOTA.
				if (prepared.remove(name) || !inDoubt(name))
					conn().rollback();
				else
					rc = finish("ROLLBACK TRANSACTION ", name);
				ended(name);
				break;
		}
		out.writeSSPInt32(rc);
	}

	private String xaName;
	private boolean xaAutoCommit;

	/** After a global transaction the connection takes back its own commit mode. */
	private void ended(String name) throws SQLException {
		if (name.equals(xaName)) {
			xaName = null;
			conn().setAutoCommit(xaAutoCommit);
		}
	}

	/**
	 * Ends a transaction another connection prepared, from the keeper connection (H2 needs an
	 * administrator); XAER_NOTA when H2 does not hold it in doubt.
	 */
	private int finish(String verb, String name) throws SQLException {
		if (!inDoubt(name))
			return -4;
		try (Statement st = server.keeper().createStatement()) {
			st.execute(verb + name);
		}
		return 0;
	}

	private boolean inDoubt(String name) throws SQLException {
		try (PreparedStatement ps = server.keeper().prepareStatement(
				"SELECT 1 FROM INFORMATION_SCHEMA.IN_DOUBT WHERE TRANSACTION_NAME = ?")) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		}
	}

	/** A transaction name made of the Xid's parts in hex: XA_format_gtrid_bqual. */
	private static String name(SlXid x) {
		return "XA_" + hex(java.nio.ByteBuffer.allocate(4).putInt(x.getFormatId()).array()) + "_"
			+ hex(x.getGlobalTransactionId()) + "_" + hex(x.getBranchQualifier());
	}

	private static SlXid xid(String name) {
		String[] p = name.split("_", -1);
		if (p.length != 4 || !p[0].equals("XA"))
			return null;
		return new SlXid(java.nio.ByteBuffer.wrap(unhex(p[1])).getInt(), unhex(p[2]), unhex(p[3]));
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder("X");
		for (byte x : b)
			sb.append(String.format("%02X", x));
		return sb.toString();
	}

	private static byte[] unhex(String s) {
		byte[] b = new byte[(s.length() - 1) / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(1 + 2 * i, 3 + 2 * i), 16);
		return b;
	}
}
