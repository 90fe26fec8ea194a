/*
 * Writes a slice of buffer into a LOB on the server at lobOffset, then replaces the LOB's locator
 * with the one the server returns.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;
import java.sql.SQLException;

public class CodecSetLobData extends CodecChainedPacket {

	private SspLob lob;
	private byte[] buffer;
	private int bufferOffset;
	private long lobOffset;
	private int lengthToWrite;
	private int lengthWritten;

	CodecSetLobData(
		SspContext context,
		SspLob lob,
		byte[] buffer,
		int bufferOffset,
		long lobOffset,
		int lengthToWrite){

		super(46, context);
		this.lob = lob;
		this.buffer = buffer;
		this.bufferOffset = bufferOffset;
		this.lobOffset = lobOffset;
		this.lengthToWrite = lengthToWrite;
	}

	@Override
    void encodeBody() throws IOException, UtilException {
		sos.writeSSPRefNum(context.reference);
		int lobType = lob.getLobType();
		sos.writeSSPEnum(lobType);
		sos.writeSSPBinaryType(lob.getLocator());
		if (lobType == 2)
			sos.writeSSPString(lob.getEncoding()); // for Clobs only
		sos.writeSSPUInt32((int)lobOffset);
		// A null buffer sends only a null indicator, so lengthWritten stays 0.
		if (buffer == null)
			// no data: send a null indicator
			sos.writeSSPIndicator(-1);
		else {
			sos.writeSSPIndicator(0);
			// if not, update the lob
			lengthWritten = lob.writeLobData(sos,buffer,bufferOffset,lengthToWrite);
		}
	}

	@Override
    void decodeBodyPlus() throws IOException, SQLException {
		lob.setLocator(sis.readSSPBinaryType());
	}

	public int getLengthWritten() {
		return lengthWritten;
	}
}
