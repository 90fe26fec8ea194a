/*
 * Keeps the settings for one bulk operation on a connection and carries them out. CSV files or
 * result sets are loaded into a table through an implementation loader that the connection
 * supplies. A table or result set is exported to a CSV file, and a table's columns can be checked
 * against the field definitions of a configuration file. Setters validate values and store them in
 * fields that load, export and validation read when they are called, so settings must be made
 * before the operation they should affect. Load, export and validation each run while holding the
 * connection's monitor. After close, every guarded method throws exception 6009.
 */
package com.talbemex.jdbc.oabase;

import com.talbemex.jdbc.extensions.DDBulkLoad;
import com.talbemex.jdbcspy.SpyResultSet;
import com.talbemex.jdbcx.oabase.BaseResultSetWrapper;

import java.io.File;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Almost every method repeats one guard: it throws exception 6009 when the connection reference is
 * null (as after close), when the connection has no implementation object, or when that object
 * reports status 1. Besides the constructor, the unguarded members are close,
 * validateNotNegativeParameter, and the String overloads of load and export, which delegate to
 * guarded overloads.
 */
public class BaseDDBulkLoad implements DDBulkLoad
{

    /**
     * Owning connection. Close sets it to null, which is what makes the guard fail afterwards; its
     * monitor is held during load, export and validation.
     */
    BaseConnection connection;
    /**
     * Taken from the connection in the constructor and never cleared, so exception 6009 can still
     * be built after close has nulled the connection.
     */
    BaseExceptions exceptions;
    /**
     * Collects non-fatal messages such as the unsupported-timeout notice. The same object is
     * handed to the loader and to the CSV writer, so their warnings come back through getWarnings.
     */
    protected BaseWarnings warnings;
    /**
     * Passed to the loader. When positive, it is also used as the query timeout of the SELECT in
     * export(File); zero is the default.
     */
    long timeout;
    String tableName;
    /**
     * Both thresholds are held in bytes. Their setters receive kilobytes and multiply by 1024,
     * except for -1, which is stored as is.
     */
    long characterThreshold;
    long binaryThreshold;
    /**
     * Tolerances start at -1, a value their setters accept without the non-negative check. They
     * are passed unchanged to the loader and the CSV writer.
     */
    long errorTolerance;
    long warningTolerance;
    String codePage;
    long readBufferSize;
    /**
     * Rows per batch passed to the loader. setBatchSize rejects zero and negatives, but the
     * initial value comes from the connection unchecked.
     */
    long batchSize;
    /**
     * Start position, default 1. It is given both to the bulk reader as its start and to the
     * loader as its row offset.
     */
    long startPosition;
    /**
     * Row limit. Long.MAX_VALUE stands for no limit, and getNumRows reports it as -1.
     */
    long numRows;
    String logFile;
    String discardFile;
    String configFile;
    /**
     * Operation name handed to the loader. It defaults to insert, and getProperties reports it
     * only for one database product name prefix.
     */
    String operation;
    /**
     * Created on the first load by the connection implementation and then kept. Later loads call
     * reset on it before setting every parameter again.
     */
    BaseImplDDBulkLoad loaderObj;
    /**
     * Counter used as the next key in validateProperties, so messages are keyed "0", "1", "2" in
     * the order they were found. Each validateTableFromFile run resets it to zero.
     */
    private int validatePropertiesHash;
    /**
     * Result collection for the latest validateTableFromFile call. It is replaced with a new
     * object at the start of each call and returned to the caller.
     */
    private Properties validateProperties;
    /**
     * Options value read from the connection implementation at construction and passed to the
     * loader. It is reported and changed only through getProperties and setProperties.
     */
    int bulkLoadOptions;

    /**
     * Fills every setting with a default before any setter can run. A load with no configuration
     * therefore uses 4096-byte thresholds, a 2048-byte read buffer, start position 1, no row
     * limit, and the connection's batch size, options and default CSV encoding.
     */
    public
    BaseDDBulkLoad(
        BaseConnection connection
        )
    {
        this.connection = connection;
        this.exceptions = connection.getExceptions();
        
        this.timeout = 0;
        this.characterThreshold = 1024*4;        // 4k
        this.binaryThreshold = 1024*4;           // 4k
        this.errorTolerance = -1;
        this.warningTolerance = -1;
        this.readBufferSize = 1024*2;            // 2k
        this.batchSize = connection.getBulkLoadBatchSize();
        this.startPosition = 1;
        this.numRows = Long.MAX_VALUE;           // max rows to load
        bulkLoadOptions = connection.implConnection.getBulkLoadOptions();
        operation = "insert";    // initialize to a default value

        // An exception while building the warnings holder is swallowed so that construction still
        // succeeds; in that case warnings stays null.
        try { this.warnings = new BaseWarnings(exceptions.getMessages()); }
        catch (Exception e) { }

        // The default code page comes from the connection implementation and does not go through
        // the mapping check that setCodePage applies.
        codePage = connection.implConnection.getBulkCsvFileDefaultEncoding();
    }

    /**
     * Close this bulk load
     */
    public void
    close()
    {
        // Only the connection reference is cleared. loaderObj, warnings and all settings remain,
        // but every guarded method now throws 6009, so the object cannot be used again.
        connection = null;
    }

    public long
    getTimeout()
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
                || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);
        return timeout;
    }

    public void
    setTimeout(long timeout)
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
                || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // When the implementation cannot honor a timeout, the call does not fail. Warning 6003
        // naming setTimeout is added, and the stored timeout keeps its previous value.
        if (connection.implConnection.getBulkSupportsTimeout())
        {
            validateNotNegativeParameter("DDBulkLoad.setTimeout", timeout);
            this.timeout = timeout;
        }
        else
        {
            String[] args = { "setTimeout" };
            warnings.add(6003, args);
        }
    }

    public String
    getTableName()
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
                || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);
        return tableName;
    }

    public void
    setTableName(
        String tableName
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // The name is not checked here. A null name reaches the loader as is, and
        // validateTableFromFile rejects it with exception 6167.
        this.tableName = tableName;
    }

    public long
    getCharacterThreshold()
            throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // Returns the stored byte count, not the kilobyte figure passed to the setter: after
        // setCharacterThreshold(8) this returns 8192.
        return characterThreshold;
    }

    public void
    setCharacterThreshold(
        long characterThreshold
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // -1 bypasses both the negativity check and the scaling. Example: 4 becomes 4096, -1 stays
        // -1, and -2 throws 6002 naming DDBulkLoad.setCharacterThreshold before anything is
        // stored.
        if (characterThreshold != -1) {
            validateNotNegativeParameter("DDBulkLoad.setCharacterThreshold", characterThreshold);
            characterThreshold *= 1024; // User sets threshold in K, value is stored internally in bytes
        }
        this.characterThreshold = characterThreshold;
    }

    public long
    getBinaryThreshold()
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        return binaryThreshold;
    }

    public void
    setBinaryThreshold(
        long binaryThreshold
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // Same rule as the character threshold: 16 is stored as 16384 bytes, -1 is stored
        // unscaled, and other negatives throw 6002.
        if (binaryThreshold != -1) {
            validateNotNegativeParameter("DDBulkLoad.setBinaryThreshold", binaryThreshold);
            binaryThreshold *= 1024; // User sets threshold in K, value is stored internally in bytes
        }
        this.binaryThreshold = binaryThreshold;
    }

    public long
    getErrorTolerance()
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        return errorTolerance;
    }

    public void
    setErrorTolerance(
        long errorTolerance
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // Only -1 escapes the check. Any other negative tolerance throws 6002 and leaves the old
        // value in place.
        if (errorTolerance != -1)
            validateNotNegativeParameter("DDBulkLoad.setErrorTolerance", errorTolerance);
        this.errorTolerance = errorTolerance;
    }

    public long
    getWarningTolerance()
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        return warningTolerance;
    }

    public void
    setWarningTolerance(
        long warningTolerance
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // As with the error tolerance, -1 is stored directly and other negatives throw 6002.
        if (warningTolerance != -1)
            validateNotNegativeParameter("DDBulkLoad.setWarningTolerance", warningTolerance);
        this.warningTolerance = warningTolerance;
    }

    public String
    getCodePage()
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        return codePage;
    }
    public void
    setCodePage(
        String codePage
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // The name is accepted only if the CSV reader can map it to a code page of the Java
        // runtime. Otherwise 6170 is thrown with the rejected name as its argument, and the old
        // code page stays.
        if (BaseCsvDataReader.mapCSVCodePageToVMCodePage(codePage) == null)
        {
            String[] args = { codePage };
            throw exceptions.getException(6170, args);
        }

        this.codePage = codePage;
    }

    public long
    getReadBufferSize()
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        return readBufferSize;
    }

    public void
    setReadBufferSize(
        long readBufferSize
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // Zero is accepted here. The value is later narrowed to int when load(File) passes it to
        // the CSV reader.
        validateNotNegativeParameter("DDBulkLoad.setReadBufferSize", readBufferSize);
        this.readBufferSize = readBufferSize;
    }

    public long
    getBatchSize()
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        return batchSize;
    }

    public void
    setBatchSize(
        long batchSize
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // Together with the zero check below, this keeps batchSize at one or more. Both failures
        // raise 6002 with the method name.
        validateNotNegativeParameter("DDBulkLoad.setBatchSize", batchSize);
        if (batchSize == 0)
        {
            String[] args = new String[] { "DDBulkLoad.setBatchSize" };
            throw exceptions.getException(6002, args);
        }
        this.batchSize = batchSize;
    }

    public long
    getStartPosition()
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        return startPosition;
    }

    public void
    setStartPosition(
        long startPosition
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // Zero and any positive position pass; the value is not compared with the row count of any
        // source.
        validateNotNegativeParameter("DDBulkLoad.setStartPosition", startPosition);
        this.startPosition = startPosition;
    }

    public long
    getNumRows()
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // Translates the internal no-limit marker back to -1. So setNumRows(-1) followed by this
        // call returns -1, while getProperties reports Long.MAX_VALUE.
        if (numRows == Long.MAX_VALUE)
            return -1;
        else
            return numRows;
    }

    public void
    setNumRows(
        long numRows
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // -1 maps to the no-limit marker, zero is stored as a limit of zero rows, and other
        // negatives throw 6002.
        if (numRows == -1)
            this.numRows = Long.MAX_VALUE;
        else
        {
            validateNotNegativeParameter("DDBulkLoad.setNumRows", numRows);
            this.numRows = numRows;
        }
    }

    public String
    getLogFile()
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        return logFile;
    }

    public void
    setLogFile(
        String logFile
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // Stored unchecked. The name reaches the loader on load and the CSV writer on export.
        this.logFile = logFile;
    }

    public String
    getDiscardFile()
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        return discardFile;
    }

    public void
    setDiscardFile(
        String discardFile
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // Used only by load(File); load(ResultSet) always passes null to the loader instead.
        this.discardFile = discardFile;
    }

    public String
    getConfigFile()
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        return configFile;
    }

    public void
    setConfigFile(
        String configFile
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // Read by load(File) for the CSV reader. validateTableFromFile requires it and rejects a
        // null, empty or nonexistent path.
        this.configFile = configFile;
    }

    public Properties
    getProperties()
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);
        // Builds a fresh Properties object on each call, so changes to it do not affect this
        // loader until they are passed to setProperties.
        Properties props = new Properties();

        // String settings appear only when set. Properties, being a Hashtable, throws on a null
        // value, which is why each one is tested first.
        if (tableName != null) 
            props.put("TableName", tableName);
        if (codePage != null)
            props.put("Codepage", codePage);
        if (logFile != null)
            props.put("LogFile", logFile);
        if (discardFile != null)
            props.put("DiscardFile", discardFile);
        if (configFile != null)
            props.put("ConfigFile", configFile);

        // Numeric settings are written in their internal units: thresholds in bytes, and NumRows
        // as Long.MAX_VALUE when unlimited.
        props.put("Timeout", String.valueOf(timeout));
        props.put("StartPosition", String.valueOf(startPosition));
        props.put("NumRows", String.valueOf(numRows));
        props.put("BinaryThreshold", String.valueOf(binaryThreshold));
        props.put("CharacterThreshold", String.valueOf(characterThreshold));
        props.put("ErrorTolerance", String.valueOf(errorTolerance));
        props.put("WarningTolerance", String.valueOf(warningTolerance));
        props.put("ReadBufferSize", String.valueOf(readBufferSize));
        props.put("BatchSize", String.valueOf(batchSize));
        props.put("BulkLoadOptions", String.valueOf(bulkLoadOptions));
        
        // Operation is added only when the database product name starts with this prefix; the
        // metadata lookup happens on every call.
        if (connection.getMetaData().getDatabaseProductName().startsWith("Salesforce"))
            props.put("Operation", operation);

        return props;
    }

    public void
    setProperties(
        Properties p
        )
            throws SQLException
    {
        if (connection==null || connection.implConnection == null
                || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        // A null argument changes nothing.
        if (p != null)
        {
            Enumeration<?> propNames = p.propertyNames();
            String curProp;
            String value = "";
            // Keys are matched case-insensitively, and unknown keys are ignored. Values are
            // assigned directly without the setter checks or the kilobyte scaling, so feeding back
            // the output of getProperties restores the same internal values.
            while (propNames.hasMoreElements())
            {
                // Properties.propertyNames also yields keys from the defaults of p, so those
                // defaults are applied too; the iteration order is not defined.
                curProp = (String)propNames.nextElement();
                value = p.getProperty(curProp);

                if (curProp.equalsIgnoreCase("TableName"))
                    tableName = value;
                else if (curProp.equalsIgnoreCase("Codepage"))
                    codePage = value;
                else if (curProp.equalsIgnoreCase("Timeout"))
                    timeout = Long.parseLong(value);
                else if (curProp.equalsIgnoreCase("LogFile"))
                    logFile = value;
                else if (curProp.equalsIgnoreCase("DiscardFile"))
                    discardFile = value;
                else if (curProp.equalsIgnoreCase("ConfigFile"))
                    configFile = value;
                else if (curProp.equalsIgnoreCase("StartPosition"))
                    startPosition = Long.parseLong(value);
                else if (curProp.equalsIgnoreCase("NumRows"))
                    numRows = Long.parseLong(value);
                else if (curProp.equalsIgnoreCase("BinaryThreshold"))
                    binaryThreshold = Long.parseLong(value);
                else if (curProp.equalsIgnoreCase("CharacterThreshold"))
                    characterThreshold = Long.parseLong(value);
                else if (curProp.equalsIgnoreCase("ErrorTolerance"))
                    errorTolerance = Long.parseLong(value);
                else if (curProp.equalsIgnoreCase("warningTolerance"))
                    warningTolerance = Long.parseLong(value);
                else if (curProp.equalsIgnoreCase("ReadBufferSize"))
                    readBufferSize = Long.parseLong(value);
                else if (curProp.equalsIgnoreCase("BatchSize"))
                    batchSize = Long.parseLong(value);
                else if (curProp.equalsIgnoreCase("BulkLoadOptions"))
                    bulkLoadOptions = Integer.parseInt(value);
                else if (curProp.equalsIgnoreCase("Operation"))
                    operation = value;
            } // while (hasMoreElements)
        } // if p != null
    } // setProperties

    /**
     * Loads a CSV file. A CSV reader is opened on the file with the config file, buffer size and
     * row limit. It is wrapped in a bulk reader positioned at startPosition and handed with the
     * other settings to the loader, whose doBulkLoadAndLog result is returned as the row count.
     */
    public long
    load(
        File file
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);
        // A null file is rejected with 6169 before the connection lock is taken.
        if (file == null)
            throw exceptions.getException(6169);
        long tRowsLoaded;
        BaseCsvDataReader csvDataReader = null;
        // The guard and null check above run outside the lock; everything that creates or touches
        // the reader and loader runs inside it.
        synchronized(connection)
        {
            try
            {	// open file
                //
                csvDataReader = new BaseCsvDataReader(connection);
                // All reader settings are applied before open is called.
                csvDataReader.setBulkConfigFile(configFile);
                csvDataReader.setBulkFile(file);
                csvDataReader.setReadBufferSize((int)readBufferSize);
                // The row limit is given to both the CSV reader and the bulk reader built on it.
                csvDataReader.setMaxRows(numRows);
                csvDataReader.open();
                BaseBulkReader bulkReader = BaseBulkReader.createBulkReader(csvDataReader, connection.exceptions);
                bulkReader.setStartPosition(startPosition);
                bulkReader.setMaxRows(numRows);

                // provide parameters to bulk loader
                //
                if (loaderObj == null)
                    loaderObj = connection.implConnection.createImplBulkLoad();
                else
                    loaderObj.reset();

                // Every parameter is set again on each load, so a loader reused after reset sees
                // the current values rather than those of an earlier call.
                loaderObj.setTableName(tableName);
                loaderObj.setBatchSize(batchSize);
                loaderObj.setBulkReader(bulkReader);
                loaderObj.setLogFile(logFile);
                loaderObj.setDiscardFile(discardFile);
                loaderObj.setErrorTolerance(errorTolerance);
                loaderObj.setWarningTolerance(warningTolerance);
                loaderObj.setPulicWarnings(warnings);
                loaderObj.setBulkLoadOptions(bulkLoadOptions);
                loaderObj.setRowOffset(startPosition);

                loaderObj.setBulkFile(file);
                loaderObj.setTimeout(timeout);
                loaderObj.setOperation(operation);

                // The count is whatever doBulkLoadAndLog reports. Any SQLException it throws
                // passes out after the finally block has closed the reader.
                tRowsLoaded = loaderObj.doBulkLoadAndLog();
            }
            finally
            {
                // The reader is closed whether the load succeeds or throws. If the reader's
                // constructor itself failed, csvDataReader is still null and nothing is closed.
                if (csvDataReader != null)
                {
                    csvDataReader.close();
                    csvDataReader = null;
                }
            }
        }
        return tRowsLoaded;
    }


    /**
     * Loads rows read from another result set through a bulk reader. This method never closes
     * resultSet, so the caller keeps ownership of it.
     */
    public long
    load(
        ResultSet resultSet
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);
        if (resultSet == null)
            throw exceptions.getException(6169);

        // Error conditioning for the case where a self connection is
        // being used to provide the result set argument to load()
        //
        ResultSet rs2 = resultSet;
        // Spy and wrapper layers are removed in this order to reach the underlying result set. If
        // that result set belongs to this same connection, 6178 is thrown before the lock is
        // taken.
        if (rs2 instanceof SpyResultSet)
        {
            rs2 = ((SpyResultSet)rs2).realResultSet;
        }
        if (rs2 instanceof BaseResultSetWrapper)
        {
            rs2 = ((BaseResultSetWrapper) rs2).realResultSet;
        }
        if (rs2 instanceof BaseResultSet &&
            ((BaseResultSet)rs2).connection == connection)
        {
            throw exceptions.getException(6178);
        }

        long tRowsLoaded;
        synchronized(connection)
        {
            // Unlike the file load, there is no CSV reader here. The bulk reader works directly on
            // resultSet, with the same start position and row limit.
            BaseBulkReader bulkReader = BaseBulkReader.createBulkReader(resultSet, connection.exceptions);
            bulkReader.setStartPosition(startPosition);
            bulkReader.setMaxRows(numRows);

            // provide parameters to bulk loader
            //
            if (loaderObj == null)
                loaderObj = connection.implConnection.createImplBulkLoad();
            else
                loaderObj.reset();

            loaderObj.setTableName(tableName);
            loaderObj.setBatchSize(batchSize);
            loaderObj.setBulkReader(bulkReader);
            loaderObj.setLogFile(logFile);
            // The discard file is always null for result-set loads, whatever discardFile holds,
            // and no bulk file is set.
            loaderObj.setDiscardFile(null);
            loaderObj.setErrorTolerance(errorTolerance);
            loaderObj.setWarningTolerance(warningTolerance);
            loaderObj.setPulicWarnings(warnings);
            loaderObj.setRowOffset(startPosition);
            loaderObj.setTimeout(timeout);
            loaderObj.setBulkLoadOptions(bulkLoadOptions);
            loaderObj.setOperation(operation);

            tRowsLoaded = loaderObj.doBulkLoadAndLog();
        }
        return tRowsLoaded;
    }

    /**
     * Wraps the name in a File and delegates. A null name makes the File constructor throw
     * NullPointerException before the 6169 check can run.
     */
    public long
    load(
        String fileName
        )
        throws SQLException
    {
        return load(new File(fileName));
    }

    /**
     * Same delegation as load(String): the name becomes a File for export(File).
     */
    public long
    export(
        String fileName
        )
        throws SQLException
    {
        return export(new File(fileName));
    }

    /**
     * Writes resultSet to a CSV file using the thresholds, tolerances, log file and code page of
     * this object; timeout, batch size and read buffer size play no part. The count returned comes
     * from writeToFile.
     */
    public long
    export(
        ResultSet resultSet,
        File file
        )
            throws SQLException
    {
        // The license check comes first and repeats the connection guard itself, so a failure here
        // throws 6009, 6171 or 6172.
        checkBulkLicense();
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);
        if (resultSet == null || file == null)
            throw exceptions.getException(6169);
        long tRowsWritten;
        synchronized(connection)
        {
            BaseBulkReader bulkReader = BaseBulkReader.createBulkReader(resultSet, connection.exceptions);
            BaseCsvDataWriter dataWriter = new BaseCsvDataWriter();
            dataWriter.setBinaryThreshold(binaryThreshold);
            dataWriter.setCharacterThreshold(characterThreshold);
            dataWriter.setErrorTolerance(errorTolerance);
            dataWriter.setWarningTolerance(warningTolerance);
            dataWriter.setLogFileName(logFile);
            dataWriter.setCsvCharacterSetName(codePage);
            dataWriter.setPulicWarnings(warnings);
            // The writer is told the database product name. The row limit argument comes from
            // BaseLicenseUtility.
            dataWriter.setDatabaseProductType(connection.getMetaData().getDatabaseProductName());
            // The absolute path is passed, so a relative file is resolved against the working
            // directory of the process.
            tRowsWritten  = dataWriter.writeToFile(file.getAbsolutePath(), bulkReader, BaseLicenseUtility.getUnlicensedBulkLoadRowLimit());
        }
        return tRowsWritten;
    }

    /**
     * Exports the whole table named by tableName by selecting all its columns and feeding the
     * result set to export(ResultSet, File).
     */
    public long
    export(
        File file
        )
        throws SQLException
    {
        checkBulkLicense();
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);
        if (file == null)
            throw exceptions.getException(6169);
        long tRowsWritten;
        synchronized(connection)
        {
            BaseStatement stmt = null;
            ResultSet resultSet = null;
            try
            {
                String sql = "select * from  " + tableName;
                stmt = (BaseStatement) connection.createStatement();
                // Only a positive timeout is applied, and the long is narrowed to int for
                // setQueryTimeout.
                if (timeout > 0)
                    stmt.setQueryTimeout( (int)timeout );
                resultSet = stmt.executeQuery(sql);
                // The nested export re-enters the connection monitor already held here, which Java
                // monitors allow, and runs the license check a second time.
                tRowsWritten = export(resultSet, file );
            }
            catch (SQLException e)
            {
                String sqlState = e.getSQLState();

                // HYT00 is the standard SQLState for an expired timeout. Such failures are
                // replaced by exception 6161, and all others are rethrown unchanged.
                if (sqlState != null && sqlState.equals("HYT00"))
                    throw exceptions.getException(6161);
                else
                    throw e;
            }
            finally
            {
                // The result set is closed before its statement, and both closes run whether the
                // export succeeded or threw.
                if (resultSet != null)
                    resultSet.close();
                if (stmt != null)
                    stmt.close();
            } // finally, resource cleanup
        }
        return tRowsWritten;
    }

    /**
     * Compares the columns of tableName with the fields described in configFile and returns
     * messages about mismatches. An empty result means no issue was found; nothing is loaded.
     */
    public Properties
    validateTableFromFile()
        throws SQLException
    {
        checkBulkLicense();
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);
        Properties ret;
        synchronized(connection)
        {
            String configFileName = null;
            BaseCsvDataReader csvDataReader = null;
            BaseStatement stmt = null;
            BaseResultSet resultSet = null;
            // A new result object is created for each call, so results returned to earlier callers
            // are not modified.
            validateProperties = new Properties();
            try
            {
                // open table
                //
                String sql = "";

                // Preconditions, checked in this order: a table name (else 6167), a non-null and
                // non-empty config file path (else 6181 with the path), and an existing file (else
                // 6168).
                if ( tableName == null )
                {
                    throw exceptions.getException(6167);
                }
                if ( configFile == null )
                {
                    String configFileParm[] = { configFile };
                    throw exceptions.getException(6181, configFileParm);
                }
                if (0 == configFile.length())
                {
                    String configFileParm[] = { configFile };
                    throw exceptions.getException(6181, configFileParm);
                }
                File cFile = new File(configFile);
                if (!cFile.exists())
                {
                    String configFileParm[] = { configFile };
                    throw exceptions.getException(6168, configFileParm);
                }
                String cFileFull = cFile.getAbsolutePath();
                configFileName = cFileFull.substring(0, cFileFull.lastIndexOf(File.separatorChar)+1);

                csvDataReader = new BaseCsvDataReader(connection);
                csvDataReader.setBulkConfigFile(configFile);
                // Only the configuration file is opened; no data file is read during validation.
                csvDataReader.openConfigFile(configFileName, configFile);
                int configFileFieldCount = csvDataReader.getFieldCount();
                // A configuration file that describes no fields is rejected, with a plain
                // SQLException passed through the exceptions helper.
                if ( configFileFieldCount <= 0 )
                {
                    throw exceptions.getException(new SQLException("No column information in configuration file."));
                }
                
                // The always-false predicate returns no rows but still yields the table's column
                // metadata.
                sql = "SELECT * FROM " + tableName + " WHERE 0=1";
                stmt = (BaseStatement) connection.createStatement();
                resultSet = (BaseResultSet) stmt.executeQuery(sql);
                BaseResultSetMetaData resultSetMetaData = (BaseResultSetMetaData)resultSet.getMetaData();
                int validateColumn;
                int fileColumn = 0;
                validatePropertiesHash = 0;

                // Walks every table column by its 1-based index. A table column beyond the last
                // file field gets a no-data message instead of a type check. Example: 5 table
                // columns and 3 file fields give type checks for columns 1 to 3 and messages for
                // columns 4 and 5.
                for (validateColumn = 1;
                    validateColumn <= resultSetMetaData.getColumnCount();
                    validateColumn++)
                {
                    // fileColumn ends equal to the table's column count, which is where the loop
                    // over extra file fields below begins.
                    fileColumn++;
                    if (validateColumn > configFileFieldCount) 
                        // More columns in table than in file definition
                    {
                        String msg = "No data for column " + String.valueOf(validateColumn);
                        validateProperties.put(Integer.toString(validatePropertiesHash++), msg);
                    }
                    else
                    {
                        validateColumnFromFile(validateColumn, resultSetMetaData, csvDataReader);
                    }
                }

                // file defines more columns than table
                if (configFileFieldCount > resultSetMetaData.getColumnCount()) 
                {
                    // Example: 2 table columns and 4 file fields give messages for file columns 3
                    // and 4.
                    for (int i = fileColumn + 1; i <= configFileFieldCount; i++)
                    {
                        String msg = "No table column for file column " + String.valueOf(i);
                        validateProperties.put(Integer.toString(validatePropertiesHash++), msg);
                    }
                }
            }
            finally
            {
                // Resources are closed in reverse order of creation, also when a precondition or
                // the query throws.
                if (resultSet != null)
                {
                    resultSet.close();
                    resultSet = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
                if (csvDataReader != null)
                {
                    csvDataReader.close();
                    csvDataReader = null;
                }
            }
            ret = validateProperties;
        }
        return ret;
    }

    /**
     * Checks one table column against the matching config field and appends messages to
     * validateProperties. It may add a NOT NULL notice, a code page notice for character columns,
     * and then the outcome of the type comparison. Column numbers are 1-based for the table
     * metadata and shifted to 0-based for the CSV reader.
     */
    private void 
    validateColumnFromFile(
        int                  column, 
        BaseResultSetMetaData resultSetMetaData,
        BaseCsvDataReader     csvDataReader
        )
        throws SQLException
    {
        if (connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);
        // cwType set to DATA_LOSS overrides messageType and produces two warnings: fractional
        // truncation and overflow.
        int cwType = 0;                    // DATA_LOSS: both fractional truncation and overflow possible
        final int DATA_LOSS = 1;
        // messageType stays 0 when no case matches the pair of types. Zero equals none of the
        // named constants, so the report falls through to the incompatible-types error. Example: a
        // BIT column fed from a CHAR field matches no inner case and is reported as incompatible.
        int        messageType = 0;
        final int  STRING_TRUNCATION = 10000;
        final int  CHARSET_TRANSLATION = 10001;
        final int  UNEXPECTED_RESULT = 10002;
        final int  TYPE_CONVERSION = 10003;
        final int  NO_ISSUE = 10004;
        final int  OVERFLOW = 10005;
        final int  FRACTIONAL_TRUNCATION = 10006;
        final int  PRECISION_LOSS = 10007;
        // The NOT NULL warning is independent of the type checks below, so one column can receive
        // it and a type message as well.
        if (resultSetMetaData.isNullable(column) == ResultSetMetaData.columnNoNulls &&
            csvDataReader.allowDBNull(column-1) == true)
        {
            // null value assigned to NOT NULL column
            //
            String msg = "Column " + String.valueOf(column) + " does not allow NULL, but source value may be NULL.";
            validateProperties.put(Integer.toString(validatePropertiesHash++), msg);
        }

        // determine if error exists
        //
        int dbDataType = resultSetMetaData.getColumnType( column );
        int fileDataType = csvDataReader.getType(column-1);


        // The outer switch is on the table column type and the inner switch on the file field
        // type. An accepted pair returns early with no message; other pairs set messageType or
        // cwType and break to the reporting at the end. A table type missing from the outer switch
        // also ends as incompatible.
        switch(dbDataType)
        {
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.LONGNVARCHAR:
            case Types.NCLOB:
                switch (fileDataType)
                {
                    case Types.CHAR:
                    case Types.VARCHAR:
                    case Types.LONGVARCHAR:
                    case Types.NCHAR:
                    case Types.NVARCHAR:
                    case Types.LONGNVARCHAR:
                    case Types.CLOB:
                    case Types.NCLOB:
                        // Truncation is possible only for bounded national types, since
                        // LONGNVARCHAR and NCLOB columns accept any length. Example: a field of
                        // max length 50 into NVARCHAR with precision 40 gives a truncation
                        // warning, while 40 into 40 returns silently.
                        if ( (dbDataType != Types.LONGNVARCHAR && dbDataType != Types.NCLOB) &&
                            (csvDataReader.getMaxLength(column-1) > resultSetMetaData.getPrecision(column)) )
                        {
                            messageType = STRING_TRUNCATION;
                        }
                        else
                        {
                            return;
                        }
                        break;
                    case Types.NUMERIC:
                    case Types.DECIMAL:
                    case Types.BIT:
                    case Types.TINYINT:
                    case Types.SMALLINT:
                    case Types.INTEGER:
                    case Types.BIGINT:
                    case Types.REAL:
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        messageType = TYPE_CONVERSION;
                        break;
                    case Types.TIME:
                    case Types.DATE:
                    case Types.TIMESTAMP:
                        messageType = TYPE_CONVERSION;
                        break;
                    case Types.LONGVARBINARY:
                    case Types.BINARY:
                    case Types.VARBINARY:
                    case Types.BLOB:
                        messageType = TYPE_CONVERSION;
                        break;
                }
                break;
            case Types.BIT:
                switch (fileDataType)
                {
                    case Types.BIT:
                        return;
                    case Types.TINYINT:
                    case Types.BIGINT:
                    case Types.INTEGER:
                    case Types.SMALLINT:
                        messageType = OVERFLOW;
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        // A BIT column treats a decimal field with scale above zero as DATA_LOSS,
                        // which gives both warnings, and a decimal field without scale as
                        // OVERFLOW.
                        if (csvDataReader.getScale(column-1) > 0)
                        { cwType = DATA_LOSS; }        // Has fraction
                        else
                        { messageType = OVERFLOW; }
                        break;
                    case Types.FLOAT:
                    case Types.REAL:
                    case Types.DOUBLE:
                        cwType = DATA_LOSS;
                        break;
                }
                break;
            case Types.TINYINT :
                switch (fileDataType)
                {
                    case Types.BIT:
                    case Types.TINYINT:
                        return;
                    case Types.BIGINT:
                    case Types.INTEGER:
                    case Types.SMALLINT:
                        messageType = OVERFLOW;
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        // Decimal into TINYINT: a max length of 2 or less passes with scale 0 and
                        // warns of fractional truncation with scale above 0. A longer field warns
                        // of data loss when it has a scale and of overflow when it does not.
                        // Example: length 3, scale 0 gives overflow; length 3, scale 1 gives both
                        // data-loss warnings.
                        if (csvDataReader.getMaxLength(column-1) <= 2)
                        {
                            if (csvDataReader.getScale(column-1) == 0)
                            { return; }
                            else
                            { messageType = FRACTIONAL_TRUNCATION; }
                        }
                        else if (csvDataReader.getScale(column-1) > 0)
                        { cwType = DATA_LOSS; }        // Has fraction, but is too big
                        else
                        { messageType = OVERFLOW; }
                        break;
                    case Types.FLOAT:
                    case Types.REAL:
                    case Types.DOUBLE:
                        cwType = DATA_LOSS;
                        break;
                }
                break;
            case Types.BIGINT:
                switch (fileDataType)
                {
                    case Types.BIT:
                    case Types.TINYINT:
                    case Types.BIGINT:
                    case Types.INTEGER:
                    case Types.SMALLINT:
                        return;        // accept
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        // Same scheme as TINYINT with a length bound of 18; the INTEGER and
                        // SMALLINT branches use 9 and 4.
                        if (csvDataReader.getMaxLength(column-1) <= 18)
                        {
                            if (csvDataReader.getScale(column-1) == 0)
                            { return; }
                            else
                            { messageType = FRACTIONAL_TRUNCATION; }
                        }
                        else if (csvDataReader.getScale(column-1) > 0)
                        { cwType = DATA_LOSS; }        // Has fraction, but is too big
                        else
                        { messageType = OVERFLOW; }
                        break;
                    case Types.FLOAT:
                    case Types.REAL:
                    case Types.DOUBLE:
                        cwType = DATA_LOSS;        // precision and overflow
                        break;
                }
                break;
            case Types.LONGVARBINARY:
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.BLOB:
                switch (fileDataType)
                {
                    case Types.LONGVARBINARY:
                    case Types.BINARY:
                    case Types.VARBINARY:
                    case Types.BLOB:
                        // Binary into binary follows the character rule. LONGVARBINARY and BLOB
                        // columns never warn, and bounded ones warn when the field's max length
                        // exceeds the column precision.
                        if ( (dbDataType != Types.LONGVARBINARY && dbDataType != Types.BLOB) &&
                            (csvDataReader.getMaxLength(column-1) > resultSetMetaData.getPrecision(column)) )
                        {
                            messageType = STRING_TRUNCATION;
                        }
                        else
                        {
                            return;
                        }
                        break;
                    case Types.CHAR:
                    case Types.VARCHAR:
                    case Types.LONGVARCHAR:
                    case Types.CLOB:
                        messageType = TYPE_CONVERSION;
                        break;
                }
                break;
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.CLOB:
                switch (fileDataType)
                {
                    case Types.NCHAR:
                    case Types.NVARCHAR:
                    case Types.LONGNVARCHAR:
                    case Types.NCLOB:
                        // A national-character field going into a plain character column is
                        // reported as a possible character set problem.
                        messageType = CHARSET_TRANSLATION;
                        break;
                    case Types.NUMERIC:
                    case Types.DECIMAL:
                    case Types.BIT:
                    case Types.TINYINT:
                    case Types.SMALLINT:
                    case Types.INTEGER:
                    case Types.BIGINT:
                    case Types.REAL:
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        messageType = TYPE_CONVERSION;
                        break;
                    case Types.LONGVARBINARY:
                    case Types.BINARY:
                    case Types.VARBINARY:
                    case Types.BLOB:
                        messageType = TYPE_CONVERSION;
                        break;
                    case Types.CHAR:
                    case Types.VARCHAR:
                    case Types.LONGVARCHAR:
                    case Types.CLOB:
                        // A column whose export code page is UTF-8, in any case, skips this check.
                        // Otherwise a field with a different code page adds a warning naming both
                        // code pages. Processing continues, so the same column can also receive a
                        // truncation warning below.
                        if ( !resultSetMetaData.getExportColumnCodePage(column).equalsIgnoreCase("UTF-8") &&
                            !csvDataReader.getCodePage(column-1).equalsIgnoreCase(resultSetMetaData.getExportColumnCodePage(column)) )
                        {
                            String msg = "Warning: Possible character set translation problems. Assigning ["
                                + csvDataReader.getCodePage(column-1) + "] to column " + String.valueOf(column) + " ["
                                + resultSetMetaData.getExportColumnCodePage(column) + "].";
                            validateProperties.put(Integer.toString(validatePropertiesHash++), msg);
                        }
                        if ( (dbDataType != Types.LONGVARCHAR && dbDataType != Types.CLOB) &&
                            (csvDataReader.getMaxLength(column-1) > resultSetMetaData.getPrecision(column)) )
                        {
                            messageType = STRING_TRUNCATION;
                        }
                        else
                        {
                            return;
                        }
                        break;
                    case Types.TIME:
                    case Types.DATE:
                    case Types.TIMESTAMP:
                        messageType = TYPE_CONVERSION;
                        break;
                }
                break;
            case Types.NUMERIC:
            case Types.DECIMAL:
                // Precision and scale both 0 mark an unconstrained number, which accepts every
                // numeric or boolean field. Other field types fall through to the general switch
                // below.
                if ((resultSetMetaData.getPrecision(column) == 0) &&
                        ( resultSetMetaData.getScale(column) == 0 ) )
                {
                    // Scientific notation
                    switch (fileDataType)
                    {
                        case Types.NUMERIC:
                        case Types.DECIMAL:
                        case Types.BIT:
                        case Types.TINYINT:
                        case Types.SMALLINT:
                        case Types.INTEGER:
                        case Types.BIGINT:
                        case Types.REAL:
                        case Types.FLOAT:
                        case Types.DOUBLE:
                        case Types.BOOLEAN:
                            return;        // accept
                        default:
                            break;        // check below
                    }
                }
                switch (fileDataType)
                {
                    case Types.BIT:
                    case Types.TINYINT:
                    case Types.BIGINT:
                    case Types.INTEGER:
                    case Types.SMALLINT:
                    case Types.BOOLEAN:
                    {
                        // maxDigits is the width required by the field type, compared with the
                        // column's integer digits (precision minus scale). Example: DECIMAL(10,2)
                        // has 8 integer digits, so an INTEGER field (10) warns of overflow while a
                        // SMALLINT field (5) is accepted.
                        int maxDigits = 0;
                        switch (fileDataType)        // determine necessary size
                        {
                            case Types.BIT:
                            case Types.BOOLEAN:
                                maxDigits = 1;
                                break;
                            case Types.TINYINT:
                                maxDigits = 3;
                                break;
                            case Types.BIGINT:
                                maxDigits = 19;
                                break;
                            case Types.INTEGER:
                                maxDigits = 10;
                                break;
                            case Types.SMALLINT:
                                maxDigits = 5;
                                break;
                        }
                        if ((resultSetMetaData.getPrecision(column) - 
                             resultSetMetaData.getScale(column)) < maxDigits)
                        {
                            messageType = OVERFLOW;
                        }
                        else
                        {
                            return;
                        }
                        break;
                    }
                    case Types.NUMERIC:
                    case Types.DECIMAL:
                        // Integer digits are compared first, then scales. Example: for column
                        // (10,2), field (12,2) gives overflow because 8 < 10. Field (8,4) has
                        // enough integer digits but scale 2 < 4, so it gives loss of precision.
                        // Field (6,2) passes.
                        if ( resultSetMetaData.getPrecision(column) - resultSetMetaData.getScale(column) < 
                                csvDataReader.getPrecision(column-1) - csvDataReader.getScale(column-1) )
                        {
                            messageType = OVERFLOW;
                        }
                        else if ( resultSetMetaData.getScale(column) < csvDataReader.getScale( column-1) )
                        {
                            messageType = PRECISION_LOSS;
                        }
                        else
                        {
                            return;        // No message at all
                        }
                        break;
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        // Floating fields are accepted only when the column type name is exactly
                        // DECFLOAT, compared case-sensitively; every other decimal column warns of
                        // overflow.
                        if ( resultSetMetaData.getColumnTypeName(column).compareTo("DECFLOAT") == 0 )
                            return;        // No Warning or error
                        messageType = OVERFLOW;
                        break;
                    case Types.REAL:
                        // Example: DECIMAL(31,0) has 31 integer digits, under 39, so a REAL field
                        // warns of overflow; with 39 or more integer digits it warns of precision
                        // loss instead.
                        if ((resultSetMetaData.getPrecision(column) - resultSetMetaData.getScale(column)) < 39)
                            messageType = OVERFLOW;
                        else
                            messageType = PRECISION_LOSS;
                        break;
                }
                break;
            case Types.INTEGER:
                switch (fileDataType)
                {
                    case Types.BIT:
                    case Types.TINYINT:
                    case Types.INTEGER:
                    case Types.SMALLINT:
                        return;        // accept
                    // For an INTEGER column, a BIGINT field can overflow, and decimal fields
                    // follow the length-9 rule below.
                    case Types.BIGINT:
                        messageType = OVERFLOW;
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        if (csvDataReader.getMaxLength(column-1) <= 9)
                        {
                            if (csvDataReader.getScale(column-1) == 0)
                            { return; }
                            else
                            { messageType = FRACTIONAL_TRUNCATION; }
                        }
                        else if (csvDataReader.getScale(column-1) > 0)
                        { cwType = DATA_LOSS; }        // Has fraction, but is too big
                        else
                        { messageType = OVERFLOW; }
                        break;
                    case Types.FLOAT:
                    case Types.REAL:
                    case Types.DOUBLE:
                        cwType = DATA_LOSS;
                        break;
                }
                break;
            case Types.SMALLINT:
                switch (fileDataType)
                {
                    case Types.BIT:
                    case Types.TINYINT:
                    case Types.SMALLINT:
                        return;        // accept
                    case Types.BIGINT:
                    case Types.INTEGER:
                        messageType = OVERFLOW;
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        if (csvDataReader.getMaxLength(column-1) <= 4)
                        {
                            if (csvDataReader.getScale(column-1) == 0)
                            { return; }
                            else
                            { messageType = FRACTIONAL_TRUNCATION; }
                        }
                        else if (csvDataReader.getScale(column-1) > 0)
                        { cwType = DATA_LOSS; }        // Has fraction, but is too big
                        else
                        { messageType = OVERFLOW; }
                        break;
                    case Types.FLOAT:
                    case Types.REAL:
                    case Types.DOUBLE:
                        cwType = DATA_LOSS;
                        break;
                }
                break;
            case Types.FLOAT:
            case Types.DOUBLE:
                switch (fileDataType)
                {
                    case Types.BIT:
                    case Types.TINYINT:
                    case Types.INTEGER:
                    case Types.SMALLINT:
                    case Types.FLOAT:
                    case Types.REAL:
                    case Types.DOUBLE:
                        return;        // accept
                    case Types.BIGINT:
                        messageType = PRECISION_LOSS;
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        // Example: a field of precision 20 and scale 2 has 18 integer digits,
                        // below 308, but its precision exceeds 16, so loss of precision is
                        // reported. A field of precision 12 passes.
                        if (csvDataReader.getPrecision(column-1) - csvDataReader.getScale(column-1) >= 308)
                        { messageType = OVERFLOW; }
                        else if (csvDataReader.getPrecision(column-1) > 16)
                        { messageType = PRECISION_LOSS; }
                        else
                        {
                            return;
                        }
                        break;
                }
                break;
            case Types.REAL:
                switch (fileDataType)
                {
                    case Types.BIT:
                    case Types.TINYINT:
                    case Types.SMALLINT:
                    case Types.REAL:
                        return;        // accept
                    case Types.BIGINT:
                    case Types.INTEGER:
                        messageType = PRECISION_LOSS;
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        // Same shape as for FLOAT and DOUBLE, with bounds 38 and 7. Example: field
                        // (10,2) has 8 integer digits, below 38, but its precision of 10 exceeds
                        // 7, so loss of precision is reported.
                        if (csvDataReader.getPrecision(column-1) - csvDataReader.getScale(column-1) >= 38)
                        { messageType = OVERFLOW; }
                        else if (csvDataReader.getPrecision(column-1) > 7)
                        { messageType = PRECISION_LOSS; }
                        else
                        {
                            return;
                        }
                        break;
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        // A FLOAT or DOUBLE field going into a REAL column always warns of
                        // overflow.
                        messageType = OVERFLOW;
                        break;
                }
                break;
            case Types.DATE:
                switch (fileDataType)
                {
                    case Types.BIT:
                    case Types.TINYINT:
                    case Types.SMALLINT:
                        messageType =
                            TYPE_CONVERSION;
                        break;
                    case Types.BIGINT:
                    case Types.INTEGER:
                        messageType =
                            OVERFLOW;
                        break;
                    case Types.CHAR:
                    case Types.VARCHAR:
                    case Types.LONGVARCHAR:
                    case Types.CLOB:
                        messageType =
                            TYPE_CONVERSION;
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        // Example: field (8,0) passes, (8,2) warns of precision loss, and (10,0)
                        // warns of overflow because it has 9 or more integer digits.
                        if (csvDataReader.getPrecision(column-1) - csvDataReader.getScale(column-1) >= 9)
                        { messageType = OVERFLOW; }
                        else if (csvDataReader.getScale(column-1) > 0)
                        { messageType = PRECISION_LOSS; }
                        else
                        {
                            return;
                        }
                        break;
                    case Types.FLOAT:
                    case Types.REAL:
                    case Types.DOUBLE:
                        messageType =
                            OVERFLOW;
                        break;
                    case Types.DATE:
                        return;
                    // A TIMESTAMP field going into a DATE column reports fractional truncation
                    // rather than acceptance.
                    case Types.TIMESTAMP:
                        messageType =
                            FRACTIONAL_TRUNCATION;
                        break;
                }
                break;
            case Types.TIME:
                switch (fileDataType)
                {
                    // For TIME columns, small integer fields are reported as overflow, whereas
                    // DATE and TIMESTAMP columns report them as type conversion.
                    case Types.BIT:
                    case Types.TINYINT:
                    case Types.SMALLINT:
                        messageType =
                            OVERFLOW;
                        break;
                    case Types.BIGINT:
                    case Types.INTEGER:
                        messageType =
                            OVERFLOW;
                        break;
                    case Types.CHAR:
                    case Types.VARCHAR:
                    case Types.LONGVARCHAR:
                    case Types.CLOB:
                        messageType =
                            TYPE_CONVERSION;
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        // Only a decimal field with no integer digits, that is precision equal to
                        // scale, passes. Example: (4,4) passes and (4,2) overflows.
                        if (csvDataReader.getPrecision(column-1) - csvDataReader.getScale(column-1) > 0)
                        { messageType = OVERFLOW; }
                        else
                        {
                            return;
                        }
                        break;
                    case Types.FLOAT:
                    case Types.REAL:
                    case Types.DOUBLE:
                        messageType =
                            OVERFLOW;
                        break;
                    case Types.TIME:
                        return;
                    case Types.TIMESTAMP:
                        messageType =
                            FRACTIONAL_TRUNCATION;
                        break;
                }
                break;
            case Types.TIMESTAMP:
                switch (fileDataType)
                {
                    case Types.BIT:
                    case Types.TINYINT:
                    case Types.SMALLINT:
                        messageType =
                            TYPE_CONVERSION;
                        break;
                    case Types.BIGINT:
                    case Types.INTEGER:
                        messageType =
                            OVERFLOW;
                        break;
                    case Types.CHAR:
                    case Types.VARCHAR:
                    case Types.LONGVARCHAR:
                    case Types.CLOB:
                        messageType =
                            TYPE_CONVERSION;
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        if (csvDataReader.getPrecision(column-1) - csvDataReader.getScale(column-1) >= 9)
                        { messageType = OVERFLOW; }
                        else
                        {
                            return;
                        }
                        break;
                    case Types.FLOAT:
                    case Types.REAL:
                    case Types.DOUBLE:
                        messageType =
                            OVERFLOW;
                        break;
                    case Types.DATE:
                    case Types.TIME:
                        return;
                    case Types.TIMESTAMP:
                        // TIMESTAMP into TIMESTAMP passes when the field scale is within the
                        // column scale. With more fractional digits, the field's integer digits
                        // decide: 9 or more warn of overflow, fewer pass silently. Example: column
                        // scale 3 and field (12,6) give 6 > 3 but only 6 integer digits, so it
                        // passes.
                        if (csvDataReader.getScale(column-1) <= resultSetMetaData.getScale(column))
                        {
                            return;
                        }
                        // more fractional digits than the column holds
                        if (csvDataReader.getPrecision(column-1) - csvDataReader.getScale(column-1) >= 9)
                        { messageType = OVERFLOW; }
                        else
                        {
                            return;
                        }
                        break;
                }
                break;
        }

        // DATA_LOSS wins over any messageType and adds two messages. Otherwise one message follows
        // from messageType, and a messageType left at 0 produces the incompatible-types error.
        if ( cwType == DATA_LOSS )
        {
            String msg = "Warning: Fractional truncation possible. Assigning to column " + String.valueOf(column);
            validateProperties.put(Integer.toString(validatePropertiesHash++), msg);
            msg = "Warning: Possible overflow. Assigning to column " + String.valueOf(column);
            validateProperties.put(Integer.toString(validatePropertiesHash++), msg);
            return;
        }
        else if ( messageType == STRING_TRUNCATION )
        {
            String msg = "Warning: Possible string truncation. Assigning to column " + String.valueOf(column);
            validateProperties.put(Integer.toString(validatePropertiesHash++), msg);
        }
        else if ( messageType == CHARSET_TRANSLATION )
        {
            String msg = "Warning: Possible character set translation problems. Assigning to column " + String.valueOf(column);
            validateProperties.put(Integer.toString(validatePropertiesHash++), msg);
        }
        else if ( messageType == TYPE_CONVERSION )
        {
            String msg = "Warning: Data type conversion. Assigning to column " + String.valueOf(column);
            validateProperties.put(Integer.toString(validatePropertiesHash++), msg);
        }
        else if ( messageType != NO_ISSUE )
        {
            if ( messageType == FRACTIONAL_TRUNCATION )
            {
                String msg = "Warning: Fractional truncation possible. Assigning to column " + String.valueOf(column);
                validateProperties.put(Integer.toString(validatePropertiesHash++), msg);
            }
            else if ( messageType == OVERFLOW )
            {
                String msg = "Warning: Possible overflow. Assigning to column " + String.valueOf(column);
                validateProperties.put(Integer.toString(validatePropertiesHash++), msg);
            }
            else if ( messageType == PRECISION_LOSS )
            {
                String msg = "Warning: Possible loss of precision. Assigning to column " + String.valueOf(column);
                validateProperties.put(Integer.toString(validatePropertiesHash++), msg);
            }
            else
            {
                // Both types are printed as raw java.sql.Types integer codes, for example 12 for
                // VARCHAR.
                String msg = "Error: Data types incompatible.. Assigning type [" +
                    fileDataType + "] to column " + String.valueOf(column) + " of type [" + dbDataType + "]";
                validateProperties.put(Integer.toString(validatePropertiesHash++), msg);
            }
        }
    }

    /**
     * Shared check for setters: a negative value throws 6002 with the property name as argument,
     * and zero passes. Setters that accept -1 test for it before calling.
     */
    final
    void validateNotNegativeParameter(
            String property,
            long   value
    )
            throws SQLException
    {
        if ( value < 0 )
        {
            String args[] = new String[1];
            args[0] = property;
            throw exceptions.getException( 6002, args );
        }
    }

    public SQLWarning
    getWarnings()
        throws SQLException
    {
        if ( connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);
        // Returns the chain held by the shared warnings object, including warnings added by the
        // loader and CSV writer during earlier loads and exports.
        return warnings.get();
    }

    public void
    clearWarnings()
        throws SQLException
    {
        if ( connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);
        // Clears the shared object, so warnings recorded by earlier loads and exports are
        // discarded as well.
        warnings.clear();
    }

    /**
     * Called by the export paths and validateTableFromFile; the load methods do not call it. It
     * repeats the connection guard. An evaluation connection then gets 6171 when
     * BaseLicenseUtility reports it locked, and any other connection gets 6172 when bulk load is
     * not enabled.
     */
    private void 
    checkBulkLicense()
        throws SQLException
    {
        if ( connection==null || connection.implConnection == null
            || connection.implConnection.getConnectionStatus() == 1)
            throw exceptions.getException(6009);

        if (connection.isEval)
        {
            if (BaseLicenseUtility.isLocked(connection))
                throw exceptions.getException(6171);
        }
        else
        {
            if (!BaseLicenseUtility.isBulkLoadEnabled())
                throw exceptions.getException(6172);
        }
    }
}
