package com.talbemex.oautil;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

/**
 * Kerberos authentication in pure Java: logs in through JAAS (UtilSecurityLogin) and runs the
 * GSS exchange as the subject that login gave.
 */
public class UtilType4SecurityContext extends UtilType2SecurityContext {

	private final UtilSecurityLogin login;

	public UtilType4SecurityContext(String servicePrn) throws UtilException {
		super(servicePrn, 1, null);
		login = new UtilSecurityLogin();
	}

	public byte[] getSecurityToken(final byte[] challengeTokenBytes) throws UtilException {
		try {
			return Subject.doAs(login.getSubject(), new PrivilegedExceptionAction<byte[]>() {
				public byte[] run() throws UtilException {
					return UtilType4SecurityContext.super.getSecurityToken(challengeTokenBytes);
				}
			});
		} catch (PrivilegedActionException e) {
			throw (UtilException) e.getException();
		}
	}

	public void cleanup() throws UtilException {
		super.cleanup();
		login.logout();
	}
}
