/*
 * Fetches one piece of a stream value. setData gives the target buffer, offset and length, and
 * setOffsetAtServer the start position; both must be called before the packet is encoded and
 * decoded.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.variables.StreamVariable;

import java.io.IOException;
import java.sql.SQLException;

public class CodecPartialFetch extends CodecChainedPacket {

	StreamVariable strVar;
	int indicator;
	byte[] area;
	int offset;
	int length;
	int lengthReturned;
	int offsetAtServer;

	CodecPartialFetch(StreamVariable strVar,SspContext context) {
		super(18,context);
		this.strVar = strVar;
		this.area = area;
		this.offset = offset;
		this.length = length;
	}

	@Override
    void encodeBody() throws IOException,UtilException {
		sos.writeSSPRefNum(context.reference);
		// The requested length comes from setData.
		strVar.writeObjectOn(sos,length);
		sos.writeSSPInt32(offsetAtServer);
	}

	@Override
    void decodeBodyPlus() throws IOException, SQLException {
		// An indicator of -1 means a null value: nothing is read and lengthReturned is 0.
		// Otherwise readLongData fills area from offset and reports how many bytes came back.
		indicator = sis.readSSPIndicator();
		if (indicator != -1)
			lengthReturned = strVar.readLongData(sis,area,offset,length);
		else
			lengthReturned = 0;
	}

	public void setData(byte[] data, int offset, int len) {
		area = data;
		this.offset = offset;
		this.length = len;
	}

	public void setOffsetAtServer(int offset) {
		offsetAtServer = offset;
	}

	public int getIndicator() {
		return indicator;
	}

	public int getLengthReturned() {
		return lengthReturned;
	}
}
