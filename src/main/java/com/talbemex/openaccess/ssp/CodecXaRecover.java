/*
 * Asks the server for in-doubt transaction ids, up to batchSize at a time. It decodes a return
 * code that, when zero or more, is the count of Xids that follow.
 */
package com.talbemex.openaccess.ssp;

import java.io.IOException;
import java.sql.SQLException;

public class CodecXaRecover extends CodecChainedPacket {

	private int flags;
	private int xaRetCode;
	private SlXid[] xids;
	private int batchSize;

	CodecXaRecover(int packetId,SspContext context,int flags){
		super(packetId,context);
		this.flags = flags;
		batchSize = 64;
	}

	@Override
    void encodeBody() throws IOException{
		sos.writeSSPRefNum(context.reference);
		sos.writeSSPInt32(batchSize);
		sos.writeSSPInt32(0);
		sos.writeSSPInt32(flags );
	}

	@Override
    void decodeBodyMinus() throws IOException, SQLException {
		xaRetCode = sis.readSSPInt32();
		// A negative return code reads nothing further and leaves xids null.
		if (xaRetCode >= 0){
			xids = new SlXid[xaRetCode];
			for (int i = 0; i < xaRetCode; i++){
				xids[i] = sis.readXid();
			}
		}
	}

	public int getXaRetCode() {
		return xaRetCode;
	}

	public SlXid[] getXids() {
		return xids;
	}

	public int getBatchSize() {
		return batchSize;
	}


}
