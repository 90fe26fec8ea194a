/*
 * Runs SQL through a StatementContext on the server side of the driver, in one of three ways:
 * direct execution, prepare followed by execute, or a DatabaseMetaData request identified by a
 * request number (rsn). A typical path is setSQL, then prepare if wanted, then execute. Execute
 * builds the parameter objects once, copies the current parameter values into them, runs the
 * statement and records the result type and row count in a Result. A result set from
 * getNextResultSet then drives describeColumns, fetchRow and getData, which read rows from the
 * server in batches, optionally fetching the next batch ahead of time. Flags such as prepared,
 * sqlChanged, columnsAreBound, parametersAreBound and prefetched link these calls, and a pending
 * prefetch is discarded before the cursor is reused. After each server call, warnings collected in
 * diagnosticList are copied into the inherited warnings by addWarnings.
 */
package com.talbemex.jdbc.openaccess;

import com.talbemex.jdbc.oabase.BaseColumns;
import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.oabase.BaseImplResultSet;
import com.talbemex.jdbc.oabase.BaseImplResultSetClientSideEmpty;
import com.talbemex.jdbc.oabase.BaseImplStatement;
import com.talbemex.jdbc.oabase.BaseParameter;
import com.talbemex.jdbc.oabase.BaseParameterInfo;
import com.talbemex.jdbc.oabase.BaseParameters;
import com.talbemex.jdbc.oabase.BaseSQL;
import com.talbemex.jdbc.openaccess.columns.OpenAccessBigintColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessBinaryColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessBitColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessBlobColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessCharColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessClobColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessColumnDescribe;
import com.talbemex.jdbc.openaccess.columns.OpenAccessColumns;
import com.talbemex.jdbc.openaccess.columns.OpenAccessDatatypeColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessDateColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessDoubleColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessIntegerColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessLongvarbinaryColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessLongvarcharColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessNumericColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessPseudoColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessRealColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessTimeColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessTimestampColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessVarbinaryColumn;
import com.talbemex.jdbc.openaccess.columns.OpenAccessVarcharColumn;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessBigintParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessBitParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessBlobParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessClobParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessDateParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessDoubleParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessIntegerParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessLongvarbinaryParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessLongvarcharParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessNumericParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessParamDescribe;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessParameters;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessRealParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessStreamParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessTimeParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessTimestampParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessVarbinaryParameter;
import com.talbemex.jdbc.openaccess.parameters.OpenAccessVarcharParameter;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.describe.VariableDescriptor;
import com.talbemex.openaccess.ssp.Diagnostic;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.Message;
import com.talbemex.openaccess.util.UnSyncVector;

import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;

/**
 * JDBC statement implementation for the OpenAccess driver.
 */
public final class OpenAccessImplStatement extends BaseImplStatement {
    /**
     * The connection that created this statement.
     */
    private OpenAccessImplConnection implCon;

    /**
     * This encapsulates the statement attributes.
     */
    private StatementContext    stmtCtxt;

    /**
     * Diagnostic List encapsulates the arrays used for errors and warning.
     */
    private DiagnosticList          diagnosticList;

    /**
     * prepared is set true when someone calls prepare, otherwise
     * it is false.
     */
    private boolean             prepared;


    /**
     * sqlChanged is set true when the client sets a new sql statement
     * with setSQL and cleared by either prepare or execute.
     */
    private boolean             sqlChanged;


    /**
     * columnsAreBound is set true when the cursor columns have been bound.
     */
    private boolean             columnsAreBound;


    /**
     * parametersAreBound is set true when the parameters have been bound.
     */
    private boolean             parametersAreBound;


    /**
     * cursorVariables holds all the columns in the select list.
     */
    private OpenAccessColumns       cursorVariables;


    /**
     * parameterVariables holds all the parameters of the statement.
     */
    private OpenAccessParameters    parameterVariables;


    /**
     * rowsInBatch contains the number of rows available in the current batch.
     */
    private int                 rowsInBatch;


    /**
     * fetchFlag is non-zero while the cursor may have more rows and zero
     * once the fetch is known to be complete.
     */
    private int                 fetchFlag;


    /**
     * fetchedFromBatch counts the number of rows fetched from the current
     * batch. One way to think of this is the index into the batch.
     */
    private int                 fetchedFromBatch;


    /**
     * fetchedFromCursor is the count of the number of rows retrieved from the
     * current cursor.
     */
    private int                 fetchedFromCursor;


    /**
     * multipleResults is set true when a further result is pending.
     */
    private boolean             multipleResults;


    /**
     * rsn is the request number used to execute a DatabaseMetaData result
     * set; 999 marks a client-side empty result set.
     */
    private int                 rsn;


    /**
     * updateCounts is an array of int which contains the results from
     * calling executeBatch.  It is used for getBatchRowsAffectedCount.
     */
    private int[]               updateCounts;


    /**
     * rowid is the name of the rowid column which is set by the
     * constructor. If this is null then rowid is not supported.
     */
    private String              rowid;


    /**
     * myMaxRows is the number of rows that should be returned by the query.
     */
    private int                 myMaxRows;


    /**
     * supportsCatalogs is false when the server does not support catalogs.
     * Catalog queries then return the client-side empty result set.
     */
    private boolean             supportsCatalogs;


    /**
     * result is used to keep track of what was executed.
     */
    private Result              result;


    /**
     * allowBlockFetch is true when several rows may be fetched at once.
     */
    private boolean             allowBlockFetch;


    /**
     * MSSMapLongToDecimal maps BIGINT parameters to DECIMAL when true.
     */
    private boolean             MSSMapLongToDecimal;


    /**
     * ORANumber0IsNumeric is passed on to the column describes.
     */
    private boolean             ORANumber0IsNumeric;


    /**
     * serverVersion is the version reported by the server.
     */
    private int                 serverVersion;


    /**
     * Set to true when statement is closed. Otherwise false.
     */
    private boolean             alreadyClosed;


    /**
     * True while a batch requested by preFetch is still waiting on the server; fetchBatch collects
     * it with postFetch, and close, closeCursor, prepare, execute and reset drop it with
     * discardFetch before doing anything else with the cursor.
     */
    private boolean prefetched;
    /**
     * The connection's prefetch setting, but only when block fetch is also allowed, as the
     * constructor ANDs it with allowBlockFetch; fetchBatch also skips prefetch when any column is
     * long.
     */
    private boolean allowPrefetch;
    /**
     * Passed only to CHAR columns built in makeColumn.
     */
    private boolean fixCharTrim;
    /**
     * Encoding given to a parameter when no parameter describe is available in makeParameter; it
     * is the empty string if reading it from the connection threw.
     */
    private String defaultParameterEncoding;


    /**
     * Track the highest column ordinal accessed so far in the current row.
     * Columns skipped over are cached so that they can still be returned
     * later.
     */
    private int lastAccessedColumn;

    /**
     * Connection setting handed to every OpenAccessParamDescribe built by this statement, both
     * when binding parameters and in describeParameters.
     */
    private boolean isBadDescribeParam54;

    /**
     *
     * This constructor is package scope so that only the driver can create
     * it.
     * @param implCon   the connection that created us
     */
    OpenAccessImplStatement(OpenAccessImplConnection implCon) {
        // The connection settings below are read once here and are not refreshed for the life of
        // the statement.
        super();
        this.implCon = implCon;
        this.stmtCtxt = new StatementContext(implCon.conCtxt);
        // diagnosticList must exist before _getRowIdColumnName runs a few lines down, because that
        // call passes it to the connection.
        this.diagnosticList = new DiagnosticList();

        this.allowBlockFetch = implCon.conCtxt.allowBlockFetch();
        this.MSSMapLongToDecimal = implCon.conCtxt.MSSMapLongToDecimal();
        this.ORANumber0IsNumeric = implCon.conCtxt.ORANumber0IsNumeric();
        this.serverVersion = implCon.conCtxt.getServerVersion();
        this.rowid = _getRowIdColumnName();
        this.allowPrefetch = implCon.conCtxt.allowPrefetch();
        // Prefetch depends on block fetch, so turning off block fetch turns off prefetch as well.
        this.allowPrefetch &= allowBlockFetch;
        this.fixCharTrim = implCon.conCtxt.fixCharTrim();
        try {
            // A throwaway list is used so that diagnostics from these two lookups are not copied
            // into this statement's warnings.
            DiagnosticList diags = DiagnosticList.GetADummyList();
            defaultParameterEncoding = implCon.conCtxt.getDefaultParameterEncoding(diags);
            this.supportsCatalogs = implCon.conCtxt.supportsCatalogs(diags);
        } catch (SQLException ex) {
            // If either lookup throws, the encoding falls back to the empty string and catalogs
            // are assumed to be supported, so catalog metadata queries still go to the server.
            defaultParameterEncoding = "";
            this.supportsCatalogs = true;
        }
        // Read outside the try block, so a failure here is not caught and the constructor throws.
        isBadDescribeParam54 = implCon.conCtxt.WABadDescribeParam54();
    }




    OpenAccessImplConnection getImplConnection() {
        return implCon;
    }




    /**
     * Deactivates the statement and releases the columns and parameters.
     * @exception   SQLException    ... what ever the server tells us.
     */
    public void close() throws SQLException {
        // A pending prefetch is discarded before the statement is deactivated, so the server is
        // not left with an unconsumed fetch.
        if (prefetched) {
            stmtCtxt.discardFetch(diagnosticList);
            prefetched = false;
        }
        stmtCtxt.deactivate(diagnosticList);

        // Warnings from the deactivate call are moved into the inherited warnings before
        // diagnosticList is set to null below, which makes this the last point at which they can
        // be collected.
        addWarnings();

        if (cursorVariables != null) {
            cursorVariables.cleanUp();
            cursorVariables = null;
        }
        parameterVariables = null;
        updateCounts = null;
        diagnosticList = null;
        implCon = null;
        stmtCtxt = null;
        // closeCursor checks this flag, so a result set closed after its statement returns without
        // touching the context that has been set to null here.
        alreadyClosed = true;
    }




    //---------------------------- addWarnings ------------------------------

    private void addWarnings() {
        // Walks the chain of warnings from the last server call and adds each one to the inherited
        // warnings under message id 6001, keeping its text, SQLState and error code; the list is
        // then cleared so the next call does not copy the same warnings again.
        SQLWarning warning = diagnosticList.getSQLWarning();
        if (warning != null) {
            String[] imaArray = new String[1];
            do {
                imaArray[0] = warning.getMessage();
                warnings.add(6001, imaArray, warning.getSQLState(),
                             warning.getErrorCode());
                warning = warning.getNextWarning();
            } while (warning != null);
            diagnosticList.clear();
        }
    }




    //-------------------------- getNextResultSet ----------------------------

    /**
     * Return a result for the cursor just executed.
     * @exception   SQLException    ... what ever the server tells us.
     * @return  A result to be used retrieve any rows from the cursor.
     */
    public BaseImplResultSet getNextResultSet() throws SQLException {
        // rsn becomes 999 either from mapDatabaseMetaDataResultSetToRsn (unknown kind, or catalogs
        // not supported) or from bindParametersDDA when a String[] restriction joins to an empty
        // string; in both cases no server cursor is read.
        if (rsn == 999) {
            return new BaseImplResultSetClientSideEmpty();
        } else {
            // The row limit is captured here, so calling setMaxRows while this result set is open
            // does not change the limit used by calculateBatchSize and fetchBatch.
            myMaxRows = maxRows;
            return new OpenAccessImplResultSet(this);
        }
    }




    //---------------------------  nextResult ---------------------------------

    private void nextResult() throws SQLException {
        // Needs parameterVariables to have been built by execute or executeBatch; the output
        // parameter list is passed so the server can fill output values when it moves to the next
        // result.
        stmtCtxt.nextResult(parameterVariables.getNormalOutputParams(),
                            diagnosticList);
        addWarnings();

        // The counters are reset so that fetchRow does not serve rows left over from the previous
        // result's batch.
        rowsInBatch = 0;
        fetchedFromBatch = 0;
        result.setResult(stmtCtxt.getResultType(), stmtCtxt.getRowCount());
        // Only a result set can yield rows, so any other result sets fetchFlag to 0 and fetchBatch
        // returns false straight away.
        if (result.isResultSet()) {
            fetchFlag = 1;
        } else {
            fetchFlag = 0;
        }
        // multipleResults tells the next execute to free the cursor columns that were bound for a
        // later result.
        if (!result.isEnd()) {
            multipleResults = true;
        }
    }




    //---------------------------- closeCursor -------------------------------

    /**
     * Closes the current cursor and advances to the next result.
     * @exception   SQLException    ... what ever the server tells us.
     */
    void closeCursor() throws SQLException {
        // The discard happens before the alreadyClosed check, so a pending prefetch is dropped
        // even on a closed statement.
        if (prefetched) {
            stmtCtxt.discardFetch(diagnosticList);
            prefetched = false;
        }
        if (alreadyClosed) {
            return;
        }
        // A DatabaseMetaData request produces a single result, so the cursor does not move to
        // another result here.
        if (databaseMetaDataResultSet != 0) {
            // DatabaseMetaData result sets are not advanced here.
            return;
        }
        // Works like nextResult, but it also frees the bound cursor columns when the next result
        // is another result set. For example, with two SELECTs in one batch, closing the first
        // one's cursor clears its columns so that describeColumns can build the second one's
        // different shape.
        stmtCtxt.nextResult(parameterVariables.getNormalOutputParams(),
                            diagnosticList);
        addWarnings();
        result.setResult(stmtCtxt.getResultType(), stmtCtxt.getRowCount());

        // Reset the execution variables.
        rowsInBatch = 0;
        fetchedFromBatch = 0;

        if (result.isResultSet()) {
            fetchFlag = 1;
        } else {
            fetchFlag = 0;
        }

        if (!result.isEnd()) {
            multipleResults = true;

            if (result.isResultSet()) {
                invalidateCursorVariables();
            }
        }
    }




    //-------------------------- getNextResultType ---------------------------

    /**
     * Returns the type of the next result, advancing to it if needed.
     * @exception SQLException Exception originating from the server.
     * @return the type of the next result.
     */
    public int getNextResultType() throws SQLException {
        // When Result reports 104, the server is moved to its next result and the type is read
        // again; the codes 100 to 103 are then mapped to the values 3, 2, 0 and 1 that the caller
        // expects.
        int myResult = result.getNextResultType();
        if (myResult == 104) {
            nextResult();
            myResult = result.getNextResultType();
        }

        switch (myResult) {
        case 100:
            return 3;
        case 101:
            return 2;
        case 102:
            return 0;
        case 103:
            return 1;
        default:
            // Any other code means Result and this mapping have gone out of step, so an
            // InternalError is thrown instead of an SQLException.
            throw new InternalError(getClass().getName() + " getNextResultType");
        }
    }




    //----------------------- getNextRowsAffectedCount ----------------------

    /**
     * Return the number of rows affected by the last execute command.
     * @exception   SQLException    ... what ever the server tells us.
     * @return  number of rows affected
     */
    public int getNextRowsAffectedCount() throws SQLException {
        // This is the count stored by the last setResult; after executeBatch it is -1, because
        // executeBatch stores -1.
        return result.getRowCount();
    }




    //--------------------- mapDatabaseMetaDataResultSetToRsn ----------------

    private int mapDatabaseMetaDataResultSetToRsn() {
        // Turns the DatabaseMetaData kind held by the base class into the request number passed to
        // execRsn. Kind 17 and any unlisted kind give 999, the client-side empty result.
        switch (databaseMetaDataResultSet) {
        case 1:
            return 103;
        case 2:
            return 107;
        case 3:
            return 116;
        case 4:
            return 106;
        case 5:
            return 101;
        case 6:
            return 102;
        case 7:
            return 110;
        case 8:
            // If the server has no catalogs, a catalog listing is answered locally with an empty
            // result set instead of a server request.
            if (!supportsCatalogs) {
                return 999;
            } else {
                return 105;
            }
        case 9:
            return 108;
        case 10:
            return 115;
        case 11:
            return 114;
        case 12:
            return 113;
        case 13:
            return 117;
        case 14:
            return 112;
        case 15:
            // Servers reporting a version below 84082688 get request 104; describeColumns checks
            // for that same rsn and then keeps only the first column of the result as a real
            // column.
            if (serverVersion < 84082688) {
                return 104;
            } else {
                return 118;
            }
        case 16:
            return 109;
        case 18:
            return 111;
        default:
            return 999;
        }
    }




    //--------------------------- invalidateCursorVariables -----------------

    /**
     * Frees the bound cursor columns, if any.
     * @exception   SQLException    ... what ever the server tells us.
     */
    private void invalidateCursorVariables() throws SQLException {
        // The server binding is freed first and the local column objects after it. Because
        // cursorVariables becomes null, describeColumns must run again before the next fetchRow,
        // or bindColumns throws an InternalError.
        if (columnsAreBound) {
            // Now clear the binding.
            stmtCtxt.freeVariables(1, diagnosticList);

            cursorVariables.cleanUp();
            cursorVariables = null;
            columnsAreBound = false;
        }
    }




    //---------------------- invalidateParameterVariables ------------------

    private void invalidateParameterVariables() throws SQLException {
        // Server-side parameter bindings are freed only when normal parameters exist, which
        // matches bindParameters, the only place that defines them.
        if (parametersAreBound) {
            // Clear standard parameter bindings.
            if (parameterVariables != null &&
                    parameterVariables.containsNormalParameters()) {
                stmtCtxt.freeVariables(2, diagnosticList);
            }

            // Clearing the flag makes the next execute or executeBatch call bindParameters again,
            // which builds a new parameter list from the current parameter sets.
            parameterVariables = null;
            parametersAreBound = false;
        }
    }




    //--------------------- setSQL --------------------------------------

    protected void setSQL(BaseSQL baseSQL) throws SQLException {
        super.setSQL(baseSQL);
        // prepare reads sqlChanged to drop old bindings, and execute reads it to choose
        // prepareAndExecute over plain execute.
        sqlChanged = true;
    }




    //------------------------------ prepare ------------------------------

    /** Does not execute the statement, but sets it to be prepared.*/
    public void prepare() throws SQLException {
        if (prefetched) {
            stmtCtxt.discardFetch(diagnosticList);
            prefetched = false;
        }
        // clear the affected count.
        this.updateCounts = null;
        // New SQL text makes the column and parameter objects built for the old text invalid, so
        // both are released before the new text is associated.
        if (sqlChanged) {
            invalidateCursorVariables();
            invalidateParameterVariables();
        } else if (columnsAreBound || parametersAreBound) {
            throw new InternalError("not expected: "
                                    + "sqlChanged == false, "
                                    + "columnsAreBound == " + columnsAreBound + ", "
                                    + "parametersAreBound == " + parametersAreBound);
        }

        // The server is told whether the statement has parameter markers; for example, "select *
        // from t where a = ?" gives a count of 1, so needParams is true.
        boolean needParams = sql.getParameterCount() != 0;
        stmtCtxt.associate(sql.getFormatted(), needParams, diagnosticList);
        addWarnings();
        // Once prepare has cleared sqlChanged, execute uses the plain execute path against the
        // statement associated here.
        prepared = true;
        sqlChanged = false;
    }




    //---------------------------- execute -----------------------------

    public void execute() throws SQLException {
        if (prefetched) {
            stmtCtxt.discardFetch(diagnosticList);
            prefetched = false;
        }
        // cleared in case execution fails.
        this.updateCounts = null;

        // A previous execute left further results pending, so their cursor columns are released
        // before a new execution starts.
        if (multipleResults) {
            invalidateCursorVariables();
            multipleResults = false;
        }

        // Obtain the rsn for executing DatabaseMetaData result set.
        if (databaseMetaDataResultSet != 0) {
            // Recomputed on every execution, because the metadata kind and catalog support decide
            // the request number.
            rsn = mapDatabaseMetaDataResultSetToRsn();
        }

        // Parameter objects are built and defined on the server only once per binding;
        // bindParameterData below copies fresh values into them on every execute.
        if (!parametersAreBound) {
            bindParameters();
            parametersAreBound = true;
        }
        bindParameterData();

        // There are three basic approaches as illustrated below:
        // 1. DatabaseMetaData result set  --> execRsn()
        // 2. Nonprepared query            --> execDirect()
        // 3. Prepared query               --> prepareAndExecute() / execute()
        if (databaseMetaDataResultSet == 0) {
            if (!prepared) {
                // A direct execution always opens a new cursor, so any columns bound for an
                // earlier cursor are released first.
                invalidateCursorVariables();
                stmtCtxt.execDirect(sql.getFormatted(), sql.resultType(),
                                    parameterVariables.getNormalInputParams(),
                                    parameterVariables.getNormalOutputParams(),
                                    diagnosticList);
            } else {
                if (sqlChanged) {
                    // If the query is going to be prepared, then definitely clean up
                    // the cursor variables.  However if the query is being re-executed
                    // with the same SQL, then the cursor variables are still valid.
                    invalidateCursorVariables();
                    boolean needParams = sql.getParameterCount() != 0;
                    stmtCtxt.prepareAndExecute(sql.getFormatted(), sql.resultType(),
                                               needParams,
                                               parameterVariables.getNormalInputParams(),
                                               parameterVariables.getNormalOutputParams(),
                                               diagnosticList);
                    sqlChanged = false;
                } else {
                    // The statement was prepared and its SQL has not changed, so the server
                    // statement is reused and the bound cursor columns stay valid.
                    stmtCtxt.execute(sql.resultType(),
                                     parameterVariables.getNormalInputParams(),
                                     parameterVariables.getNormalOutputParams(),
                                     diagnosticList);
                }
            }
        } else {
            stmtCtxt.execRsn(rsn,
                             parameterVariables.getNormalInputParams(),
                             parameterVariables.getNormalOutputParams(),
                             diagnosticList);
        }
        addWarnings();


        // A new Result is created for each execution, so the state from earlier results cannot
        // leak into getNextResultType.
        result = new Result();
        result.setResult(stmtCtxt.getResultType(), stmtCtxt.getRowCount());

        // Initialize the execution variables.
        rowsInBatch = 0;
        fetchedFromBatch = 0;
        fetchedFromCursor = 0;
        // Assume there are rows until a fetch says otherwise.
        fetchFlag = 1;
    }




    //------------------------ executeBatch ----------------------------

    public void executeBatch() throws BatchUpdateException {
        try {
            // cleared so a failure can be detected while it is still null.
            this.updateCounts = null;
            // Two batch forms are handled. When the SQL itself holds several statements, each
            // formatted text is collected and sent through the connection. Otherwise one statement
            // is run once for each parameter set, and bindParameterData returns how many sets
            // there are.
            if (sql.isBatch()) {
                UnSyncVector cmds = new UnSyncVector();
                int batchSize = sql.batchSize();
                for (int i = 0; i < batchSize; i++) {
                    // nextBatchStatement moves sql to its next statement, so getFormatted on the
                    // next line returns that statement's text.
                    sql.nextBatchStatement();
                    cmds.addElement(sql.getFormatted());
                }
                updateCounts = implCon.executeBatch(cmds, diagnosticList);
            } else {
                if (!parametersAreBound) {
                    bindParameters();
                    parametersAreBound = true;
                }
                int batchSize = bindParameterData();
                updateCounts = stmtCtxt.executeBatch(batchSize,
                                                     parameterVariables.getNormalInputParams(),
                                                     diagnosticList);
            }
            addWarnings();

            result = new Result();
            // Result type 0 with row count -1 is stored, so getNextRowsAffectedCount reports -1
            // after a batch and the real counts come from getBatchRowsAffectedCount.
            result.setResult(0, -1);

            // Initialize the execution variables.
            rowsInBatch = 0;
            fetchedFromBatch = 0;
            fetchedFromCursor = 0;
            // Assume there are rows until a fetch says otherwise.
            fetchFlag = 1;
        } catch (BatchUpdateException ex) {
            // A BatchUpdateException from a lower layer is rethrown unchanged, so the update
            // counts it carries are kept.
            throw ex;
        } catch (SQLException ex) {
            // updateCounts was set to null at the start, so it is still null if the failure came
            // before any counts were stored; for example, an error in bindParameters produces a
            // BatchUpdateException with an empty counts array.
            if (updateCounts == null) {
                updateCounts = new int[0];
            }
            BatchUpdateException bue = new BatchUpdateException(ex.getMessage(),
                    ex.getSQLState(), ex.getErrorCode(), updateCounts);
            // The chained exception of the original is carried over, so callers can still walk the
            // server's full error chain.
            bue.setNextException(ex.getNextException());
            throw bue;
        }
    }



    //---------------------------- reset -------------------------------
    /** Reset this statement for another cursor. */
    public void reset() throws SQLException {
        // Only the fetch and result state is cleared here; prepared, sqlChanged and the column and
        // parameter bindings are left as they are.
        if (prefetched) {
            stmtCtxt.discardFetch(diagnosticList);
            prefetched = false;
        }
        this.updateCounts = null;
        // kill the old result.
        result = null;
        // clear the old diagnostic list
        diagnosticList.clear();
        rowsInBatch = 0;
        // With fetchFlag set to 0, fetchBatch returns false until the next execute sets it back to
        // 1.
        fetchFlag = 0;
        fetchedFromBatch = 0;
        fetchedFromCursor = 0;
        // Zero means no row limit in calculateBatchSize and fetchBatch, until getNextResultSet
        // captures maxRows again.
        myMaxRows = 0;
    }




    //----------------------- makeColumn -----------------------------

    private OpenAccessColumn makeColumn(OpenAccessColumnDescribe colDescribe,
                           boolean datatypeColumn,
                           boolean repeatedInResultSet)
    throws SQLException {
        int sqlType = colDescribe.getType();
        OpenAccessColumn column;
        // Several JDBC types share one column class and keep their own type through setType. For
        // example, SMALLINT builds an integer column whose reported type becomes SMALLINT, and
        // FLOAT builds a double column reported as FLOAT.
        switch (sqlType) {
        case Types.BIT:
            column = new OpenAccessBitColumn(stmtCtxt, colDescribe, maxFieldSize);
            break;
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
            // DatabaseMetaData columns flagged by describeColumns as holding data-type codes get
            // the datatype column class instead of the plain integer column class.
            if (datatypeColumn) {
                column = new OpenAccessDatatypeColumn(stmtCtxt, colDescribe, maxFieldSize);
            } else {
                column = new OpenAccessIntegerColumn(stmtCtxt, colDescribe, maxFieldSize);
            }
            if (sqlType != Types.INTEGER) column.setType(sqlType);
            break;
        case Types.BIGINT:
            column = new OpenAccessBigintColumn(stmtCtxt, colDescribe, maxFieldSize);
            break;
        case Types.BINARY:
            column = new OpenAccessBinaryColumn(stmtCtxt, colDescribe, maxFieldSize);
            break;
        case Types.CHAR:
            column = new OpenAccessCharColumn(stmtCtxt, colDescribe, maxFieldSize, fixCharTrim);
            break;
        case Types.DATE:
            column = new OpenAccessDateColumn(stmtCtxt, colDescribe, maxFieldSize);
            break;
        case Types.DECIMAL:
        case Types.NUMERIC:
            column = new OpenAccessNumericColumn(stmtCtxt, colDescribe, maxFieldSize);
            if (sqlType != Types.NUMERIC)
                column.setType(sqlType);
            break;
        case Types.DOUBLE:
        case Types.FLOAT:
            column = new OpenAccessDoubleColumn(stmtCtxt, colDescribe, maxFieldSize);
            if (sqlType != Types.DOUBLE)
                column.setType(sqlType);
            break;
        case Types.REAL:
            column = new OpenAccessRealColumn(stmtCtxt, colDescribe, maxFieldSize);
            break;
        case Types.TIME:
            column = new OpenAccessTimeColumn(stmtCtxt, colDescribe, maxFieldSize);
            break;
        case Types.TIMESTAMP:
            column = new OpenAccessTimestampColumn(stmtCtxt, colDescribe, maxFieldSize);
            break;
        case Types.VARCHAR:
            // The repeatedInResultSet variant is only used for DatabaseMetaData result sets.
            if (databaseMetaDataResultSet == 0) {
                column = new OpenAccessVarcharColumn(stmtCtxt, colDescribe, maxFieldSize);
            } else {
                column = new OpenAccessVarcharColumn(stmtCtxt, colDescribe, maxFieldSize, repeatedInResultSet);
            }
            break;
        case Types.VARBINARY:
            column = new OpenAccessVarbinaryColumn(stmtCtxt, colDescribe, maxFieldSize);
            break;
        case Types.LONGVARBINARY:
            // A long binary column is read as an ordinary varbinary column when maxFieldSize is
            // between 1 and 4096, or else when its described precision is at most 4096. For
            // example, with maxFieldSize 0, a precision of 2000 gives a varbinary column and a
            // precision of 100000 gives a streaming long column. In both varbinary cases the
            // reported type stays LONGVARBINARY.
            if (maxFieldSize > 0 && maxFieldSize <= 4096) {
                column = new OpenAccessVarbinaryColumn(stmtCtxt,
                                          colDescribe,
                                          maxFieldSize);
                column.setType(Types.LONGVARBINARY);
            } else {
                // Short enough to be handled as a non-stream column.
                if (colDescribe.getPrecision() <= 4096) {
                    column = new OpenAccessVarbinaryColumn(stmtCtxt,
                                              colDescribe,
                                              maxFieldSize);
                    column.setType(Types.LONGVARBINARY);
                } else {
                    column = new OpenAccessLongvarbinaryColumn(stmtCtxt, colDescribe);
                }
            }
            break;
        case Types.LONGVARCHAR:
            // Uses the same thresholds as the long binary case above: a LONGVARCHAR becomes a
            // varchar column reporting LONGVARCHAR unless both the field-size limit and the
            // precision let it go past 4096.
            if (maxFieldSize > 0 && maxFieldSize <= 4096) {
                column = new OpenAccessVarcharColumn(stmtCtxt,
                                        colDescribe,
                                        maxFieldSize);
                column.setType(Types.LONGVARCHAR);
            } else {
                // Short enough to be handled as a non-stream column.
                if (colDescribe.getPrecision() <= 4096) {
                    column = new OpenAccessVarcharColumn(stmtCtxt,
                                        colDescribe,
                                        maxFieldSize);
                    column.setType(Types.LONGVARCHAR);
                } else {
                    column = new OpenAccessLongvarcharColumn(stmtCtxt, colDescribe);
                }
            }
            break;
        case Types.BLOB:
            // LOB columns are the only columns here that receive the connection in addition to the
            // statement context.
            column = new OpenAccessBlobColumn(stmtCtxt, colDescribe, implCon);
            break;
        case Types.CLOB:
            column = new OpenAccessClobColumn(stmtCtxt, colDescribe, implCon);
            break;
        default:
            // Any JDBC type not listed above ends describing with client error 7369.
            throw Diagnostic.ClientCoreError(7369);
        }

        return column;
    }



    //----------------------- mapSQLTypeToSequeLinkType -------------------

    private int mapSQLTypeToSequeLinkType(int sqlType,
                                          OpenAccessParamDescribe describe) {
        // Only a requested REAL can be changed: when the server describes the parameter as FLOAT,
        // FLOAT is used instead, and every other type is returned as it is.
        switch (sqlType)
        {
        case Types.REAL:
            // Let a described FLOAT override a requested REAL.
            if (describe.getType() == Types.FLOAT) {
                sqlType = Types.FLOAT;
            }
            break;
        }
        return sqlType;
    }



    //----------------------- makeParameter ----------------------------

    private OpenAccessParameter makeParameter(int ordinal,
                               int sqlType,
                               int scale,
                               int mode)
    throws SQLException {
        OpenAccessParameter parameter;

        // As with columns, related JDBC types share a parameter class and keep their requested
        // type through setType; for example, CHAR builds a varchar parameter that reports CHAR.
        switch (sqlType) {
        case Types.BIT:
            parameter = new OpenAccessBitParameter(stmtCtxt,
                                      ordinal,
                                      mode,
                                      implCon.exceptions);
            break;
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
            parameter = new OpenAccessIntegerParameter(stmtCtxt,
                                          ordinal,
                                          mode,
                                          implCon.exceptions);
            if (sqlType != Types.INTEGER) parameter.setType(sqlType);
            break;

        case Types.BIGINT:
            // When the connection maps BIGINT to DECIMAL, a numeric parameter with scale 0 is
            // built and reported as DECIMAL, so a long value is sent as an exact decimal.
            if (MSSMapLongToDecimal) {
                parameter = new OpenAccessNumericParameter(stmtCtxt,
                                          ordinal,
                                          0,
                                          mode,
                                          implCon.exceptions);
                parameter.setType(Types.DECIMAL);
            } else {
                parameter = new OpenAccessBigintParameter(stmtCtxt,
                                          ordinal,
                                          mode,
                                          implCon.exceptions);
            }
            break;
        case Types.NUMERIC:
        case Types.DECIMAL:
            parameter = new OpenAccessNumericParameter(stmtCtxt,
                                      ordinal,
                                      scale,
                                      mode,
                                      implCon.exceptions);
            if (sqlType != Types.NUMERIC) parameter.setType(sqlType);
            break;
        case Types.DOUBLE:
        case Types.FLOAT:
            parameter = new OpenAccessDoubleParameter(stmtCtxt,
                                     ordinal,
                                     mode,
                                     implCon.exceptions);
            if (sqlType != Types.DOUBLE) parameter.setType(sqlType);
            break;
        case Types.REAL:
            parameter = new OpenAccessRealParameter(stmtCtxt,
                                   ordinal,
                                   mode,
                                   implCon.exceptions);
            break;
        case Types.TIME:
            parameter = new OpenAccessTimeParameter(stmtCtxt,
                                   ordinal,
                                   mode,
                                   implCon.exceptions);
            break;
        case Types.TIMESTAMP:
            parameter = new OpenAccessTimestampParameter(stmtCtxt,
                                        ordinal,
                                        mode,
                                        implCon.exceptions);
            break;
        case Types.DATE:
            parameter = new OpenAccessDateParameter(stmtCtxt,
                                   ordinal,
                                   mode,
                                   implCon.exceptions);
            break;
        case Types.CHAR:
        case Types.VARCHAR:
            parameter = new OpenAccessVarcharParameter(stmtCtxt,
                                      ordinal,
                                      mode,
                                      implCon.exceptions);
            if (sqlType != Types.VARCHAR) parameter.setType(sqlType);
            break;
        case Types.BINARY:
        case Types.VARBINARY:
            parameter = new OpenAccessVarbinaryParameter(stmtCtxt,
                                        ordinal,
                                        mode,
                                        implCon.exceptions);
            if (sqlType != Types.VARBINARY) parameter.setType(sqlType);
            break;
        case Types.LONGVARBINARY:
            parameter = new OpenAccessLongvarbinaryParameter(stmtCtxt,
                                            ordinal,
                                            mode,
                                            implCon.exceptions);
            break;
        case Types.LONGVARCHAR:
            parameter = new OpenAccessLongvarcharParameter(stmtCtxt,
                                          ordinal,
                                          mode,
                                          implCon.exceptions);
            break;
        case Types.BLOB:
            // LOB parameters use the native BLOB and CLOB classes only when the connection
            // supports LOBs natively; otherwise they fall back to the long binary and long
            // character parameter classes.
            if (implCon.supportsLobsNatively()) {
                parameter = new OpenAccessBlobParameter(stmtCtxt,
                                          ordinal,
                                          mode,
                                          implCon.exceptions,
                                          implCon);
            }
            else
                parameter = new OpenAccessLongvarbinaryParameter(stmtCtxt,
                                                    ordinal,
                                                    mode,
                                                    implCon.exceptions);
            break;
        case Types.CLOB:
            if (implCon.supportsLobsNatively())
                parameter = new OpenAccessClobParameter(stmtCtxt,
                                          ordinal,
                                          mode,
                                          implCon.exceptions,
                                          implCon);
            else
                parameter = new OpenAccessLongvarcharParameter(stmtCtxt,
                                              ordinal,
                                              mode,
                                              implCon.exceptions);
            break;
        default:
            // An unsupported parameter type fails with the same client error, 7369, that
            // makeColumn uses.
            throw Diagnostic.ClientCoreError(7369);
        }

        return parameter;
    }



    //----------------------- describeColumns -----------------------------

    /**
     * Builds the column list for the result set, either from the cursor
     * describe or from the given DatabaseMetaData columns.
     * @return  the columns of the result set.
     * @exception   SQLException    ... what ever the server tells us.
     */
    public BaseColumns describeColumns(BaseColumns columns) throws SQLException {
        // Any earlier column list is cleaned up before being replaced, so each call starts again
        // from an empty list.
        if (cursorVariables != null) {
            cursorVariables.cleanUp();
        }
        cursorVariables = new OpenAccessColumns();

        int columnCount;
        // A null argument means a normal cursor, described by the server; a non-null argument
        // supplies the columns for a DatabaseMetaData result.
        if (columns == null) {
            // Normal cursor: describe it on the server.
            VariableDescriptor[][] descriptors = stmtCtxt.getDescribeCursor(diagnosticList);
            // If the server returns no describe, null is returned and cursorVariables is left as a
            // new empty list.
            if (descriptors == null) {
                return null;
            }
            columnCount = descriptors.length;
            for (int i = 0; i < columnCount; i++) {
                // Allocate for ordinals 1 through columnCount.
                int ordinal = i + 1;
                OpenAccessColumn column = makeColumn(new OpenAccessColumnDescribe(implCon,
                                                             descriptors[ordinal - 1],
                                                             ordinal,
                                                             ORANumber0IsNumeric),
                                        false, false);
                cursorVariables.add(column);
            }
        } else {
            // For kinds 7 and 18 the count is fixed at 8, and for kind 13 at 13, whatever
            // columns.count(0) reports.
            if (databaseMetaDataResultSet == 7) {
                columnCount = 8;
            } else if (databaseMetaDataResultSet ==
                       18) {
                columnCount = 8;
            } else if (databaseMetaDataResultSet == 13) {
                columnCount = 13;
            } else {
                columnCount = columns.count(0);
            }

            // Columns past effectiveColumnCount become pseudo columns.
            int effectiveColumnCount = columnCount;
            switch (databaseMetaDataResultSet) {
            case 15:
                if (rsn == 104) {
                    effectiveColumnCount = 1;
                    break;
                }
                break;
            case 2:
                effectiveColumnCount = 18;
                break;
            case 1:
                effectiveColumnCount = 5;
                break;
            }

            // Allocate for ordinals 1 through effectiveColumnCount.
            for (int i = 0; i < effectiveColumnCount; i++) {
                int ordinal = i + 1;
                boolean repeatedInResultSet = false;
                boolean datatypeColumn = false;

                // For each metadata kind, this picks which ordinals are flagged as repeated in the
                // result set and which single ordinal holds a data-type code; both flags are
                // passed to makeColumn.
                switch (databaseMetaDataResultSet) {
                case 14:
                    repeatedInResultSet = ordinal <= 3;
                    break;
                case 11:
                    // Column number 1 through 8
                    repeatedInResultSet = ordinal >= 1 &&
                            ordinal <= 8;
                    break;
                case 12:
                    // Column number 1 through 8
                    repeatedInResultSet = ordinal >= 1 &&
                            ordinal <= 8;
                    break;
                case 13:
                    // For kind 13, ordinals 1 to 3, 5 and 10 are flagged; the non-short-circuit |
                    // gives the same value as || here because each operand is a plain comparison.
                    repeatedInResultSet = ordinal <= 3 | ordinal == 5 |
                                   ordinal == 10;
                    break;
                case 10:
                    // Column number 1 through 8
                    repeatedInResultSet = ordinal >= 1 && ordinal <= 8;
                    break;
                case 16:
                    repeatedInResultSet = ordinal <= 3 || ordinal == 6;
                    break;
                case 9:
                    repeatedInResultSet = ordinal <= 4 | ordinal == 8;
                    break;
                case 18:
                    datatypeColumn = ordinal == 3;
                    break;
                case 17:
                    repeatedInResultSet = ordinal <= 3;
                    datatypeColumn = ordinal == 5;
                    break;
                case 5:
                    repeatedInResultSet = ordinal <= 2;
                    break;
                case 1:
                    repeatedInResultSet = ordinal <= 2 | ordinal == 4;
                    break;
                case 7:
                    datatypeColumn = ordinal == 3;
                    break;
                case 3:
                    datatypeColumn = ordinal == 2;
                    break;
                case 2:
                    repeatedInResultSet = ordinal <= 3 | ordinal == 18;
                    datatypeColumn = ordinal == 5;
                    break;
                case 6:
                    repeatedInResultSet = ordinal <= 3;
                    datatypeColumn = ordinal == 6;
                    break;
                case 0:
                default:
                    // Normal cursor column.
                    break;
                }

                OpenAccessColumn column = makeColumn(new OpenAccessColumnDescribe(implCon,
                                                             columns.get(ordinal),
                                                             ordinal),
                                        datatypeColumn, repeatedInResultSet);
                cursorVariables.add(column);
            }

            // This clearing happens only for DatabaseMetaData columns; a normal cursor leaves the
            // filter and sort descriptors as they are.
            if (filterDescriptor != null) {
                filterDescriptor.removeAllRestrictions();
            }
            if (sortDescriptor != null) {
                sortDescriptor.setSatisfied();
            }

            // The remaining columns are added as pseudo columns.
            for (int i = effectiveColumnCount; i < columnCount; i++) {
                int ordinal = i + 1;
                OpenAccessColumnDescribe colDescribe = new OpenAccessColumnDescribe(implCon,
                        columns.get(ordinal), ordinal);
                OpenAccessPseudoColumn pseudoColumn = new OpenAccessPseudoColumn(stmtCtxt,
                        colDescribe);
                cursorVariables.add(pseudoColumn);
            }
        }

        return cursorVariables;
    }




    //----------------------- fetch ------------------------------------

    /**
     * Returns true if one or more more rows were retrieved.
     * It will fetch a number of rows and then move to the next row of the
     * batch.
     * @return  true if a row was retrieved, else false.
     * @exception   SQLException    ... what ever the server tells us.
     */
    boolean fetchRow() throws SQLException {
        // Bind the columns on the first fetch.
        if (!columnsAreBound) {
            // Columns are defined on the server once per column list; invalidateCursorVariables
            // clears the flag, so the first fetch after a new describe binds again.
            bindColumns();
            columnsAreBound = true;
        }
        // Each new row starts with nothing accessed and an empty cache, so getData's skip-ahead
        // caching starts from the first column again.
        lastAccessedColumn = 0;
        cursorVariables.clearCache();

        // fetchedFromBatch is the one-based position of the current row in the batch. With 10 rows
        // in the batch and position 3, the position moves to 4 without any server call; once it
        // reaches 10, the next call goes to fetchBatch.
        if (fetchedFromBatch < rowsInBatch) {
            fetchedFromBatch++;
            return true;
        } else {
            return fetchBatch();
        }
    }




    //---------------------------- calculateBatchSize --------------------

    private int calculateBatchSize() {
        // Rows are fetched one at a time when block fetch is off or any column is long; otherwise
        // the size is unlimited. A positive row limit then caps it at the rows still allowed: with
        // myMaxRows 100 and 95 already fetched, the size is 5.
        int batchSize;
        if (!allowBlockFetch ||
                cursorVariables.containsLongColumns()) {
            batchSize = 1;
        } else {
            batchSize = Integer.MAX_VALUE;
        }
        if (myMaxRows > 0) {
            batchSize = Math.min(myMaxRows - fetchedFromCursor, batchSize);
        }
        return batchSize;
    }




    //-------------------------- fetchBatch ----------------------------

    /**
     * Will fetch a number of rows from the database up to the
     * calculated batch size.
     * @return  true if a row of the batch was retrieved, else false.
     * @exception   SQLException    ... what ever the server tells us.
     */
    private boolean fetchBatch() throws SQLException {
        // check that the fetch has not already been detected as complete.
        if (fetchFlag == 0) return false;

        // Once the cursor has returned exactly myMaxRows rows, no further fetch is made, even if
        // the server has more.
        if (myMaxRows > 0) {
            if (myMaxRows == fetchedFromCursor) {
                return false;
            }
        }

        // Column buffers are emptied before the new batch is written into them.
        cursorVariables.clearData();
        // A batch requested ahead of time is collected with postFetch instead of starting a new
        // fetch; postFetch is not given a size, so the size used is the one computed when preFetch
        // was issued.
        if (prefetched) {
            stmtCtxt.postFetch(diagnosticList);
            prefetched = false;
        } else {
            stmtCtxt.fetch(calculateBatchSize(),
                           cursorVariables,
                           parameterVariables.getNormalOutputParams(),
                           diagnosticList);
        }
        // fetchedFromCursor counts every row delivered so far, and calculateBatchSize uses it to
        // shrink later batches as the row limit gets close.
        rowsInBatch = stmtCtxt.getRowCount();
        fetchedFromCursor += rowsInBatch;
        fetchFlag = stmtCtxt.getFetchFlag();

        // The next batch is requested while the caller reads this one, but only when the server
        // reports more rows and no column is long. Its size is computed after the count above was
        // updated; for example, with a limit of 100 and 60 rows fetched, it asks for 40.
        if (allowPrefetch &&
                fetchFlag == 1 && !cursorVariables.containsLongColumns()) {
            stmtCtxt.preFetch(calculateBatchSize(),
                              cursorVariables,
                              parameterVariables.getNormalOutputParams(),
                              diagnosticList);
            prefetched = true;
        }

        // An empty batch ends the cursor for fetchRow and resets the position, so later fetchRow
        // calls return false through fetchFlag or the row limit.
        if (rowsInBatch == 0) {
            fetchedFromBatch = 0;
            return false;
        }
        // The first row of the new batch becomes the current row, which getData reads at index 0.
        fetchedFromBatch = 1;
        return true;
    }




    //----------------------- bindColumns -----------------------------

    private void bindColumns() throws SQLException {
        // describeColumns must run before the first fetch; a null list here means it did not, or
        // that the columns were invalidated since it ran.
        if (cursorVariables == null) {
            throw new InternalError(getClass().getName() + " bindColumns");
        }
        // Only normal columns are defined on the server.
        if (cursorVariables.containsNormalColumns()) {
            stmtCtxt.extendedDefine(cursorVariables.getNormalColumns(),
                                    diagnosticList);
        }
    }




    //-------------------------- makeParameter ---------------------------

    private OpenAccessParameter makeParameter(BaseParameter paramIn,
                               BaseParameter paramOut,
                               int ordinal)
    throws SQLException {
        // In/out parameters take their type and scale from the output side and use mode 6;
        // input-only parameters use mode 2 with scale 0, and output-only parameters use mode 5. A
        // slot with neither side set throws an InternalError.
        int sqlType;
        int scale;
        int mode;
        if (paramIn != null && paramOut != null) {
            mode = 6;
            sqlType = paramOut.sqlType;
            scale = paramOut.scale;
        } else if (paramIn != null) {
            mode = 2;
            sqlType = paramIn.sqlType;
            scale = 0;
        } else if (paramOut != null) {
            mode = 5;
            sqlType = paramOut.sqlType;
            scale = paramOut.scale;
        } else {
            throw new InternalError(getClass().getName() + " makeParameter");
        }

        OpenAccessParamDescribe describe = null;
        OpenAccessParameter parameter;
        VariableDescriptor[][] descriptors = null;
        // When the server can describe parameters, the describe for this ordinal may change REAL
        // to FLOAT, supplies the encoding, and supplies precision and scale for TIMESTAMP
        // parameters. Diagnostics from this lookup go to a throwaway list.
        if (stmtCtxt.hasDescribeParam()) {
            descriptors = stmtCtxt.getDescribeParam(DiagnosticList.GetADummyList());
            if (descriptors != null) {
                describe = new OpenAccessParamDescribe(descriptors[ordinal - 1],
                                                     ordinal, isBadDescribeParam54);
                sqlType = mapSQLTypeToSequeLinkType(sqlType, describe);
            }
        }
        parameter = makeParameter(ordinal, sqlType, scale, mode);
        if (describe != null) {
            parameter.overrideEncoding(describe.getEncoding());
            if (describe.getType() == Types.TIMESTAMP) {
                parameter.overridePrecisionAndScale(describe.getPrecision(),
                                                    describe.getScale());
            }
        } else {
            // With no server describe, the connection's default encoding is used instead, and this
            // is the empty string if reading it failed in the constructor.
            parameter.overrideEncoding(this.defaultParameterEncoding);
        }
        return parameter;
    }




    //------------------------- bindParameters ----------------------------

    /** Creates the parameter variables from parameterSets and binds them
     * on the server.
     * @exception   SQLException    ... what ever the server tells us.
     */
    private void bindParameters() throws SQLException {
        // A new list is built on every call; bindParametersNormal takes the parameters from the
        // statement's parameter sets, and bindParametersDDA takes them from the DatabaseMetaData
        // filter restrictions.
        parameterVariables = new OpenAccessParameters();
        if (databaseMetaDataResultSet == 0) {
            bindParametersNormal();
        } else {
            bindParametersDDA();
        }
        // Only normal parameters are defined on the server, which is why
        // invalidateParameterVariables frees bindings only when normal parameters exist.
        if (parameterVariables.containsNormalParameters()) {
            stmtCtxt.extendedDefine(parameterVariables.getNormalParams(),
                                    diagnosticList);
        }
    }




    //-------------------------- bindParametersNormal -------------------------

    private void bindParametersNormal() throws SQLException {
        // The parameter objects are built from the first parameter set only; later sets in a batch
        // reuse the same objects and differ only in the data that bindParameterData copies in.
        BaseParameters param = null;
        if (parameterSets == null) {
            return;
        }
        if ((param = (BaseParameters)parameterSets.elementAt(0)) == null) {
            return;
        }

        int parameterCount = param.count();
        if (parameterCount == 0) {
            return;
        }

        VariableDescriptor[][] descriptors = null;
        if (stmtCtxt.hasDescribeParam()) {
            descriptors = stmtCtxt.getDescribeParam(DiagnosticList.GetADummyList());
            // A server describe that counts a different number of parameters than the parsed SQL
            // is treated as an internal fault, not a user error.
            if (descriptors != null && descriptors.length != parameterCount) {
                throw new InternalError("" +
                    "Framework and OpenAccess Service disagree on parameter count");
            }
        }

        // Normal stored procedure or query ... use Parameters.
        for (int ordinal = 1; ordinal <= parameterCount; ordinal++) {
            // Index 1 fetches the input side of the ordinal and index 2 the output side; either
            // may be null, but not both, or makeParameter throws.
            BaseParameter in = param.get(ordinal, 1);
            BaseParameter out = param.get(ordinal, 2);

            OpenAccessParameter parameter = makeParameter(in, out, ordinal);
            parameterVariables.add(parameter);
        }
    }




    // ----------------------- isCatalogParam -------------------------------

    private boolean isCatalogParam(int i) {
        // i starts from zero.
        int ordinal = i + 1;
        // The argument i is a zero-based restriction index. For every listed kind the first
        // restriction is the catalog, and kind 10 also treats its fourth restriction as a catalog;
        // unlisted kinds have none.
        switch (databaseMetaDataResultSet)
        {
        case 1:
            return ordinal == 1;
        case 2:
            return ordinal == 1;
        case 5:
            return ordinal == 1;
        case 6:
            return ordinal == 1;
        case 7:
            return ordinal == 1;
        case 9:
            return ordinal == 1;
        case 10:
            return ordinal == 1
                    || ordinal == 4;
        case 11:
            return ordinal == 1;
        case 12:
            return ordinal == 1;
        case 13:
            return ordinal == 1;
        case 14:
            return ordinal == 1;
        case 18:
            return ordinal == 1;
        case 16:
            return ordinal == 1;
        default:
            return false;
        }
    }




    //-------------------------- bindParametersDDA -------------------------

    private void bindParametersDDA() throws SQLException {
        // Each filter restriction becomes an input parameter whose ordinal follows its position in
        // the filter; with no filter descriptor there are no parameters.
        int restrictionCount = filterDescriptor == null ? 0 :
                filterDescriptor.getRestrictionCount();
        for (int i = 0 ; i < restrictionCount; i++) {
            Object arg = filterDescriptor.getRestrictionByIndex(i);
            // A non-null catalog value is rejected with message 7474 when the server has no
            // catalogs; a null catalog is still accepted.
            if (isCatalogParam(i) && !supportsCatalogs && arg != null) {
                throw Message.Gen.getSqlException(7474);
            }
            int sqlType;
            int sequeLinkType;
            // Null and String values are sent as VARCHAR, Boolean values as BIT and Integer values
            // as INTEGER; the second number passed to BaseParameter is the wire type for each.
            if (arg == null || arg instanceof String) {
                sqlType = Types.VARCHAR;
                sequeLinkType = 10;
            } else if (arg instanceof Boolean) {
                sqlType = Types.BIT;
                sequeLinkType = 9;
            } else if (arg instanceof Integer) {
                sqlType = Types.INTEGER;
                sequeLinkType = 4;
            } else if (arg instanceof String[]) {
                sqlType = Types.VARCHAR;
                sequeLinkType = 10;
                // Join the values into a comma separated list.
                String[] args = (String[]) arg;
                StringBuffer buf = new StringBuffer();
                for (int j = 0; j < args.length; j++) {
                    if (buf.length() != 0) {
                        buf.append(",");
                    }
                    buf.append(args[j]);
                }
                if (buf.length() == 0) {
                    rsn = 999;
                }
                arg = buf.toString();
            } else {
                throw new InternalError(getClass().getName() +
                                        " bindParametersDDA - unexpected object " +
                                        arg.getClass().getName());
            }
            BaseParameter param = new BaseParameter(sqlType,
                                                 sequeLinkType,
                                                 arg,
                                                 implCon.con);
            OpenAccessParameter parameter = makeParameter(param,
                                          null,
                                          i + 1);
            parameterVariables.add(parameter);
            // The restriction itself is the data, so it is attached at bind time, whereas normal
            // parameters get their data in bindParameterData.
            parameter.setDataIn(param);
        }
    }



    // ----------------------------- bindParameterData ---------------------

    /**
     * Bind the data into the Parameters.
     * This may be called many times in the case of a batch of SQL.
     * @return the number of parameter sets.
     */
    private int bindParameterData() throws SQLException {
        // The return value is the number of parameter sets, which executeBatch passes to the
        // server; 0 means no sets. A null set or a set with no parameters stops the copy early but
        // still returns the full size.
        int batchSize = 0;
        BaseParameters param = null;
        if (parameterSets == null) {
            return batchSize;
        }
        batchSize = parameterSets.size();
        if (batchSize == 0) {
            return batchSize;
        }

        for (int q = 0; q < batchSize; q++) {
            if ((param = (BaseParameters)parameterSets.elementAt(q)) == null) {
                return batchSize;
            }

            int parameterCount = param.count();
            if (parameterCount == 0) {
                return batchSize;
            }

            // Input and output objects are taken in order from separate lists with separate
            // counters. For example, with ordinal 1 IN, 2 OUT and 3 IN, inputs 0 and 1 and output
            // 0 are used.
            int pnum = 0;
            int onum = 0;
            UnSyncVector pars = parameterVariables.getInputParams();
            UnSyncVector opars = parameterVariables.getOutputParams();
            OpenAccessParameter parameter;
            OpenAccessStreamParameter lparameter;
            for (int i = 1; i <= parameterCount; i++) {
                BaseParameter in = param.get(i, 1);
                BaseParameter out = param.get(i, 2);

                if (in != null) {
                    parameter = (OpenAccessParameter)pars.
                                elementAt(pnum++);
                    // _only_ set it if its going to be executed as a batch
                    if (q == 0 && batchSize > 1) {
                        parameter.setBatch();
                    }
                    parameter.setDataIn(in);
                    // just detect long types and transfer the data ...
                    if (parameter.isLong()) {
                        lparameter = (OpenAccessStreamParameter)parameter;
                        lparameter.xfer(diagnosticList);
                    }
                }
                if (out != null) {
                    parameter = (OpenAccessParameter)opars.
                                elementAt(onum++);
                    parameter.setDataOut(out);
                }
            }
        }

        return batchSize;
    }




    //------------------------ getData -------------------------------------

    /**
     * @param i the column number
     * @param sequeLinkType type.
     * @return  the data from the column in the correct type.
     */
    BaseData getData(int i, int sequeLinkType) throws SQLException {
        // Columns that the caller skipped are cached so they can still be read later. For example,
        // on a fresh row getData(3) caches columns 1 and 2 and leaves lastAccessedColumn at 2. The
        // row index passed on is zero-based, so fetchedFromBatch 1 reads row 0 of the batch.
        while (lastAccessedColumn + 1 < i) {
            cursorVariables.cacheData(++lastAccessedColumn, fetchedFromBatch - 1,
                                      diagnosticList);
        }
        return cursorVariables.getData(i, sequeLinkType,
                                       fetchedFromBatch - 1, diagnosticList);
    }



    private String _getRowIdColumnName() {
        // Runs from the constructor, which is why diagnosticList has to be created first there.
        String name = implCon.getRowIdColumnName(diagnosticList);

        // A null or empty name from the connection is stored as null, which getRowIdColumnName
        // returns to mean rowids are not supported.
        if (name == null) {
            return null;
        } else if (name.length() == 0) {
            return null;
        }

        return name;
    }

    public String getRowIdColumnName() {
        return rowid;
    }

    public boolean supportsBatchStatements() {
        return true;
    }

    public boolean supportsBatchParameters() {
        return true;
    }

    /**
     * Returns null after prepare, execute or reset, or before any batch has run; after a failed
     * batch it holds whatever counts were stored, or an empty array.
     */
    public int[] getBatchRowsAffectedCount() throws SQLException {
        return updateCounts;
    }

    public void cancel() throws SQLException {
        // Goes straight to the context, with no diagnostic list and no warnings collected.
        stmtCtxt.cancel();
    }

    public void setQueryTimeout(int requested) throws SQLException {
        stmtCtxt.setQueryTimeout(requested, diagnosticList);
    }

    public void setMaxRows(int requested) throws SQLException {
        // The server is told only when the limit changes; the base class then records it, and
        // getNextResultSet copies it into myMaxRows for the next result set.
        if (requested != maxRows) {
            stmtCtxt.setMaxRows(requested, diagnosticList);
        }
        super.setMaxRows(requested);
    }

    public int getRequiredSQLProcessing(String sql) {
        // Any '?' in the text, wherever it appears, asks for parameter processing.
        if (sql.indexOf('?') >= 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public void describeParameters(BaseParameters parms) throws SQLException {
        // If the server cannot describe parameters, parms is left as it is.
        if (!stmtCtxt.supportsDescribeParam()) {
            return;
        }
        VariableDescriptor[][] descriptors =
                stmtCtxt.getDescribeParam(diagnosticList);
        // A null describe counts as zero parameters, so it is accepted only when parms also holds
        // none; any other mismatch throws an InternalError.
        int parameterCount = descriptors == null ? 0 : descriptors.length;
        if (parameterCount != parms.count())
            throw new InternalError("" +
                "Framework and OpenAccess Service disagree on parameter count");
        OpenAccessParamDescribe describe;
        for (int i = 0; i < parameterCount; i++) {
            // Describes and BaseParameters slots are both indexed from zero here, while the
            // describe object is given the one-based ordinal.
            describe = new OpenAccessParamDescribe(descriptors[i], i + 1, isBadDescribeParam54);
            BaseParameterInfo parameterInfo = new BaseParameterInfo();
            parameterInfo.sqlType = describe.getType();
            parameterInfo.mode = describe.getMode();
            parameterInfo.nullable = describe.isNullable();
            parameterInfo.signed = describe.isSigned();
            parameterInfo.precision = describe.getPrecision();
            parameterInfo.scale = describe.getScale();
            parameterInfo.nativeTypeName = describe.getTypeName();
            parameterInfo.typeClassName = describe.getTypeClassName();
            parms.setParameterInfo(i, parameterInfo);
        }
    }
}
