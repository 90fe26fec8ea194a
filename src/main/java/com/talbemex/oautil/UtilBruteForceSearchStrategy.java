package com.talbemex.oautil;

/**
 * Tries the pattern at every position in turn; no setup, suits very short patterns.
 */
public class UtilBruteForceSearchStrategy implements UtilSearchStrategy {

	/**
	 * @return the index of the first match at or after index, or -1
	 */
	public int find(byte[] array, byte[] strToFind, int index) {
		for (int i = index; i <= array.length - strToFind.length; i++) {
			int j = 0;
			while (j < strToFind.length && array[i + j] == strToFind[j]) {
				j++;
			}
			if (j == strToFind.length) {
				return i;
			}
		}
		return -1;
	}
}
