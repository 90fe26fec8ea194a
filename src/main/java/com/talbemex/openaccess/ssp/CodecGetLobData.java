package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec GET_LOB_DATA packet.
 */

public class CodecGetLobData extends CodecChainedPacket {

	/**
	 * The buffer belongs to the caller and is filled in place starting at bufferOffset.
	 */
	protected SspLob lob;
	protected byte[] buffer;
	protected int bufferOffset;
	protected long lobOffset;
	protected int lengthToRead;
	
	protected int lengthRead;

    /**
     * constructor.
     */
    CodecGetLobData(SspContext context, SspLob lob, byte[] buffer, int bufferOffset,
							   long lobOffset, int lengthToRead) {

		super(45, context);
		
		this.lob = lob;
		this.buffer = buffer;
		this.bufferOffset = bufferOffset;
		this.lobOffset = lobOffset;
		this.lengthToRead = lengthToRead;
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
		sos.writeSSPUInt32((int) lobOffset);
		sos.writeSSPInt32(lengthToRead);
    }
    
    @Override
    void decodeBodyPlus() throws IOException, SQLException, UtilException {
		int indicator;
		boolean isLast;
		
		// An indicator of -1 means no data follows. The locator is read in both cases and replaces
		// the lob's current one.
		indicator = sis.readSSPIndicator();
		lob.setLocator(sis.readSSPBinaryType());
		// if data is present, read data
		if (indicator != -1) {
			// Only the value 1 counts as last. Any other value is taken as not last.
			isLast  = sis.readSSPInt32() == 1;
			// lengthRead holds what readLobData returns. On the no-data path it is 0.
			lengthRead = lob.readLobData(sis, buffer, bufferOffset, lengthToRead);
		}
		else {
			isLast = true;
			lengthRead = 0;
		}

		lob.setMoreToCome(!isLast);
    }
	
	public int getLengthRead() {
		return lengthRead;
	}
		
} // End of the CodecGetLobData class.
