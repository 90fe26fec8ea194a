package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;
import java.sql.SQLException;

/**
 * XA info request. It sends an empty open string and zero for the flag and the rmid, then reads
 * back the raw return code.
 */
public class CodecXaXainfo extends CodecChainedPacket {

	private int xaRetCode;

	CodecXaXainfo(int packetId,SspContext context){
		super(packetId,context);
	}

	@Override
    void encodeBody() throws IOException, UtilException{
		sos.writeSSPRefNum(context.reference);
		sos.writeSSPString(""); //XA server specific XA Open string
		sos.writeSSPInt32(0); //xaflag - not used at the time
		sos.writeSSPInt32(0); //rmid - not used at the time, set to 0
	}


	@Override
    void decodeBodyMinus() throws IOException, SQLException {
		xaRetCode = sis.readSSPInt32();
	}


	public int getXaRetCode(){
		return xaRetCode;
	}


}
