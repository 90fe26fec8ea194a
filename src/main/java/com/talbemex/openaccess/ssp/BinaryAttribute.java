/*
 * Holds a byte-array attribute tagged with an id: encode writes id, length and bytes, while decode
 * reads only the bytes, as Attribute.ReadAttribute reads the header first, and resets length to
 * byte count plus 4.
 */
package com.talbemex.openaccess.ssp;

import java.io.IOException;

class BinaryAttribute extends Attribute {
    byte[] data;

    // constructor
    BinaryAttribute(int id,byte[] data) {
        this.id = id;
        this.data = data;
        this.length = data.length + 4;
    }

    final void encode(SspOutputStream sos) throws IOException {
        sos.writeSSPFullInt32(id);
        sos.writeSSPFullInt32(length);
        sos.writeSSPBinaryType(data);
    }

    final void decode(SspInputStream sis) throws IOException {
        // Fetch the data
        data = sis.readSSPBinaryType();
        length = data.length + 4;
    }
}
