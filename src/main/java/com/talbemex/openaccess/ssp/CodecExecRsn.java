package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.util.UnSyncVector;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec EXEC_RSN packet.
 * Internal communication class, not for public use.
 */
public class CodecExecRsn extends CodecParams {
	
    int rsn;

    /**
     * Constructor.
     */
	CodecExecRsn(SspContext ctx, int rsn, UnSyncVector isvs, UnSyncVector osvs) {
		super(35, ctx, isvs, osvs);

		this.rsn = rsn;
	}


	/**
	 * Encode the body of the packet we're generating.
	 * The data goes into the send stream in Super Class's encode() method.
	 */
	@Override
	void encodeBody() throws IOException, UtilException {
		// Unlike the other execute packets, the rsn enum is written before the reference number.
		// Swapping them would change the body layout.
		sos.writeSSPEnum(rsn);
		sos.writeSSPRefNum(context.reference);
		
		writeInputParameters();
	}

	@Override
	void decodeBodyPlus() throws IOException, SQLException, UtilException {
		readOutputParameters();
	}

} // End of the CodecExecRsn class.
