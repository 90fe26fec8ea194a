/*
 * Sends one Xid and its flags for the XA operation chosen by the caller's packet id, and reads
 * back the integer XA return code.
 */
package com.talbemex.openaccess.ssp;

import java.io.IOException;
import java.sql.SQLException;

public class CodecXaXid extends CodecChainedPacket {

	private SlXid xid;
	private int flags;
	private int xaRetCode;

	CodecXaXid(int packetId,SspContext context, SlXid xid, int flags){
		super(packetId,context);
		this.xid = xid;
		this.flags = flags;
	}

	@Override
    void encodeBody() throws IOException{
		sos.writeSSPRefNum(context.reference);
		sos.writeXid(xid);
		sos.writeSSPInt32(0); //the rmid - not used a the time, set to 0
		sos.writeSSPInt32(flags); //XA flag value
	}


	@Override
    void decodeBodyMinus() throws IOException, SQLException {
		xaRetCode = sis.readSSPInt32();
	}


	public int getXaRetCode(){
		return xaRetCode;
	}
}
