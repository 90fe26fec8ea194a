package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.util.UnSyncVector;
import com.talbemex.openaccess.variables.Variable;

import java.io.IOException;

/**
 * Codec EXTENDED_DEFINE packet.
 */

class CodecExtendedDefine extends CodecChainedPacket {

	UnSyncVector definitions;

    /**
     * CodecExtendedDefine Constructor.
     */
    CodecExtendedDefine(UnSyncVector definitions, SspContext context) {
		super(7, context);
		this.definitions = definitions;
    }
	

	/**
	 * Encode the body of the packet we're generating.
	 * The data goes into the send stream in Super Class's encode() method.
	 */
	@Override
	void encodeBody() throws IOException, UtilException {
		
		sos.writeSSPRefNum(context.reference);
		int numVars;
				
		// Only size() is inside the try, so a null vector is sent as a zero count with no
		// definitions.
		try {
			numVars = definitions.size();
		}
		
		// If no definitions, write a zero and return.
		catch (NullPointerException e) {
			sos.writeSSPFullInt32(0);
			return;
		}
		
		// Every element must be a Variable, or the cast below throws a ClassCastException.
		sos.writeSSPFullInt32(numVars);
		
		for (int i = 0; i < numVars; i++) {
			((Variable)definitions.elementAt(i)).writeDefinitionOn(sos);
		}
	}
	
} // End of the CodecExtendedDefine class.
