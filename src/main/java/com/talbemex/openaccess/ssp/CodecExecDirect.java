package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.util.UnSyncVector;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec EXEC_DIRECT packet.
 * Internal communication class, not for public use.
 */
public class CodecExecDirect extends CodecParams {
	
	String statement;
	
	String cursorName;
	
	int rowCount;
	
	int resultAvailable;
	
	int transaction;
	
    /**
     * Constructor.
     *
     * @param    stmt    SQL statement.
     * @param    ctx     The Ssp Context, keeps varios state for Commune.
     * @param    isvs    Input parameter variables.
     * @param    osvs    Output parameter variables.
     */
	CodecExecDirect(String stmt, SspContext ctx, UnSyncVector isvs, UnSyncVector osvs) {
		super(34, ctx, isvs, osvs);

		statement = stmt;
	}


	/**
	 * Encode the body of the packet we're generating.
	 * The data goes into the send stream in Super Class's encode() method.
	 */
	@Override
	void encodeBody() throws IOException, UtilException {
		sos.writeSSPRefNum(context.reference);
		
		// The statement text goes between the reference number and the cursor field. This order
		// must match what the server reads.
		sos.writeSSPString(statement);
		
		// empty cursor field
		sos.writeSSPString("");

		writeInputParameters();
	}
	
	
	@Override
	void decodeBodyMinus() throws IOException, SQLException {
		// The reply layout is the same as for EXEC: row count, result-available enum, then
		// transaction enum.
		rowCount = sis.readSSPRowCount(true);
		resultAvailable = sis.readSSPEnum();
		transaction = sis.readSSPEnum();
	}
	
	@Override
	void decodeBodyPlus() throws IOException, SQLException, UtilException {
		// Output parameters are read only on this path, after the status fields read in
		// decodeBodyMinus.
		readOutputParameters();		
	}
	
	
	/**
	 * Get a count of the rows affected in the process, or in the case of a SELECT 
	 * statement, a count of row fetched in the complete result set.
	 */
	public int getRowCount() {
		return rowCount;
	}
	
	/**
	 * Get the indication that a result set is available.
	 */
	public int getResultAvailable() {
		return resultAvailable;
	}
	
} // End of the CodecExecDirect class.
