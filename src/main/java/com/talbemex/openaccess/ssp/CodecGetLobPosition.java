package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec GET_LOB_POSITION packet.
 */

public class CodecGetLobPosition extends CodecChainedPacket {
	
	protected SspLob lob;
	protected byte[] pattern;
	protected long start;
	
	protected long position;

    /**
     * constructor.
     */
    CodecGetLobPosition(SspContext context, SspLob lob, byte[] pattern, long start) {
		super(44, context);
		
		this.lob = lob;
		this.pattern = pattern;
		this.start = start;	
    }

    /**
     * Encode the body of the packet we're generating.
     * The data goes into the send stream in Super Class's encode() method.
     */
    @Override
    void encodeBody() throws IOException, UtilException {
		sos.writeSSPRefNum(context.reference);
		
		sos.writeSSPEnum(lob.getLobType());
		sos.writeSSPBinaryType(lob.getLocator());
		sos.writeSSPUInt32((int) start);
		// The fixed enum 2 goes before the pattern bytes, and the whole pattern is written from
		// offset 0.
		sos.writeSSPEnum(2);
		lob.writeLobData(sos, pattern, 0, pattern.length);
    }
    
    @Override
    void decodeBodyPlus() throws IOException, SQLException, UtilException {
		int indicator;
		
		indicator = sis.readSSPIndicator();
		// A missing value (indicator -1) and a returned 0 are both reported as -1, so callers test
		// only for -1.
		if (indicator != -1) {
			// a position of 0 means not found
			position = sis.readSSPUInt32();
			if (position == 0)
				position = -1;
		}
		else {
			position = -1;
		}
	}
	
	public long getPosition() {
		return position;
	}
	
} // End of the CodecGetLobPosition class.
