package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilSmallDecimal;
import com.talbemex.oautil.UtilStringFunctions;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// ! Wrapper around a ImplResultSet which makes it updatable
public final class BaseImplResultSetClientSideUpdatable extends BaseImplResultSetService {
    private String tableName; // ! tablename of the rows to be updated
    /**
     * This field hides the inherited columns field. setColumns on the base class changes only the
     * inherited one, while every method here reads this one, set by the constructor.
     */
    private BaseColumns columns;	// ! columns of the result set
    private BaseData[] keyValues; // ! array of key values, if key values are needed
    private boolean[] keyValueObtained; // ! flag indicating if key value is obtained
    private BaseData[] updatedValues; // ! the values which have been updated in insertRow or updateRow
    private BaseConnection connection; // ! Connection
    private PreparedStatement updateStatement; // ! if a non null value, there is a update statement
    private PreparedStatement deleteStatement; // ! if a non null value, there is a delete statement
    private PreparedStatement insertStatement; // ! if a non null value, there is an insert statement
    /**
     * Each list holds the bound-column count at index 0, then zero-based indexes of updated
     * columns, then 10000 plus the index of each non-null value read. A prepared statement is
     * reused only while this list still matches.
     */
    private int[] previousUpdateColumns; // ! list of columns which were set when an update statement was executed
    private int[] previousDeleteColumns; // ! list of columns which were set when a delete statement was executed
    private int[] previousInsertColumns; // ! list of columns which were set when an insert statement was executed
    boolean onInsertRow; 		   // ! indicates whether the client is on an insert row
    String identifierQuote;
 
    /**
     * The table name goes into the SQL as given, while column names are wrapped in
     * identifierQuote.
     */
    BaseImplResultSetClientSideUpdatable( BaseConnection connection, String tableName, BaseColumns columns, String identifierQuote ) throws SQLException {
        this.connection = connection;
        this.tableName = tableName;
        this.columns = columns;
        this.identifierQuote = identifierQuote;
        this.onInsertRow = false;
    }
 
    /**
     * The base class closes the sub result set first, then the statements this object prepared are
     * closed.
     */
    public void close() throws SQLException {
        super.close();

        // close any statement that have been executed
        if( updateStatement != null )
            updateStatement.close();
        if( deleteStatement != null )
            deleteStatement.close();
        if( insertStatement != null )
            insertStatement.close();
    }
 
    /**
     * Reported regardless of the sub result set's own concurrency.
     */
    public int getConcurrency() {
        return ResultSet.CONCUR_UPDATABLE;
    }
 
    /**
     * A pending updated value is returned before the row's own data. On the insert row a column
     * with no value set gives error 6102, since there is no current row to read.
     */
    public BaseData getData( int column, int requestedType ) throws SQLException {
        // return the updated value if there
        if( updatedValues != null && updatedValues[column - 1] != null )
            return updatedValues[column - 1];
        else {
            if( onInsertRow == true ) {
                String[] args = new String[1];
                args[0] = Integer.toString( column );
                throw exceptions.getException( 6102, args );
            }
       }
 
        // we need to start getting key values
        if( subImplResultSet.getColumnAccess() == 1 ) {
            // need to cache key values for
            // each column accessed
            cacheKeyDataUpToColumn( column );
        }
 
        BaseData data = subImplResultSet.getData( column, requestedType );
 
        // save the column value in the keyValue array
        setupKeyValues();
        // The BaseData holders are reused across rows and refilled by populate. keyValueObtained
        // marks which of them belong to the current row.
        if( keyValues[column - 1] == null )
            keyValues[column - 1] = new BaseData( connection );
        keyValues[column - 1].populate( data );
        keyValueObtained[column - 1] = true;
 
        return data;
    }
 
    // ! cache the values for all the key columns
    // ! all columns up to column should have been accessed.
    private void cacheKeyDataUpToColumn( int column ) throws SQLException {
        // Reads key columns 1 to column - 1 not yet read on this row. For example, column 4 covers
        // columns 1, 2 and 3, and count + 1 covers every column.
        setupKeyValues();

        for( int i = 0; i < column - 1; ++i ) {
            if( keyValueObtained[i] == false && columns.get( i + 1 ).isKey ) {
                BaseData data = subImplResultSet.getData( i + 1, columns.get( i + 1 ).baseDataType );
                if( keyValues[i] == null )
                    keyValues[i] = new BaseData( connection );
                keyValues[i].populate( data );
                keyValueObtained[i] = true;
            }
        }
    }
 
    /**
     * On the insert row no key values are cached, since there is no existing row. The + 1 includes
     * the updated column itself, so a key's current value is captured before updatedValues starts
     * shadowing it in getData.
     */
    public void updateData( int columnIndex, BaseData data ) throws SQLException {
        // cache all key values if we have update in 
        // foward order
        if( subImplResultSet.getColumnAccess() == 1 && onInsertRow == false ) {
            // we need to start getting key values
            // need to cache key values for
            // each column accessed
            cacheKeyDataUpToColumn( columnIndex + 1 );
        }
 
        setupUpdatedValues();
        // The value is stored as given and cleared only by cancelUpdates or a cursor move.
        updatedValues[columnIndex - 1] = data;
    }
 
    /**
     * With no pending updates this returns without touching the database. Pending updates are kept
     * after success. More than one row changed gives warning 6056, none gives error 6057.
     */
    public void updateRow() throws SQLException {
        setupPreviousColumnsLists();
        setupUpdatedValues();
        if( getUpdatedValuesCount() == 0 )
            return;

        // Builds e.g. UPDATE t set "a" = ? , "b" = ? WHERE "id" = ? with identifierQuote as the
        // quote.
        updateStatement = executeStatement( updateStatement, previousUpdateColumns, "UPDATE " + tableName + " set ", " = ? ", true, "", "WHERE ", 
                                            6057, 6056 );
    }
 
    public void cancelUpdates() throws SQLException {
        if( updatedValues != null ) {
            for( int i = 0; i < updatedValues.length; i++ )
                updatedValues[i] = null;
        }
    }
 
    /**
     * No SET part is written because valuePrepare is null, e.g. DELETE FROM t  WHERE "id" = ? .
     * More than one deleted row gives warning 6059.
     */
    public void deleteRow() throws SQLException {
        setupPreviousColumnsLists();
        deleteStatement = executeStatement( deleteStatement, previousDeleteColumns, "DELETE FROM " + tableName, null, 
                                            false, " ", " WHERE ", 6057, 
                                            6059 );
    }
 
    /**
     * Pending updates are dropped, so getData on the insert row returns only values set after this
     * call.
     */
    public void prepareInsertRow() throws SQLException {
        // cancel any pending updates
        cancelUpdates();
        this.onInsertRow = true;
    }
 
    public void cancelInsertRow() throws SQLException {
        // cancel any pending updates
        cancelUpdates();
        this.onInsertRow = false;
    }
 
    /**
     * Only columns given a value are listed, in column order. An insert with no values uses the
     * syntax the connection reports. No WHERE part is built, and onInsertRow and the values stay
     * set afterwards.
     */
    public void insertRow() throws SQLException {
        setupPreviousColumnsLists();

        String insertQuery = "INSERT INTO " + tableName;
        setupUpdatedValues();
        int columnCount = columns.count( 1 );
        boolean commaNeeded = false;
        if( getUpdatedValuesCount() == 0 ) {
            String insertStr;

            // syntax used by the database for inserting an empty row
            switch( this.connection.implConnection.getEmptyRowInsertSyntax() ) {
            case 1:
                insertStr = insertQuery + " default values";
                break;

            case 2:
                insertStr = insertQuery + " values ()";
                break;

            // Modes 3 and 4 write one keyword per column. For example, two columns in mode 3 give
            // "values (default,default )".
            case 3:
                insertStr = insertQuery + " values (";
                for( int i = 0; i < columns.count( 1 ); ++i ) {
                    if( i != 0 )
                        insertStr += ",";

                    insertStr += "default";
                }
                insertStr += " )";
                break;

            case 4:
                insertStr = insertQuery + " values (";
                for( int i = 0; i < columns.count( 1 ); ++i ) {
                    if( i != 0 )
                        insertStr += ",";

                    insertStr += "NULL";
                }
                insertStr += " )";
                break;

            // Any other reported mode cannot build an empty insert.
            default:
                throw implStatement.implConnection.exceptions.getException( 6076 );
            }

            this.insertStatement = executeStatement( insertStatement, previousInsertColumns, insertStr, "", 
                                                     false, "", null, 6062, 0 );
        }
        else {
            // Only the column list is built here. executeStatement appends "? " per set value and
            // the closing ")", giving e.g. INSERT INTO t ("a", "b") VALUES (? , ? ).
            insertQuery = insertQuery + " (";
            for( int i = 0; i < columnCount; ++i ) {
                BaseColumn column = columns.get( i + 1 );
                if( updatedValues[i] != null ) {
                    if( commaNeeded )
                        insertQuery = insertQuery + ", ";
                    else
                        commaNeeded = true;

                    insertQuery = insertQuery + identifierQuote + UtilStringFunctions.trim( column.name, 2 ) + identifierQuote;
                }
            }
            insertQuery = insertQuery + ") VALUES (";
            this.insertStatement = executeStatement( insertStatement, previousInsertColumns, insertQuery, "? ", 
                                                     false, ")", null, 6062, 0 );
        }
    }
 
    // ! build (if needed) and execute a prepared statement for the given updates,
    // ! returning the prepared statement
    //
    public PreparedStatement executeStatement( PreparedStatement pstmt, int[] previousUpdateColumns, String statementStart,
                                               String valuePrepare, boolean enquoteColumnName, String statementEnd, String whereKeyword,
                                               int failedKey, int warningKey ) throws SQLException {
        // Parameters are numbered with all SET values first, 1 to numUpdates, then WHERE keys from
        // numUpdates + 1. A null key takes no parameter. Exactly one affected row is success, more
        // is warning warningKey with the count, and none fails with failedKey.
        String statement = statementStart;
        int numUpdates = getUpdatedValuesCount();
        int numUpdatesWritten = 0, numKeyValueWritten = 0, numColumnCount = 0, numKeyValueObtained = 0;

        int numColumns = columns.count( 0 );
 
        // if we need a where part
        if( whereKeyword != null ) {
            // All key columns of the current row are read before the WHERE clause is built, so
            // each key term has a value to test.
            cacheKeyDataUpToColumn( numColumns + 1 );
            numColumnCount = columns.count( 3 );
        }

        // now setup the select prepared statement
        // close the existing one
        // and recreate a new one
        // A new SQL is required if:
        //  a. There is no previous statement
        //  b. if the previous prepared statement has different list of columns
        //
        boolean recreatePreparedStatement = false;
        if( statementNeedsBuilding( pstmt, previousUpdateColumns ) ) {
            recreatePreparedStatement = true;
 
            // add all the schema columns
            // updated values
            BaseColumn column = null;
            for( int i = 0; i < numColumns; ++i ) {
                column = columns.get( i + 1 );
                // if the value is updated change 
                // the select statement
                if( ( valuePrepare != null ) && ( i < updatedValues.length ) && ( updatedValues[i] != null ) ) {
                    boolean columnNameWritten = true;

                    if( enquoteColumnName )
                        statement += identifierQuote + UtilStringFunctions.trim( column.name, 2 ) + identifierQuote;

                    statement += valuePrepare;

                    if( ++numUpdatesWritten < numUpdates && columnNameWritten )
                        statement += ", ";
                }

                // if the value is a key
                // change the where condition
                if ((whereKeyword != null) && (column.isKey)) {
                    // A key holding SQL NULL cannot match "= ?", so it is written as IS NULL. This
                    // is also why null values are left out of the bound-column list.
                    if( !keyValueObtained[i] || !keyValues[i].isNull() )
                        whereKeyword += identifierQuote + UtilStringFunctions.trim( column.name, 2 ) + identifierQuote + " = ? ";
                    else
                        whereKeyword += identifierQuote + UtilStringFunctions.trim( column.name, 2 ) + identifierQuote + " IS NULL ";

                    // The last of numColumnCount key terms gets no trailing "and".
                    if( numKeyValueWritten < numColumnCount - 1 )
                        whereKeyword += "and ";
                    ++numKeyValueWritten;
                }
            }

            statement += statementEnd;

            // set the where part
            if( whereKeyword != null )
                statement += whereKeyword;

            // The old statement is closed only when its text must change. Otherwise it is reused
            // with new parameter values.
            if( pstmt != null )
                pstmt.close();
    
            // prepare the statement without the connection's statement pool
            BaseStatementPool stmtPool = connection.statementPool;
            // The pool is detached for this one call so the statement belongs to this object
            // alone, which closes it on rebuild and in close(). The pool is put back right after.
            connection.statementPool = null;
            try {
                pstmt = connection.prepareStatement( statement );
            }
            finally {
                connection.statementPool = stmtPool;
            }
        }
 
        int pstmtUpdateIndex = 0;
        int pstmtWhereIndex = 0;
        for( int i = 0; i < numColumns; ++i ) {
            BaseColumn column = columns.get( i + 1 );
            if( ( valuePrepare != null ) && ( i < updatedValues.length ) && ( updatedValues[i] != null ) ) {
                setParameter( pstmt, pstmtUpdateIndex + 1, updatedValues[i], column, false );
                ++pstmtUpdateIndex;	
            }
 
            // Same conditions as the "= ?" terms written above, so the bound WHERE parameters line
            // up with them.
            if( ( whereKeyword != null ) && (  (keyValueObtained[i]) && column.isKey && !keyValues[i].isNull() ) ) {
                setParameter( pstmt, ( valuePrepare != null ? numUpdates : 0 ) + pstmtWhereIndex + 1, keyValues[i], column, true );
                ++pstmtWhereIndex;	
            }
        }
 
        // extract the list of columns
        // which have been set for this clause
        cacheBoundColumns( previousUpdateColumns );
 
        int result = 0;
        try {
            result = pstmt.executeUpdate();
        }
        catch( SQLException e ) {
            // Only a statement built in this call is closed on failure.
            if( recreatePreparedStatement ) {
                pstmt.close();
                previousUpdateColumns[0] = -1;
            }

            throw implStatement.implConnection.exceptions.getException( e, failedKey );
        }
 
        // set rows affected
        if( result > 1 ) {
            String[] args = new String[1];
            args[0] = Integer.toString( result );
            warnings.add( warningKey, args );
        }
        else if( result != 1 ) {
            // Zero or fewer affected rows means no row matched the cached key values.
            if( recreatePreparedStatement ) {
                pstmt.close();
                previousUpdateColumns[0] = -1;
            }
            throw implStatement.implConnection.exceptions.getException( failedKey );
        }

        return pstmt;
    }
 
    /**
     * Both arrays are created once, sized count(0), and kept across rows.
     */
    private void setupKeyValues() {
        if( keyValues == null ) {
            int numColumns = columns.count( 0 );

            // create an array of size numColumns
            // all set to null at this time
            keyValues = new BaseData[numColumns];
            keyValueObtained = new boolean[numColumns];
        }
    }
 
    // allocate memory for the updated values (if needed)
    private void setupUpdatedValues() {
        if( updatedValues == null )
            updatedValues = new BaseData[columns.count( 1 )];
    }
 
    private void setupPreviousColumnsLists() {
        // Room for every column twice, once as updated and once as read value, plus the count
        // slot. For example, 3 columns give 7 ints.
        int listSize = 2 * columns.count( 0 ) + 1;

        if( previousDeleteColumns == null ) {
            previousDeleteColumns = new int[listSize];
            previousDeleteColumns[0] = 0;
        }

        if( previousInsertColumns == null ) {
            previousInsertColumns = new int[listSize];
            previousInsertColumns[0] = 0;
        }

        if( previousUpdateColumns == null ) {
            previousUpdateColumns = new int[listSize];
            previousUpdateColumns[0] = 0;
        }
    }
 
    private int getUpdatedValuesCount() {
        int count = 0;
        if( updatedValues != null ) {
            for( int i = 0; i < updatedValues.length; ++i )
                if( updatedValues[i] != null )
                    ++count;
        }

        return count;
    }
 
    /**
     * Counts every non-null value read on this row, key column or not, matching what
     * cacheBoundColumns records.
     */
    private int getKeyValuesCount() {
        int count = 0;
        if( keyValues != null ) {
            for( int i = 0; i < keyValues.length; ++i )
                if( keyValueObtained[i] && !keyValues[i].isNull() )
                    ++count;
        }	

        return count;
    }
 
    /**
     * A null value is bound with the column's SQL type. Stream values are bound with their total
     * length narrowed to int.
     */
    private void setParameter( PreparedStatement pstmt, int parameterIndex,
                               BaseData data, BaseColumn column, boolean keyArgument ) throws SQLException {
        if( data.isNull() )
            pstmt.setNull( parameterIndex, column.type );
        else {
            switch( data.getType() ) {
            case 14:
                BaseInputStreamWrapper binStream = (BaseInputStreamWrapper)data.getBinaryStream( -1, connection, implStatement.implConnection.exceptions );
                pstmt.setBinaryStream( parameterIndex, binStream, (int)binStream.numTotalBytesInStream );
                break;

            case 15:
                BaseInputStreamWrapper asciiStream = (BaseInputStreamWrapper)data.getASCIIStream( -1, connection, implStatement.implConnection.exceptions );
                pstmt.setAsciiStream( parameterIndex, asciiStream, (int)asciiStream.numTotalBytesInStream );
                break;

            case 16:
            case 17:
            case 18:
                BaseCharacterStreamWrapper characterStream = (BaseCharacterStreamWrapper)data.getCharacterStreamReader( -1, connection, implStatement.implConnection.exceptions );
                pstmt.setCharacterStream( parameterIndex, characterStream, (int)characterStream.numTotalCharsInReader );
                break;
      
            case 21:
                // Bound through doubleValue, so the driver receives a double.
                UtilSmallDecimal decimal = (UtilSmallDecimal)data.getObject();
                pstmt.setDouble( parameterIndex, decimal.doubleValue() );
                break;

            default:
                Object obj = data.getObject();
                // A BaseTimestamp is unwrapped through getTimestamp before setObject.
                if( obj instanceof BaseTimestamp ) {
                    BaseTimestamp temp = (BaseTimestamp)obj;
                    obj = temp.getTimestamp();
                }

                pstmt.setObject( parameterIndex, obj );
                break;
            }
        }
    }
 
    // return true if a new statement needs to be made,
    // false otherwise
    private boolean statementNeedsBuilding( PreparedStatement pstmt, int[] columnList ) {
        // Entries are distinct, so an equal count plus every current entry found means the same
        // set. Order does not matter because the SQL is always built in column order.
        boolean needToBuildStatement = false;

        // if no previous statement exists
        if( pstmt == null )
            needToBuildStatement = true;
        // if the number of bound columns
        // does not match the size of the column list
        else if( columnList[0] != getUpdatedValuesCount() + getKeyValuesCount() )
            needToBuildStatement = true;
        // otherwise check that every bound column
        // is in the column list
        else {
            // search for each updated column in the list of previous columns
            if( updatedValues != null ) {
                for( int i = 0; i < updatedValues.length; ++i ) {
                    if( updatedValues[i] != null ) {
                        int j;
                        for( j = 0; j < columnList[0] && columnList[j + 1] != i; ++j )
                            ;

                        // if not found indicate the need to create a new statement
                        if( j == columnList[0] ) {
                            needToBuildStatement = true;
                            break;
                        }
                    }
                }
            }

            if( keyValues != null && needToBuildStatement == false ) {
                for( int i = 0; i < keyValues.length; ++i ) {
                    if( keyValueObtained[i] && !keyValues[i].isNull() ) {
                        int j;
                        // Key entries are looked up as 10000 + index, e.g. index 2 as 10002. This
                        // keeps them apart from updated-column entries while there are fewer than
                        // 10000 columns.
                        for( j = 0; j < columnList[0] && columnList[j + 1] != i + 10000; ++j )
                            ;

                            // if not found indicate the need to create a new statement
                        if( j == columnList[0] ) {
                            needToBuildStatement = true;
                            break;
                        }
                    }
                }
            }
        }

        return needToBuildStatement;
    }

    // Cache a copy of all the columns which have actually been set
    // at the time of executeStatement
    private void cacheBoundColumns( int[] columnArray ) {
        // Index 0 is filled last with the entry count. For example, updated column 1 and non-null
        // value at index 0 give {2, 1, 10000}.
        int j = 1;
        // walk through all the updated values
        // and add their column number to the array
        if( updatedValues != null ) {
            for( int i = 0; i < updatedValues.length; ++i ) {
                if( updatedValues[i] != null ) {
                    columnArray[j] = i;
                    ++j;
                }
            }
        }

        // now add all column values used in the where clause
        if( keyValues != null ) {
            for( int i = 0; i < keyValues.length; ++i ) {
                if( keyValueObtained[i] && !keyValues[i].isNull() ) {
                    // the numbers associated with where columns start
                    // from 10000, this separates them from the
                    // updated columns
                    columnArray[j] = 10000 + i;
                    ++j;
                }
            }
        }

        columnArray[0] = j - 1;
    }

    /**
     * Called on every cursor move. The flags are cleared but the arrays are kept, and pending
     * updates are dropped. refreshRow does not call it, and onInsertRow is reset only by
     * cancelInsertRow.
     */
    private void commonUpdateInitialize() {
        if( keyValueObtained != null ) {
            for( int i = 0; i < keyValueObtained.length; ++i )
                keyValueObtained[i] = false;
        }

        updatedValues = null;
    }

    public boolean fetchAtPosition( int offset ) throws SQLException {
        commonUpdateInitialize();

        return subImplResultSet.fetchAtPosition( offset );
    }

    protected boolean next() throws SQLException { 
        commonUpdateInitialize();

        return subImplResultSet.next();
    }

    protected boolean previous() throws SQLException { 
        commonUpdateInitialize();

        return subImplResultSet.previous();
    }

    protected boolean absolute( int row ) throws SQLException { 
        commonUpdateInitialize();

        return subImplResultSet.absolute( row );
    }

    protected boolean relative( int row ) throws SQLException { 
        commonUpdateInitialize();

        return subImplResultSet.relative( row );
    }

    protected void refreshRow() throws SQLException {
        subImplResultSet.refreshRow();
    }

    protected boolean first() throws SQLException { 
        commonUpdateInitialize();

        return subImplResultSet.first();
    }

    protected boolean last() throws SQLException { 
        commonUpdateInitialize();

        return subImplResultSet.last();
    }

    protected void beforeFirst() throws SQLException { 
        commonUpdateInitialize();

        subImplResultSet.beforeFirst();
    }

    protected void afterLast() throws SQLException { 
        commonUpdateInitialize();

        subImplResultSet.afterLast();
    }

    protected boolean isBeforeFirst() throws SQLException { 
        return subImplResultSet.isBeforeFirst();
    }

    protected boolean isAfterLast() throws SQLException { 
        return subImplResultSet.isAfterLast();
    }

    protected boolean isFirst() throws SQLException { 
        return subImplResultSet.isFirst();
    }

    protected boolean isLast() throws SQLException { 
        return subImplResultSet.isLast();
    }

    protected int getRow() throws SQLException { 
        return subImplResultSet.getRow();
    }

    protected boolean isCursorPositionValid() throws SQLException { 
        return subImplResultSet.isCursorPositionValid();
    }
}
