/*
 * Factory for the two security context kinds; creating a Type4 context first requires a JVM
 * version of at least 1.4 and otherwise fails with error 1036.
 */
package com.talbemex.oautil;

public class UtilSecurityContextCreator {
  static final float FIRST_JVM_TO_SUPPORT_INTEGRATED_SECURITY = 1.4f;

  public static UtilType2SecurityContext createType2SecurityContext(String servicePrn, int level,
      String realmName) throws UtilException {
    return new UtilType2SecurityContext(servicePrn, level, realmName);
  }

  public static UtilType2SecurityContext createType2SecurityContext(String servicePrn,
      String realmName) throws UtilException {
    // Level 1 is what callers get when they give no level.
    return createType2SecurityContext(servicePrn, 1,
        realmName);
  }

  public static UtilType4SecurityContext createType4SecurityContext(String servicePrn)
      throws UtilException {
    // Integrated security is not supported by JVM < 1.4.
    if (UtilJDKVersionChecker.getJVMVersion() < FIRST_JVM_TO_SUPPORT_INTEGRATED_SECURITY) {
      throw new UtilException(1036);
    }

    return new UtilType4SecurityContext(servicePrn);
  }
}
