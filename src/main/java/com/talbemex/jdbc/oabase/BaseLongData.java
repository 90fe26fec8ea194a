package com.talbemex.jdbc.oabase;

import java.io.IOException;

/**
 * Long data value that can be closed
 */
interface BaseLongData {

    /**
     * Releases the underlying long data; the release may fail with an IOException.
     */
    void close() throws IOException;
}
