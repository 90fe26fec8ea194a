package com.talbemex.oautil;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.Oid;

/**
 * Kerberos authentication through GSS with the credentials the platform already holds (no
 * login of its own). level 1 also asks for message integrity, level 2 for confidentiality too.
 */
public class UtilType2SecurityContext extends UtilSecurityContext {

	private static final String KERBEROS_V5 = "1.2.840.113554.1.2.2";

	private final int level;
	private final String realmName;
	private GSSContext context;

	public UtilType2SecurityContext(String servicePrn, int level, String realmName) throws UtilException {
		super(servicePrn);
		this.level = level;
		this.realmName = realmName;
	}

	/**
	 * The next token for the server, from its last challenge (null or empty at the start).
	 */
	public byte[] getSecurityToken(byte[] challengeTokenBytes) throws UtilException {
		try {
			if (context == null) {
				GSSManager manager = GSSManager.getInstance();
				String name = realmName == null ? servicePrincipalName : servicePrincipalName + "@" + realmName;
				context = manager.createContext(manager.createName(name, null), new Oid(KERBEROS_V5), null,
						GSSContext.DEFAULT_LIFETIME);
				context.requestMutualAuth(true);
				context.requestInteg(level >= 1);
				context.requestConf(level >= 2);
			}
			byte[] in = challengeTokenBytes == null ? new byte[0] : challengeTokenBytes;
			return context.initSecContext(in, 0, in.length);
		} catch (GSSException e) {
			throw new UtilException(1005, e.getMessage());
		}
	}

	public void cleanup() throws UtilException {
		if (context != null) {
			try {
				context.dispose();
			} catch (GSSException e) {
				throw new UtilException(1005, e.getMessage());
			}
			context = null;
		}
	}
}
