package com.talbemex.oautil;

/**
 * Internal consistency checks: a failed assertion is a driver fault, not a user error.
 */
public final class UtilDebug {

	private UtilDebug() {
	}

	public static void _assert(String message, boolean condition) {
		if (!condition) {
			throw new IllegalStateException(message);
		}
	}
}
