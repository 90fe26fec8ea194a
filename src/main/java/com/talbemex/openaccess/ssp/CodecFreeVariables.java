package com.talbemex.openaccess.ssp;

import java.io.IOException;

/**
 * Codec FREEVARIABLES packet for SSP.
 * Inter class -- not for public consumption.
 */
class CodecFreeVariables extends CodecChainedPacket {
	
	  /**
     * Enum. value indicating kind to free. 
     */
	int kind;

    /**
     * CodecFreeVariables Constructor.
     */
    CodecFreeVariables(int kind, SspContext context) {

		super(9, context);
		
		this.kind = kind;
	}

	
	/**
	 * Encode the body of the packet we're generating.
	 * The data goes into the send stream in Super Class's encode() method.
	 */
	@Override
	void encodeBody() throws IOException {
		// The reference number must precede the kind enum. Kind is sent as given, without any
		// check here.
		sos.writeSSPRefNum(context.reference);
		sos.writeSSPEnum(kind);	
	}

} // End of the CodecFreeVariables class.
