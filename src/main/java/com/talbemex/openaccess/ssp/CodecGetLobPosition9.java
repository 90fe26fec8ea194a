package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;

import java.io.IOException;

/**
 * Codec GET_LOB_POSITION9 packet.
 */

public class CodecGetLobPosition9 extends CodecGetLobPosition {

    /**
     * constructor.
     */
    CodecGetLobPosition9(SspContext context, SspLob lob, byte[] pattern, long start) {
		super(context, lob, pattern, start);
    }
    
    /**
     * Encode the body of the packet we're generating.
     * The data goes into the send stream in Super Class's encode() method.
     */
    @Override
    void encodeBody() throws IOException, UtilException {
		sos.writeSSPRefNum(context.reference);
		
		int lobType = lob.getLobType();
		sos.writeSSPEnum(lobType);
		sos.writeSSPBinaryType(lob.getLocator());

		// For lob type 2, the encoding name sits between the locator and the start position.
		// Moving it would shift every later field.
		if (lobType == 2) {
			Ssp ssp = context.getSsp();
			
			//  Transliterate the encoding field using ASCII.
			UtilTransliterator prevTrans = sos.getTransliterator();
			try {				
				sos.setTransliterator(ssp.getAsciiTransliterator());
				sos.writeSSPString(lob.getEncoding());
			}
			finally {
				// The transliterator is restored in finally so the ASCII one applies only to the
				// encoding field.
				sos.setTransliterator(prevTrans);
			}		
		}
		
		sos.writeSSPUInt32((int) start);
		sos.writeSSPEnum(2);
		lob.writeLobData(sos, pattern, 0, pattern.length);
    }
    
    
} // End of the CodecGetLobPosition9 class.
