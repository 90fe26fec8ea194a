/*
 * Asks for the next result of the statement named by context.reference. The minus body gives the
 * row count and whether a result is available, and the plus body reads output parameters through
 * CodecParams.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.util.UnSyncVector;

import java.io.IOException;
import java.sql.SQLException;

public class CodecNextResult extends CodecParams {

	int rowCount;
	int resultAvailable;

	CodecNextResult(SspContext context, UnSyncVector oParams) {
		// No input parameters are sent, so null is passed for them.
		super(15,context,(UnSyncVector) null,oParams);
	}

	@Override
    void encodeBody() throws IOException {
		// -(4) RefNum
		sos.writeSSPRefNum(context.reference);
	}

	@Override
    void decodeBodyMinus() throws IOException, SQLException {
		rowCount = sis.readSSPRowCount(true);
		resultAvailable = sis.readSSPEnum();
	}

	@Override
    void decodeBodyPlus() throws IOException, SQLException, UtilException {
		readOutputParameters();
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getResultAvailable() {
		return resultAvailable;
	}
}
