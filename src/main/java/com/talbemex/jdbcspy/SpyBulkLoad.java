/*
 * Logs every call on a bulk-load object and forwards it to a BaseDDBulkLoad that this class builds
 * from a connection. Nearly every method writes a header line naming this instance and the method,
 * then one line per argument, then calls the real object. After a normal return it writes an OK
 * line with the result; any Throwable is passed through spyLogger.sqlException and the result of
 * that call is thrown. The getters and setters, the load and export calls, and the warning methods
 * all share this shape, and close is the only method that swallows failures. Unlike SpyBlob, no
 * method calls enter or leave.
 */
package com.talbemex.jdbcspy;

import com.talbemex.jdbc.extensions.DDBulkLoad;
import com.talbemex.jdbc.oabase.BaseConnection;
import com.talbemex.jdbc.oabase.BaseDDBulkLoad;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Properties;

/**
 * A wrapper for com.talbemex.jdbc.extensions.DDBulkLoad class
 * Logs information about the calls and return results of a DDBulkLoad class.
 **/
public class SpyBulkLoad implements DDBulkLoad  {
	
	/**
	 * The object every call is forwarded to; it is protected, so a subclass can supply its own.
	 */
	protected DDBulkLoad realBulkLoad;
	/**
	 * Destination of all log lines; every method uses it before doing anything else, so it must be
	 * set before any call.
	 */
	protected SpyLogger spyLogger;
	
	/**
	 * Number shown by toString to tell bulk-load instances apart in the log.
	 */
	private int id;
	/**
	 * Counter kept separately from SpyBlob's, so "SpyBulkLoad[1]" and "Blob[1]" can both appear in
	 * one log.
	 */
	private static int Id = 0;
	
	/**
	 * Leaves realBulkLoad and spyLogger null; any method called before a subclass assigns them
	 * fails when it first dereferences spyLogger.
	 */
	public SpyBulkLoad() {
		
	}

	public SpyBulkLoad(BaseConnection conn, SpyLogger spyLogger) {
		// The real bulk-load object is created here from the connection rather than passed in, so
		// this wrapper is the only holder of it.
		this.realBulkLoad = new BaseDDBulkLoad(conn);
		this.spyLogger = spyLogger;
		// Incrementing under the class lock gives each instance a distinct id even when several
		// are built at once.
		synchronized (SpyBulkLoad.class) {
			this.id = ++Id;
		}
	}
	
	public final String toString() {
		// For example, the second instance created logs its calls as
		// "SpyBulkLoad[2].getTimeout()".
		return "SpyBulkLoad[" + id + "]";
	}
	
	/**
	 * Declares no exception, so nothing from the real close can reach the caller.
	 */
	public final void close() {
		spyLogger.println("\n" + this + ".close()");
		try {
			realBulkLoad.close();
		} catch (Throwable t) {
			// errors on close are ignored
		}
		// OK is written even when the real close threw, so the log does not show a failed close.
		spyLogger.println("OK");
	}

	public final long getTimeout() throws SQLException {
		// The header is written before the call, so a call that fails still leaves its name in the
		// log.
		spyLogger.println("\n" + this + ".getTimeout()");

		long rc;
		try {
			rc = realBulkLoad.getTimeout();
		} catch (Throwable t) {
			// Catching Throwable means runtime exceptions and errors from the real object are also
			// converted by sqlException before being thrown.
			throw spyLogger.sqlException(t);
		}
		// The returned value is appended by string concatenation; for a long that is simply its
		// decimal text.
		spyLogger.println("OK (" + rc + ")");
		return rc;
	}

	public final void setTimeout(long timeout) throws SQLException {
		spyLogger.println("\n" + this + ".setTimeout(long timeout)");
		// Argument values are logged before the forward, so the value that caused a failure is
		// already recorded.
		spyLogger.println("timeout = " + timeout);

		try {
			realBulkLoad.setTimeout(timeout);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}

	public final String getTableName() throws SQLException {
		spyLogger.println("\n" + this + ".getTableName()");

		String rc;
		try {
			rc = realBulkLoad.getTableName();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		// A null table name is written as the text "null" by concatenation rather than causing an
		// error.
		spyLogger.println("OK ("+rc+")");
		return rc;
	}
	
	public final void setTableName(String tableName) throws SQLException {
		spyLogger.println("\n" + this + ".setTableName(String tableName)");
		// The name is logged as given, with no trimming or checks; any validation is left to the
		// real object.
		spyLogger.println("tableName = " + tableName);

		try {
			realBulkLoad.setTableName(tableName);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}

	public final long getCharacterThreshold() throws SQLException {
		spyLogger.println("\n" + this + ".getCharacterThreshold()");

		long rc;
		try {
			rc = realBulkLoad.getCharacterThreshold();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		// Threshold getters and setters differ only in which real method they forward to; the
		// logging order is the same.
		spyLogger.println("OK ("+rc+")");
		return rc;
	}
	
	public final void setCharacterThreshold(long bulkCharThreshold) throws SQLException {
		spyLogger.println("\n" + this + ".setCharacterThreshold(long bulkCharThreshold)");
		// A zero or negative threshold is passed through unchanged; this class does not check
		// ranges.
		spyLogger.println("bulkCharThreshold = " + bulkCharThreshold);

		try {
			realBulkLoad.setCharacterThreshold(bulkCharThreshold);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}

	public final long getBinaryThreshold() throws SQLException {
		spyLogger.println("\n" + this + ".getBinaryThreshold()");

		long rc;
		try {
			rc = realBulkLoad.getBinaryThreshold();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	public final void setBinaryThreshold(long bulkBinaryThreshold) throws SQLException {
		spyLogger.println("\n" + this + ".setBinaryThreshold(long bulkBinaryThreshold)");
		spyLogger.println("bulkBinaryThreshold = " + bulkBinaryThreshold);

		try {
			realBulkLoad.setBinaryThreshold(bulkBinaryThreshold);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}

	public final long getErrorTolerance() throws SQLException {
		spyLogger.println("\n" + this + ".getErrorTolerance()");

		long rc;
		try {
			rc = realBulkLoad.getErrorTolerance();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		// The OK line shows the tolerance exactly as the real object returned it.
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	public final void setErrorTolerance(long errorTolerance) throws SQLException {
		spyLogger.println("\n" + this + ".setErrorTolerance(long errorTolerance)");
		// The tolerance is forwarded without checks; how zero or negative values are treated is up
		// to the real object.
		spyLogger.println("errorTolerance = " + errorTolerance);

		try {
			realBulkLoad.setErrorTolerance(errorTolerance);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}

	public final long getWarningTolerance() throws SQLException {
		spyLogger.println("\n" + this + ".getWarningTolerance()");

		long rc;
		try {
			rc = realBulkLoad.getWarningTolerance();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	public final void setWarningTolerance(long warningTolerance) throws SQLException {
		spyLogger.println("\n" + this + ".setWarningTolerance(long warningTolerance)");
		spyLogger.println("warningTolerance = " + warningTolerance);

		try {
			realBulkLoad.setWarningTolerance(warningTolerance);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}
	
	public final String getCodePage() throws SQLException {
		spyLogger.println("\n" + this + ".getCodePage()");

		String rc;
		try {
			rc = realBulkLoad.getCodePage();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		// A null code page is shown as "null" in the OK line.
		spyLogger.println("OK ("+rc+")");
		return rc;
	}
	
	public final void setCodePage(String codePage) throws SQLException {
		spyLogger.println("\n" + this + ".setCodePage(String codePage)");
		spyLogger.println("codePage = " + codePage);

		try {
			realBulkLoad.setCodePage(codePage);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}

	public final long getReadBufferSize() throws SQLException {
		spyLogger.println("\n" + this + ".getReadBufferSize()");

		long rc;
		try {
			rc = realBulkLoad.getReadBufferSize();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}
	
	public final void setReadBufferSize(long readBufferSize) throws SQLException {
		spyLogger.println("\n" + this + ".setReadBufferSize(long readBufferSize)");
		// The buffer size is forwarded unchanged.
		spyLogger.println("readBufferSize = " + readBufferSize);

		try {
			realBulkLoad.setReadBufferSize(readBufferSize);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}

	public final long getBatchSize() throws SQLException {
		spyLogger.println("\n" + this + ".getBatchSize()");

		long rc;
		try {
			rc = realBulkLoad.getBatchSize();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	public final void setBatchSize(long batchSize) throws SQLException {
		spyLogger.println("\n" + this + ".setBatchSize(long batchSize)");
		// The batch size is forwarded unchanged; how it is used during a load is up to the real
		// object.
		spyLogger.println("batchSize = " + batchSize);

		try {
			realBulkLoad.setBatchSize(batchSize);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}

	public final long getStartPosition() throws SQLException {
		spyLogger.println("\n" + this + ".getStartPosition()");

		long rc;
		try {
			rc = realBulkLoad.getStartPosition();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	public final void setStartPosition(long startPosition) throws SQLException {
		spyLogger.println("\n" + this + ".setStartPosition(long startPosition)");
		// The start position is logged and forwarded without range checks.
		spyLogger.println("startPosition = " + startPosition);

		try {
			realBulkLoad.setStartPosition(startPosition);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}

	public final long getNumRows() throws SQLException {
		spyLogger.println("\n" + this + ".getNumRows()");

		long rc;
		try {
			rc = realBulkLoad.getNumRows();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	public final void setNumRows(long numRows) throws SQLException {
		spyLogger.println("\n" + this + ".setNumRows(long numRows)");
		// The row count is forwarded as given.
		spyLogger.println("numRows = " + numRows);

		try {
			realBulkLoad.setNumRows(numRows);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}

	public final String getLogFile() throws SQLException {
		spyLogger.println("\n" + this + ".getLogFile()");

		String rc;
		try {
			rc = realBulkLoad.getLogFile();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	public final void setLogFile(String logFileName) throws SQLException {
		spyLogger.println("\n" + this + ".setLogFile(String logFileName)");
		// Only the file name is logged; the file itself is not opened here.
		spyLogger.println("logFileName = " + logFileName);

		try {
			realBulkLoad.setLogFile(logFileName);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}

	public final String getDiscardFile() throws SQLException {
		spyLogger.println("\n" + this + ".getDiscardFile()");

		String rc;
		try {
			rc = realBulkLoad.getDiscardFile();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	public final void setDiscardFile(String discardFileName) throws SQLException {
		spyLogger.println("\n" + this + ".setDiscardFile(String discardFileName)");
		// As with the log file, this wrapper only passes the name on.
		spyLogger.println("discardFileName = " + discardFileName);

		try {
			realBulkLoad.setDiscardFile(discardFileName);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}

	public final String getConfigFile() throws SQLException {
		spyLogger.println("\n" + this + ".getConfigFile()");

		String rc;
		try {
			rc = realBulkLoad.getConfigFile();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}
	
	/**
	 * The same logging and forwarding as the other setters.
	 */
	public void setConfigFile(String configFileName) throws SQLException {
		spyLogger.println("\n" + this + ".setConfigFile(String configFileName)");
		spyLogger.println("configFileName = " + configFileName);

		try {
			realBulkLoad.setConfigFile(configFileName);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}

	public final Properties getProperties() throws SQLException {
		spyLogger.println("\n" + this + ".getProperties()");

		Properties rc;
		try {
			rc = realBulkLoad.getProperties();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		// Properties prints through its toString, so all of the returned entries are written to
		// the log.
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	public final void setProperties(Properties props) throws SQLException {
		spyLogger.println("\n" + this + ".setProperties(Properties props)");
		// The whole Properties object, every key and value, is written to the log before being
		// forwarded.
		spyLogger.println("props = " + props);

		try {
			realBulkLoad.setProperties(props);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}
	
	public final long load(File csvFile) throws SQLException {
		spyLogger.println("\n" + this + ".load(File csvFile)");
		// A File argument is logged through its toString, which gives its path.
		spyLogger.println("csvFile = " + csvFile);

		long rc;
		try {
			// The returned count is logged in the OK line; a failure during loading produces no OK
			// line.
			rc = realBulkLoad.load(csvFile);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	public final long load(String csvFileName) throws SQLException {
		spyLogger.println("\n" + this + ".load(String csvFileName)");
		spyLogger.println("csvFileName = " + csvFileName);

		long rc;
		try {
			rc = realBulkLoad.load(csvFileName);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	public final long load(ResultSet sourceRS) throws SQLException {
		spyLogger.println("\n" + this + ".load(ResultSet sourceRS)");
		// The source ResultSet appears through its own toString, which may be a spy wrapper's name
		// or the driver's text.
		spyLogger.println("sourceRS = " + sourceRS);

		long rc;
		try {
			rc = realBulkLoad.load(sourceRS);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	/**
	 * Both arguments are logged before the export starts, so a failed export still records its
	 * source and target.
	 */
	public final long export(ResultSet sourceRS, File csvFile) throws SQLException {
		spyLogger.println("\n" + this + ".export(ResultSet sourceRS, File csvFile)");
		spyLogger.println("sourceRS = " + sourceRS);
		spyLogger.println("csvFile = " + csvFile);

		long rc;
		try {
			rc = realBulkLoad.export(sourceRS, csvFile);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	public final long export(File csvFile) throws SQLException {
		spyLogger.println("\n" + this + ".export(File csvFile)");
		spyLogger.println("csvFile = " + csvFile);

		long rc;
		try {
			rc = realBulkLoad.export(csvFile);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	/**
	 * As with the other export overloads, a failure skips the OK line and surfaces through
	 * sqlException.
	 */
	public final long export(String csvFileName) throws SQLException {
		spyLogger.println("\n" + this + ".export(String csvFileName)");
		spyLogger.println("csvFileName = " + csvFileName);

		long rc;
		try {
			rc = realBulkLoad.export(csvFileName);
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}

	/**
	 * The Properties returned from validation are written in full by the OK line.
	 */
	public final Properties validateTableFromFile() throws SQLException {
		spyLogger.println("\n" + this + ".validateTableFromFile()");

		Properties rc;
		try {
			rc = realBulkLoad.validateTableFromFile();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK ("+rc+")");
		return rc;
	}
	
	public final SQLWarning getWarnings() throws SQLException {
		spyLogger.println("\n" + this + ".getWarnings()");
		SQLWarning rc;
		try {
			rc = realBulkLoad.getWarnings();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		// The warning chain goes to printSqlWarning instead of into the OK line; it may be null
		// when there are no warnings.
		spyLogger.printSqlWarning(rc);
		spyLogger.println("OK");
		return rc;
	}

	public final void clearWarnings() throws SQLException {
		spyLogger.println("\n" + this + ".clearWarnings()");
		try {
			// Forwarded like the other calls; an error here is rethrown, not swallowed as in
			// close.
			realBulkLoad.clearWarnings();
		} catch (Throwable t) {
			throw spyLogger.sqlException(t);
		}
		spyLogger.println("OK");
	}
}
