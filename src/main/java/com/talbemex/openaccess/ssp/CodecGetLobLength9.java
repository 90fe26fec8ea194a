package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;

import java.io.IOException;

/**
 * Codec GET_LOB_LENGTH9 packet.
 */

public class CodecGetLobLength9 extends CodecGetLobLength {

    /**
     * constructor.
     */
    CodecGetLobLength9(SspContext context, SspLob lob) {
		super(context, lob);
    }

    /**
     * Encode the body of the packet we're generating.
     * The data goes into the send stream in Super Class's encode() method.
     */
    @Override
    void encodeBody() throws IOException, UtilException {
		// The layout matches CodecGetLobLength up to the optional encoding. decodeBodyPlus is
		// inherited unchanged.
		sos.writeSSPRefNum(context.reference);
		
		int lobType = lob.getLobType();
		sos.writeSSPEnum(lobType);
		sos.writeSSPBinaryType(lob.getLocator());

		// Lob type 2 also sends its encoding name in ASCII. The earlier transliterator is restored
		// even if the write throws.
		if (lobType == 2) {
			Ssp ssp = context.getSsp();

			UtilTransliterator prevTrans = sos.getTransliterator();
			try {				
				//  Transliterate the encoding field using ASCII.
				sos.setTransliterator(ssp.getAsciiTransliterator());
				sos.writeSSPString(lob.getEncoding());
			}
			finally {
				sos.setTransliterator(prevTrans);
			}				
		}
    }
    
        
} // End of the CodecGetLobLength9 class.
