/*
 * Tracks one client-side security-context negotiation for a single mechanism.
 * establishClientContext is called repeatedly, each time with the peer's token, and its returned
 * token is sent back, until isEstablished reports true. The first call obtains credentials and a
 * context from the provider and applies attributes stored earlier with setAttribs. getAttribs,
 * streamToken and unstreamToken delegate to that context, so they rely on establishClientContext
 * having run at least once.
 */
package com.talbemex.openaccess.auth;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.util.Properties;

public class MGSSHandle {

    public static final int MGSS_SECCNTXT_STATE_UNDERCONSTRUCTION = 1;
    public static final int MGSS_SECCNTXT_STATE_OK = 2;
    public static final int MGSS_SECCNTXT_STATE_ERROR = 3;

    private MGSSProvider provider;
    private String mechanism;

    private MGSSContext securityContext;
    private MGSSCredential credentials;

    /**
     * Moves from under construction to OK when the context reports itself established, or to error
     * on any MGSSException; nothing moves it out of the error state.
     */
    private int state = MGSS_SECCNTXT_STATE_UNDERCONSTRUCTION;

    private Properties attributes;

    /**
     * Package-private, so handles come from MGSSFactory, which binds a provider already asked
     * about this mechanism.
     */
    MGSSHandle(MGSSProvider provider, String mech) throws MGSSException {

        this.provider = provider;
        this.mechanism = mech;
    }

    public MGSSToken establishClientContext(
        StringBuffer username, String servername, MGSSToken token) 
        throws MGSSException {

        MGSSToken tokenSend = null;
        try {
            // Credentials and context are created together, only on the first call; the same usage
            // argument is passed to both.
            if (credentials == null) { 
                credentials = provider.acquireCredential(
                                        username, mechanism, 
                                        1);
                securityContext = provider.getSecContext(
                                        mechanism, 1);
                // Attributes take effect only if set before this first call; later setAttribs
                // calls are not pushed into the existing context.
                if (attributes != null) {
                    securityContext.setAttribs(attributes);
                }
            }

            switch (state) {
                case MGSS_SECCNTXT_STATE_UNDERCONSTRUCTION:
                    // The context consumes the incoming token and produces the reply the caller
                    // must send next.
                    tokenSend = securityContext.initSecContext(
                                    credentials, servername, token);
                    // if completed initialization
                    if (securityContext.isEstablished()) {
                        state = MGSS_SECCNTXT_STATE_OK;
                    }
                    break;
                // Once established, further calls return null and change nothing.
                case MGSS_SECCNTXT_STATE_OK:
                    // no more tokens to be sent or received
                    break;
                // Reached only in the error state, so a failed negotiation cannot resume; a new
                // handle is needed.
                default:
                    throw new MGSSException(8);
            }
        } catch (MGSSException mgside) {
            // Any MGSSException, including code 8 from the error state, marks the handle failed
            // and is rethrown unchanged.
            state = MGSS_SECCNTXT_STATE_ERROR;

            // keep original error code
            throw mgside;
        }

        return(tokenSend);
    }

    public MGSSToken establishServerContext(StringBuffer username, 
                                            String servername, 
                                            MGSSToken token) 
                                                    throws MGSSException {
        // only client contexts are supported
        throw new MGSSException(19);
    }

    public boolean isEstablished() throws MGSSException {
        return (state == MGSS_SECCNTXT_STATE_OK);
    }

    public void setAttribs(Properties attrs) throws MGSSException {
        // stored here and applied when the security context is created
        this.attributes = attrs;
    }

    // returns the received attributes per security context
    public Properties getAttribs() throws MGSSException {
        return (securityContext.getAttribs());
    }

    public void streamToken(SspOutputStream out, MGSSToken token) 
        throws IOException, UtilException {
        securityContext.streamToken(out, token);
    }

    public MGSSToken unstreamToken(SspInputStream sspIn) 
        throws IOException, MGSSException, UtilException {
        return (securityContext.unstreamToken(sspIn));
    }

    public String getMechanism() {
        return (mechanism);
    }
}
