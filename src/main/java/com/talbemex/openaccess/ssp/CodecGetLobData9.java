package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;

import java.io.IOException;

/**
 * Codec GET_LOB_DATA9 packet.
 */

public class CodecGetLobData9 extends CodecGetLobData {

    /**
     * constructor.
     */
    CodecGetLobData9(SspContext context, SspLob lob, byte[] buffer, int bufferOffset,
					 long lobOffset, int lengthToRead) {
		super(context, lob, buffer, bufferOffset, lobOffset, lengthToRead);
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

		// Only lob type 2 adds its encoding name after the locator. Otherwise the layout matches
		// CodecGetLobData.
		if (lobType == 2) {
			Ssp ssp = context.getSsp();

			// The encoding name is written with the ASCII transliterator. The previous one is
			// restored in finally, so an exception does not leave sos switched.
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
		
		sos.writeSSPUInt32((int) lobOffset);
		sos.writeSSPInt32(lengthToRead);
    }
    
        
} // End of the CodecGetLobData9 class.
