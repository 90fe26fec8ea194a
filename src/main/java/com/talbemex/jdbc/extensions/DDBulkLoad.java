/*
 * Declares, with no code of its own, the settings and operations of a bulk-load object, which
 * DDBulkLoadFactory.getInstance obtains by asking the driver's connection to create it. Each
 * setting is a getter and setter pair. The load, export and validation methods take at most a
 * source and a target, so they act on whatever settings were made before the call. Every method
 * but close declares SQLException.
 */
package com.talbemex.jdbc.extensions;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Properties;

/**
 * Bulk load of a connection: export a table or a result set to a CSV file with its
 * configuration file, and load such a file or a result set into a table.
 */
public interface DDBulkLoad
{
	void close();

	long getTimeout() throws SQLException;

	void setTimeout(long timeout) throws SQLException;

	String getTableName() throws SQLException;

	void setTableName(String tableName) throws SQLException;

	long getCharacterThreshold() throws SQLException;

	void setCharacterThreshold(long bulkCharThreshold) throws SQLException;

	long getBinaryThreshold() throws SQLException;

	void setBinaryThreshold(long bulkBinaryThreshold) throws SQLException;

	long getErrorTolerance() throws SQLException;

	void setErrorTolerance(long errorTolerance) throws SQLException;

	long getWarningTolerance() throws SQLException;

	void setWarningTolerance(long warningTolerance) throws SQLException;

	String getCodePage() throws SQLException;

	void setCodePage(String codePage) throws SQLException;

	long getReadBufferSize() throws SQLException;

	void setReadBufferSize(long readBufferSize) throws SQLException;

	long getBatchSize() throws SQLException;

	void setBatchSize(long batchSize) throws SQLException;

	long getStartPosition() throws SQLException;

	void setStartPosition(long startPosition) throws SQLException;

	long getNumRows() throws SQLException;

	void setNumRows(long numRows) throws SQLException;

	String getLogFile() throws SQLException;

	void setLogFile(String logFileName) throws SQLException;

	String getDiscardFile() throws SQLException;

	void setDiscardFile(String discardFileName) throws SQLException;

	String getConfigFile() throws SQLException;

	void setConfigFile(String configFileName) throws SQLException;

	Properties getProperties() throws SQLException;

	void setProperties(Properties props) throws SQLException;

	/**
	 * The three load forms differ only in the source: a File, a file name, or an open ResultSet;
	 * each returns a long.
	 */
	long load(File csvFile) throws SQLException;

	long load(String csvFileName) throws SQLException;

	long load(ResultSet sourceRS) throws SQLException;

	/**
	 * Only this export form takes a ResultSet; the one-argument forms leave the source to the
	 * object's settings.
	 */
	long export(ResultSet sourceRS, File csvFile) throws SQLException;

	long export(File csvFile) throws SQLException;

	long export(String csvFileName) throws SQLException;

	/**
	 * Takes no argument, so it works only from the settings already made on this object.
	 */
	Properties validateTableFromFile() throws SQLException;

	SQLWarning getWarnings() throws SQLException;

	void clearWarnings() throws SQLException;
}
