package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.util.UnSyncVector;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec EXEC_ARRAY packet.
 * Internal communication class, not for public use.
 */
public class CodecExecArray extends CodecParams {
	
	int numParamSets;
	
	int consolidatedUpdateCount;
		
	int[] updateCounts;
	
    /**
     * Constructor.
     *
     * @param    ctx     The Ssp Context, keeps varios state for Commune.
     * @param    numParamSets		the number of parameter sets we are going to fill.
     * @param    isvs    Input parameter variables.
     * @param    osvs    Output parameter variables.
     */
	CodecExecArray(SspContext ctx, int numParamSets, UnSyncVector isvs, UnSyncVector osvs) {
		super(47, ctx, isvs, osvs);
		
		this.numParamSets = numParamSets;
	}


	/**
	 * Encode the body of the packet we're generating.
	 * The data goes into the send stream in Super Class's encode() method.
	 */
	@Override
	void encodeBody() throws UtilException, IOException {
		
		sos.writeSSPRefNum(context.reference);
		
		sos.writeSSPInt32(numParamSets);
		
		// The input block is written once per set after the count. For example, numParamSets 3
		// writes it three times.
		for (int i = 0; i < numParamSets; i++) {
			writeInputParameters();
		}
	}
	
	
	@Override
	void decodeBodyMinus() throws SQLException, IOException {
		// The consolidated row count comes first. A count-prefixed list of per-statement update
		// counts follows it.
		consolidatedUpdateCount = sis.readSSPRowCount(true);

		// get number updateCount entries
		int numUpdateCounts = sis.readSSPInt32();
		// The array is sized from the server's count, which is not checked against numParamSets.
		updateCounts = new int[numUpdateCounts];
		
		for (int i = 0; i < numUpdateCounts; i++) {
			// get update count for statement 
			updateCounts[i] = sis.readSSPInt32();
		}
	}
	
	/**
	 * Get the consolidated update count
	 * 
	 * @return consolidated update count
	 */
	public int getConsolidatedUpdateCount() {
		return consolidatedUpdateCount;
	}
	
	/**
	 * Get the array of update counts
	 * @return the array of update counts.
	 */
	public int[] getUpdateCounts() {
		// This returns the internal array, not a copy. It is null until decodeBodyMinus has run.
		return updateCounts;
	}
} // End of the CodecExecArray class.
