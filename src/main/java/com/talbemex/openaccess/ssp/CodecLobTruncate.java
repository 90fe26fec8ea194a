package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec LOB_TRUNCATE packet.
 */

public class CodecLobTruncate extends CodecChainedPacket {
	
	private SspLob lob;
	private long lobLength;

    /**
     * constructor.
     */
    CodecLobTruncate(SspContext context, SspLob lob, long newLobLength) {
		super(49, context);
		
		this.lob = lob;
		lobLength = newLobLength;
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

		// Lob type 2 also sends its encoding name in ASCII, and the old transliterator is restored
		// afterwards.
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
		
		sos.writeSSPUInt32((int) lobLength);
    }
	
	@Override
	void decodeBodyPlus() throws IOException, SQLException {
		// The server returns a locator after truncation. It replaces the lob's old one, so later
		// packets for this lob send the new locator.
		lob.setLocator(sis.readSSPBinaryType());
	}
    
        
} // End of the CodecLobTruncate class.
