package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.util.UnSyncVector;
import com.talbemex.openaccess.variables.CursorVariables;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec FETCH packet.
 * Internal communication class, not for public use.
 */
public class CodecFetch extends CodecParams {
	
	int rowsRequested;
	
	int rowCount;
	
	int fetchFlag;
	
	CursorVariables cursorVariables;
	
    /**
     * Constructor.
     */
	CodecFetch(int rowsRequested, CursorVariables cv, UnSyncVector osvs, SspContext ctx) {
		// A fetch sends no input parameters, so only the output variables go to CodecParams.
		super(8, ctx, null, osvs);
		
		this.rowsRequested = rowsRequested;
		cursorVariables = cv;
	}


	/**
	 * Encode the body of the packet we're generating.
	 * The data goes into the send stream in Super Class's encode() method.
	 */
	@Override
	void encodeBody() throws IOException {
		
		sos.writeSSPRefNum(context.reference);

		// This is the number of rows asked for. The rows actually read follow the server's
		// rowCount, which may differ.
		sos.writeSSPInt32(rowsRequested);
	}
	
	@Override
	void decodeBodyMinus() throws IOException, SQLException {
		rowCount = sis.readSSPRowCount(false);
		fetchFlag = sis.readSSPFullInt32();		
	}
	
	@Override
	void decodeBodyPlus() throws IOException, SQLException, UtilException {
		// One set of cursor variables is read per returned row, and output parameters are read
		// only after all rows. A rowCount of 0 reads no rows.
		int nRows = rowCount;
		
		for (int i  = 0; i < nRows; i++ ) {
			cursorVariables.readNormalVariablesFromStream(sis);
		}

	 	readOutputParameters();
	 }
	
	
	public int getRowCount() {
		return rowCount;
	}
	
	public int getFetchFlag() {
		return fetchFlag;
	}
	
} // End of the CodecFetch class.
