package com.talbemex.openaccess.auth;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.util.Properties;

/**
 * One side of a security context of a mechanism: builds the tokens to send and reads those received.
 */
public interface MGSSContext {

    MGSSToken initSecContext(MGSSCredential cred, String servername, MGSSToken token) 
        throws MGSSException;

    boolean isEstablished() throws MGSSException;

    void setAttribs(Properties attrs) throws MGSSException;

    Properties getAttribs() throws MGSSException;

    void streamToken(SspOutputStream out, MGSSToken token) 
        throws IOException, UtilException;

    MGSSToken unstreamToken(SspInputStream sspIn) 
        throws IOException, MGSSException, UtilException;
}
