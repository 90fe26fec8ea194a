package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec LOGON packet.
 */
class CodecLogon9 extends CodecLogon {
	
    /**
     * Constructor.
     */
    CodecLogon9(AttribList logonParameters, SspContext context) {
	
		super(logonParameters, context);
    }

	@Override
	void decodeBodyPlus() throws IOException, SQLException, UtilException {
		// The base class reads the reference number first, and the transliterator name follows it
		// in the reply.
		super.decodeBodyPlus();
		
		Ssp ssp = context.getSsp();

		//		Set default Transliterator as specified.
		//		First, read the default name using ASCII.
		UtilTransliterator prevTrans = sis.getTransliterator();
		String defaultTranName;
		try {
			sis.setTransliterator(ssp.getAsciiTransliterator());
			// The name is read in ASCII because the default transliterator is unknown until it is
			// read. The previous one is restored before switching.
			defaultTranName = sis.readSSPString();
		}
		finally {
			sis.setTransliterator(prevTrans);
		}
		//		Then set the default Transliterator.
		ssp.setDefaultTransliterator(ssp.getTransliterator(defaultTranName));		
	}
	
    
} // End of the CodecLogon9 class.
