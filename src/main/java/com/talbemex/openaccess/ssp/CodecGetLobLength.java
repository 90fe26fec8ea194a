package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec GET_LOB_LENGTH packet.
 */

public class CodecGetLobLength extends CodecChainedPacket {
	
	protected SspLob lob;

    /**
     * constructor.
     */
    CodecGetLobLength(SspContext context, SspLob lob) {
		super(43, context);
		
		this.lob = lob;	
    }

    /**
     * Encode the body of the packet we're generating.
     * The data goes into the send stream in Super Class's encode() method.
     */
    @Override
    void encodeBody() throws IOException, UtilException {
		// After the reference number, the request carries only the lob type and locator.
		sos.writeSSPRefNum(context.reference);
		
		sos.writeSSPEnum(lob.getLobType());
		sos.writeSSPBinaryType(lob.getLocator());
    }
    
	@Override
	void decodeBodyPlus() throws IOException, SQLException {
		long length = 0;
		int indicator;
		
		indicator = sis.readSSPIndicator();
		// An indicator of -1 means no length was sent, so the lob length is set to 0.
		if (indicator != -1) {
			length |= sis.readSSPUInt32();
		}
		
		lob.setLobLength(length);
	}
	
} // End of the CodecGetLobLength class.
