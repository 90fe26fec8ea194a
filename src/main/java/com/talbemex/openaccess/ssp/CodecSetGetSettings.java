/*
 * Sends settings with request mode 3 and reads one reply value per setting, in the same order,
 * into each setting's info field.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;
import java.sql.SQLException;

class CodecSetGetSettings extends CodecChainedPacket {

	SetGetSetting settings[];
	int nrProvides;

	CodecSetGetSettings(SetGetSetting settings[],SspContext context) {
		super(19,context);
		this.settings = settings;
	}

	@Override
    void encodeBody() throws IOException, UtilException {
		sos.writeSSPRefNum(context.reference);
		sos.writeSSPEnum(context.type);
		sos.writeSSPEnum(3);
		int len = settings.length;
		sos.writeSSPInt32(len);
		for (int i=0;i < len;i++)
			settings[i].writeObjectOn(sos);
	}

	@Override
    void decodeBodyPlus() throws
		IOException,
		SQLException,
		UtilException {

		nrProvides = sis.readSSPFullInt32();
		// A reply count that differs from the number sent raises a client core error before any
		// value is read.
		if (nrProvides != settings.length)
			throw Diagnostic.ClientCoreError(Diagnostic.SQLE_UNEXPECTED_VALUE);
		for (int i = 0; i < nrProvides; i++) {
			SetGetSetting s = settings[i];
			s.info = s.readObjectFrom(sis);
		}
	}
}
