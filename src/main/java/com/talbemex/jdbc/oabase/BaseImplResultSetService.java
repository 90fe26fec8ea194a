package com.talbemex.jdbc.oabase;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;

// ! Base class for all ImpResultSet which act as custom services
//
public abstract class BaseImplResultSetService extends BaseImplResultSet {
    protected BaseImplResultSet subImplResultSet; // ! underlying result set, may be null
    protected BaseColumns columns; 	// ! list of columns specific to this resultset

    // ! This call specifies the sub result set. Derived classes which transform result sets should call this method
    // ! to specify the underlying result set.
    public void setSubResultSet( BaseImplResultSet subImplResultSet ) {
        // Must be set before setWarnings, the blob and clob methods and
        // setupForNextResultSetInMultipleResult, which use it without a null check. The other
        // forwarders fall back to 0, false or null.
        this.subImplResultSet = subImplResultSet;
    }

    // ! Set the columns for this result set
    // ! Derived classes wanting to group some columns of the sub result set into one column of themselves, should
    // ! call this method to specify which columns are visible/invisible to the user
    public void setColumns( BaseColumns columns ) {
        // Replaces only this class's field. A subclass declaring its own columns field keeps using
        // that one.
        this.columns = columns;
    }

    // ! set the max LONG data field that needs to be cached
    void setMaxLongDataFieldCacheSize( int maxLongDataFieldCacheSize ) {
        // by default do nothing
    }

    public void postSetupInitialize() throws SQLException {
        if( subImplResultSet != null )
            subImplResultSet.postSetupInitialize();
    }

    public void setWarnings( BaseWarnings warnings ) {
        // The same warnings object is passed down, so warnings from either level collect in one
        // list.
        this.warnings = warnings;
        subImplResultSet.setWarnings( warnings );
    } 

    public void close() throws SQLException {
        // notify sub-resultset of close
        if( subImplResultSet != null )
            subImplResultSet.close();
    }

    /**
     * Without a sub result set, 0 is returned for access mode, concurrency and scroll type alike.
     */
    public int getColumnAccess() {
        if( subImplResultSet != null )
            return subImplResultSet.getColumnAccess();
        else
            return 0;
    }

    public int getConcurrency() {
        if( subImplResultSet != null )
            return subImplResultSet.getConcurrency();
        else
            return 0;
    }

    public int getScrollType() {
        if( subImplResultSet != null )
            return subImplResultSet.getScrollType();
        else
            return 0;
    }

    // set the fetchSize for the results
    public void setFetchSize( int fetchSize ) {
        if( subImplResultSet != null )
            subImplResultSet.setFetchSize( fetchSize );
    }

    // fetchAtPosition the row to prepare it for retrieval
    public boolean fetchAtPosition( int rowNum ) throws SQLException {
        if( subImplResultSet != null )
            return subImplResultSet.fetchAtPosition( rowNum );
        else 
            return false;
    }

    // check whether a record was deleted.
    public boolean onDeletedRow() throws SQLException {
        if( subImplResultSet != null )
            return subImplResultSet.onDeletedRow();
        else 
            return false;
    }

    /**
     * Returns null rather than throwing when there is no sub result set.
     */
    public BaseData getData( int columnIndex, int requestedType ) throws SQLException {
        if( subImplResultSet != null )
            return subImplResultSet.getData( columnIndex, requestedType );
        else 
            return null;
    }

    // write a blob to a file.
    public void writeBlob( RandomAccessFile rowsFile, BaseImplBlob blob ) throws SQLException, IOException {	
        subImplResultSet.writeBlob( rowsFile, blob );
    }
	
    public BaseImplBlob readBlob( RandomAccessFile rowsFile ) throws SQLException, IOException { 	
        return subImplResultSet.readBlob( rowsFile );
    }

    // write a clob to a file.
    public void writeClob( RandomAccessFile rowsFile, BaseImplClob clob ) throws SQLException, IOException { 	
        subImplResultSet.writeClob( rowsFile, clob );
    }

    public BaseImplClob readClob( RandomAccessFile rowsFile ) throws SQLException, IOException { 	
        return subImplResultSet.readClob( rowsFile );
    }

    protected boolean setupForNextResultSetInMultipleResult( int rowNum ) throws SQLException {
        return subImplResultSet.setupForNextResultSetInMultipleResult( rowNum );
    }
}
