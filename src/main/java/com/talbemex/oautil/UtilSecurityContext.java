/*
 * Base for security contexts: it stores the service principal name for subclasses, which answer
 * challenge tokens and release resources in cleanup; getSecurityToken2 returns an empty array
 * unless overridden.
 */
package com.talbemex.oautil;

public abstract class UtilSecurityContext {
  protected String servicePrincipalName;

  public UtilSecurityContext(String servicePrn) throws UtilException {
    servicePrincipalName = servicePrn;
  }

  public abstract byte[] getSecurityToken(byte[] challengeTokenBytes) throws UtilException;

  public byte[] getSecurityToken2(byte[] challengeTokenBytes, int offset) throws UtilException {
    return new byte[0];
  }

  public abstract void cleanup() throws UtilException;
}
