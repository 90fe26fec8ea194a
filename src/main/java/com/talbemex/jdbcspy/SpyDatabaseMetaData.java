/*
 * Wraps a driver's DatabaseMetaData so that calls made on it are written to a SpyLogger before
 * they reach the driver, with their arguments, and after they return, with their result. Each
 * forwarding method follows one path: print the call line and any parameters, call enter, invoke
 * the same method on the wrapped object, call leave, then print "OK (result)" and return that
 * result. When the driver throws, the catch block calls leave and throws whatever the logger's
 * sqlException builds from the failure. Result sets come back inside new SpyResultSet objects that
 * share this logger and the spy connection, and getConnection hands back that spy connection.
 */
package com.talbemex.jdbcspy;

import com.talbemex.jdbc.extensions.ExtDatabaseMetaData;
import com.talbemex.jdbc.oabase.BaseDatabaseMetaData;
import com.talbemex.jdbcx.oabase.BaseDatabaseMetaDataWrapper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Implements the standard DatabaseMetaData and the ExtDatabaseMetaData extension. The extension
 * methods and getClientInfoProperties reach the wrapped object through casts, so they only return
 * a value when the driver's object has the matching type. All state is set in the constructor and
 * not changed afterwards, apart from the class-wide counter.
 */
public
class SpyDatabaseMetaData
    implements DatabaseMetaData, ExtDatabaseMetaData
{
    /**
     * The driver object that each forwarding method calls. It is assigned once and, apart from
     * being passed to the logger's unwrap and isWrapperFor helpers, it is never given to callers.
     * Result sets obtained from it reach callers only inside SpyResultSet wrappers.
     */
    private DatabaseMetaData realDatabaseMetaData;
    /**
     * Sink for the call line, the parameter lines and the OK line. It also brackets each forwarded
     * call with enter and leave, formats array arguments, and turns failures into the exception
     * that is thrown. The same logger is passed to each SpyResultSet created here, so result-set
     * activity lands in the same log.
     */
    private SpyLogger spyLogger;
    /**
     * Returned by getConnection in place of anything the driver would report, and passed to each
     * SpyResultSet this class creates.
     */
    private SpyConnection spyConnection;
    /**
     * Number shown by toString, which lets log lines from several metadata objects be told apart.
     * It is set once, in the constructor, from the shared counter.
     */
    private int id;

    /**
     * Class-wide count of wrappers created so far. It starts at 0, so the first instance is
     * numbered 1. It is private and only touched inside the synchronized block in the constructor.
     */
    private static int Id = 0;
    
    
    /**
     * Package-private, so only code in this package builds the wrapper. The three references are
     * stored as given, with no null checks. A null driver object therefore shows up on the first
     * forwarded call: the NullPointerException is caught as a Throwable and goes through
     * sqlException like any driver failure.
     */
    SpyDatabaseMetaData(DatabaseMetaData realDatabaseMetaData, SpyLogger spyLogger, 
                        SpyConnection spyConnection)
     
    {
        this.realDatabaseMetaData = realDatabaseMetaData;
        this.spyLogger = spyLogger;
        this.spyConnection = spyConnection;
        // Locking on the class object makes the increment and the read a single step. Two threads
        // constructing wrappers at the same moment therefore get different numbers: with Id at 4,
        // one gets 5 and the other 6. The counter is an int, so the construction after number
        // 2147483647 wraps to -2147483648.
        synchronized (SpyDatabaseMetaData.class) {
            this.id = ++Id;
        }
    }

    
    /**
     * Pattern shared by the forwarding methods below. For instance 1 with a driver answer of true,
     * the log gets an empty line, then "DatabaseMetaData[1].allProceduresAreCallable()", then "OK
     * (true)", and true is returned.
     */
    public final boolean
    allProceduresAreCallable() 
        throws SQLException
     
    {
        // The initial false is never returned. The catch block always throws, so the return
        // statement is reached only after the driver call has assigned b.
        boolean b = false;
        
        // The leading newline puts a blank line between logged calls. Concatenating this calls
        // toString, which supplies the "DatabaseMetaData[n]" prefix.
        spyLogger.println("\n" + this + ".allProceduresAreCallable()");
        // enter follows the call line, and each exit from the forwarded call reaches exactly one
        // leave: the one after the try on success, or the one in the catch block on failure.
        spyLogger.enter();
        // Throwable is caught, not only SQLException, so runtime exceptions and errors raised by
        // the driver also pass through the logger before anything reaches the caller.
        try {
            b = realDatabaseMetaData.allProceduresAreCallable();
        }
        catch (Throwable t) {
            // leave has to run before the rethrow, because the throw ends the method and the leave
            // on the success path below would be skipped.
            spyLogger.leave();

            // sqlException returns the Throwable to throw instead of throwing it itself, which
            // lets this throw statement end the catch block visibly to the compiler. Whatever it
            // returns is what the caller receives, so it must be a SQLException or an unchecked
            // type.
            throw spyLogger.sqlException(t);
        }
        // Reached only when the driver returned normally. The result is printed after leave,
        // paired with the call line above.
        spyLogger.leave();
        // String concatenation prints a boolean as "true" or "false".
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the table-selectability query. With instance 2 and a driver answer of false, the
     * log shows "DatabaseMetaData[2].allTablesAreSelectable()" followed by "OK (false)".
     */
    public final boolean
    allTablesAreSelectable() 
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".allTablesAreSelectable()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.allTablesAreSelectable();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the URL query. The string is printed in the OK line exactly as the driver returned
     * it. A null URL is returned as null and logged as "OK (null)", because string concatenation
     * turns a null reference into the text null.
     */
    public final String
    getURL() 
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getURL()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getURL();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the user-name query, and the name appears verbatim in the OK line. A null name is
     * returned unchanged and printed as "OK (null)".
     */
    public final String
    getUserName() 
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getUserName()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getUserName();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the read-only query. Nothing is cached here, so each call reaches the driver again
     * and writes its own pair of log lines.
     */
    public final boolean
    isReadOnly()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".isReadOnly()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.isReadOnly();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * First of the four null-sorting queries. Each is forwarded on its own, and the wrapper does
     * not compare their answers, so the log shows whatever combination the driver reports.
     */
    public final boolean
    nullsAreSortedHigh() 
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".nullsAreSortedHigh()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.nullsAreSortedHigh();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the low-sorting query. With instance 5 answering true, the log reads
     * "DatabaseMetaData[5].nullsAreSortedLow()" and then "OK (true)".
     */
    public final boolean
    nullsAreSortedLow() 
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".nullsAreSortedLow()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.nullsAreSortedLow();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the at-start query. A runtime exception thrown by the driver here is not returned
     * as false. It passes through leave and sqlException and reaches the caller as an exception.
     */
    public final boolean
    nullsAreSortedAtStart() 
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".nullsAreSortedAtStart()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.nullsAreSortedAtStart();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the at-end query. The value passes through unchanged, and the only side effects are
     * the two log lines and the enter/leave bracket.
     */
    public final boolean
    nullsAreSortedAtEnd() 
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".nullsAreSortedAtEnd()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.nullsAreSortedAtEnd();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the product-name query. For instance 3, the log prints
     * "DatabaseMetaData[3].getDatabaseProductName()" and then the returned name inside "OK (...)",
     * and that same string is returned.
     */
    public final String
    getDatabaseProductName() 
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getDatabaseProductName()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getDatabaseProductName();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the product-version query. The version text is logged and returned as one string;
     * it is not parsed into numbers here, unlike getDatabaseMajorVersion and
     * getDatabaseMinorVersion further down, which forward the numeric form.
     */
    public final String
    getDatabaseProductVersion()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getDatabaseProductVersion()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getDatabaseProductVersion();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the driver-name query. The OK line records which driver answered, which is useful
     * when several drivers write to one log.
     */
    public final String
    getDriverName()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getDriverName()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getDriverName();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the driver-version string. The numeric parts are fetched separately by
     * getDriverMajorVersion and getDriverMinorVersion.
     */
    public final String
    getDriverVersion()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getDriverVersion()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getDriverVersion();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Unlike the other forwarders, this method and getDriverMinorVersion have no try block,
     * because the JDBC interface declares both without throws SQLException. A runtime exception
     * from the driver therefore reaches the caller as thrown and does not take the catch path used
     * elsewhere.
     */
    public final int
    getDriverMajorVersion()
     
    {
        // Overwritten by the driver call two lines below before it is read.
        int i = 0;
        
        spyLogger.println("\n" + this + ".getDriverMajorVersion()");
        spyLogger.enter();
        i = realDatabaseMetaData.getDriverMajorVersion();
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Same shape as getDriverMajorVersion. A driver reporting minor version 2 produces "OK (2)".
     */
    public final int
    getDriverMinorVersion()
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getDriverMinorVersion()");
        spyLogger.enter();
        i = realDatabaseMetaData.getDriverMinorVersion();
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the local-files query, and the answer is logged as "OK (true)" or "OK (false)".
     */
    public final boolean
    usesLocalFiles() 
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".usesLocalFiles()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.usesLocalFiles();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the file-per-table query. This is independent of usesLocalFiles above, and the
     * wrapper does not derive one answer from the other.
     */
    public final boolean
    usesLocalFilePerTable() 
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".usesLocalFilePerTable()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.usesLocalFilePerTable();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Start of the identifier-case queries, which cover unquoted identifiers here and quoted
     * identifiers from supportsMixedCaseQuotedIdentifiers on. Each is forwarded and logged
     * separately.
     */
    public final boolean
    supportsMixedCaseIdentifiers() 
        throws SQLException
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsMixedCaseIdentifiers()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsMixedCaseIdentifiers();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the upper-case storage query. With instance 7 answering true, the log shows
     * "DatabaseMetaData[7].storesUpperCaseIdentifiers()" then "OK (true)".
     */
    public final boolean
    storesUpperCaseIdentifiers() 
        throws SQLException
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".storesUpperCaseIdentifiers()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.storesUpperCaseIdentifiers();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the lower-case storage query. Any Throwable from the driver is caught, leave is
     * called, and the converted exception is thrown, so no default false is ever returned on
     * failure.
     */
    public final boolean
    storesLowerCaseIdentifiers()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".storesLowerCaseIdentifiers()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.storesLowerCaseIdentifiers();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the mixed-case storage query for unquoted identifiers; the result is returned
     * exactly as the driver gave it.
     */
    public final boolean
    storesMixedCaseIdentifiers()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".storesMixedCaseIdentifiers()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.storesMixedCaseIdentifiers();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * First of the quoted-identifier queries. Like the unquoted ones it makes one driver call and
     * writes one call line and one OK line.
     */
    public final boolean
    supportsMixedCaseQuotedIdentifiers()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsMixedCaseQuotedIdentifiers()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsMixedCaseQuotedIdentifiers();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the upper-case quoted storage query. The wrapper keeps no memory of earlier
     * answers, so repeated calls produce repeated log pairs.
     */
    public final boolean
    storesUpperCaseQuotedIdentifiers()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".storesUpperCaseQuotedIdentifiers()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.storesUpperCaseQuotedIdentifiers();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the lower-case quoted storage query. With instance 4 answering false, the OK line
     * reads "OK (false)".
     */
    public final boolean
    storesLowerCaseQuotedIdentifiers()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".storesLowerCaseQuotedIdentifiers()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.storesLowerCaseQuotedIdentifiers();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the mixed-case quoted storage query, the last of the case-handling group.
     */
    public final boolean
    storesMixedCaseQuotedIdentifiers()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".storesMixedCaseQuotedIdentifiers()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.storesMixedCaseQuotedIdentifiers();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the quote-string query. JDBC drivers return a single space when identifier quoting
     * is unsupported, and that space appears between the parentheses as "OK ( )", which is easy to
     * miss when reading the log.
     */
    public final String
    getIdentifierQuoteString()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getIdentifierQuoteString()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getIdentifierQuoteString();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the keyword list. The driver's comma-separated string is printed on one log line
     * inside the OK parentheses, however long it is.
     */
    public final String
    getSQLKeywords()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getSQLKeywords()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getSQLKeywords();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the numeric-function list. Like the other list queries, the string is not split or
     * counted here; it is logged and returned whole.
     */
    public final String
    getNumericFunctions()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getNumericFunctions()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getNumericFunctions();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the string-function list, logging it as one line inside "OK (...)".
     */
    public final String
    getStringFunctions()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getStringFunctions()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getStringFunctions();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the system-function list. A null from the driver prints as "OK (null)" and is
     * returned as null.
     */
    public final String
    getSystemFunctions()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getSystemFunctions()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getSystemFunctions();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the time-and-date function list, the last of the function-list queries.
     */
    public final String
    getTimeDateFunctions()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getTimeDateFunctions()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getTimeDateFunctions();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the search-escape query. The escape string is printed raw, so a backslash from the
     * driver appears in the log as a single backslash character.
     */
    public final String
    getSearchStringEscape()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getSearchStringEscape()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getSearchStringEscape();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the extra-name-characters query. A driver with no extra characters may return an
     * empty string, which is logged as "OK ()".
     */
    public final String
    getExtraNameCharacters()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getExtraNameCharacters()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getExtraNameCharacters();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the add-column support query; the result is logged and returned unchanged.
     */
    public final boolean
    supportsAlterTableWithAddColumn()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsAlterTableWithAddColumn()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsAlterTableWithAddColumn();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the drop-column support query. It is independent of the add-column query above.
     */
    public final boolean
    supportsAlterTableWithDropColumn()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsAlterTableWithDropColumn()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsAlterTableWithDropColumn();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the column-aliasing query. With instance 6 answering true, the log shows
     * "DatabaseMetaData[6].supportsColumnAliasing()" then "OK (true)".
     */
    public final boolean
    supportsColumnAliasing()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsColumnAliasing()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsColumnAliasing();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the null-concatenation query. The answer describes the database and is passed back
     * untouched; the wrapper does no SQL itself.
     */
    public final boolean
    nullPlusNonNullIsNull()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".nullPlusNonNullIsNull()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.nullPlusNonNullIsNull();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * The no-argument overload of the conversion query. Its call line shows empty parentheses,
     * which tells it apart in the log from the two-argument overload below.
     */
    public final boolean
    supportsConvert()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsConvert()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsConvert();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * The two-argument conversion query. Both type codes are logged as plain integers, not
     * translated to names, so reading the log requires knowing the codes.
     */
    public final boolean
    supportsConvert(
        int fromType, 
        int toType
    )
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsConvert(int fromType, int toType)");
        // The parameters are printed before enter so they follow the call line directly. With
        // fromType 4 and toType 12, the log shows "fromType = 4" and then "toType = 12".
        spyLogger.println("fromType = " + fromType);
        spyLogger.println("toType = " + toType);
        spyLogger.enter();
        try {
            // The arguments go to the driver unchanged and unchecked; any rejection of an unknown
            // code comes from the driver and takes the catch path.
            b = realDatabaseMetaData.supportsConvert(fromType, toType);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the correlation-name query; the answer is logged as "OK (true)" or "OK (false)".
     */
    public final boolean
    supportsTableCorrelationNames()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsTableCorrelationNames()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsTableCorrelationNames();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the different-correlation-names query. The wrapper does not require
     * supportsTableCorrelationNames to be true first; both are plain pass-throughs.
     */
    public final boolean
    supportsDifferentTableCorrelationNames()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsDifferentTableCorrelationNames()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsDifferentTableCorrelationNames();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the ORDER BY expression query. Each call writes three lines: a blank line, the call
     * line and the OK line.
     */
    public final boolean
    supportsExpressionsInOrderBy()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsExpressionsInOrderBy()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsExpressionsInOrderBy();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the unrelated ORDER BY query. With instance 8 answering false, the OK line reads
     * "OK (false)".
     */
    public final boolean
    supportsOrderByUnrelated()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsOrderByUnrelated()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsOrderByUnrelated();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * First of the GROUP BY queries, forwarded and logged like the rest.
     */
    public final boolean
    supportsGroupBy()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsGroupBy()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsGroupBy();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the unrelated GROUP BY query. Its answer is not combined with supportsGroupBy;
     * callers get the driver's raw value.
     */
    public final boolean
    supportsGroupByUnrelated()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsGroupByUnrelated()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsGroupByUnrelated();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the GROUP BY beyond SELECT query and returns the driver's boolean as is.
     */
    public final boolean
    supportsGroupByBeyondSelect()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsGroupByBeyondSelect()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsGroupByBeyondSelect();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the LIKE escape query. A driver error is caught as a Throwable and turned into the
     * thrown exception by the logger.
     */
    public final boolean
    supportsLikeEscapeClause()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsLikeEscapeClause()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsLikeEscapeClause();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the multiple-result-sets query. This only asks the driver; it does not open any
     * result set.
     */
    public final boolean
    supportsMultipleResultSets()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsMultipleResultSets()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsMultipleResultSets();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the multiple-transactions query; one driver call and two log lines per invocation.
     */
    public final boolean
    supportsMultipleTransactions()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsMultipleTransactions()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsMultipleTransactions();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the non-nullable columns query. With instance 9 answering true, the log shows
     * "DatabaseMetaData[9].supportsNonNullableColumns()" then "OK (true)".
     */
    public final boolean
    supportsNonNullableColumns()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsNonNullableColumns()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsNonNullableColumns();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * First of three grammar-level queries. Each is forwarded separately, with no inference from
     * one level to another.
     */
    public final boolean
    supportsMinimumSQLGrammar()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsMinimumSQLGrammar()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsMinimumSQLGrammar();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the core grammar query and logs the boolean the driver reports.
     */
    public final boolean
    supportsCoreSQLGrammar()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsCoreSQLGrammar()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsCoreSQLGrammar();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the extended grammar query, the last of the grammar-level group.
     */
    public final boolean
    supportsExtendedSQLGrammar()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsExtendedSQLGrammar()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsExtendedSQLGrammar();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * First of three SQL-92 conformance queries, each a direct pass-through with its own log
     * lines.
     */
    public final boolean
    supportsANSI92EntryLevelSQL()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsANSI92EntryLevelSQL()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsANSI92EntryLevelSQL();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the intermediate-level query. The wrapper does not force this to false when the
     * entry level is false.
     */
    public final boolean
    supportsANSI92IntermediateSQL()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsANSI92IntermediateSQL()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsANSI92IntermediateSQL();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the full-level query. With instance 2 answering false, the OK line reads "OK
     * (false)".
     */
    public final boolean
    supportsANSI92FullSQL()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsANSI92FullSQL()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsANSI92FullSQL();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the integrity-enhancement query and returns the answer unchanged.
     */
    public final boolean
    supportsIntegrityEnhancementFacility()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsIntegrityEnhancementFacility()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsIntegrityEnhancementFacility();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * First of the outer-join queries; forwarded and logged like the boolean queries above.
     */
    public final boolean
    supportsOuterJoins()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsOuterJoins()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsOuterJoins();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the full outer join query. It is not derived from supportsOuterJoins; each query
     * reaches the driver.
     */
    public final boolean
    supportsFullOuterJoins()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsFullOuterJoins()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsFullOuterJoins();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the limited outer join query, the last of the outer-join group.
     */
    public final boolean
    supportsLimitedOuterJoins()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsLimitedOuterJoins()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsLimitedOuterJoins();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the schema-term query. The vendor's word is logged inside the parentheses, for
     * example "OK (schema)" when the driver uses that word.
     */
    public final String
    getSchemaTerm()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getSchemaTerm()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getSchemaTerm();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the procedure-term query. The vendor's word for a procedure is printed and returned
     * as given.
     */
    public final String
    getProcedureTerm()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getProcedureTerm()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getProcedureTerm();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the catalog-term query. A null or empty term is printed as "OK (null)" or "OK ()"
     * respectively.
     */
    public final String
    getCatalogTerm()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getCatalogTerm()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getCatalogTerm();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * Forwards the catalog-position query. Its boolean is logged separately from the separator
     * fetched by getCatalogSeparator.
     */
    public final boolean
    isCatalogAtStart()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".isCatalogAtStart()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.isCatalogAtStart();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the separator query. A single-character separator such as a dot appears as "OK (.)"
     * in the log.
     */
    public final String
    getCatalogSeparator()
        throws SQLException
     
    {
        String s = null;
        
        spyLogger.println("\n" + this + ".getCatalogSeparator()");
        spyLogger.enter();
        try {
            s = realDatabaseMetaData.getCatalogSeparator();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + s + ")");
        return s;
    }

    /**
     * First of five schema-usage queries that differ only in the context asked about; each makes
     * one driver call.
     */
    public final boolean
    supportsSchemasInDataManipulation()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsSchemasInDataManipulation()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsSchemasInDataManipulation();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the schema-in-procedure-calls query and logs the driver's answer.
     */
    public final boolean
    supportsSchemasInProcedureCalls()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsSchemasInProcedureCalls()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsSchemasInProcedureCalls();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the schema-in-table-definitions query. With instance 3 answering true, the log
     * shows "OK (true)" after the call line.
     */
    public final boolean
    supportsSchemasInTableDefinitions()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsSchemasInTableDefinitions()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsSchemasInTableDefinitions();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the schema-in-index-definitions query unchanged.
     */
    public final boolean
    supportsSchemasInIndexDefinitions()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsSchemasInIndexDefinitions()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsSchemasInIndexDefinitions();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the schema-in-privilege-definitions query, the last of the schema-usage group.
     */
    public final boolean
    supportsSchemasInPrivilegeDefinitions()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsSchemasInPrivilegeDefinitions()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsSchemasInPrivilegeDefinitions();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * First of five catalog-usage queries, mirroring the schema ones above. Each is a separate
     * pass-through.
     */
    public final boolean
    supportsCatalogsInDataManipulation()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsCatalogsInDataManipulation()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsCatalogsInDataManipulation();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the catalog-in-procedure-calls query and returns the driver's boolean.
     */
    public final boolean
    supportsCatalogsInProcedureCalls()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsCatalogsInProcedureCalls()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsCatalogsInProcedureCalls();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the catalog-in-table-definitions query. Any failure goes through leave and
     * sqlException before it reaches the caller.
     */
    public final boolean
    supportsCatalogsInTableDefinitions()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsCatalogsInTableDefinitions()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsCatalogsInTableDefinitions();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the catalog-in-index-definitions query unchanged.
     */
    public final boolean
    supportsCatalogsInIndexDefinitions()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsCatalogsInIndexDefinitions()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsCatalogsInIndexDefinitions();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the catalog-in-privilege-definitions query, the last of the catalog-usage group.
     */
    public final boolean
    supportsCatalogsInPrivilegeDefinitions()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsCatalogsInPrivilegeDefinitions()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsCatalogsInPrivilegeDefinitions();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the positioned-delete query. Only the capability is asked; no cursor is touched.
     */
    public final boolean
    supportsPositionedDelete()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsPositionedDelete()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsPositionedDelete();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the positioned-update query. With instance 4 answering false, the OK line reads "OK
     * (false)".
     */
    public final boolean
    supportsPositionedUpdate()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsPositionedUpdate()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsPositionedUpdate();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the SELECT FOR UPDATE query and logs the answer.
     */
    public final boolean
    supportsSelectForUpdate()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsSelectForUpdate()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsSelectForUpdate();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the stored-procedure query. It is separate from allProceduresAreCallable at the
     * top, and both reach the driver.
     */
    public final boolean
    supportsStoredProcedures()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsStoredProcedures()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsStoredProcedures();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * First of the subquery-context queries; each is forwarded alone and logged with its own name.
     */
    public final boolean
    supportsSubqueriesInComparisons()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsSubqueriesInComparisons()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsSubqueriesInComparisons();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the EXISTS subquery query and returns the driver's boolean.
     */
    public final boolean
    supportsSubqueriesInExists()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsSubqueriesInExists()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsSubqueriesInExists();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the IN subquery query. With instance 5 answering true, the log shows
     * "DatabaseMetaData[5].supportsSubqueriesInIns()" then "OK (true)".
     */
    public final boolean
    supportsSubqueriesInIns()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsSubqueriesInIns()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsSubqueriesInIns();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the quantified subquery query unchanged.
     */
    public final boolean
    supportsSubqueriesInQuantifieds()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsSubqueriesInQuantifieds()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsSubqueriesInQuantifieds();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the correlated subquery query, the last of the subquery group.
     */
    public final boolean
    supportsCorrelatedSubqueries()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsCorrelatedSubqueries()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsCorrelatedSubqueries();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the UNION query. It is independent of supportsUnionAll below.
     */
    public final boolean
    supportsUnion()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsUnion()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsUnion();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the UNION ALL query and logs "OK (true)" or "OK (false)".
     */
    public final boolean
    supportsUnionAll()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsUnionAll()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsUnionAll();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * First of four queries about what survives a commit or rollback. They only ask the driver; no
     * transaction is started or ended here.
     */
    public final boolean
    supportsOpenCursorsAcrossCommit()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsOpenCursorsAcrossCommit()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsOpenCursorsAcrossCommit();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the cursors-across-rollback query; the answer passes back unchanged.
     */
    public final boolean
    supportsOpenCursorsAcrossRollback()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsOpenCursorsAcrossRollback()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsOpenCursorsAcrossRollback();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the statements-across-commit query. With instance 6 answering false, the OK line
     * reads "OK (false)".
     */
    public final boolean
    supportsOpenStatementsAcrossCommit()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsOpenStatementsAcrossCommit()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsOpenStatementsAcrossCommit();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the statements-across-rollback query, the last of this group.
     */
    public final boolean
    supportsOpenStatementsAcrossRollback()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsOpenStatementsAcrossRollback()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsOpenStatementsAcrossRollback();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * First of the size-limit queries. A 0 from the driver, which JDBC uses for no limit or
     * unknown, is logged as "OK (0)" and returned as 0, with no substitution.
     */
    public final int
    getMaxBinaryLiteralLength()
        throws SQLException
     
    {
        // Overwritten by the driver call before it is read, so a failure never returns this 0.
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxBinaryLiteralLength()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxBinaryLiteralLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the character literal limit; the int is printed in decimal, for example "OK
     * (4000)".
     */
    public final int
    getMaxCharLiteralLength()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxCharLiteralLength()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxCharLiteralLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the column-name length limit. The number is logged and returned as is.
     */
    public final int
    getMaxColumnNameLength()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxColumnNameLength()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxColumnNameLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the GROUP BY column limit. With instance 7 and a limit of 16, the log shows
     * "DatabaseMetaData[7].getMaxColumnsInGroupBy()" then "OK (16)".
     */
    public final int
    getMaxColumnsInGroupBy()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxColumnsInGroupBy()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxColumnsInGroupBy();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the index column limit. Each limit query reaches the driver on each call, since
     * nothing is cached.
     */
    public final int
    getMaxColumnsInIndex()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxColumnsInIndex()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxColumnsInIndex();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the ORDER BY column limit unchanged.
     */
    public final int
    getMaxColumnsInOrderBy()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxColumnsInOrderBy()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxColumnsInOrderBy();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the SELECT column limit. A 0 here is passed on untouched, just as for the other
     * limits.
     */
    public final int
    getMaxColumnsInSelect()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxColumnsInSelect()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxColumnsInSelect();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the table column limit; any driver failure goes through the catch path.
     */
    public final int
    getMaxColumnsInTable()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxColumnsInTable()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxColumnsInTable();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the connection limit. This only reads a number; no connection is opened or counted
     * by the wrapper.
     */
    public final int
    getMaxConnections()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxConnections()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxConnections();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the cursor-name length limit and logs it as "OK (n)".
     */
    public final int
    getMaxCursorNameLength()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxCursorNameLength()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxCursorNameLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the index length limit, logged and returned as given.
     */
    public final int
    getMaxIndexLength()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxIndexLength()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxIndexLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the schema-name length limit. With instance 8 and a limit of 128, the OK line reads
     * "OK (128)".
     */
    public final int
    getMaxSchemaNameLength()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxSchemaNameLength()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxSchemaNameLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the procedure-name length limit unchanged.
     */
    public final int
    getMaxProcedureNameLength()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxProcedureNameLength()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxProcedureNameLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the catalog-name length limit. A driver error is caught as a Throwable and
     * converted by the logger.
     */
    public final int
    getMaxCatalogNameLength()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxCatalogNameLength()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxCatalogNameLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the row-size limit. Whether blobs count toward it is a separate query,
     * doesMaxRowSizeIncludeBlobs below.
     */
    public final int
    getMaxRowSize()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxRowSize()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxRowSize();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the blob inclusion query. It is logged as a boolean, separately from the row-size
     * number above.
     */
    public final boolean
    doesMaxRowSizeIncludeBlobs()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".doesMaxRowSizeIncludeBlobs()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.doesMaxRowSizeIncludeBlobs();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the statement length limit and returns the driver's int unchanged.
     */
    public final int
    getMaxStatementLength()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxStatementLength()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxStatementLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the open-statement limit. The wrapper does not track how many statements exist.
     */
    public final int
    getMaxStatements()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxStatements()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxStatements();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the table-name length limit. With instance 9 and a limit of 30, the log shows "OK
     * (30)".
     */
    public final int
    getMaxTableNameLength()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxTableNameLength()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxTableNameLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the tables-in-SELECT limit unchanged.
     */
    public final int
    getMaxTablesInSelect()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxTablesInSelect()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxTablesInSelect();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the user-name length limit, the last of the size-limit group.
     */
    public final int
    getMaxUserNameLength()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getMaxUserNameLength()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getMaxUserNameLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the default isolation level. The level is logged as its raw int code, not as a
     * constant name, so the OK line shows only the number.
     */
    public final int
    getDefaultTransactionIsolation()
        throws SQLException
     
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getDefaultTransactionIsolation()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getDefaultTransactionIsolation();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the transaction support query. The related queries below are not derived from this
     * one.
     */
    public final boolean
    supportsTransactions()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsTransactions()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsTransactions();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the isolation-level support query for one level. The level is logged on its own
     * line as a raw int before enter, and then passed to the driver unchecked.
     */
    public final boolean
    supportsTransactionIsolationLevel(
        int level
    )
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsTransactionIsolationLevel(int level)");
        // For a level of 2, this prints "level = 2" directly below the call line.
        spyLogger.println("level = " + level);
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsTransactionIsolationLevel(level);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the combined DDL-and-DML transaction query; its boolean is logged and returned.
     */
    public final boolean
    supportsDataDefinitionAndDataManipulationTransactions()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsDataDefinitionAndDataManipulationTransactions()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the DML-only transaction query. The wrapper does not check that it is consistent
     * with the combined query above.
     */
    public final boolean
    supportsDataManipulationTransactionsOnly()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsDataManipulationTransactionsOnly()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsDataManipulationTransactionsOnly();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the DDL-causes-commit query. This only reads a capability, so nothing is committed
     * by the call.
     */
    public final boolean
    dataDefinitionCausesTransactionCommit()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".dataDefinitionCausesTransactionCommit()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.dataDefinitionCausesTransactionCommit();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the DDL-ignored query, the last of the transaction-capability group.
     */
    public final boolean
    dataDefinitionIgnoredInTransactions()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".dataDefinitionIgnoredInTransactions()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.dataDefinitionIgnoredInTransactions();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * First of the methods that return result sets. After a successful driver call, the result is
     * wrapped in a SpyResultSet, so reads from it are logged to the same logger.
     */
    public final ResultSet
    getProcedures(
        String catalog, 
        String schemaPattern,
        String procedureNamePattern
    )
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getProcedures(String catalog, String schemaPattern, String procedureNamePattern)");
        // Each argument gets its own line before enter. A null catalog is printed as "catalog =
        // null", because concatenating a null String yields the text null; the null still reaches
        // the driver unchanged.
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schemaPattern = " + schemaPattern);
        spyLogger.println("procedureNamePattern = " + procedureNamePattern);
        spyLogger.enter();
        try {
            // The patterns reach the driver exactly as given; wildcard handling is entirely the
            // driver's.
            rs = realDatabaseMetaData.getProcedures(catalog, schemaPattern, procedureNamePattern);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        // Wrapping happens after leave and only on success. The SpyResultSet shares this logger
        // and the spy connection, and it is the wrapper, not the driver's object, that is printed
        // in the OK line and returned. A failed call never creates a wrapper.
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        // This prints the SpyResultSet's own string form, so the log shows the wrapper's identity
        // rather than the driver object's.
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * Forwards the procedure-column query with its four arguments, each logged on its own line,
     * and returns the driver's result set wrapped in a SpyResultSet.
     */
    public final ResultSet
    getProcedureColumns(
        String catalog, 
        String schemaPattern,
        String procedureNamePattern,
        String columnNamePattern
    )
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schemaPattern = " + schemaPattern);
        spyLogger.println("procedureNamePattern = " + procedureNamePattern);
        spyLogger.println("columnNamePattern = " + columnNamePattern);
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getProcedureColumns(catalog, schemaPattern, 
                                                          procedureNamePattern, columnNamePattern);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        // The replacement in the same variable means the driver's result set is only reachable
        // through the wrapper from here on.
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
   }

    /**
     * Forwards the table query. The types array cannot simply be concatenated, since Java would
     * print its type and hash instead of its elements.
     */
    public final ResultSet
    getTables(
        String catalog, 
        String schemaPattern,
        String tableNamePattern, 
        String[] types
    )
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schemaPattern = " + schemaPattern);
        spyLogger.println("tableNamePattern = " + tableNamePattern);
        // stringArrayToString on the logger turns the types array into readable text. How a null
        // array, which asks for all types, is shown is decided by that helper.
        spyLogger.println("types = " + spyLogger.stringArrayToString(types));
        spyLogger.enter();
        try {
            // The array object itself, not a copy made here, is passed to the driver.
            rs = realDatabaseMetaData.getTables(catalog, schemaPattern, 
                                                tableNamePattern, types);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }


    /**
     * The no-argument schema query. It makes one driver call and wraps the result, like the
     * catalog and table-type queries that follow.
     */
    public final ResultSet
    getSchemas()
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getSchemas()");
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getSchemas();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * Forwards the catalog list query. There are no parameters, so only the call line is printed
     * before enter.
     */
    public final ResultSet
    getCatalogs()
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getCatalogs()");
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getCatalogs();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * Forwards the table-type list query. The driver's result set is wrapped so that rows read
     * from it appear in the log.
     */
    public final ResultSet
    getTableTypes()
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getTableTypes()");
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getTableTypes();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * Forwards the column query with its four arguments, each printed with its name. For example,
     * a table pattern of "EMP%" is logged as "tableNamePattern = EMP%".
     */
    public final ResultSet
    getColumns(
        String catalog, 
        String schemaPattern,
        String tableNamePattern, 
        String columnNamePattern
    )
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schemaPattern = " + schemaPattern);
        spyLogger.println("tableNamePattern = " + tableNamePattern);
        spyLogger.println("columnNamePattern = " + columnNamePattern);
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getColumns(catalog, schemaPattern, 
                                                 tableNamePattern, columnNamePattern);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        // A SpyResultSet is created for each successful call, so two calls yield two separate
        // wrappers even if the driver hands back the same object.
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * Forwards the column-privilege query. Its schema and table arguments are exact names, not
     * patterns, and are logged and passed on as given.
     */
    public final ResultSet
    getColumnPrivileges(
        String catalog, 
        String schema,
        String table, 
        String columnNamePattern
    )
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schema = " + schema);
        spyLogger.println("table = " + table);
        spyLogger.println("columnNamePattern = " + columnNamePattern);
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getColumnPrivileges(catalog, schema, 
                                                          table, columnNamePattern);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
   }

    /**
     * Forwards the table-privilege query with its three arguments and wraps the returned result
     * set.
     */
    public final ResultSet
    getTablePrivileges(
        String catalog, 
        String schemaPattern,
        String tableNamePattern
    )
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schemaPattern = " + schemaPattern);
        spyLogger.println("tableNamePattern = " + tableNamePattern);
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
   }

    /**
     * Forwards the best-row-identifier query. The int scope is logged as its raw number and the
     * boolean nullable as true or false, for example "scope = 1" and "nullable = false".
     */
    public final ResultSet
    getBestRowIdentifier(
        String catalog, 
        String schema,
        String table,
        int scope,
        boolean nullable
    )
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schema = " + schema);
        spyLogger.println("table = " + table);
        spyLogger.println("scope = " + scope);
        spyLogger.println("nullable = " + nullable);
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getBestRowIdentifier(catalog, schema, table,
                                                           scope, nullable);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        // The wrapping takes place only after leave, so setting up the wrapper is not counted as
        // part of the driver call in the log.
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * Forwards the version-column query with three exact-name arguments and returns a wrapped
     * result set.
     */
    public final ResultSet
    getVersionColumns(
        String catalog, 
        String schema,
        String table
    )
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getVersionColumns(String catalog, String schema, String table)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schema = " + schema);
        spyLogger.println("table = " + table);
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getVersionColumns(catalog, schema, table);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * Forwards the primary-key query. Its three arguments are each printed below the call line
     * before the driver is asked.
     */
    public final ResultSet
    getPrimaryKeys(
        String catalog, 
        String schema,
        String table
    )
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getPrimaryKeys()");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schema = " + schema);
        spyLogger.println("table = " + table);
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getPrimaryKeys(catalog, schema, table);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * Forwards the imported-key query. The table's name parts are logged line by line, then the
     * wrapped result set is printed in the OK line.
     */
    public final ResultSet
    getImportedKeys(
        String catalog, 
        String schema,
        String table
    )
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getImportedKeys(String catalog, String schema, String table)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schema = " + schema);
        spyLogger.println("table = " + table);
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getImportedKeys(catalog, schema, table);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * Forwards the exported-key query, with the same argument logging and wrapping as
     * getImportedKeys.
     */
    public final ResultSet
    getExportedKeys(
        String catalog, 
        String schema,
        String table
    )
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getExportedKeys(String catalog, String schema, String table)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schema = " + schema);
        spyLogger.println("table = " + table);
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getExportedKeys(catalog, schema, table);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * Forwards the cross-reference query with six arguments: the primary table's three name parts,
     * then the foreign table's three. All six are logged in that order.
     */
    public final ResultSet
    getCrossReference(
        String primaryCatalog, 
        String primarySchema,
        String primaryTable,
        String foreignCatalog, 
        String foreignSchema,
        String foreignTable
    )
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getCrossReference(String primaryCatalog, String primarySchema, String primaryTable, String foreignCatalog, String foreignSchema, String foreignTable)");
        spyLogger.println("primaryCatalog = " + primaryCatalog);
        spyLogger.println("primarySchema = " + primarySchema);
        spyLogger.println("primaryTable = " + primaryTable);
        spyLogger.println("foreignCatalog = " + foreignCatalog);
        spyLogger.println("foreignSchema = " + foreignSchema);
        spyLogger.println("foreignTable = " + foreignTable);
        spyLogger.enter();
        try {
            // The six arguments reach the driver in the order received, so swapping primary and
            // foreign in the caller would be reflected here unchanged.
            rs = realDatabaseMetaData.getCrossReference(primaryCatalog, primarySchema, 
                                                        primaryTable, foreignCatalog, 
                                                        foreignSchema, foreignTable);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * Forwards the type-info query. There are no parameters, and the result set is wrapped like
     * the others.
     */
    public final ResultSet
    getTypeInfo()
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getTypeInfo()");
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getTypeInfo();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * Forwards the index-info query. The two booleans are logged as "unique = true" or "unique =
     * false" and likewise for approximate, then passed through.
     */
    public final ResultSet
    getIndexInfo(
        String catalog, 
        String schema,
        String table, 
        boolean unique, 
        boolean approximate
    )
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schema = " + schema);
        spyLogger.println("table = " + table);
        spyLogger.println("unique = " + unique);
        spyLogger.println("approximate = " + approximate);
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getIndexInfo(catalog, schema, table, unique, approximate);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * Forwards the result-set type query. The type code is logged as a raw int and passed on
     * unchecked.
     */
    public final boolean
    supportsResultSetType(
        int type
    )
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsResultSetType(int type)");
        spyLogger.println("type = " + type);
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsResultSetType(type);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the type-and-concurrency query. Both ints are printed on separate lines before
     * enter and passed to the driver in the same order.
     */
    public final boolean
    supportsResultSetConcurrency(
        int type, 
        int concurrency
    )
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsResultSetConcurrency(int type)");
        spyLogger.println("type = " + type);
        spyLogger.println("concurrency = " + concurrency);
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsResultSetConcurrency(type, concurrency);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * First of six visibility queries. Each takes a result-set type code, logs it as "type = n"
     * and forwards it.
     */
    public final boolean
    ownUpdatesAreVisible(
        int type
    )
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".ownUpdatesAreVisible(int type)");
        spyLogger.println("type = " + type);
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.ownUpdatesAreVisible(type);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the own-deletes visibility query for the given type code.
     */
    public final boolean
    ownDeletesAreVisible(
        int type
    )
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".ownDeletesAreVisible(int type)");
        spyLogger.println("type = " + type);
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.ownDeletesAreVisible(type);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the own-inserts visibility query. With type 1003 and a true answer, the log shows
     * "type = 1003" then "OK (true)".
     */
    public final boolean
    ownInsertsAreVisible(
        int type
    )
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".ownInsertsAreVisible(int type)");
        spyLogger.println("type = " + type);
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.ownInsertsAreVisible(type);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the others-updates visibility query unchanged.
     */
    public final boolean
    othersUpdatesAreVisible(
        int type
    )
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".othersUpdatesAreVisible(int type)");
        spyLogger.println("type = " + type);
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.othersUpdatesAreVisible(type);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the others-deletes visibility query; an invalid type code is left for the driver to
     * reject.
     */
    public final boolean
    othersDeletesAreVisible(
        int type
    )
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".othersDeletesAreVisible(int type)");
        spyLogger.println("type = " + type);
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.othersDeletesAreVisible(type);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the others-inserts visibility query, the last of the visibility group.
     */
    public final boolean
    othersInsertsAreVisible(
        int type
    )
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".othersInsertsAreVisible(int type)");
        spyLogger.println("type = " + type);
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.othersInsertsAreVisible(type);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * First of three detection queries. Each takes a type code, logs it, and forwards it.
     */
    public final boolean
    updatesAreDetected(
        int type
    )
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".updatesAreDetected(int type)");
        spyLogger.println("type = " + type);
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.updatesAreDetected(type);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the deletes-detected query and returns the driver's boolean.
     */
    public final boolean
    deletesAreDetected(
        int type
    )
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".deletesAreDetected(int type)");
        spyLogger.println("type = " + type);
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.deletesAreDetected(type);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the inserts-detected query, the last of the detection group.
     */
    public final boolean
    insertsAreDetected(
        int type
    )
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".insertsAreDetected(int type)");
        spyLogger.println("type = " + type);
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.insertsAreDetected(type);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the batch-update support query; one call line and one OK line.
     */
    public final boolean
    supportsBatchUpdates()
        throws SQLException
     
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsBatchUpdates()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsBatchUpdates();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the user-defined type query. Its int array of type codes needs formatting, just as
     * getTables' string array does.
     */
    public final ResultSet
    getUDTs(
        String catalog, 
        String schemaPattern,
        String typeNamePattern,
        int[] types
    )
        throws SQLException
     
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schemaPattern = " + schemaPattern);
        spyLogger.println("typeNamePattern = " + typeNamePattern);
        // intArrayToString renders the codes readably. Plain concatenation would print the array's
        // type and hash, not its elements.
        spyLogger.println("types = " + spyLogger.intArrayToString(types));
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getUDTs(catalog, schemaPattern, 
                                              typeNamePattern, types);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * The only metadata method here that makes no driver call, which is why there is no
     * enter/leave bracket or catch path. It returns the spy connection given to the constructor,
     * never anything from the wrapped object.
     */
    public final Connection
    getConnection()
        throws SQLException
     
    {
        Connection c = null;
        
        spyLogger.println("\n" + this + ".getConnection()");
        // Because the connection comes from this object's own field, the log shows the spy
        // connection's string form in the OK line.
        c = spyConnection;
        spyLogger.println("OK (" + c + ")");
        return c;
    }

    /**
     * Forwards the savepoint support query. It only asks the driver; no savepoint is created.
     */
    public final boolean
    supportsSavepoints()
        throws SQLException
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsSavepoints()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsSavepoints();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the named-parameter support query and logs the boolean.
     */
    public final boolean
    supportsNamedParameters()
        throws SQLException
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsNamedParameters()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsNamedParameters();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the multiple-open-results query. With instance 3 answering false, the OK line reads
     * "OK (false)".
     */
    public final boolean
    supportsMultipleOpenResults()
        throws SQLException
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsMultipleOpenResults()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsMultipleOpenResults();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }
    
    /**
     * Forwards the generated-keys support query, returned unchanged.
     */
    public final boolean
    supportsGetGeneratedKeys()
        throws SQLException
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsGetGeneratedKeys()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsGetGeneratedKeys();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the supertype query with its three arguments and returns the driver's result set
     * inside a SpyResultSet.
     */
    public final ResultSet
    getSuperTypes(
        String catalog,
        String schemaPattern,
        String typeNamePattern
    )
        throws SQLException
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getSuperTypes(String catalog, String schemaPattern, String typeNamePattern");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schemaPattern = " + schemaPattern);
        spyLogger.println("typeNamePattern = " + typeNamePattern);
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getSuperTypes(catalog, schemaPattern, typeNamePattern);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }

    /**
     * Forwards the supertable query, with argument logging and wrapping like getSuperTypes.
     */
    public final ResultSet
    getSuperTables(
        String catalog,
        String schemaPattern,
        String tableNamePattern
    )
        throws SQLException
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getSuperTables(String catalog, String schemaPattern, String tableNamePattern");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schemaPattern = " + schemaPattern);
        spyLogger.println("tableNamePattern = " + tableNamePattern);
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getSuperTables(catalog, schemaPattern, tableNamePattern);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
   }

    /**
     * Forwards the attribute query with four arguments, each logged by name, and wraps the
     * returned result set.
     */
    public final ResultSet
    getAttributes(
        String catalog,
        String schemaPattern,
        String typeNamePattern,
        String attributeNamePattern
    )
        throws SQLException
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schemaPattern = " + schemaPattern);
        spyLogger.println("typeNamePattern = " + typeNamePattern);
        spyLogger.println("attributeNamePattern = " + attributeNamePattern);
        spyLogger.enter();
        try {
            rs = realDatabaseMetaData.getAttributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
    }
    
    /**
     * Forwards the holdability support query. The holdability code is logged as "holdability = n"
     * before the driver is asked.
     */
    public final boolean
    supportsResultSetHoldability(
        int holdability
    )
        throws SQLException
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsResultSetHoldability(int holdability)");
        spyLogger.println("holdability = " + holdability);
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsResultSetHoldability(holdability);
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the default holdability. The int is logged as its raw code.
     */
    public final int
    getResultSetHoldability()
        throws SQLException
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getResultSetHoldability()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getResultSetHoldability();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the numeric database major version. For a database reporting 12, the log shows "OK
     * (12)".
     */
    public final int
    getDatabaseMajorVersion()
        throws SQLException
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getDatabaseMajorVersion()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getDatabaseMajorVersion();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the database minor version. Unlike getDriverMinorVersion, this one declares
     * SQLException and uses the catch path.
     */
    public final int
    getDatabaseMinorVersion()
        throws SQLException
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getDatabaseMinorVersion()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getDatabaseMinorVersion();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the JDBC major version the driver reports, logged and returned unchanged.
     */
    public final int
    getJDBCMajorVersion()
        throws SQLException
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getJDBCMajorVersion()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getJDBCMajorVersion();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the JDBC minor version. With instance 2 reporting 2, the OK line reads "OK (2)".
     */
    public final int
    getJDBCMinorVersion()
        throws SQLException
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getJDBCMinorVersion()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getJDBCMinorVersion();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the SQLSTATE type code, logged as a raw int.
     */
    public final int
    getSQLStateType()
        throws SQLException
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getSQLStateType()");
        spyLogger.enter();
        try {
            i = realDatabaseMetaData.getSQLStateType();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the locator update query and returns the driver's boolean.
     */
    public final boolean
    locatorsUpdateCopy()
        throws SQLException
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".locatorsUpdateCopy()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.locatorsUpdateCopy();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }

    /**
     * Forwards the statement pooling query. This method is not final, unlike most forwarders
     * above, so a subclass may override it.
     */
    public boolean
    supportsStatementPooling()
        throws SQLException
    {
        boolean b = false;
        
        spyLogger.println("\n" + this + ".supportsStatementPooling()");
        spyLogger.enter();
        try {
            b = realDatabaseMetaData.supportsStatementPooling();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");
        return b;
    }
    
    /**
     * First of four extension queries. The cast sits inside the try, so if the driver object does
     * not implement ExtDatabaseMetaData, the ClassCastException is caught and goes through leave
     * and sqlException like a driver failure.
     */
    public int
    getClientApplicationNameLength()
        throws SQLException
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getClientApplicationNameLength()");
        spyLogger.enter();
        try {
            // The cast is checked on each call rather than in the constructor, so a wrapper around
            // an object without the extension can be built, and it fails only when these methods
            // are used.
            i = ((ExtDatabaseMetaData) realDatabaseMetaData).
                                          getClientApplicationNameLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the client host name length through the same cast; for a length of 255, the log
     * shows "OK (255)".
     */
    public int
    getClientHostNameLength()
        throws SQLException
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getClientHostNameLength()");
        spyLogger.enter();
        try {
            i = ((ExtDatabaseMetaData) realDatabaseMetaData).
                                          getClientHostNameLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the client user length through the extension cast. A failed cast and a driver
     * failure look the same to the caller.
     */
    public int
    getClientUserLength()
        throws SQLException
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getClientUserLength()");
        spyLogger.enter();
        try {
            i = ((ExtDatabaseMetaData) realDatabaseMetaData).
                                          getClientUserLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Forwards the client accounting info length, the last of the extension queries.
     */
    public int
    getClientAccountingInfoLength()
        throws SQLException
    {
        int i = 0;
        
        spyLogger.println("\n" + this + ".getClientAccountingInfoLength()");
        spyLogger.enter();
        try {
            i = ((ExtDatabaseMetaData) realDatabaseMetaData).
                                          getClientAccountingInfoLength();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    /**
     * Reaches the client-info query through one of two casts. The instanceof test picks the
     * wrapper type first; any other object is cast to BaseDatabaseMetaData, and if that cast
     * fails, the ClassCastException is caught and converted like a driver error.
     */
    public ResultSet
    getClientInfoProperties()
        throws SQLException
    {
        ResultSet rs = null;
        
        spyLogger.println("\n" + this + ".getClientInfoProperties()");
        spyLogger.enter();
        try {
            // An object that is both types takes this first branch, since the check runs before
            // the fallback cast.
            if (realDatabaseMetaData instanceof BaseDatabaseMetaDataWrapper)
                rs = ((BaseDatabaseMetaDataWrapper) realDatabaseMetaData).
                                                        getClientInfoProperties();
            else
                rs = ((BaseDatabaseMetaData) realDatabaseMetaData).
                                                        getClientInfoProperties();
        }
        catch (Throwable t) {
            spyLogger.leave();

            throw spyLogger.sqlException(t);
        }
        spyLogger.leave();
        // Both branches lead here, so the result set is wrapped the same way whichever cast was
        // used.
        rs = new SpyResultSet(rs, spyLogger, spyConnection);
        spyLogger.println("OK (" + rs + ")");
        return rs;
     
    }

    

    /**
     * Builds the prefix of each call line, such as "DatabaseMetaData[3]". It does no logging
     * itself, since each println call above concatenates this and would recurse.
     */
    @Override
    public final String
    toString()
    {
        return "DatabaseMetaData[" + id + "]";
    }

    // JDBC 4.0 and later methods, logged like the others.
    public java.sql.RowIdLifetime getRowIdLifetime() throws SQLException {
        // Forwards the row-id lifetime query. The result is an enum, so the OK line shows its
        // constant name.
        spyLogger.println("\n" + this + ".getRowIdLifetime()");
        spyLogger.enter();
        java.sql.RowIdLifetime res;
        // res has no initializer and still compiles, because the catch always throws and the
        // compiler sees res as assigned whenever the try completes.
        try { res = realDatabaseMetaData.getRowIdLifetime(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
        spyLogger.leave();
        spyLogger.println("OK (" + res + ")");
        return res;
    }

    /**
     * The two-argument schema overload. Its call line lists the parameters, which tells it apart
     * from the no-argument getSchemas above. The result is wrapped the same way.
     */
    public java.sql.ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        spyLogger.println("\n" + this + ".getSchemas(String catalog, String schemaPattern)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schemaPattern = " + schemaPattern);
        spyLogger.enter();
        java.sql.ResultSet res;
        try { res = realDatabaseMetaData.getSchemas(catalog, schemaPattern); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
        spyLogger.leave();
        res = new SpyResultSet(res, spyLogger, spyConnection);
        spyLogger.println("OK (" + res + ")");
        return res;
    }

    /**
     * Forwards the stored-function call-syntax query in the compact form, with the same order of
     * steps as the older methods.
     */
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        spyLogger.println("\n" + this + ".supportsStoredFunctionsUsingCallSyntax()");
        spyLogger.enter();
        boolean res;
        try { res = realDatabaseMetaData.supportsStoredFunctionsUsingCallSyntax(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
        spyLogger.leave();
        spyLogger.println("OK (" + res + ")");
        return res;
    }

    /**
     * Forwards the auto-commit failure query. The boolean is printed and returned as is.
     */
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        spyLogger.println("\n" + this + ".autoCommitFailureClosesAllResultSets()");
        spyLogger.enter();
        boolean res;
        try { res = realDatabaseMetaData.autoCommitFailureClosesAllResultSets(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
        spyLogger.leave();
        spyLogger.println("OK (" + res + ")");
        return res;
    }

    /**
     * Forwards the function query with three arguments, each logged by name, and returns a
     * SpyResultSet around the driver's result.
     */
    public java.sql.ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
        spyLogger.println("\n" + this + ".getFunctions(String catalog, String schemaPattern, String functionNamePattern)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schemaPattern = " + schemaPattern);
        spyLogger.println("functionNamePattern = " + functionNamePattern);
        spyLogger.enter();
        java.sql.ResultSet res;
        try { res = realDatabaseMetaData.getFunctions(catalog, schemaPattern, functionNamePattern); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
        spyLogger.leave();
        res = new SpyResultSet(res, spyLogger, spyConnection);
        spyLogger.println("OK (" + res + ")");
        return res;
    }

    /**
     * Forwards the function-column query with four arguments; on success the result is wrapped
     * after leave.
     */
    public java.sql.ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
        spyLogger.println("\n" + this + ".getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schemaPattern = " + schemaPattern);
        spyLogger.println("functionNamePattern = " + functionNamePattern);
        spyLogger.println("columnNamePattern = " + columnNamePattern);
        spyLogger.enter();
        java.sql.ResultSet res;
        try { res = realDatabaseMetaData.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
        spyLogger.leave();
        res = new SpyResultSet(res, spyLogger, spyConnection);
        spyLogger.println("OK (" + res + ")");
        return res;
    }

    /**
     * Forwards the pseudo-column query, logging its four arguments and wrapping the returned
     * result set.
     */
    public java.sql.ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        spyLogger.println("\n" + this + ".getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)");
        spyLogger.println("catalog = " + catalog);
        spyLogger.println("schemaPattern = " + schemaPattern);
        spyLogger.println("tableNamePattern = " + tableNamePattern);
        spyLogger.println("columnNamePattern = " + columnNamePattern);
        spyLogger.enter();
        java.sql.ResultSet res;
        try { res = realDatabaseMetaData.getPseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
        spyLogger.leave();
        res = new SpyResultSet(res, spyLogger, spyConnection);
        spyLogger.println("OK (" + res + ")");
        return res;
    }

    /**
     * Forwards the generated-key query. With instance 4 answering true, the log shows
     * "DatabaseMetaData[4].generatedKeyAlwaysReturned()" then "OK (true)".
     */
    public boolean generatedKeyAlwaysReturned() throws SQLException {
        spyLogger.println("\n" + this + ".generatedKeyAlwaysReturned()");
        spyLogger.enter();
        boolean res;
        try { res = realDatabaseMetaData.generatedKeyAlwaysReturned(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
        spyLogger.leave();
        spyLogger.println("OK (" + res + ")");
        return res;
    }

    /**
     * Not logged here. It passes this wrapper, the driver object and the requested interface to
     * the logger's unwrap helper, which decides what is returned.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return spyLogger.unwrap(this, realDatabaseMetaData, iface);
    }

    /**
     * Not logged here either. It gives the same three values to the logger's isWrapperFor helper
     * and returns its answer.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return spyLogger.isWrapperFor(this, realDatabaseMetaData, iface);
    }
}
