package com.talbemex.oautil;

/**
 * String helpers.
 */
public final class UtilStringFunctions {

	private UtilStringFunctions() {
	}

	/**
	 * Removes blanks: how 0 at the start, 1 at the end, 2 at both ends.
	 */
	public static String trim(String s, int how) {
		int start = 0;
		int end = s.length();
		if (how != 1) {
			while (start < end && s.charAt(start) == ' ') {
				start++;
			}
		}
		if (how != 0) {
			while (end > start && s.charAt(end - 1) == ' ') {
				end--;
			}
		}
		return s.substring(start, end);
	}
}
