/*
 * Wraps a JDBC ResultSetMetaData so that each query about the result's columns is logged through a
 * SpyLogger and then answered by the wrapped object. The per-column methods print their header and
 * the column index, call enter(), delegate, call leave(), and print the returned value as "OK
 * (value)". Any Throwable from the wrapped object leads to leave() and then to throwing whatever
 * the logger's sqlException returns, so every failure passes through that one logger method. A
 * class-wide counter numbers the instances, and toString shows the number as
 * "ResultSetMetaData[n]". unwrap and isWrapperFor are handed to the logger together with both the
 * wrapper and the wrapped object.
 */
package com.talbemex.jdbcspy;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The class is public but its constructor is package-private, so only code in this package creates
 * wrappers, while callers use it as a plain ResultSetMetaData.
 */
public class SpyResultSetMetaData implements ResultSetMetaData {
    private ResultSetMetaData realResultSetMetaData;
    private SpyLogger spyLogger;
    private int id;
    /**
     * A counter separate from the one in SpyReader, so metadata ids and reader ids each start at 1
     * on their own.
     */
    private static int Id = 0;

    SpyResultSetMetaData(ResultSetMetaData realResultSetMetaData, SpyLogger spyLogger) {
        this.realResultSetMetaData = realResultSetMetaData;
        this.spyLogger = spyLogger;
        // Synchronizing on the class makes the increment atomic across threads; the first wrapper
        // gets id 1.
        synchronized (SpyResultSetMetaData.class) {
            this.id = ++Id;
        }
    }

    /**
     * Takes no column argument, so only the header is printed before delegating; the count n it
     * returns gives the column range 1 to n accepted by the other methods.
     */
    public final int getColumnCount() throws SQLException {
        spyLogger.println("\n" + this + ".getColumnCount()");
        spyLogger.enter();

        int result;

        try {
            result = realResultSetMetaData.getColumnCount();
        } catch (Throwable e) {
            spyLogger.leave();
            // Throws the object returned by sqlException rather than e itself, so the caller sees
            // whatever that method produces.
            throw spyLogger.sqlException(e);
        }

        // On success leave() comes before the "OK" line, the same order as on the failure path.
        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * The column index is logged exactly as passed and is not checked here; JDBC numbers columns
     * from 1, so a 0 goes to the wrapped object unchanged, and any error it raises takes the catch
     * path.
     */
    public final boolean isAutoIncrement(int column) throws SQLException {
        spyLogger.println("\n" + this + ".isAutoIncrement(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        boolean result;
        try {
            result = realResultSetMetaData.isAutoIncrement(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    public final boolean isCaseSensitive(int column) throws SQLException {
        spyLogger.println("\n" + this + ".isCaseSensitive(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        boolean result;
        try {
            result = realResultSetMetaData.isCaseSensitive(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * For column 2 the output is the header, "column = 2", then "OK (true)" or "OK (false)".
     */
    public final boolean isSearchable(int column) throws SQLException {
        spyLogger.println("\n" + this + ".isSearchable(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        boolean result;

        try {
            result = realResultSetMetaData.isSearchable(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    public final boolean isCurrency(int column) throws SQLException {
        spyLogger.println("\n" + this + ".isCurrency(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        boolean result;

        try {
            result = realResultSetMetaData.isCurrency(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * The returned int is one of the JDBC constants columnNoNulls (0), columnNullable (1) or
     * columnNullableUnknown (2), and it is printed as the bare number, e.g. "OK (1)".
     */
    public final int isNullable(int column) throws SQLException {
        spyLogger.println("\n" + this + ".isNullable(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        int result;

        try {
            result = realResultSetMetaData.isNullable(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    public final boolean isSigned(int column) throws SQLException {
        spyLogger.println("\n" + this + ".isSigned(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        boolean result;
        try {
            result = realResultSetMetaData.isSigned(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * The display width is printed as a plain number of characters, e.g. "OK (20)".
     */
    public final int getColumnDisplaySize(int column) throws SQLException {
        spyLogger.println("\n" + this + ".getColumnDisplaySize(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        int result;
        try {
            result = realResultSetMetaData.getColumnDisplaySize(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * The string result is concatenated directly, so a null label prints as "OK (null)" rather
     * than failing.
     */
    public final String getColumnLabel(int column) throws SQLException {
        spyLogger.println("\n" + this + ".getColumnLabel(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        String result;
        try {
            result = realResultSetMetaData.getColumnLabel(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * Same pattern as getColumnLabel; logging both lets an alias in the query be told apart from
     * the underlying column name.
     */
    public final String getColumnName(int column) throws SQLException {
        spyLogger.println("\n" + this + ".getColumnName(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        String result;
        try {
            result = realResultSetMetaData.getColumnName(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * Schema, table and catalog names are printed just as the wrapped object returns them, with no
     * substitution when a value is empty or null.
     */
    public final String getSchemaName(int column) throws SQLException {
        spyLogger.println("\n" + this + ".getSchemaName(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        String result;
        try {
            result = realResultSetMetaData.getSchemaName(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * Precision and scale are printed as raw ints; for a DECIMAL(10,2) column a driver normally
     * reports "OK (10)" here and "OK (2)" from getScale.
     */
    public final int getPrecision(int column) throws SQLException {
        spyLogger.println("\n" + this + ".getPrecision(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        int result;
        try {
            result = realResultSetMetaData.getPrecision(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    public final int getScale(int column) throws SQLException {
        spyLogger.println("\n" + this + ".getScale(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        int result;
        try {
            result = realResultSetMetaData.getScale(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    public final String getTableName(int column) throws SQLException {
        spyLogger.println("\n" + this + ".getTableName(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        String result;
        try {
            result = realResultSetMetaData.getTableName(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    public final String getCatalogName(int column) throws SQLException {
        spyLogger.println("\n" + this + ".getCatalogName(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        String result;
        try {
            result = realResultSetMetaData.getCatalogName(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * The type is the java.sql.Types code printed as a number, e.g. "OK (12)" for VARCHAR;
     * getColumnTypeName gives the database's name for the same column.
     */
    public final int getColumnType(int column) throws SQLException {
        spyLogger.println("\n" + this + ".getColumnType(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        int result;
        try {
            result = realResultSetMetaData.getColumnType(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    public final String getColumnTypeName(int column) throws SQLException {
        spyLogger.println("\n" + this + ".getColumnTypeName(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        String result;
        try {
            result = realResultSetMetaData.getColumnTypeName(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * isReadOnly, isWritable and isDefinitelyWritable are separate logged calls, so checking all
     * three writes three entries.
     */
    public final boolean isReadOnly(int column) throws SQLException {
        spyLogger.println("\n" + this + ".isReadOnly(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        boolean result;
        try {
            result = realResultSetMetaData.isReadOnly(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    public final boolean isWritable(int column) throws SQLException {
        spyLogger.println("\n" + this + ".isWritable(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        boolean result;
        try {
            result = realResultSetMetaData.isWritable(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    public final boolean isDefinitelyWritable(int column) throws SQLException {
        spyLogger.println("\n" + this + ".isDefinitelyWritable(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        boolean result;
        try {
            result = realResultSetMetaData.isDefinitelyWritable(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * The result is the fully qualified Java class name that getObject would return for the
     * column, printed as text.
     */
    public final String getColumnClassName(int column) throws SQLException {
        spyLogger.println("\n" + this + ".getColumnClassName(int column)");
        spyLogger.println("column = " + column);
        spyLogger.enter();

        String result;
        try {
            result = realResultSetMetaData.getColumnClassName(column);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * Supplies the "ResultSetMetaData[id]" label used in every header line, e.g.
     * "ResultSetMetaData[2].getScale(int column)".
     */
    public final String toString() {
        return ("ResultSetMetaData" + "[" + id + "]");
    }

    // JDBC 4.0 and later methods, logged like the others.
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Both this wrapper and the wrapped object are passed, so the logger's unwrap can answer
        // from either; this method prints no header or "OK" line of its own.
        return spyLogger.unwrap(this, realResultSetMetaData, iface);
    }

    /**
     * Delegated the same way as unwrap, with the interface test done by the logger.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return spyLogger.isWrapperFor(this, realResultSetMetaData, iface);
    }
}
