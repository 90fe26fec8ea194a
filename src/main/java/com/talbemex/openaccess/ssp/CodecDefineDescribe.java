package com.talbemex.openaccess.ssp;

import com.talbemex.openaccess.describe.VariableDescriptor;

import java.io.IOException;

/**
 * Codec DEFINE_DESCRIBES packet.
 */
class CodecDefineDescribe extends CodecChainedPacket {

	VariableDescriptor[] descriptors;

    /**
     * CodecDefine Constructor.
     */
    CodecDefineDescribe(int describeDefRequest, VariableDescriptor[] descriptors, SspContext context) {

        // The packet call number is supplied by the caller, not fixed by this class.
        super(describeDefRequest, context);
		
		this.descriptors = descriptors;
    }


	/**
	 * Encode the body of the packet we're generating.
	 * The data goes into the send stream in Super Class's encode() method.
	 */
	@Override
	void encodeBody() throws IOException {
		sos.writeSSPRefNum(context.reference);
	
		// The count goes first so the receiver knows how many descriptors follow. A null array
		// fails here with a NullPointerException.
		int nItems = descriptors.length;

		sos.writeSSPInt32(nItems);

		for(int i = 0; i < nItems; i++) {
			descriptors[i].writeObjectOn(sos);
		}
	}	// End of the encodeBody() method.

} // End of the CodecDefineDescribe class.
