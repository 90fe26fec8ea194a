/*
 * Base for attributes read as an id, a length and a payload; ReadAttribute reads that header,
 * picks a subclass by id, lets it decode the payload and checks the header length against it. Ids
 * 12 and 10 give binary and ASCII attributes, and ids 3, 6, 7, 9 and 11 give integer attributes
 * whose header length must be exactly 4.
 */
package com.talbemex.openaccess.ssp;

import java.io.IOException;
import java.sql.SQLException;

// Base class for Binary, ASCII and integer attributes

abstract class Attribute {

    int id;                           // attribute id
    int length;                       // attribute length

    abstract void encode(SspOutputStream stream) throws IOException;
    abstract void decode(SspInputStream stream) throws IOException;

    static final Attribute ReadAttribute(SspInputStream sis) throws IOException, SQLException {
        // Fetch the header
        Attribute attribute = null;
        int id = sis.readSSPFullInt32();
        int length = sis.readSSPFullInt32();

        // Check for non-zero length
        if (length == 0)
            throw Message.Gen.getSqlException(7428);

        // Read the appropriate object
        switch (id) {
            // The empty array is a placeholder; decode replaces it and recomputes length, which
            // must equal the header, e.g. 7 bytes read need a header length of 11.
            case 12: // Binary types
                if (length < 4)
                    throw Message.Gen.getSqlException(7428);
                attribute = new BinaryAttribute(id, new byte[0]);
                attribute.decode(sis);
                if (length != attribute.length)
                    throw Message.Gen.getSqlException(7428);
                break;

            case 10: // ASCII types
                if (length < 4)
                    throw Message.Gen.getSqlException(7428);
                attribute = new AsciiAttribute(id, "");
                attribute.decode(sis);
                if (length != attribute.length)
                    throw Message.Gen.getSqlException(7428);
                break;

            case 3:        // Integer 4 types:
            case 6:
            case 7:
            case 9:
            case 11:
                if (length != 4)
                    throw Message.Gen.getSqlException(7428);
                attribute = new IntAttribute(id, 0);
                attribute.decode(sis);
                break;

            default:
                // Fall through on unknown types and skip bytes
                if (length < 0)
                    throw Message.Gen.getSqlException(7428);
                // Unknown ids consume their payload and return null, so callers must expect null.
                sis.skipBytes((int)length);
                break;
        }
        return attribute;
    }
}
