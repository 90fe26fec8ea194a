package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.util.UnSyncVector;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec EXEC packet.
 * Internal communication class, not for public use.
 */
public class CodecExec extends CodecParams {
	
	String cursorName;
	
	int rowCount;
	
	int resultAvailable;
	
	int transaction;
	
	/**
	 * This is set only in decodeBodyPlus, before the output parameters are read. If that reading
	 * throws, it still reports true.
	 */
	boolean successfullyProcessed = false;
	
    /**
     * Constructor.
     *
     * @param    ctx     The Ssp Context, keeps varios state for Commune.
     * @param    isvs    Input parameter variables.
     * @param    osvs    Output parameter variables.
     */
	CodecExec(SspContext ctx, UnSyncVector isvs, UnSyncVector osvs) {
		super(14, ctx, isvs, osvs);
	}


	/**
	 * Encode the body of the packet we're generating.
	 * The data goes into the send stream in Super Class's encode() method.
	 */
	@Override
	void encodeBody() throws IOException, UtilException {
		
		sos.writeSSPRefNum(context.reference);
		
		// An empty string fills the cursor-name position. The cursorName field is never sent.
		sos.writeSSPString("");

		writeInputParameters();
	}
	
	/**
	 * Reads the minimum part of the packet required to get error info.
	 */
	@Override
	void decodeBodyMinus() throws IOException, SQLException {
		// These fields must be read in reply order: the row count, then the result-available enum,
		// then the transaction enum.
		rowCount = sis.readSSPRowCount(true);
		resultAvailable = sis.readSSPEnum();
		transaction = sis.readSSPEnum();
	}
	
	/**
	 * Reads the rest of the data if the packet was successful.
	 */
	 @Override
	 void decodeBodyPlus() throws IOException, SQLException, UtilException {
		 // This flag is set before readOutputParameters, so a failure there does not clear it.
		 successfullyProcessed = true;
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
	
	/**
	 * Get an indication of whether or not the preceding EXEC packet was
	 * processed successfully, so that the output parameters were read.
	 */
	public boolean isSuccessfullyProcessed() {
		return successfullyProcessed;
	}
} // End of the CodecExec class.
