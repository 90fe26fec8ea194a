package com.talbemex.openaccess.auth;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * A host user id context: one token carrying the user name and password (and a new password
 * when the attributes hold NEWPWD) as UTF-8 fields split by NUL; established once it is built.
 */
public abstract class HostUIDContext implements MGSSContext {

    protected Properties attributes;

    private boolean established;

    public abstract String getUserName() throws MGSSException;

    public abstract String getPassword() throws MGSSException;

    // the attributes this mechanism sends, taken from props
    public abstract Properties getApplicableProperties(Properties props);

    public MGSSToken initSecContext(MGSSCredential cred, String servername, MGSSToken token) 
        throws MGSSException {
        String s = getUserName() + "\0" + getPassword();
        String newPwd = (attributes == null ? null : attributes.getProperty("NEWPWD"));
        if (newPwd != null) {
            s = s + "\0" + newPwd;
        }
        established = true;
        return (new MGSSToken(s.getBytes(StandardCharsets.UTF_8)));
    }

    public boolean isEstablished() throws MGSSException {
        return (established);
    }

    public void setAttribs(Properties attrs) throws MGSSException {
        attributes = getApplicableProperties(attrs);
    }

    public Properties getAttribs() throws MGSSException {
        return (attributes);
    }

    public void streamToken(SspOutputStream out, MGSSToken token) 
        throws IOException, UtilException {
        token.streamToken(out);
    }

    public MGSSToken unstreamToken(SspInputStream sspIn) 
        throws IOException, MGSSException, UtilException {
        MGSSToken token = new MGSSToken();
        token.unstreamToken(sspIn);
        return (token);
    }
}
