package com.talbemex.jdbc.oabase;

import java.util.HashMap;

/**
 * Collection of BaseColumn objects which are described by
 * all ResultSetMetaData objects.<br>
 * 
 * @see BaseColumn
 */
public class BaseColumns {

    // Initial allocation for the array of BaseColumn objects.
    static final int INITIAL_SIZE = 16;

    // Array of the columns.
    private BaseColumn[] columns = new BaseColumn[INITIAL_SIZE];

    // Index to the next empty position in the columns array.
    private int nextEmptyPosition = 0;

    // Valid values for the count method:
    public static final int COUNT_ALL = 0;
    public static final int COUNT_EXPOSED = 1;
    public static final int COUNT_HIDDEN = 2;
    public static final int COUNT_KEY = 3;
    public static final int COUNT_AUTOINCREMENT = 4;

    // Indicates when the column counts need to be recalculated.
    private boolean countsValid = false;

    // Column counts.
    private int hiddenCount;
    private int exposedCount;
    private int allCount;
    private int keyCount;
    private int autoincrementCount;

    // Hash maps for corresponding column labels to ordinals.
    private HashMap columnLabelMap;
    private HashMap columnNameMap;

    /**
     * Append a BaseColumn to the collection of columns.
     * 
     * @param _column
     *            BaseColumn to append
     */
    public void add(BaseColumn _column) {
        // Increase the size of the columns array if needed.
        if (nextEmptyPosition == (columns.length - 1)) {
            // Grows when only one slot is left, so the array always keeps a free slot; with 16
            // slots, the 16th add doubles it to 32 before storing at index 15.
            BaseColumn[] expandedColumns = columns;
            columns = new BaseColumn[(columns.length * 2)];
            System.arraycopy(expandedColumns, 0, columns, 0, expandedColumns.length);
        }

        columns[nextEmptyPosition++] = _column;

        // The column counts are now invalid.
        countsValid = false;
    }

    /**
     * Returns count of BaseColumns.
     * 
     * Valid values for the count method are:
     * 
     * <li><code>BaseColumns.COUNT_ALL</code> <li><code>BaseColumns.COUNT_EXPOSED</code> <li><code>BaseColumns.COUNT_HIDDEN</code> <li><code>BaseColumns.COUNT_KEY</code> <li><code>BaseColumns.COUNT_AUTOINCREMENT</code>
     * 
     * @param _countType
     *            Column count type.
     * @return Count of the specified type of BaseColumns.
     */
    public int count(int _countType) {
        // Counts are cached and rebuilt lazily after any add, reset, resetCount or
        // markColumnsAsKeyStartingAt.
        if (countsValid == false)
            calculateCounts();

        switch (_countType) {
            case COUNT_ALL:
                return allCount;

            case COUNT_EXPOSED:
                return exposedCount;

            case COUNT_HIDDEN:
                return hiddenCount;

            case COUNT_KEY:
                return keyCount;

            case COUNT_AUTOINCREMENT:
                return autoincrementCount;

            // An unrecognised count type gives 0 rather than an error.
            default:
                return 0;
        } // switch
    } // count

    // Calculate the column counts.
    private void calculateCounts() {
        BaseColumn column;

        // Every added column is either hidden or exposed, so hiddenCount + exposedCount ==
        // allCount.
        allCount = nextEmptyPosition;
        hiddenCount = 0;
        exposedCount = 0;
        keyCount = 0;
        autoincrementCount = 0;

        for (int c = 0; c < allCount; c++) {
            column = columns[c];

            if (column.isHidden) {
                hiddenCount++;
            }
            else {
                exposedCount++;
            }

            // Key columns are counted whether hidden or not.
            if (column.isKey)
                keyCount++;

            // Unlike keys, auto-increment columns count only when exposed.
            if (column.isAutoIncrement && !column.isHidden)
                autoincrementCount++;
        } // for

        countsValid = true;
    } // calculateCounts

    /**
     * Return the column represented by a given ordinal.<br>
     * 
     * @param _ordinal
     *            Ordinal of the column
     * @return Column represented by the ordinal
     */
    public BaseColumn get(int _ordinal) {
        // Ordinals are 1-based and unchecked here; 0 or a value past the array length throws
        // ArrayIndexOutOfBoundsException.
        return columns[_ordinal - 1];
    }

    /**
     * Convenience method for <code>column.isValidColumnOrdinal</code> (used for error checking in several places).<br>
     * 
     * @param _ordinal
     * @return true if <code>_ordinal</code> is one of the row's columns
     */
    public boolean isValidColumnOrdinal(int _ordinal) {
        if (countsValid == false)
            calculateCounts();

        // Only 1..exposedCount is accepted, so an ordinal that falls on a hidden column is
        // rejected even though get() would return it.
        if (_ordinal <= 0 || _ordinal > exposedCount)
            return false;

        return true;
    }

    /**
     * Find the ordinal of the column having a given label.
     * 
     * Column name comparisons are case insensitive for now.<br>
     * 
     * @param _label
     *            Column label or name to find
     * @return Ordinal of the column having the specified column label or name, or 0 if none
     */
    public int getOrdinal(String _label) {
        int count = nextEmptyPosition;

        /*
         **  Look for a match in the column labels first.
         */
        if (columnLabelMap == null) {
            // The maps cache hits keyed by the exact string passed in; matching is
            // case-insensitive, so "ID" and "id" get separate entries with the same ordinal.
            columnLabelMap = new HashMap(count);
        } else {
            Object foundValue = columnLabelMap.get(_label);
            if (foundValue != null) {
                return ((Integer) foundValue).intValue();
            }
        }
        // First match wins; the stored ordinal is the array index plus one.
        for (int i = 0; i < count; i++) {
            if (columns[i].label.equalsIgnoreCase(_label)) {
                columnLabelMap.put(_label, new Integer(i + 1));
                return (int) i + 1;
            }
        }

        /*
         **  If not found in the column labels, try looking at the
         **  column names.
         */
        if (columnNameMap == null) {
            columnNameMap = new HashMap(count);
        } else {
            Object foundValue = columnNameMap.get(_label);
            if (foundValue != null) {
                return ((Integer) foundValue).intValue();
            }
        }
        // Names are searched only when no label matched, so a label match always takes precedence.
        for (int i = 0; i < count; i++) {
            if (columns[i].name.equalsIgnoreCase(_label)) {
                columnNameMap.put(_label, new Integer(i + 1));
                return (int) i + 1;
            }
        }

        // 0 is never a valid ordinal, so it means not found.
        return 0;
    }

    /**
     * Clears all columns out of this set of columns.<br>
     */
    public void reset() {
        // Only the fill position of the array is reset; old entries stay in the array until
        // later adds overwrite them.
        if (columns != null)
            nextEmptyPosition = 0;

        columnLabelMap = null;
        columnNameMap = null;
        countsValid = false;
    }

    /**
     * Called to say something about the columns has changed (like their names, etc.), so the column counts need to be recalculated.<br>
     */
    public void resetCount() {
        countsValid = false;
    }

    /**
     * Marks all the columns in a range as indicating a key.<br>
     * If the <code>_hide</code> flag is true, the columns are also marked as hidden.<br>
     * 
     * @param _startOrdinal
     *            Ordinal to start marking columns as key.
     * @param _hide
     *            flag -- true if columns are also hidden
     */
    public void markColumnsAsKeyStartingAt(int _startOrdinal, boolean _hide) {
        BaseColumn currentColumn;

        // allCount is updated here, but the counts are still marked invalid below, so count()
        // recalculates them all.
        allCount = nextEmptyPosition;

        // _startOrdinal is 1-based; every column from there to the end is visited.
        for (int c = _startOrdinal - 1; c < allCount; c++) {
            currentColumn = columns[c];

            // A key needs isSearchable 3 or 4, must not already be hidden and must not be a
            // streamed type.
            if (((currentColumn.isSearchable == 4) || (currentColumn.isSearchable == 3)) && !currentColumn.isHidden && !BaseData.isStreamed(currentColumn.baseDataType))
                currentColumn.isKey = true;

            // Hiding happens after the key test, so a column hidden by this same call can still
            // become a key.
            if (_hide == true)
                currentColumn.isHidden = true;
        }

        countsValid = false;
    } // markColumnsAsKeyStartingAt

}
