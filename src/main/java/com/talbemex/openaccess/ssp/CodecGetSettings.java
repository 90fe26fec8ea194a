package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec GET_SETTINGS packet.
 */
public class CodecGetSettings extends CodecChainedPacket {

	GetSetting[] settings;
	int nrProvides;

    /**
     * Constructor.
     */
    CodecGetSettings(GetSetting[] settings, SspContext context) {
		super(19, context);
		this.settings = settings;
    }
	

	/**
	 * Encode the body of the packet we're generating.
	 * The data goes into the send stream in Super Class's encode() method.
	 */
	@Override
	void encodeBody() throws IOException {
		sos.writeSSPRefNum(context.reference);
		sos.writeSSPEnum(context.type);
		sos.writeSSPEnum(2);

		int numParams = settings.length;
		sos.writeSSPInt32(numParams);

		for (int i = 0; i < numParams; i++) {
			settings[i].writeObjectOn(sos);
		}
	}
	
	@Override
	void decodeBodyPlus() throws IOException, SQLException, UtilException {
		nrProvides = sis.readSSPFullInt32();
		
		// Answers are matched to settings by position, so the reply count must equal the number
		// sent. A mismatch throws 7366.
		if (nrProvides != settings.length)
			throw Diagnostic.ClientCoreError(7366);
		
		for (int i = 0; i < nrProvides; i++) {
			GetSetting gs = settings[i];
			// Each setting reads its own answer from the stream, and the result is kept in info.
			gs.info = gs.readObjectFrom(sis);
		}
	}

	
	
} // End of the CodecGetSettings class.
