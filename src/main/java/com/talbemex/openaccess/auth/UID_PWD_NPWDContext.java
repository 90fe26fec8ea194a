/*
 * Same user-ID and password handling as its parent, with the property filter extended to keep a
 * NEWPWD entry as well.
 */
package com.talbemex.openaccess.auth;

import java.util.Properties;

public class UID_PWD_NPWDContext extends UID_PWDContext {

    @Override
    public Properties getApplicableProperties(Properties props) {
        
        Properties localProps = null;

        // As in the parent, null input returns null and absent keys are omitted; all three keys
        // are copied here instead of calling the parent's filter.
        if (props != null) {
            localProps = new Properties();
            String value;

            value = props.getProperty("UID");

            if (value != null) {
                localProps.put("UID", value);
            }

            value = props.getProperty("PWD");

            if (value != null) {
                localProps.put("PWD", value);
            }

            value = props.getProperty("NEWPWD");

            if (value != null) {
                localProps.put("NEWPWD", value);
            }
        }
        return (localProps);
    }
}
