package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec LOGONFORXA packet.
 */
public class CodecLogonForXa extends CodecChainedPacket {
	
	private AttribList logonParameters;
	private int xaRetCode;

    /**
     * Constructor.
     */
    CodecLogonForXa(AttribList logonParameters, SspContext context) {
	
		super(48, context);
		this.logonParameters = logonParameters;
    }

	/**
	 * Encode the body of the packet we're generating.
	 * The data goes into the send stream in Super Class's encode() method.
	 */
    @Override
    void encodeBody() throws IOException, UtilException {
		logonParameters.encode(sos);
		// After the logon parameters come an empty string and two zero integers, written in this
		// order.
		sos.writeSSPString("");
		sos.writeSSPInt32(0);
		sos.writeSSPInt32(0);
    }
	
	@Override
	void decodeBodyPlus() throws IOException, SQLException, UtilException {
		//	Store the assigned reference number.
		context.reference = sis.readSSPRefNum();
		
		// The XA return code follows the reference number. It is kept for getXaRetCode and not
		// checked here.
		xaRetCode = sis.readSSPInt32();
		
	}
	
	/**
	 *	Return the XA return code, as set by the server.
	 *
	 */
	public int getXaRetCode() {
		return xaRetCode;
	}
    
} // End of the CodecLogonForXa class.
