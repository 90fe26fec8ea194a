/*
 * Extends the XA logon reply with one more string, read in ASCII, naming a transliterator that
 * becomes the Ssp default.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;

import java.io.IOException;
import java.sql.SQLException;

public class CodecLogonForXa9 extends CodecLogonForXa {

	CodecLogonForXa9(AttribList attribList,SspContext context) {
		super(attribList,context);
	}

	@Override
    void decodeBodyPlus() throws IOException, SQLException, UtilException {
		super.decodeBodyPlus();

		Ssp ssp = context.getSsp();
		UtilTransliterator utrans = sis.getTransliterator();
		String serverTrans = null;
		// The ASCII transliterator is used only for this read, and the finally block restores the
		// previous one even if the read throws.
		try {
			sis.setTransliterator(ssp.getAsciiTransliterator());
			serverTrans = sis.readSSPString();
		}
		finally {
			sis.setTransliterator(utrans);
		}
		// Set the serverTrans for the context
		ssp.setDefaultTransliterator(ssp.getTransliterator(serverTrans));
	}

}
