/*
 * Holds a string attribute tagged with an id: encode writes id, length and string, while decode
 * reads only the string and recomputes length as its character count plus 4.
 */
package com.talbemex.openaccess.ssp;

import java.io.IOException;

class AsciiAttribute extends Attribute {

    String data;

    // constructor
    AsciiAttribute(int id,String data) {
        this.id = id;
        this.data = data;
        this.length = data.length() + 4;
    }

    final void encode(SspOutputStream sos) throws IOException {
        sos.writeSSPFullInt32(id);
        sos.writeSSPFullInt32(length);
        sos.writeSSPASCIIString(data);
    }

    final void decode(SspInputStream sis) throws IOException {
        // Fetch the data
        data = sis.readSSPASCIIString();
        length = data.length() + 4;
    }
}
