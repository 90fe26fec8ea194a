package com.talbemex.openaccess.util;

public class JDKVersionChecker {
	private static final String VERS_1_4 = "1.4";
	private static final String VERS_1_2 = "1.2";
	private static final String VERS_1_1 = "1.1";

	private static boolean isJava2;
	private static boolean isJava14;

	/**
	 * Determine whether this is a Java 2 JVM by checking the system property
	 * "java.specification.version".
	 */
	static {
		String version = null;

		// A value set in this property replaces the JVM's reported version.
		try {
			// Check for NetSuite override
			version = System.getProperty("com.talbemex.javaversion");
		} catch (Exception e) {
		}

		if (version == null) {
			try {
				version = System.getProperty("java.specification.version");

				if (version == null) {
					version = VERS_1_1;
				}
			} catch (Exception e) {
				version = VERS_1_1;
			}
		}

		// Plain string comparison: "1.3" and "1.8" count as Java 2, "1.1" does not.
		if ((version != null) && (VERS_1_2.compareTo(version) <= 0)) {
			isJava2 = true;
		} else {
			isJava2 = false;
		}

		isJava14 = false;
		// Exact match only: "1.5" leaves isJava14 false.
		if ((version != null) && (VERS_1_4.compareTo(version) == 0)) {
			isJava14 = true;
		} else if (version == null) {
			try {
				Class.forName("javax.net.ssl.SSLSocket");
				isJava14 = true;
			} catch (ClassNotFoundException e) {
			}
		}
	}

	/**
	 * Private constructor to prevent instantiation.
	 */
	private JDKVersionChecker() {
	}

	/**
	 * Get boolean parameter, true if Java 2 based, false if Java 1.1
	 * 
	 * @return boolean param, true if java2
	 */
	public static boolean isJava2() {
		return isJava2;
	}

	/**
	 * Get boolean parameter, true if the Java specification version is 1.4
	 * 
	 * @return boolean param, true if java1.4
	 */
	public static boolean isJava14() {
		return isJava14;
	}
}
