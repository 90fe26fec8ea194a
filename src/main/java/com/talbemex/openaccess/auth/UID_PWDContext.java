/*
 * Exposes a user ID and password read from the context's attributes under the keys UID and PWD,
 * and narrows a property set to just those two keys. Both getters return null when no attributes
 * are set or the key is absent.
 */
package com.talbemex.openaccess.auth;

import java.util.Properties;

public class UID_PWDContext extends HostUIDContext {

    private static final String UID = "UID";
    private static final String PWD = "PWD";

    @Override
    public String getUserName() throws MGSSException {
        return (attributes == null ? null : attributes.getProperty(UID));
    }

    @Override
    public String getPassword() throws MGSSException {
        return (attributes == null ? null : attributes.getProperty(PWD));
    }

    @Override
    public Properties getApplicableProperties(Properties props) {
        
        Properties localProps = null;

        // A null input gives null, not an empty set; keys absent from the input are simply left
        // out.
        if (props != null) {
            localProps = new Properties();
            String value;

            value = props.getProperty(UID);

            if (value != null) {
                localProps.put(UID, value);
            }

            value = props.getProperty(PWD);

            if (value != null) {
                localProps.put(PWD, value);
            }
        }
        return (localProps);
    }
}
