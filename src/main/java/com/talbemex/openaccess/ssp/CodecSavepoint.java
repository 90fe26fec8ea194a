/*
 * Sends a savepoint name after the context reference; the caller supplies the packet id, so one
 * class serves each savepoint request type.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;

public class CodecSavepoint extends CodecChainedPacket {

	String savepoint;

	CodecSavepoint(
		int packetId,
		String savepoint,
		SspContext context) {
		super(packetId,context);
		this.savepoint = savepoint;
	}

	@Override
    void encodeBody() throws IOException, UtilException {
		sos.writeSSPRefNum(context.reference);
		sos.writeSSPString(savepoint);
	}
}
