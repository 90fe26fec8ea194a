package com.talbemex.oautil;

/**
 * The running Java version as a number: 1.8 for Java 8, 17.0 for Java 17.
 */
public final class UtilJDKVersionChecker {

	private UtilJDKVersionChecker() {
	}

	public static float getJVMVersion() {
		return Float.parseFloat(System.getProperty("java.specification.version"));
	}
}
