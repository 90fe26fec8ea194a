package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec LOGON packet.
 */
class CodecLogon extends CodecChainedPacket {
	
	AttribList logonParameters;

    /**
     * Constructor.
     */
    CodecLogon(AttribList logonParameters, SspContext context) {
	
		super(12, context);
		this.logonParameters = logonParameters;
    }

    /**
	 * Encode the body of the packet we're generating.
	 * The data goes into the send stream in Super Class's encode() method.
     */
    @Override
    void encodeBody() throws IOException, UtilException {
		// Unlike other packets, no reference number is sent, because the reply assigns it.
		logonParameters.encode(sos);
    }
	
	@Override
	void decodeBodyPlus() throws IOException, SQLException, UtilException {
		//	Store the assigned reference number.
		context.reference = sis.readSSPRefNum();		
	}
	
    
} // End of the CodecLogon class.
