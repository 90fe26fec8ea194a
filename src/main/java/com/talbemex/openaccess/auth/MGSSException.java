package com.talbemex.openaccess.auth;

/**
 * A security context failure, carrying its MGSS major status code.
 */
public class MGSSException extends Exception {

    public MGSSException(int major) {
        super("security context error, major status " + major);
    }
}
