/*
 * Maps the two host user id mechanism names to their contexts: getSecContext picks the context by
 * exact, case-sensitive match on the name and fails with major status 1 for any other name, and
 * both isMechSupported checks test the same two names.
 */
package com.talbemex.openaccess.auth;

/**
 * Provider of the host user id mechanisms: UID_PWD (user and password) and UID_PWD_NPWD (with a
 * new password as well).
 */
public class HostUIDProvider implements MGSSProvider {

    private static final String[] MECHS = { "UID_PWD", "UID_PWD_NPWD" };

    public MGSSCredential acquireCredential(
        StringBuffer username, String mech, int usage) throws MGSSException {
        return (new MGSSCredential());
    }

    public MGSSContext getSecContext(String mech, int usage) throws MGSSException {
        if (MECHS[0].equals(mech)) {
            return (new UID_PWDContext());
        }
        if (MECHS[1].equals(mech)) {
            return (new UID_PWD_NPWDContext());
        }
        throw new MGSSException(1);
    }

    public String[] getMechs() throws MGSSException {
        return (MECHS);
    }

    public boolean isMechSupported(String mech) throws MGSSException {
        return (MECHS[0].equals(mech) || MECHS[1].equals(mech));
    }

    public boolean isMechSupported(String[] mechs) throws MGSSException {
        // True as soon as one listed name is supported; an empty array gives false.
        for (int i = 0; i < mechs.length; i++) {
            if (isMechSupported(mechs[i])) {
                return (true);
            }
        }
        return (false);
    }
}
