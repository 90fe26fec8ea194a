/*
 * Holds one opaque negotiation token as a byte array and moves it across an SSP stream as a single
 * binary value. The no-argument constructor leaves the array null until unstreamToken fills it.
 */
package com.talbemex.openaccess.auth;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;

public class MGSSToken {

    private byte[] byteArray;

    public MGSSToken() {
    }

    public MGSSToken(byte[] b) {
        this.byteArray = b;
    }

    public byte[] getBytes() throws MGSSException {
        return (byteArray);
    }

    public void streamToken(SspOutputStream out) 
        throws IOException, UtilException {
        out.writeSSPBinaryType(byteArray);
    }

    public void unstreamToken(SspInputStream sspIn) 
        throws IOException, UtilException {
        byteArray = sspIn.readSSPBinaryType();
    }
}
