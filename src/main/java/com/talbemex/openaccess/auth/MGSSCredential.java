package com.talbemex.openaccess.auth;

/**
 * A credential a provider hands out for a mechanism; the context it is given to reads what it needs.
 */
public class MGSSCredential {
}
