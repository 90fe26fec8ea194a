/*
 * Performs the JAAS login and keeps its Subject. The constructor first points the Kerberos and
 * login configuration system properties at files beside this code when they are unset, and only
 * then builds the LoginContext, since the context reads that configuration when it is created.
 * Failures in creating the context or logging in all become UtilException 1026, and logout
 * failures become 1000.
 */
package com.talbemex.oautil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

// Performs a JAAS login using the JDBC_DRIVER_01 login configuration
public class UtilSecurityLogin {

  private final static String configName = "JDBC_DRIVER_01";

  /**
   * Kept so logout can end the same login; it is always set once the constructor returns.
   */
  private LoginContext loginContext;
  private Subject subject;

  public UtilSecurityLogin() throws UtilException {
    try {
      setSystemProperties();
      loginContext =
          (LoginContext) AccessController.doPrivileged(new PrivilegedExceptionAction() {
            public Object run() throws LoginException {
              return new LoginContext(configName);
            }
          });
      loginContext.login();
      subject = loginContext.getSubject();
    } catch (PrivilegedActionException e) {
      throw new UtilException(1026, e.getException().getMessage());
    } catch (SecurityException e) {
      throw new UtilException(1026, e.getMessage());
    } catch (LoginException e) {
      throw new UtilException(1026, e.getMessage());
    }
  }

  // Returns the subject authenticated by the login.
  public Subject getSubject() {
    return subject;
  }

  public void logout() throws UtilException {
    try {
      loginContext.logout();
    } catch (LoginException e) {
      throw new UtilException(1000, e.getMessage());
    }
  }

  // If krb5.conf and JDBCDriverLogin.conf are not set, look to set the files in the same
  // directory as the driver.
  public void setSystemProperties() {

    AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        // The code source location is a URL path, so characters such as spaces arrive
        // percent-encoded.
        String jarFileStr = UtilSecurityLogin.class.getProtectionDomain().getCodeSource()
            .getLocation().getPath();
        // Decode the url encoded path
        StringBuffer decodedJarFileStr = new StringBuffer();
        int i = 0;
        // Runs of %XX escapes are gathered into one byte buffer and decoded together as UTF-8, so
        // multi-byte characters survive: "a%20b%C3%A9" gives "a bé". Each '%' is expected to be
        // followed by two hex digits.
        while (i < jarFileStr.length()) {
          if (jarFileStr.charAt(i) == '%') {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while (i < jarFileStr.length() && jarFileStr.charAt(i) == '%') {
              i++;
              int j = Character.digit(jarFileStr.charAt(i++), 16) << 4;
              j += Character.digit(jarFileStr.charAt(i++), 16);
              bytes.write(j);
            }
            decodedJarFileStr.append(new String(bytes.toByteArray(), Charset.forName("UTF-8")));
          } else {
            decodedJarFileStr.append(jarFileStr.charAt(i++));
          }
        }
        jarFileStr = decodedJarFileStr.toString();

        // Is loaded from a Jar or directly from the classes
        boolean loadedFromJar = false;
        // Paths of four characters or fewer are treated as not being a jar.
        if (jarFileStr.length() > 4) {
          loadedFromJar = jarFileStr.substring(jarFileStr.length() - 4, jarFileStr.length())
              .equalsIgnoreCase(".jar");
        }

        // On Windows, skip the leading '/' of the path.
        int startingChar = 0;
        // A Windows location looks like "/C:/lib/driver.jar", so the first character is dropped.
        if (System.getProperty("os.name").indexOf("Windows") != -1) {
          startingChar = 1;
        }

        // jarFileStr - will point to the directory where the driver is located
        int endIndexOfJarPath = jarFileStr.length();
        if (loadedFromJar) {
          // For a jar, everything after the last '/' is cut, so "/C:/lib/driver.jar" ends as
          // "C:/lib/" with its trailing slash.
          endIndexOfJarPath = jarFileStr.lastIndexOf('/') + 1;
        }
        jarFileStr = jarFileStr.substring(startingChar, endIndexOfJarPath);
        if (!loadedFromJar) {
          // For a classes directory the package path, dots turned to slashes, is appended with a
          // trailing slash, so the files are looked up beside the class files.
          String basePckgName =
              (UtilSecurityLogin.class.getPackage()).getName().replace('.', '/');
          jarFileStr = jarFileStr + basePckgName + '/';
        }

        // Existing values are never overwritten, so settings given on the command line or by the
        // application win.
        if (System.getProperty("java.security.krb5.conf") == null) {
          System.setProperty("java.security.krb5.conf", jarFileStr + "krb5.conf");
        }
        if (System.getProperty("java.security.auth.login.config") == null) {
          System.setProperty("java.security.auth.login.config", jarFileStr + "JDBCDriverLogin.conf");
        }
        return null;
      }
    });
  }

}
