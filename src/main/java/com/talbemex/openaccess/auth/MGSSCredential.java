package com.talbemex.openaccess.auth;

/**
 * A credential a provider hands out for a mechanism.
 */
public class MGSSCredential {
}
