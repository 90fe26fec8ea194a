/*
 * Loads rows from a bulk reader into a table through a prepared INSERT, counting failures and
 * optionally writing a log file and a discard file of the rejected source lines. doBulkLoadAndLog
 * opens the log, runs doBulkLoad, and afterwards writes the totals and the discard file.
 * doBulkLoad builds the INSERT from the table's metadata, then repeatedly calls buildParameterSets
 * to fill one batch from the reader and executes it, until the reader reports end of input or a
 * tolerance or parser error stops it. The counters rows, rowsInserted and errorCount and the
 * discardList are shared state that all these steps update, and isOneRow keeps its quote state in
 * a field across calls.
 */
package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilVectorUnsynced;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;

/**
 * This class implements bulk load from file to the database
 *
 */
public class BaseImplDDBulkLoad {
    /**
     * Line terminator appended to log and discard file lines, fixed as CR LF rather than taken
     * from the platform.
     */
    static String NewLine = "\r\n";

    // Handles for opened DB connections and statements + result sets
    protected BaseConnection connection;

    // Parameters (from getters/setters)
    protected BaseBulkReader bulkReader;
    protected UtilVectorUnsynced parameterSets;
    protected String tableName;
    protected java.io.File csvFile;

    // Variables (managed by internal impl)
    protected BaseStatement tableSelectStmt;
    /**
     * The zero-row probe result set and its metadata stay open from buildInsertStatement until
     * doBulkLoad's finally block, because buildParameterSets reads each column's type from this
     * metadata for every row.
     */
    protected BaseResultSet tableResultSet;
    protected BaseResultSetMetaData tableResultSetMetaData;

    // Parameters (from getters/setters)
    protected long bulkLoadBatchSize;

    /**
     * Count of rows whose insert reported a non-negative update count or
     * Statement.SUCCESS_NO_INFO; doBulkLoad returns it.
     */
    protected long rowsInserted;

    // Connection Attributes
    protected long rowLimit; // Max number of rows we can fetch/apply

    // Loading variables
    protected long rows;

    // bulk load parameters
    protected long startPosition = 1;
    /**
     * Query timeout in seconds, applied to the insert statement only when positive.
     */
    protected long timeout = 0;
    /**
     * Carries whether a quoted field is still open from one isOneRow call to the next, so a quoted
     * value spanning several physical lines counts as one row; callers reset it before each scan.
     */
    private boolean quoteOpen = false;

    /**
     * Protocol reported by the connection; the value 3 switches doBulkLoad to single-row
     * execution.
     */
    protected int bulkLoadProtocol = 0;
    protected boolean bulkLoadIsSingleInsert = false;

    /**
     * Set by buildParameterSets when the reader has no more rows; it ends doBulkLoad's loop after
     * the final, possibly partial, batch has run.
     */
    protected boolean bEOF;
    /**
     * Number of non-auto-increment columns, which is also the number of INSERT parameters.
     */
    int realTableColumnCount = 0;
    // The table ordinal of each listed insert column, in parameter order.
    private int[] insertColumns;
    protected String logFileName;
    protected java.io.Writer logFileOutStream;
    protected java.sql.Date currentDate;
    public BaseWarnings publicWarnings;
    /**
     * File row numbers (rows plus startPosition) of rejected rows, stored as Long; it may hold
     * duplicates and is sorted only when the discard file is written.
     */
    protected UtilVectorUnsynced discardList = new UtilVectorUnsynced();
    /**
     * For each entry added to the current batch, the zero-based rows value it was read at, so the
     * i-th update count can be traced back to a source row.
     */
    private UtilVectorUnsynced batchLUT = new UtilVectorUnsynced();

    protected String discardFileName;
    protected java.io.Writer discardFileOutStream;
    /**
     * A tolerance of -1 disables the limit; otherwise loading stops once the count exceeds it, so
     * a value of 2 allows two errors and stops on the third.
     */
    protected long errorTolerance;
    protected long warningTolerance;
    protected long errorCount;
    protected long warningCount;
    /**
     * Set when the reader fails to parse a row; the next pass of doBulkLoad's loop then aborts
     * with error 6175.
     */
    protected boolean parserError;
    protected UtilVectorUnsynced exceptionWarningList;
    protected int bulkLoadOptions;
    protected String operation;

    public BaseImplDDBulkLoad() {
    }

    /**
     * Defaults: both tolerances unlimited (-1) and 1024 rows per batch.
     */
    public BaseImplDDBulkLoad(final BaseConnection connection) {
        this.connection = connection;
        this.errorTolerance = -1;
        this.warningTolerance = -1;
        this.bulkLoadBatchSize = 1024;
        this.rowLimit = BaseLicenseUtility.getUnlicensedBulkLoadRowLimit();
    }

    public void setBulkReader(final BaseBulkReader bulkReader) {
        this.bulkReader = bulkReader;
    }

    public BaseBulkReader getBulkReader() {
        return this.bulkReader;
    }

    public void setTableName(final String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return this.tableName;
    }

    public void setBatchSize(final long bulkLoadBatchSize) {
        this.bulkLoadBatchSize = bulkLoadBatchSize;
    }

    public long getBatchSize() {
        return this.bulkLoadBatchSize;
    }

    public void setBulkLoadOptions(final int bulkLoadOptions) {
        this.bulkLoadOptions = bulkLoadOptions;
    }

    public int getBulkLoadOptions() {
        return this.bulkLoadOptions;
    }

    public void setTimeout(final long timeout) {
        this.timeout = timeout;
    }

    public void setBulkFile(final java.io.File csvFile) {
        this.csvFile = csvFile;
    }

    /**
     * In this class the offset only shifts the row numbers written to the log and the discard
     * list; the value 1 makes the first row read number 1.
     */
    public void setRowOffset(final long startPosition) {
        this.startPosition = startPosition;
    }

    public void setLogFile(final String logFileName) {
        this.logFileName = logFileName;
    }

    public String getLogFile() {
        return this.logFileName;
    }

    public void setDiscardFile(final String discardFileName) {
        this.discardFileName = discardFileName;
    }

    public String getDiscardFile() {
        return this.discardFileName;
    }

    public void setErrorTolerance(final long errorTolerance) {
        this.errorTolerance = errorTolerance;
    }

    public long getErrorTolerance() {
        return this.errorTolerance;
    }

    public void setWarningTolerance(final long warningTolerance) {
        this.warningTolerance = warningTolerance;
    }

    public long getWarningTolerance() {
        return this.warningTolerance;
    }

    public void setPulicWarnings(final BaseWarnings publicWarnings) {
        this.publicWarnings = publicWarnings;
    }

    public BaseWarnings getPublicWarnings() {
        return this.publicWarnings;
    }

    public void setOperation(final String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return this.operation;
    }

    /**
     * The WHERE 0=1 query returns no rows but yields the table's column metadata. Auto-increment
     * columns are left out of both the column list and the placeholders, and insertColumns maps
     * each parameter position to its table ordinal. Example: columns id (auto-increment), name and
     * age give "insert into T ( name,age) values (?, ?)", insertColumns starting [2, 3] and
     * realTableColumnCount 2.
     */
    private String buildInsertStatement() throws SQLException {
        String testQuery = "SELECT * FROM " + tableName + " WHERE 0=1";
        tableSelectStmt = (BaseStatement)connection.createStatement();
        tableResultSet = (BaseResultSet)tableSelectStmt.executeQuery(testQuery);
        tableResultSetMetaData = (BaseResultSetMetaData)tableResultSet.getMetaData();

        StringBuilder strb = new StringBuilder();
        strb.append("insert into " + tableName + " ( ");
        realTableColumnCount = 0;
        insertColumns = new int[tableResultSetMetaData.getColumnCount()];
        for (int i = 1; i <= tableResultSetMetaData.getColumnCount(); i++) {
            if (!tableResultSetMetaData.isAutoIncrement(i)) {
                strb.append(tableResultSetMetaData.getColumnName(i) + ",");
                insertColumns[realTableColumnCount++] = i;
            }
        }
        // Drops the comma after the last column name.
        strb.deleteCharAt(strb.length() - 1);
        strb.append(") values (");

        for (int i = 0; i < realTableColumnCount; i++) {
            strb.append("?");
            if (i != realTableColumnCount - 1)
                strb.append(", ");
        }

        strb.append(")");
        return strb.toString();
    }

    /**
     * Reports whether a physical line of the CSV file finishes a record. Each double quote toggles
     * quoteOpen, but inside an open quote a doubled quote is an escaped quote and is skipped as a
     * pair. Example: the line a,"x leaves quoteOpen true and returns false; the next line y",b
     * closes it and returns true, so the two lines count as one row. Lines starting with // return
     * false without touching the quote state, so they never advance the row counter.
     */
    private boolean isOneRow(final String str) {
        if (str.startsWith("//"))
            return false;

        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '"') {
                if (quoteOpen && (i < str.length() - 1) && str.charAt(i + 1) == '"') {
                    i++;
                    continue;
                }
                quoteOpen = !quoteOpen;
            }
        }

        return !quoteOpen;

    }

    /**
     * Resets every per-load counter first, so one loader can run several loads. A named log file
     * is opened in append mode after checking that an existing path is a writable regular file.
     */
    protected long doBulkLoadAndLog() throws SQLException {
        rowsInserted = 0;
        rows = 0;
        bEOF = false;
        errorCount = 0;
        warningCount = 0;
        parserError = false;
        discardList.clear();

        // This timestamp heads the sections this run writes to both the log and the discard file.
        currentDate = new java.sql.Date(System.currentTimeMillis());
        if (logFileName != null) {
            java.io.File fd = new java.io.File(logFileName);
            if (fd.exists()) {
                if (!fd.isFile()) {
                    throw new SQLException("Log File Name Used By Directory.");
                }
                if (!fd.canWrite()) {
                    throw new SQLException("Log File Write Protected.");
                }
            }

            try {
                logFileOutStream = new java.io.BufferedWriter(new java.io.FileWriter(fd, true));
                logFileOutStream.write(NewLine + "/*----- Load Started: <");
                logFileOutStream.write(java.text.DateFormat
                        .getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.LONG).format(
                                currentDate));
                logFileOutStream.write(">---------------------*/" + NewLine);

            } catch (java.io.IOException io_exception) {
                throw connection.getExceptions().getException(io_exception);
            }

        }

        long currentRowNumber = 0;
        try {
            currentRowNumber = doBulkLoad();
            return currentRowNumber;
        } finally {
            logExceptions("Total number of rows read " + rows + NewLine, null);
            logExceptions("Total number of rows successfully loaded " + rowsInserted + NewLine, null);
            logExceptions("Total number of rows that failed to load " + (rows - rowsInserted) + NewLine, null);
            // A load with errors but no inserted rows is reported as terminated here, and after
            // the streams close it also throws error 6175.
            if (rowsInserted == 0 && errorCount > 0) {
                logExceptions("Bulk load operation terminated with errors.\n", null);
            }
            try {
                // The discard file also opens in append mode and gets a section header even when
                // no rows were discarded.
                if (discardFileName != null) {
                    discardFileOutStream = new java.io.BufferedWriter(new java.io.FileWriter(discardFileName, true));
                    discardFileOutStream.write("//----- Load Started: <");
                    discardFileOutStream.write(java.text.DateFormat
                            .getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.LONG).format(
                                    currentDate));
                    discardFileOutStream.write(">---------------------" + NewLine);
                    if (discardList.size() != 0) {
                        // peer into the CSV file to extract discarded rows
                        long currentRow = 1;
                        // Discarded rows are recovered by rereading the source CSV rather than
                        // from the reader, counting records with isOneRow so multi-line quoted
                        // rows are copied whole.
                        if (csvFile != null) {
                            java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(csvFile));
                            try {
                            String retVal;
                            long discardCount = discardList.size();
                            long[] discardRows = new long[(int)discardCount];
                            for (int i = 0; i < discardCount; i++) {
                                discardRows[i] = ((Long)discardList.get(i)).longValue();
                            }

                            // Sorting lets one forward pass over the file serve every discarded
                            // row. A duplicate number is written once: after its row is copied
                            // currentRow has moved past it, so both loops skip the repeat.
                            java.util.Arrays.sort(discardRows);

                            for (int i = 0; i < discardCount; i++) {
                                // Reset because the previous scan may have ended inside a quoted
                                // field.
                                quoteOpen = false;
                                // Skips records before the target. Example: discard row 3 with
                                // currentRow 1 reads lines until two records have ended, leaving
                                // currentRow at 3.
                                while (discardRows[i] > currentRow) {
                                    if ((retVal = reader.readLine()) == null) {
                                        throw new SQLException("Can't find error row.");
                                    }
                                    if (isOneRow(retVal)) {
                                        currentRow++;
                                    }
                                }

                                quoteOpen = false;
                                // Copies every physical line of the target record, stopping once
                                // isOneRow reports the record closed.
                                while (discardRows[i] == currentRow) {
                                    if ((retVal = reader.readLine()) == null) {
                                        throw new SQLException("Can't write error row.");
                                    }
                                    discardFileOutStream.write(retVal + NewLine);
                                    if (isOneRow(retVal)) {
                                        currentRow++;
                                    }
                                }
                            }
                            } finally {
                                reader.close();
                            }
                        }
                    }
                }

                // Clearing here keeps discarded row numbers from one run out of the next.
                discardList.clear();
            } catch (java.io.IOException io_exception) {
                throw connection.getExceptions().getException(io_exception);
            } finally {
                // Both streams are closed and set to null so later logExceptions calls become
                // no-ops; a failure to close is ignored.
                try {
                    if (logFileOutStream != null) {
                        logFileOutStream.close();
                        logFileOutStream = null;
                    }
                    if (discardFileOutStream != null) {
                        discardFileOutStream.close();
                        discardFileOutStream = null;
                    }
                } catch (java.io.IOException io_exception) {
                }

            }

            if (rowsInserted == 0 && errorCount > 0) {
                throw connection.getExceptions().getException(6175, "HY000");
            }
        }
    }

    /**
     * Fills the insert statement's batch with up to bulkLoadBatchSize rows from the reader,
     * returning early on end of input, on a read error, or when the error tolerance is exceeded.
     * rows counts every row consumed, good or bad, and batchLUT records the rows value of each row
     * actually added to the batch.
     */
    private void buildParameterSets(final BasePreparedStatement insertStmt) throws SQLException {
        if (bulkReader == null || insertStmt == null) {
            return;
        }
        SQLException parserException;
        int columnCount = bulkReader.getFieldCount();
        // Only as many parameters as both the reader and the INSERT provide are bound. Example:
        // five reader fields against three insert columns bind three; two fields bind two, and the
        // third is set to null further down.
        columnCount = columnCount < realTableColumnCount ? columnCount : realTableColumnCount;
        int batchSize = 0;
        batchLUT.clear();
        insertStmt.clearParameters();

        // For databases whose product name starts with DB2, timestamps are bound as the reader's
        // string instead of as a Timestamp.
        boolean db2json = connection.getMetaData().getDatabaseProductName().startsWith("DB2");
        int jrow = 0;

        // jrow counts rows consumed, including rejected ones, so a batch can hold fewer entries
        // than bulkLoadBatchSize.
        while (jrow < bulkLoadBatchSize) {
            boolean rowHasError = false;
            try {
                if (!bulkReader.read()) {
                    // Rows already added stay in the batch; doBulkLoad executes them and then
                    // leaves its loop.
                    bEOF = true;
                    return;
                }
            } catch (SQLException e) {
                parserException = e;
                String state = parserException.getSQLState();
                // A reader state of ParserError is replaced by the standard state HY000 before
                // logging.
                if (state != null && state.equals("ParserError"))
                    parserException = new SQLException(parserException.getMessage(), "HY000");
                parserError = true;

                // r is the row's number in file terms: with startPosition 1, the first row read
                // (rows 0) is row 1.
                long r = rows + startPosition;
                discardList.add(new Long(r));
                logExceptions("Row " + r + " Parser Error " + NewLine, parserException);
                errorCount++;
                rows++;

                if (errorTolerance != -1 && errorCount > errorTolerance) {
                    return;
                }

                return;
            }

            for (int j = 0; j < columnCount; j++) {
                int sqlColumnType;

                if (j < realTableColumnCount) {
                    // Parameter j binds to table column insertColumns[j], so that column's type
                    // chooses the setter and the reader converts the field to it.
                    sqlColumnType = tableResultSetMetaData.getColumnType(insertColumns[j]);
                } else {
                    sqlColumnType = bulkReader.getColumnType(j);
                }

                try {
                    // Null fields are bound with the column's SQL type.
                    if (bulkReader.isNull(j)) {
                        insertStmt.setNull(j + 1, sqlColumnType);
                        continue;
                    }

                    switch (sqlColumnType) {
                        case Types.BIT:
                        case Types.BOOLEAN:
                            insertStmt.setBoolean(j + 1, bulkReader.getBoolean(j));
                            break;
                        case Types.TINYINT:
                            insertStmt.setByte(j + 1, bulkReader.getByte(j));
                            break;
                        case Types.SMALLINT:
                            insertStmt.setShort(j + 1, bulkReader.getShort(j));
                            break;
                        case Types.INTEGER:
                            insertStmt.setInt(j + 1, bulkReader.getInteger(j));
                            break;
                        case Types.BIGINT:
                            insertStmt.setLong(j + 1, bulkReader.getLong(j));
                            break;
                        case Types.REAL:
                        case Types.FLOAT:
                            insertStmt.setFloat(j + 1, bulkReader.getFloat(j));
                            break;
                        case Types.DOUBLE:
                            insertStmt.setDouble(j + 1, bulkReader.getDouble(j));
                            break;
                        case Types.BINARY:
                        case Types.VARBINARY:
                        case Types.LONGVARBINARY:
                            insertStmt.setBytes(j + 1, bulkReader.getBytes(j));
                            break;
                        case Types.BLOB:
                            byte[] bArray = bulkReader.getBytes(j);
                            // A BLOB is bound as a stream over the whole byte array with its exact
                            // length.
                            insertStmt.setBinaryStream(j + 1, new ByteArrayInputStream(bArray), bArray.length);
                            break;
                        case Types.DECIMAL:
                        case Types.NUMERIC:
                            insertStmt.setBigDecimal(j + 1, bulkReader.getBigDecimal(j));
                            break;
                        // Without the DB2 case, TIMESTAMP falls through to the DATE and TIME
                        // branch, so all three are bound as a Timestamp taken from the reader, or
                        // null when it returns none.
                        case Types.TIMESTAMP:
                            if (db2json) {
                                insertStmt.setString(j + 1, bulkReader.getString(j));
                                break;
                            }
                            // otherwise handled like DATE and TIME
                        case Types.DATE:
                        case Types.TIME:
                            BaseTimestamp ts = bulkReader.getTimestamp(j);
                            if (ts != null) {
                                insertStmt.setTimestamp(j + 1, ts.getTimestamp());
                                break;
                            }
                            insertStmt.setTimestamp(j + 1, null);
                            break;
                        case Types.CHAR:
                        case Types.VARCHAR:
                        case Types.LONGVARCHAR:
                        case Types.CLOB:
                        case Types.LONGNVARCHAR:
                        case Types.NCHAR:
                        case Types.NCLOB:
                        case Types.NVARCHAR:
                        case Types.SQLXML:
                        // Character types and any type not listed are bound as strings.
                        default:
                            insertStmt.setString(j + 1, bulkReader.getString(j));
                            break;
                    }
                } catch (SQLException e) {
                    parserException = e;
                    String state = parserException.getSQLState();
                    if (state != null && state.equals("ParserError")) {
                        parserError = true;
                        parserException = new SQLException(parserException.getMessage(), "HY000");
                    }

                    long r = rows + startPosition;

                    logExceptions("Row " + r + " Error at column =" + (j + 1) + NewLine, parserException);
                    discardList.add(new Long(r));

                    errorCount++;
                    // doBulkLoad runs whatever is already batched, then its tolerance check stops
                    // the load.
                    if (errorTolerance != -1 && errorCount > errorTolerance) {
                        return;
                    }

                    if (parserError) {
                        rows++;
                        return;
                    } else {
                        rowHasError = true;
                        break;
                    }
                }
            }

            // Insert columns the reader has no field for are bound to null so every placeholder
            // has a value.
            if (columnCount < realTableColumnCount) {
                for (int k = columnCount; k < realTableColumnCount; k++) {
                    insertStmt.setNull(k + 1, Types.VARCHAR);
                }
            }

            // batchLUT grows in step with addBatch, so its index matches the update count index.
            if (!rowHasError) {
                insertStmt.addBatch();
                batchLUT.add(new Long(rows));
                batchSize++;
            }

            jrow++;
            rows++;
        }

    }

    /**
     * Prepares the INSERT and runs batches until end of input, returning rowsInserted. Each pass
     * first enforces the parser error flag and the error and warning tolerances, then builds a
     * batch and executes it, counting results into rowsInserted, errorCount and discardList.
     */
    protected long doBulkLoad() throws SQLException {
        String sql;
        BasePreparedStatement insertStmt = null;

        try {
            bulkLoadProtocol = connection.getBulkLoadProtocol();
            // protocol 3: one statement at a time
            if (bulkLoadProtocol == 3) {
                // Batch size 1 makes buildParameterSets read a single row per pass; the field
                // keeps this value after the load.
                bulkLoadIsSingleInsert = true;
                bulkLoadBatchSize = 1;
            }

            sql = buildInsertStatement();
            insertStmt = (BasePreparedStatement)connection.prepareStatement(sql);

            // this tells the statement that this prepareStatement is used in bulk
            // loading.
            insertStmt.setIsForBulkLoadEmulation();

            // The long timeout is cast to int for setQueryTimeout.
            if (timeout > 0) {
                insertStmt.setQueryTimeout((int)timeout);
            }

            while (!bEOF) {
                if (parserError) {
                    throw connection.exceptions.getException(6175, "HY000");
                }

                if (errorTolerance != -1 && errorCount > errorTolerance) {
                    logExceptions("Error tolerance limit exceeded." + NewLine, null);
                    throw connection.exceptions.getException(6175, "HY000");
                }

                // logWarnings returns 0 when no log file is open, so the warning tolerance only
                // takes effect while logging.
                warningCount += logWarnings(insertStmt.getWarnings());

                if (warningTolerance != -1 && warningCount > warningTolerance) {
                    logExceptions("Warning Error tolerance limit exceeded" + NewLine, null);
                    throw new SQLException("Bulk load operation terminated with warnings.", "HY000");
                }

                buildParameterSets(insertStmt);

                if (bulkLoadIsSingleInsert) {
                    int[] updateCount = null;
                    try {
                        // A BatchUpdateException with state HYT00, a timeout, aborts the load with
                        // error 6161; any other failure discards the row and continues with the
                        // next pass.
                        updateCount = insertStmt.executeOneStatementAtATime();
                    } catch (java.sql.BatchUpdateException b) {
                        String state = b.getSQLState();
                        if (state != null && state.equals("HYT00")) {
                            throw connection.getExceptions().getException(6161);
                        }

                        logExceptions("Row " + rows + " insertion fail." + NewLine, b);
                        // rows has already moved past the row, hence the minus one. Example: the
                        // first row leaves rows at 1, so with startPosition 1 it is recorded as
                        // row 1, matching the number used for read errors.
                        discardList.add(new Long(rows + startPosition - 1));
                        errorCount++;

                        continue;
                    }

                    // A single update count that is non-negative or SUCCESS_NO_INFO counts as an
                    // inserted row.
                    if ((updateCount != null) && (updateCount.length == 1)) {
                        if ((updateCount[0] >= 0) || (updateCount[0] == java.sql.Statement.SUCCESS_NO_INFO)) {
                            rowsInserted++;
                        }
                    }
                } else {
                    int[] updateCount = null;
                    try {
                        updateCount = insertStmt.executeBatch();
                    } catch (java.sql.BatchUpdateException b) {
                        String state = b.getSQLState();
                        if (state != null && state.equals("HYT00")) {
                            throw connection.getExceptions().getException(6161);
                        }

                        // On a failed batch the exception's update counts are used, so only rows
                        // the driver reported a count for are checked.
                        updateCount = b.getUpdateCounts();
                        logExceptions(b);
                    }

                    // Each negative count other than SUCCESS_NO_INFO marks a failed row, traced
                    // back through batchLUT. Example: an entry of 4 with startPosition 1 logs row
                    // 5 and discards row 5.
                    for (int i = 0; i < updateCount.length; i++) {
                        if (updateCount[i] < 0 && updateCount[i] != java.sql.Statement.SUCCESS_NO_INFO) {
                            logExceptions("Row " + (((Long)batchLUT.get(i)).longValue() + 1) + " insertion fail."
                                    + NewLine, null);
                            discardList.add(new Long((((Long)batchLUT.get(i)).longValue() + startPosition)));
                            errorCount++;
                        } else {
                            rowsInserted++;
                        }
                    }
                }
            }
        } finally {
            // The insert statement and the metadata probe are closed whether the load finished or
            // threw.
            if (insertStmt != null) {
                insertStmt.close();
            }
            if (tableResultSet != null) {
                tableResultSet.close();
                tableResultSet = null;
            }
            if (tableSelectStmt != null) {
                tableSelectStmt.close();
                tableSelectStmt = null;
            }
        }

        return rowsInserted;
    }

    /**
     * Writes the error code, SQL state, message and stack trace of each exception in a
     * SQLException's getNextException chain; other exceptions get only a stack trace. Nothing is
     * written without an open log or an exception.
     */
    public void logExceptions(final Exception e) throws SQLException {
        if (logFileOutStream != null && e != null) {
            SQLException curEx;

            try {
                if (e instanceof SQLException) {
                    curEx = (SQLException)e;
                    while (curEx != null) {
                        logFileOutStream.write("Error code=" + curEx.getErrorCode() + NewLine);
                        logFileOutStream.write("SQL state=" + curEx.getSQLState() + NewLine);
                        logFileOutStream.write("Message=" + curEx.getMessage() + NewLine);
                        curEx.printStackTrace(new PrintWriter(logFileOutStream));
                        curEx = curEx.getNextException();
                    }
                } else {
                    e.printStackTrace(new PrintWriter(logFileOutStream));
                }
            } catch (java.io.IOException io_exception) {
                throw connection.getExceptions().getException(io_exception);
            }
        }
    }

    /**
     * Writes the message, then the exception if any; without an open log stream neither is
     * written.
     */
    public void logExceptions(final String s, final Exception e) throws SQLException {
        if (logFileOutStream == null) {
            return;
        }

        try {
            logFileOutStream.write(s);
        } catch (java.io.IOException io_exception) {
            throw connection.getExceptions().getException(io_exception);
        }

        logExceptions(e);
    }

    /**
     * Writes each warning in the chain and returns how many there were; with no open log it
     * returns 0 without reading the chain.
     */
    public int logWarnings(SQLWarning w) throws SQLException {
        int warningNum = 0;

        if (logFileOutStream == null || w == null) {
            return 0;
        }

        try {
            while (w != null) {
                warningNum++;

                logFileOutStream.write("Error code=" + w.getErrorCode() + NewLine);
                logFileOutStream.write("SQL state=" + w.getSQLState() + NewLine);
                logFileOutStream.write("Message=" + w.getMessage() + NewLine);

                w = w.getNextWarning();
            }
        } catch (java.io.IOException io_exception) {
            throw connection.getExceptions().getException(io_exception);
        }

        return warningNum;
    }

    public void reset() {
    }
}
