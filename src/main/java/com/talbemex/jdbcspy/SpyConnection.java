/*
 * Wraps a JDBC Connection so that each call is written to a SpyLogger before and after it is
 * passed on to the wrapped connection. Each logging method writes the call name and arguments,
 * brackets the real call with enter and leave, turns any Throwable into a SQLException through the
 * logger, and logs "OK" with the result. Statements and metadata it returns are wrapped in Spy
 * types that share this logger and connection, so their calls land in the same log. Logging goes
 * to the supplied logger only after the ddtc check in init succeeds; until then a logger that
 * discards its output is used.
 */
package com.talbemex.jdbcspy;

import com.ddtek.jdbc.extensions.ExtEmbeddedConnection;
import com.ddtek.jdbc.extensions.SlExtensionInterface;
import com.talbemex.jdbc.extensions.DDBulkLoad;
import com.talbemex.jdbc.extensions.ExtConnection;
import com.talbemex.jdbc.extensions.ExtLogControl;
import com.talbemex.jdbc.oabase.BaseConnection;
import com.talbemex.jdbc.oabase.BaseConnectionInternal;
import com.talbemex.jdbcx.oabase.BaseConnectionWrapper;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Besides Connection, this type implements several driver extension interfaces; each extension
 * method passes the call on only when the wrapped connection supports it, and otherwise reports an
 * error.
 */
public class SpyConnection implements Connection, ExtConnection, ExtEmbeddedConnection, ExtLogControl, SlExtensionInterface, com.merant.datadirect.jdbc.extensions.ExtEmbeddedConnection, BaseConnectionInternal, com.merant.SlExtensionInterface {
	/**
	 * The wrapped connection that every call is passed on to; it is set only by init.
	 */
	private Connection realConnection;
	/**
	 * Starts out as a silent logger and is replaced by the supplied one only after the ddtc check
	 * passes, so every method reads it at call time rather than keeping a copy.
	 */
	private SpyLogger spyLogger;
	/**
	 * Number of this wrapper, shown by toString as "Connection[n]" so log lines from several
	 * connections can be told apart.
	 */
	private int id;
	/**
	 * Counter shared by all instances and read only under the class lock in init; the first
	 * wrapper gets 1, the next 2, and so on.
	 */
	private static int Id;
	/**
	 * Leaves every field unset, so init must run before any method that logs or passes calls on;
	 * until then spyLogger and realConnection are null and id is 0.
	 */
	public SpyConnection() {
	}

	/**
	 * Runs the same setup as the no-argument constructor followed by init, so the ddtc check and
	 * the option logging happen during construction.
	 */
	public SpyConnection(Connection conn, SpyLogger sl) {
		init(conn, sl);
	}

	/**
	 * Returns the driver's base connection when the wrapped connection exposes one through
	 * BaseConnectionInternal, and null for any other driver.
	 */
	public Connection getBaseConnection() throws SQLException {
		if (realConnection instanceof BaseConnectionInternal)
			return ((BaseConnectionInternal) realConnection).getBaseConnection();
		else
			return null;
	}

	/**
	 * Logs the call in the same shape as the factory method whose name it prints, then builds a
	 * bulk-load wrapper around the base connection.
	 */
	public DDBulkLoad createBulkLoadObject() throws SQLException {
		spyLogger.println("\nDDBulkLoadFactory.getInstance(Connection con)");
		spyLogger.println("con = " + this);
		// When the wrapped connection is not a BaseConnectionInternal, getBaseConnection gives
		// null, and that null passes through the cast into the SpyBulkLoad constructor.
		SpyBulkLoad bulkLoad = new SpyBulkLoad((BaseConnection) getBaseConnection(), spyLogger);
		spyLogger.println("OK (" + bulkLoad + ")");
		return bulkLoad;
	}

	/**
	 * Runs the setup: store the connection, give it an id, then try the ddtc check, and log
	 * connection details only if the check passes.
	 */
	public void init(Connection conn, SpyLogger sl) {
		realConnection = conn;
		// A silent logger is put in place first so that the check's own calls, and any failure
		// before the check passes, write nothing visible.
		spyLogger = getSpyLogger();
		// The class lock makes the increment and read of the shared counter atomic, so two
		// connections built at the same time never get the same id.
		synchronized (SpyConnection.class) { id = ++Id; }
		try {
			// The supplied logger is only used if the driver answers the ddtc challenge correctly
			CallableStatement cs = conn.prepareCall("--!ddtc!\n{call ddtc(?)}");
			// A new random value each time means an answer cannot be replayed from an earlier run;
			// the driver must compute it from the value sent.
			long value = new Random().nextLong();
			cs.setLong(1, value);
			cs.execute();
			long result = cs.getLong(1);
			cs.close();
			// The expected answer is the sent value XORed with the constant, then divided by 3
			// with Java long division, which truncates toward zero. Any other answer leaves the
			// silent logger in place and skips all further logging of setup.
			if (result != (value ^ 0x1b69b4be052fab1L) / 3L) {
				return;
			}
			// From here on every call on this wrapper writes to the supplied logger, including the
			// getMetaData call just below.
			spyLogger = sl;
			// The cast holds because getMetaData here always returns a SpyDatabaseMetaData.
			SpyDatabaseMetaData md = (SpyDatabaseMetaData) getMetaData();
			String url = md.getURL();
			String driverName = md.getDriverName();
			String driverVersion = md.getDriverVersion();
			String databaseName = md.getDatabaseProductName();
			String databaseVersion = md.getDatabaseProductVersion();
			spyLogger.println("\nConnection Options : ");
			StringTokenizer tokenizer = new StringTokenizer(url, ";");
			tokenizer.nextToken();
			while (tokenizer.hasMoreTokens()) {
				spyLogger.println("\t\t" + tokenizer.nextToken().toString());
			}
			spyLogger.println("Driver Name = " + driverName);
			spyLogger.println("Driver Version = " + driverVersion);
			spyLogger.println("Database Name = " + databaseName);
			spyLogger.println("Database Version = " + databaseVersion);
		} catch (SQLException localSQLException) {
		}
	}

	/**
	 * Sets the flag on whichever logger is current, so calling this before the check passes
	 * affects only the silent logger and is lost when the supplied logger replaces it.
	 */
	public void setEnableLogging(boolean enableLogging) {
		spyLogger.enabled = enableLogging;
	}

	public boolean getEnableLogging() {
		return spyLogger.enabled;
	}

	/**
	 * Returns the logger in use at the moment, which is the silent one if the ddtc check failed or
	 * has not yet run.
	 */
	public SpyLogger getLogger() {
		return spyLogger;
	}

	/**
	 * Builds a fresh logger whose hooks do nothing and whose log writer drops every character, so
	 * anything printed to it disappears. Each call returns a new instance; none is cached.
	 */
	private SpyLogger getSpyLogger() {
		return new SpyLogger() {

			void enter() {
			}

			void leave() {
			}

			protected void readConfig(SpyConfigInterface config) {
			}

			// Each call creates a new PrintWriter over a writer whose write, flush and close do
			// nothing.
			protected PrintWriter getLog() {
				Writer w = new Writer() {
					public void write(char cbuf[], int off, int len) throws IOException {
					}

					public void flush() throws IOException {
					}

					public void close() throws IOException {
					}
				};
				return new PrintWriter(w);
			}

		};
	}

	/**
	 * Uses the extension interface; the cast sits inside the try, so a driver without
	 * ExtConnection produces a ClassCastException that is turned into a SQLException rather than
	 * escaping as is.
	 */
	public void abortConnection() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".abortConnection()");
		spyLogger.enter();
		// Every passed-on call follows this shape: leave runs on both the success and the failure
		// path so the logger's enter and leave calls stay paired.
		try {
			((ExtConnection) realConnection).abortConnection();
		} catch (Throwable t) {
			spyLogger.leave();
			// The Throwable, whatever its type, is turned into a SQLException by the logger before
			// it is thrown, so callers see only SQLException from these methods.
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	/**
	 * The returned statement is wrapped so that its own calls are logged through the same logger
	 * and refer back to this wrapper.
	 */
	public final Statement createStatement() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".createStatement()");
		spyLogger.enter();
		Statement res;
		try {
			res = realConnection.createStatement();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		// Wrapping happens only after leave, so the wrapper is built outside the bracketed real
		// call.
		SpyStatement spy = new SpyStatement(res, spyLogger, SpyConnection.this);
		spyLogger.println("OK (" + spy + ")");
		return spy;
	}

	/**
	 * The SQL text is logged before the call, so it is in the log even when preparing fails.
	 */
	public final PreparedStatement prepareStatement(String sql) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".prepareStatement(String sql)");
		spyLogger.println("sql = " + sql);
		spyLogger.enter();
		PreparedStatement res;
		try {
			res = realConnection.prepareStatement(sql);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		SpyPreparedStatement spy = new SpyPreparedStatement(res, spyLogger, SpyConnection.this);
		spyLogger.println("OK (" + spy + ")");
		return spy;
	}

	/**
	 * Unlike the other overloads, this one picks its logger per call; the resulting
	 * SpyCallableStatement keeps that logger for all its own calls.
	 */
	public final CallableStatement prepareCall(String sql) throws SQLException {
		// When the SQL is exactly the ddtc check text, a new silent logger is used for the call
		// and for the returned statement, so the check never appears in the log. Any other text
		// uses the connection's current logger.
		SpyLogger sl = "--!ddtc!\n{call ddtc(?)}".equals(sql) ? getSpyLogger() : spyLogger;
		sl.println("\n" + SpyConnection.this + ".prepareCall(String sql)");
		sl.println("sql = " + sql);
		sl.enter();
		CallableStatement res;
		try {
			res = realConnection.prepareCall(sql);
		} catch (Throwable t) {
			sl.leave();
			throw sl.sqlException(t);
		}
		sl.leave();
		SpyCallableStatement spy = new SpyCallableStatement(res, sl, SpyConnection.this);
		sl.println("OK (" + spy + ")");
		return spy;
	}

	/**
	 * Logs both the SQL given and the driver's translated text returned for it.
	 */
	public final String nativeSQL(String sql) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".nativeSQL(String sql)");
		spyLogger.println("sql = " + sql);
		spyLogger.enter();
		String res;
		try {
			res = realConnection.nativeSQL(sql);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * The new value is logged before the call, so a rejected value is still visible in the log
	 * next to the error.
	 */
	public final void setAutoCommit(boolean autoCommit) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".setAutoCommit(boolean autoCommit)");
		spyLogger.println("autoCommit = " + autoCommit);
		spyLogger.enter();
		try {
			realConnection.setAutoCommit(autoCommit);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public final boolean getAutoCommit() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getAutoCommit()");
		spyLogger.enter();
		boolean res;
		try {
			res = realConnection.getAutoCommit();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public final void commit() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".commit()");
		spyLogger.enter();
		try {
			realConnection.commit();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public final void rollback() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".rollback()");
		spyLogger.enter();
		try {
			realConnection.rollback();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	/**
	 * Closing the wrapper closes the wrapped connection; statements wrapped earlier are not
	 * tracked or closed here.
	 */
	public final void close() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".close()");
		spyLogger.enter();
		try {
			realConnection.close();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public final boolean isClosed() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".isClosed()");
		spyLogger.enter();
		boolean res;
		try {
			res = realConnection.isClosed();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * Returns a SpyDatabaseMetaData wrapper, which init depends on when it casts the result.
	 */
	public final DatabaseMetaData getMetaData() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getMetaData()");
		spyLogger.enter();
		DatabaseMetaData res;
		try {
			res = realConnection.getMetaData();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		SpyDatabaseMetaData spy = new SpyDatabaseMetaData(res, spyLogger, SpyConnection.this);
		spyLogger.println("OK (" + spy + ")");
		return spy;
	}

	public final void setReadOnly(boolean readOnly) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".setReadOnly(boolean readOnly)");
		spyLogger.println("readOnly = " + readOnly);
		spyLogger.enter();
		try {
			realConnection.setReadOnly(readOnly);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public final boolean isReadOnly() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".isReadOnly()");
		spyLogger.enter();
		boolean res;
		try {
			res = realConnection.isReadOnly();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public final void setCatalog(String catalog) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".setCatalog(String catalog)");
		spyLogger.println("catalog = " + catalog);
		spyLogger.enter();
		try {
			realConnection.setCatalog(catalog);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public final String getCatalog() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getCatalog()");
		spyLogger.enter();
		String res;
		try {
			res = realConnection.getCatalog();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public final void setTransactionIsolation(int level) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".setTransactionIsolation(int level)");
		spyLogger.println("level = " + level);
		spyLogger.enter();
		try {
			realConnection.setTransactionIsolation(level);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public final int getTransactionIsolation() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getTransactionIsolation()");
		spyLogger.enter();
		int res;
		try {
			res = realConnection.getTransactionIsolation();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * The warning chain is written through the logger's helper before "OK", and the warnings
	 * object is returned as the driver gave it.
	 */
	public final SQLWarning getWarnings() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getWarnings()");
		spyLogger.enter();
		SQLWarning res;
		try {
			res = realConnection.getWarnings();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.printSqlWarning(res);
		spyLogger.println("OK");
		return res;
	}

	public final void clearWarnings() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".clearWarnings()");
		spyLogger.enter();
		try {
			realConnection.clearWarnings();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	/**
	 * Each parameter line starts with a newline and the connection name, unlike the single-line
	 * parameter logging of the simpler overloads.
	 */
	public final Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".createStatement(int resultSetType, int resultSetConcurrency)");
		spyLogger.println("\n" + SpyConnection.this + "resultSetType = " + resultSetType);
		spyLogger.println("\n" + SpyConnection.this + "resultSetConcurrency = " + resultSetConcurrency);
		spyLogger.enter();
		Statement res;
		try {
			res = realConnection.createStatement(resultSetType, resultSetConcurrency);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		SpyStatement spy = new SpyStatement(res, spyLogger, SpyConnection.this);
		spyLogger.println("OK (" + spy + ")");
		return spy;
	}

	public final PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".prepareStatement(String sql, int resultSetType, int resultSetConcurrency)");
		spyLogger.println("\n" + SpyConnection.this + "sql = " + sql);
		spyLogger.println("\n" + SpyConnection.this + "resultSetType = " + resultSetType);
		spyLogger.println("\n" + SpyConnection.this + "resultSetConcurrency = " + resultSetConcurrency);
		spyLogger.enter();
		PreparedStatement res;
		try {
			res = realConnection.prepareStatement(sql, resultSetType, resultSetConcurrency);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		SpyPreparedStatement spy = new SpyPreparedStatement(res, spyLogger, SpyConnection.this);
		spyLogger.println("OK (" + spy + ")");
		return spy;
	}

	/**
	 * This overload always uses the connection's current logger, even for the ddtc text; only the
	 * one-argument prepareCall switches loggers.
	 */
	public final CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".prepareCall(String sql, int resultSetType, int resultSetConcurrency)");
		spyLogger.println("\n" + SpyConnection.this + "sql = " + sql);
		spyLogger.println("\n" + SpyConnection.this + "resultSetType = " + resultSetType);
		spyLogger.println("\n" + SpyConnection.this + "resultSetConcurrency = " + resultSetConcurrency);
		spyLogger.enter();
		CallableStatement res;
		try {
			res = realConnection.prepareCall(sql, resultSetType, resultSetConcurrency);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		SpyCallableStatement spy = new SpyCallableStatement(res, spyLogger, SpyConnection.this);
		spyLogger.println("OK (" + spy + ")");
		return spy;
	}

	/**
	 * The map is logged with its own toString and returned as the driver gave it.
	 */
	public final Map getTypeMap() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getTypeMap()");
		spyLogger.enter();
		Map res;
		try {
			res = realConnection.getTypeMap();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public final void setTypeMap(Map map) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".setTypeMap(java.util.Map map)");
		spyLogger.println("map = " + map);
		spyLogger.enter();
		try {
			realConnection.setTypeMap(map);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public final void setHoldability(int holdability) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".setHoldability(int holdability)");
		spyLogger.println("holdability = " + holdability);
		spyLogger.enter();
		try {
			realConnection.setHoldability(holdability);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public final int getHoldability() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getHoldability()");
		spyLogger.enter();
		int res;
		try {
			res = realConnection.getHoldability();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * The savepoint is logged with its toString and returned unwrapped, so later rollback and
	 * release calls receive the driver's own object.
	 */
	public final Savepoint setSavepoint() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".setSavepoint()");
		spyLogger.enter();
		Savepoint res;
		try {
			res = realConnection.setSavepoint();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public final Savepoint setSavepoint(String name) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".setSavepoint(String name)");
		spyLogger.println("name = " + name);
		spyLogger.enter();
		Savepoint res;
		try {
			res = realConnection.setSavepoint(name);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public final void rollback(Savepoint savepoint) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".rollback(Savepoint savepoint)");
		spyLogger.println("savepoint = " + savepoint);
		spyLogger.enter();
		try {
			realConnection.rollback(savepoint);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public final void releaseSavepoint(Savepoint savepoint) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".releaseSavepoint(Savepoint savepoint)");
		spyLogger.println("savepoint = " + savepoint);
		spyLogger.enter();
		try {
			realConnection.releaseSavepoint(savepoint);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public final Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)");
		spyLogger.println("\n" + SpyConnection.this + "resultSetType = " + resultSetType);
		spyLogger.println("\n" + SpyConnection.this + "resultSetConcurrency = " + resultSetConcurrency);
		spyLogger.println("\n" + SpyConnection.this + "resultSetHoldability = " + resultSetHoldability);
		spyLogger.enter();
		Statement res;
		try {
			res = realConnection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		SpyStatement spy = new SpyStatement(res, spyLogger, SpyConnection.this);
		spyLogger.println("OK (" + spy + ")");
		return spy;
	}

	public final PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)");
		spyLogger.println("\n" + SpyConnection.this + "sql = " + sql);
		spyLogger.println("\n" + SpyConnection.this + "resultSetType = " + resultSetType);
		spyLogger.println("\n" + SpyConnection.this + "resultSetConcurrency = " + resultSetConcurrency);
		spyLogger.println("\n" + SpyConnection.this + "resultSetHoldability = " + resultSetHoldability);
		spyLogger.enter();
		PreparedStatement res;
		try {
			res = realConnection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		SpyPreparedStatement spy = new SpyPreparedStatement(res, spyLogger, SpyConnection.this);
		spyLogger.println("OK (" + spy + ")");
		return spy;
	}

	public final CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)");
		spyLogger.println("\n" + SpyConnection.this + "sql = " + sql);
		spyLogger.println("\n" + SpyConnection.this + "resultSetType = " + resultSetType);
		spyLogger.println("\n" + SpyConnection.this + "resultSetConcurrency = " + resultSetConcurrency);
		spyLogger.println("\n" + SpyConnection.this + "resultSetHoldability = " + resultSetHoldability);
		spyLogger.enter();
		CallableStatement res;
		try {
			res = realConnection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		SpyCallableStatement spy = new SpyCallableStatement(res, spyLogger, SpyConnection.this);
		spyLogger.println("OK (" + spy + ")");
		return spy;
	}

	public final PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".prepareStatement(String sql, int autoGeneratedKeys)");
		spyLogger.println("sql = " + sql);
		spyLogger.println("autoGeneratedKeys = " + autoGeneratedKeys);
		spyLogger.enter();
		PreparedStatement res;
		try {
			res = realConnection.prepareStatement(sql, autoGeneratedKeys);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		SpyPreparedStatement spy = new SpyPreparedStatement(res, spyLogger, SpyConnection.this);
		spyLogger.println("OK (" + spy + ")");
		return spy;
	}

	/**
	 * The column indexes are logged through the logger's array helper so the values themselves
	 * appear in the log.
	 */
	public final PreparedStatement prepareStatement(String sql, int columnIndexes[]) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".prepareStatement(String sql, int[] columnIndexes)");
		spyLogger.println("sql = " + sql);
		spyLogger.println("columnIndexes = " + spyLogger.intArrayToString(columnIndexes));
		spyLogger.enter();
		PreparedStatement res;
		try {
			res = realConnection.prepareStatement(sql, columnIndexes);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		SpyPreparedStatement spy = new SpyPreparedStatement(res, spyLogger, SpyConnection.this);
		spyLogger.println("OK (" + spy + ")");
		return spy;
	}

	/**
	 * The column names go through the logger's string array helper, the same way as the int array
	 * overload.
	 */
	public final PreparedStatement prepareStatement(String sql, String columnNames[]) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".prepareStatement(String sql, String[] columnNames)");
		spyLogger.println("sql = " + sql);
		spyLogger.println("columnNames = " + spyLogger.stringArrayToString(columnNames));
		spyLogger.enter();
		PreparedStatement res;
		try {
			res = realConnection.prepareStatement(sql, columnNames);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		SpyPreparedStatement spy = new SpyPreparedStatement(res, spyLogger, SpyConnection.this);
		spyLogger.println("OK (" + spy + ")");
		return spy;
	}

	/**
	 * Tries the two embedded-connection interfaces in turn and uses the first one the wrapped
	 * connection supports. This call is not logged, and a driver supporting neither gets a
	 * SQLException.
	 */
	public boolean unlock(String password) throws SQLException {
		if (realConnection instanceof ExtEmbeddedConnection)
			return ((ExtEmbeddedConnection) realConnection).unlock(password);
		if (realConnection instanceof com.merant.datadirect.jdbc.extensions.ExtEmbeddedConnection)
			return ((com.merant.datadirect.jdbc.extensions.ExtEmbeddedConnection) realConnection).unlock(password);
		else
			throw new SQLException("This method cannot be called on this driver");
	}

	/**
	 * Checks the same pair of interface families as unlock, in the same order, and is likewise not
	 * logged.
	 */
	public void setApplicationId(String id) throws SQLException {
		if (realConnection instanceof SlExtensionInterface)
			((SlExtensionInterface) realConnection).setApplicationId(id);
		else if (realConnection instanceof com.merant.SlExtensionInterface)
			((com.merant.SlExtensionInterface) realConnection).setApplicationId(id);
		else
			throw new SQLException("This method cannot be called on this driver");
	}

	/**
	 * Only the second interface family is checked here, so a driver that supports just the first
	 * one gets the SQLException.
	 */
	public void setOemId(String id) throws SQLException {
		if (realConnection instanceof com.merant.SlExtensionInterface)
			((com.merant.SlExtensionInterface) realConnection).setOemId(id);
		else
			throw new SQLException("This method cannot be called on this driver");
	}

	/**
	 * Uses only the id, so two wrappers around the same real connection still print differently.
	 */
	public final String toString() {
		return "Connection[" + id + "]";
	}

	/**
	 * All the ExtConnection attribute and client methods below use the same pattern, with the cast
	 * inside the try so a driver lacking the interface reports a SQLException.
	 */
	public void setAttribute(String name, Object o) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".setAttribute(String attrName, Object attrValue)");
		spyLogger.println("attrName = " + name);
		spyLogger.println("attrValue = " + o);
		spyLogger.enter();
		try {
			((ExtConnection) realConnection).setAttribute(name, o);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public Object getAttribute(String name) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getAttribute(String attrName)");
		spyLogger.println("attrName = " + name);
		spyLogger.enter();
		Object res;
		try {
			res = ((ExtConnection) realConnection).getAttribute(name);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public void setClientApplicationName(String name) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".setClientApplicationName(String name)");
		spyLogger.println("name = " + name);
		spyLogger.enter();
		try {
			((ExtConnection) realConnection).setClientApplicationName(name);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public String getClientApplicationName() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getClientApplicationName()");
		spyLogger.enter();
		String res;
		try {
			res = ((ExtConnection) realConnection).getClientApplicationName();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public void setClientHostName(String name) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".setClientHostName(String name)");
		spyLogger.println("name = " + name);
		spyLogger.enter();
		try {
			((ExtConnection) realConnection).setClientHostName(name);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public String getClientHostName() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getClientHostName()");
		spyLogger.enter();
		String res;
		try {
			res = ((ExtConnection) realConnection).getClientHostName();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public void setClientUser(String name) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".setClientUser(String user)");
		spyLogger.println("name = " + name);
		spyLogger.enter();
		try {
			((ExtConnection) realConnection).setClientUser(name);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public String getClientUser() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getClientUser()");
		spyLogger.enter();
		String res;
		try {
			res = ((ExtConnection) realConnection).getClientUser();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public void setClientAccountingInfo(String name) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".setClientAccountingInfo(String name)");
		spyLogger.println("name = " + name);
		spyLogger.enter();
		try {
			((ExtConnection) realConnection).setClientAccountingInfo(name);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public String getClientAccountingInfo() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getClientAccountingInfo()");
		spyLogger.enter();
		String res;
		try {
			res = ((ExtConnection) realConnection).getClientAccountingInfo();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public void setClientProgramID(String name) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".setClientProgramID(String name)");
		spyLogger.println("name = " + name);
		spyLogger.enter();
		try {
			((ExtConnection) realConnection).setClientProgramID(name);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	public String getClientProgramID() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getClientProgramID()");
		spyLogger.enter();
		String res;
		try {
			res = ((ExtConnection) realConnection).getClientProgramID();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * The wrapped connection must be a BaseConnectionWrapper or a BaseConnection; any other type
	 * fails the cast inside the try, and the logger turns that failure into a SQLException.
	 */
	public String getClientInfo(String key) throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getClientInfo(String name)");
		spyLogger.println("name = " + key);
		spyLogger.enter();
		String res;
		try {
			// The wrapper type is checked first, so a connection that is both types is called
			// through BaseConnectionWrapper.
			if (realConnection instanceof BaseConnectionWrapper)
				res = ((BaseConnectionWrapper) realConnection).getClientInfo(key);
			else
				res = ((BaseConnection) realConnection).getClientInfo(key);
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public Properties getClientInfo() throws SQLException {
		spyLogger.println("\n" + SpyConnection.this + ".getClientInfo()");
		spyLogger.enter();
		Properties res;
		try {
			if (realConnection instanceof BaseConnectionWrapper)
				res = ((BaseConnectionWrapper) realConnection).getClientInfo();
			else
				res = ((BaseConnection) realConnection).getClientInfo();
		} catch (Throwable t) {
			spyLogger.leave();
			throw spyLogger.sqlException(t);
		}
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * Logs like the other methods, but converts any failure so that only SQLClientInfoException
	 * leaves the method.
	 */
	public void setClientInfo(String key, String value) throws SQLClientInfoException {
		spyLogger.println("\n" + SpyConnection.this + ".setClientInfo(String name, String value)");
		spyLogger.println("name = " + key);
		spyLogger.println("value = " + value);
		spyLogger.enter();
		try {
			if (realConnection instanceof BaseConnectionWrapper)
				((BaseConnectionWrapper) realConnection).setClientInfo(key, value);
			else
				((BaseConnection) realConnection).setClientInfo(key, value);
		} catch (Throwable t) {
			spyLogger.leave();
			// The logger first turns the Throwable into a SQLException, then clientInfoException
			// adapts it to the narrower type this signature allows.
			throw clientInfoException(spyLogger.sqlException(t));
		}
		spyLogger.leave();
		spyLogger.println("OK");
		return;
	}

	// Connection.setClientInfo may only throw SQLClientInfoException.
	private static SQLClientInfoException clientInfoException(SQLException e) {
		// An exception that already has the right type is returned unchanged. Any other
		// SQLException becomes a new one with the same message and SQL state, no failed-property
		// map, and the original as its cause.
		return e instanceof SQLClientInfoException ? (SQLClientInfoException) e : new SQLClientInfoException(e.getMessage(), e.getSQLState(), null, e);
	}

    /**
     * Follows the same path as the key and value overload: pick the wrapper or base type, call it,
     * and adapt any failure to SQLClientInfoException.
     */
    public void setClientInfo(Properties p) throws SQLClientInfoException {
        spyLogger.println("\n" + this + ".setClientInfo(Properties properties)");
        spyLogger.println("properties = " + p);
        spyLogger.enter();
        try {
            if (realConnection instanceof BaseConnectionWrapper)
                ((BaseConnectionWrapper) realConnection).setClientInfo(p);
            else
                ((BaseConnection) realConnection).setClientInfo(p);
        }
        catch (Throwable t) {
            spyLogger.leave();
            throw clientInfoException(spyLogger.sqlException(t));
        }
        spyLogger.leave();
        spyLogger.println("OK");
        return;
    }	
	

	// JDBC 4.0 and later methods, logged like the others.
	public java.sql.Clob createClob() throws SQLException {
		spyLogger.println("\n" + this + ".createClob()");
		spyLogger.enter();
		java.sql.Clob res;
		try { res = realConnection.createClob(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		// The new Clob goes through the logger's helper and its result replaces it, so the caller
		// gets whatever object loggedRetrievedObject returns.
		res = (java.sql.Clob) spyLogger.loggedRetrievedObject(res);
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public java.sql.Blob createBlob() throws SQLException {
		spyLogger.println("\n" + this + ".createBlob()");
		spyLogger.enter();
		java.sql.Blob res;
		try { res = realConnection.createBlob(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		// Same treatment as createClob; the object returned from the helper is what the caller
		// gets.
		res = (java.sql.Blob) spyLogger.loggedRetrievedObject(res);
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public java.sql.NClob createNClob() throws SQLException {
		spyLogger.println("\n" + this + ".createNClob()");
		spyLogger.enter();
		java.sql.NClob res;
		try { res = realConnection.createNClob(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		// Unlike Clob and Blob, the NClob is returned as the driver gave it, without passing
		// through loggedRetrievedObject.
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public java.sql.SQLXML createSQLXML() throws SQLException {
		spyLogger.println("\n" + this + ".createSQLXML()");
		spyLogger.enter();
		java.sql.SQLXML res;
		try { res = realConnection.createSQLXML(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		// The SQLXML object is also returned without the helper.
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public boolean isValid(int timeout) throws SQLException {
		spyLogger.println("\n" + this + ".isValid(int timeout)");
		spyLogger.println("timeout = " + timeout);
		spyLogger.enter();
		boolean res;
		try { res = realConnection.isValid(timeout); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		spyLogger.println("\n" + this + ".createArrayOf(String typeName, Object[] elements)");
		spyLogger.println("typeName = " + typeName);
		// Concatenating an Object[] prints its type and identity hash, not its elements, unlike
		// the int and String arrays logged through the logger's helpers.
		spyLogger.println("elements = " + elements);
		spyLogger.enter();
		java.sql.Array res;
		try { res = realConnection.createArrayOf(typeName, elements); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		spyLogger.println("\n" + this + ".createStruct(String typeName, Object[] attributes)");
		spyLogger.println("typeName = " + typeName);
		spyLogger.println("attributes = " + attributes);
		spyLogger.enter();
		java.sql.Struct res;
		try { res = realConnection.createStruct(typeName, attributes); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public void setSchema(String schema) throws SQLException {
		spyLogger.println("\n" + this + ".setSchema(String schema)");
		spyLogger.println("schema = " + schema);
		spyLogger.enter();
		try { realConnection.setSchema(schema); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public String getSchema() throws SQLException {
		spyLogger.println("\n" + this + ".getSchema()");
		spyLogger.enter();
		String res;
		try { res = realConnection.getSchema(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * Passed on like the other calls and logged with the executor's toString; the wrapper keeps no
	 * state of its own to clear.
	 */
	public void abort(java.util.concurrent.Executor executor) throws SQLException {
		spyLogger.println("\n" + this + ".abort(Executor executor)");
		spyLogger.println("executor = " + executor);
		spyLogger.enter();
		try { realConnection.abort(executor); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
		spyLogger.println("\n" + this + ".setNetworkTimeout(Executor executor, int milliseconds)");
		spyLogger.println("executor = " + executor);
		spyLogger.println("milliseconds = " + milliseconds);
		spyLogger.enter();
		try { realConnection.setNetworkTimeout(executor, milliseconds); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK");
	}

	public int getNetworkTimeout() throws SQLException {
		spyLogger.println("\n" + this + ".getNetworkTimeout()");
		spyLogger.enter();
		int res;
		try { res = realConnection.getNetworkTimeout(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	/**
	 * Both wrapper methods hand this wrapper and the real connection to the logger's helpers,
	 * which decide the answer; neither call is logged here.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return spyLogger.unwrap(this, realConnection, iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return spyLogger.isWrapperFor(this, realConnection, iface);
	}
}
