/*
 * Sends settings with request mode 1 under the same packet id as CodecSetGetSettings, which uses
 * mode 3, and overrides no decoding.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;

class CodecSetSettings extends CodecChainedPacket {

	SetSetting settings[];

	CodecSetSettings(SetSetting settings[],SspContext context) {
		super(19,context);
		this.settings = settings;
	}

	@Override
    void encodeBody() throws IOException, UtilException {
		sos.writeSSPRefNum(context.reference);
		sos.writeSSPEnum(context.type);
		sos.writeSSPEnum(1);
		int len = settings.length;
		sos.writeSSPInt32(len);
		for (int i=0;i < len;i++)
			settings[i].writeObjectOn(sos);
	}
}
