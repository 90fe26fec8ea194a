/*
 * Four-byte integer attribute: encode writes the id, the length and the value, while decode reads
 * only the value.
 */
package com.talbemex.openaccess.ssp;

import java.io.IOException;

class IntAttribute extends Attribute {
	int data;

	IntAttribute(int id, int data) {
		this.id = id;
		this.data = data;
		length = 4;
	}

	final void encode(SspOutputStream sos) throws IOException {
		sos.writeSSPFullInt32(id);
		sos.writeSSPFullInt32(length);
		sos.writeSSPFullInt32(data);
	}

	final void decode(SspInputStream sis) throws IOException {
		data = sis.readSSPFullInt32();
	}
}
