/*
 * Rows are pulled from the sub result set only as far as a move needs them and kept as BaseData
 * arrays, so any row read before can be returned to. Every move funnels through absolute, which
 * sets the shared cursor row and calls readTo; moves that count from the end, and afterLast, read
 * all remaining rows first.
 */
package com.talbemex.jdbc.oabase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

// ! Wrapper around a forward-only ImplResultSet which makes it scrollable: the rows read
// ! are kept on the client, so the cursor can go back to them.
public final class BaseImplResultSetClientSideScrollable extends BaseImplResultSetService {
    private BaseConnection connection;
    private Vector rows = new Vector(); // ! BaseData[] of each row read
    private boolean allRead;
    private int row; // ! 0 before the first row, rows.size() + 1 after the last

    BaseImplResultSetClientSideScrollable( BaseConnection connection, BaseImplResultSet subImplResultSet, BaseColumns columns ) {
        this.connection = connection;
        setSubResultSet( subImplResultSet );
        setColumns( columns );
    }

    public int getScrollType() {
        return ResultSet.TYPE_SCROLL_INSENSITIVE;
    }

    // ! read rows up to the given one; false when there are fewer
    private boolean readTo( int wanted ) throws SQLException {
        int count = columns.count( 0 );
        // Stops once the sub result set reports no further row, and allRead keeps it from being
        // asked again; each value is copied into a new BaseData at the column's base type so it
        // outlives the sub result set moving on.
        while( !allRead && rows.size() < wanted ) {
            if( !subImplResultSet.fetchAtPosition( rows.size() + 1 ) ) {
                allRead = true;
                break;
            }
            BaseData[] values = new BaseData[count];
            for( int i = 0; i < count; i++ ) {
                values[i] = new BaseData( connection );
                values[i].populate( subImplResultSet.getData( i + 1, columns.get( i + 1 ).baseDataType ) );
            }
            rows.addElement( values );
        }
        return rows.size() >= wanted;
    }

    public BaseData getData( int column, int requestedType ) throws SQLException {
        if( !isCursorPositionValid() )
            throw exceptions.getException( 6004 );
        // Row and column are both 1-based; requestedType is not used, since the value was already
        // read at the column's own base type.
        return ( (BaseData[]) rows.elementAt( row - 1 ) )[column - 1];
    }

    public boolean fetchAtPosition( int wanted ) throws SQLException {
        return absolute( wanted );
    }

    protected boolean next() throws SQLException {
        return relative( 1 );
    }

    protected boolean previous() throws SQLException {
        return relative( -1 );
    }

    protected boolean absolute( int wanted ) throws SQLException {
        if( wanted < 0 ) {
            // A negative position counts from the end, so every row is read first: with 3 rows, -1
            // gives 3 and -5 gives -1, which lands before the first row.
            readTo( Integer.MAX_VALUE );
            wanted = rows.size() + 1 + wanted;
        }
        if( wanted <= 0 ) {
            row = 0;
            return false;
        }
        // Past the end, e.g. 5 with 3 rows, the cursor goes after the last row, at 4.
        if( !readTo( wanted ) ) {
            row = rows.size() + 1;
            return false;
        }
        row = wanted;
        return true;
    }

    protected boolean relative( int count ) throws SQLException {
        // Clamping at 0 keeps a move back past the start from being read as a position from the
        // end.
        return absolute( Math.max( row + count, 0 ) );
    }

    protected boolean first() throws SQLException {
        return absolute( 1 );
    }

    protected boolean last() throws SQLException {
        return absolute( -1 );
    }

    protected void beforeFirst() throws SQLException {
        row = 0;
    }

    protected void afterLast() throws SQLException {
        readTo( Integer.MAX_VALUE );
        row = rows.size() + 1;
    }

    protected boolean isBeforeFirst() throws SQLException {
        // False for an empty result set, which takes reading the first row to tell.
        return row == 0 && readTo( 1 );
    }

    protected boolean isAfterLast() throws SQLException {
        return row > rows.size() && rows.size() > 0;
    }

    protected boolean isFirst() throws SQLException {
        return row == 1;
    }

    protected boolean isLast() throws SQLException {
        // Reads one row ahead to tell whether the current row is the last.
        return isCursorPositionValid() && !readTo( row + 1 );
    }

    protected int getRow() throws SQLException {
        return isCursorPositionValid() ? row : 0;
    }

    protected boolean isCursorPositionValid() throws SQLException {
        return row > 0 && row <= rows.size();
    }
}
