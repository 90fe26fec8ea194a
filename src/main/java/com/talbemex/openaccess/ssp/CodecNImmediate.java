/*
 * Sends a batch of SQL strings in one packet and decodes the reply: the number of the failing
 * statement, the update counts before it, and a transaction state.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.util.UnSyncVector;

import java.io.IOException;
import java.sql.SQLException;

public class CodecNImmediate extends CodecChainedPacket {

	UnSyncVector statements;
	int errorStmt;
	int updateCounts[];
	int transaction;
	int len;

	CodecNImmediate(UnSyncVector statements,SspContext context) {
		super(30,context);
		this.statements = statements;
		len = statements.size();
	}

	@Override
    void encodeBody() throws IOException, UtilException {
		sos.writeSSPRefNum(context.reference);
		sos.writeSSPInt32(len);
		for (int i = 0; i < len; i++) {
			String statement = (String) statements.elementAt(i);
			sos.writeSSPString(statement);
		}
	}

	private void readUpdateCounts() throws IOException {
		// errorStmt 0 means every statement has a count; otherwise only the first errorStmt-1 do,
		// e.g. len 5 and errorStmt 3 read two counts and skip three values.
		int updateLen = errorStmt == 0 ? len : errorStmt - 1;
		updateCounts = new int[updateLen];
		for (int i = 0; i < updateLen; i++)
			updateCounts[i] = sis.readSSPRowCount(true);
		for (int i = updateLen; i < len; i++)
			sis.readSSPInt32();
	}

	@Override
    void decodeBodyMinus() throws IOException, SQLException {
		// Read before readUpdateCounts, which sizes the array from it.
		errorStmt = sis.readSSPInt32();
		readUpdateCounts();
		transaction = sis.readSSPEnum();
	}

	public int[] getUpdateCounts() {
		return updateCounts;
	}
}
