/*
 * Opens a server-side object under session reference sesRefNum and stores the reference the server
 * returns in the shared context, where later packets write it as context.reference.
 */
package com.talbemex.openaccess.ssp;

import java.io.IOException;
import java.sql.SQLException;

public class CodecOpen extends CodecChainedPacket {

	int sesRefNum;
	boolean openAtServer = false;

	CodecOpen(int sesRefNum,SspContext context) {
		super(16, context);
		this.sesRefNum = sesRefNum;
	}

	@Override
    void encodeBody() throws IOException {
		sos.writeSSPRefNum(sesRefNum);
	}

	@Override
    void decodeBodyPlus() throws IOException, SQLException {
		// In Plus packet only the reference is present
		context.reference = sis.readSSPRefNum();
	}

	@Override
    void decodeOK() throws SQLException {
		// Any sspError other than 2 counts as opened, so openAtServer is set and the context
		// refreshed.
		if (sspError != 2) {
			openAtServer = true;
			// Fill up settings from server 
			context.update();
		}
	}

	public boolean isOpenAtServer() {
		return openAtServer;
	}
}
