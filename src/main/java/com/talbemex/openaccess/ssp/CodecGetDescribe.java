package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.describe.VariableDescriptor;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec GET_DESCRIBE packet.
 */

public class CodecGetDescribe extends CodecChainedPacket {
	
	/**
	 * Number of describe results that were sent by the server.
	 */
	int nrDescribes;
	
	/**
	 * The n-th describe asked by the server.
	 */
	int indexAsked;

	/**
	 * Array of describes.
	 */
	VariableDescriptor[][] descriptors;

	/**
	 * Array of definitions requested for describes.
	 * Every describe row read is cloned from these definitions.
	 */
	VariableDescriptor[] describeDef;

    /**
     * CodecGetDescribe Constructor.
     */
    CodecGetDescribe(int sspCall, VariableDescriptor[] describeDef, SspContext context) {
		super(sspCall, context);
		this.describeDef = describeDef;
    }

    /**
     * Encode the body of the packet we're generating.
     * The data goes into the send stream in Super Class's encode() method.
     */
    @Override
    void encodeBody() throws IOException {
		sos.writeSSPRefNum(context.reference);
		// Only call 10 adds an enum after the reference number. Any other call sends the reference
		// number alone.
		if (sspCall == 10)
			sos.writeSSPEnum(1);
    }
    
    @Override
    void decodeBodyPlus() throws IOException, SQLException, UtilException {
	
		try {
			nrDescribes = sis.readSSPInt32();
			// Zero describes leaves descriptors null, not an empty array, so getDescribe callers
			// must check for null.
			if (nrDescribes == 0) {
				descriptors = null;
				return;
			}
			
			int nrDefinitions = describeDef.length;
			// Each reply row holds one descriptor per definition. For example, 2 describes with 3
			// definitions read 6 descriptors, row by row.
			descriptors = new VariableDescriptor[nrDescribes][nrDefinitions];
			for (int i = 0; i < nrDescribes; i++) {
				for (int j = 0; j < nrDefinitions; j++) {
					// Each template is cloned before reading, because describeDef is reused for
					// every row and must not be overwritten.
					VariableDescriptor descriptor = (VariableDescriptor)(describeDef[j].clone());
					descriptors[i][j] = descriptor;
					descriptor.readObjectFrom(sis);			
				}
			}
		}
		catch (CloneNotSupportedException me) {
			// A failed clone is reported as an SQLException.
			throw Message.Gen.getSqlException(7398);
		}
    }
	
	public VariableDescriptor[][] getDescribe() throws SQLException {
		return descriptors;		
	}
	
	

} // End of the CodecGetDescribe class.
