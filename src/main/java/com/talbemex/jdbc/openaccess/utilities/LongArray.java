/*
 * Growable list of long values, appended in order. reset only rewinds the write position; it keeps
 * the grown capacity and leaves the old values in place.
 */
package com.talbemex.jdbc.openaccess.utilities;

// An array object that automatically reallocates itself to accommodate data
public class LongArray {
	
	private static final int DIM = 256;

	private long array[] = new long[DIM];
	private int pos = 0;

	public LongArray() {
	}
	
	public void reset() {
		pos=0;
	}
	
	public void add(long number ) {
		// Doubles when full: the 257th add grows 256 slots to 512.
		if (array.length < pos + 1){
			long temp[] = new long[array.length * 2]; 
			System.arraycopy(array, 0, temp, 0, array.length);
			array = temp;
		}
		array[pos++] = number;
	}
	
	public long get(int pos) {
		return array[pos];
	}
	
}
