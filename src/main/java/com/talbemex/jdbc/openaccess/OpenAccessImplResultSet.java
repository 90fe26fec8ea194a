/*
 * Serves a forward-only cursor over an OpenAccessImplStatement: row fetches, column data and
 * cursor close all go to the statement, while this class only counts rows and enforces
 * one-step-forward access. It also stores LOB locators in a RandomAccessFile and reads them back,
 * taking the locator length from the connection's PidList. Clobs add their encoding after the
 * locator bytes, so reads must follow the same order as writes.
 */
package com.talbemex.jdbc.openaccess;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.oabase.BaseImplBlob;
import com.talbemex.jdbc.oabase.BaseImplClob;
import com.talbemex.jdbc.oabase.BaseImplResultSet;
import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.ssp.DiagnosticList;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;

public final class OpenAccessImplResultSet extends BaseImplResultSet {
	private OpenAccessImplStatement implStmt;
	/**
	 * Number of rows fetched so far; the only position accepted next is row+1.
	 */
	private int row;
	/**
	 * Set once fetchRow reports no more rows, after which any further fetch throws.
	 */
	private boolean alreadyFalse;
	private boolean alreadyClosed;

	OpenAccessImplResultSet(OpenAccessImplStatement implStmt) {
		this.implStmt = implStmt;
	}

	@Override
	public int getColumnAccess() {
		return 2;
	}

	@Override
	public BaseData getData(int ordinalColumn,int type) throws SQLException {
		return implStmt.getData(ordinalColumn,type);
	}

	@Override
	public boolean fetchAtPosition(int row) throws SQLException {
		if ( alreadyFalse ) {
			throw new InternalError(this.getClass().getName() + " positionCursor - already end of resultset");
		}
		// Example: after three rows this.row is 3, so only 4 is accepted; asking for 3 or 5 throws
		// InternalError.
		if ( row != this.row+1 ) {
			throw new InternalError(this.getClass().getName() + " positionCursor - not forward only behavior");
		}
		boolean b = implStmt.fetchRow();
		if ( b ) {
			this.row++;
		} else {
			alreadyFalse = true;
		}
		return b;
	}

	@Override
	public void close() throws SQLException {
		// Makes close idempotent so closeCursor runs at most once per result set.
		if ( alreadyClosed ) {
			return;
		} else {
			alreadyClosed = true;
			implStmt.closeCursor();
		}
	}

	private OpenAccessImplConnection getImplConnection() {
		return implStmt.getImplConnection();
	}

	private int getLobLocatorSize(OpenAccessImplConnection implConnection) throws SQLException {
		// readBlob and readClob size their locator buffers from this PidList value, so it must
		// match the length of the locators that writeBlob and writeClob stored.
		int lobLocatorSize = implConnection.conCtxt.getPidList().getPidInt( 11406,DiagnosticList.GetADummyList() );
		return lobLocatorSize;
	}

	private UtilTransliterator getTransliterator(OpenAccessImplConnection implConnection,String encoding) throws SQLException {
		UtilTransliterator transliterator = implConnection.conCtxt.getSsp().getTransliterator(encoding);
		return transliterator;
	}

    @Override
    public void writeBlob( RandomAccessFile f, BaseImplBlob blob ) throws SQLException, IOException {
    	f.write( ( (OpenAccessImplBlob)blob ).getLocator() );
    }

    @Override
    public BaseImplBlob readBlob( RandomAccessFile f ) throws SQLException, IOException {
		OpenAccessImplConnection implConnection = getImplConnection();
		byte[] locatorInfo = new byte[ getLobLocatorSize(implConnection) ];
    	f.read( locatorInfo );
    	return new OpenAccessImplBlob(implConnection,locatorInfo);
    }

    @Override
    public void writeClob( RandomAccessFile f, BaseImplClob clob ) throws SQLException, IOException {
    	OpenAccessImplClob openaccessClob = (OpenAccessImplClob)clob;
    	f.write( openaccessClob.getLocator() );
    	f.writeUTF( openaccessClob.getEncoding() );
    }

    @Override
    public BaseImplClob readClob( RandomAccessFile f ) throws SQLException, IOException {
		OpenAccessImplConnection implConnection = getImplConnection();
		byte[] locatorInfo = new byte[ getLobLocatorSize(implConnection) ];
    	f.read( locatorInfo );
    	// Read in the same order writeClob wrote: locator bytes first, then the writeUTF encoding,
    	// which then selects the transliterator.
    	String encoding = f.readUTF();
    	UtilTransliterator transliterator = getTransliterator(implConnection,encoding);
    	return new OpenAccessImplClob(implConnection,locatorInfo,encoding,transliterator);
    }
}
