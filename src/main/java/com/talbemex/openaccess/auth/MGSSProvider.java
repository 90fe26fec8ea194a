/*
 * Contract a pluggable security provider fulfils so MGSSFactory can select it by mechanism and
 * MGSSHandle can obtain credentials and a context.
 */
package com.talbemex.openaccess.auth;

public interface MGSSProvider {

    MGSSCredential acquireCredential(
        StringBuffer username, String mech, int usage) throws MGSSException;

    MGSSContext getSecContext(
        String mech, int usage) throws MGSSException;

    String[] getMechs() throws MGSSException;

    boolean isMechSupported(String mech) throws MGSSException;

    boolean isMechSupported(String[] mechs) throws MGSSException;
}
