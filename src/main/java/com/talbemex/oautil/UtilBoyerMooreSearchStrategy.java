package com.talbemex.oautil;

/**
 * Boyer-Moore search with the bad-character rule: the pattern is compared from its end, and on a
 * mismatch it moves on by as far as the array byte under its last position allows.
 */
public class UtilBoyerMooreSearchStrategy implements UtilSearchStrategy {

	/**
	 * @return the index of the first match at or after index, or -1
	 */
	public int find(byte[] array, byte[] strToFind, int index) {
		int m = strToFind.length;
		int[] shift = new int[256];
		java.util.Arrays.fill(shift, m);
		for (int k = 0; k < m - 1; k++) {
			shift[strToFind[k] & 0xff] = m - 1 - k;
		}
		for (int i = index; i <= array.length - m;) {
			int j = m - 1;
			while (j >= 0 && array[i + j] == strToFind[j]) {
				j--;
			}
			if (j < 0) {
				return i;
			}
			i += shift[array[i + m - 1] & 0xff];
		}
		return -1;
	}
}
