/*
 * Sends one piece of a stream parameter's data; setTotalSize, setBytesToSend, setData and
 * setIndicator must all be called before encodeBody.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.variables.StreamVariable;

import java.io.IOException;

public class CodecPartialBind extends CodecChainedPacket {
	StreamVariable strVar;
	int bytesToSend;
	int totalSize,xferred;
	byte data[];
	int indicator;

	CodecPartialBind(StreamVariable strVar, SspContext context) {
		super(17, context);
		this.strVar = strVar;
	}

	@Override
    void encodeBody() throws IOException, UtilException {
		sos.writeSSPRefNum(context.reference);
		// The header goes first, then the indicator; the bytes follow only when the indicator is
		// not -1, so a null piece sends no data.
		strVar.writePartialObjectOn(sos,totalSize,bytesToSend,data);
		sos.writeSSPIndicator(indicator);
		if (indicator != -1)
			strVar.writeLongData(sos,data,0,bytesToSend);
	}

	public void setBytesToSend(int bytesToSend) {
		this.bytesToSend = bytesToSend;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setIndicator(int indicator) {
		this.indicator = indicator;
	}

	public int getXferred() {
		return xferred;
	}

}
