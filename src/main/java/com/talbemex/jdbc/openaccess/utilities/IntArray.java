/*
 * Growable list of int values, appended in order. reset only rewinds the write position; it keeps
 * the grown capacity and leaves the old values in place.
 */
package com.talbemex.jdbc.openaccess.utilities;

// An array object that automatically reallocates itself to accommodate data
public class IntArray {
	
	private static final int DIM = 256;

	private int array[] = new int[DIM];
	private int pos = 0;

	public IntArray() {
	}
	
	public void reset() {
		pos=0;
	}
	
	public void add(int number ) {
		// Doubles when full: the 257th add grows 256 slots to 512.
		if (array.length < pos + 1){
			int temp[] = new int[array.length * 2]; 
			System.arraycopy(array, 0, temp, 0, array.length);
			array = temp;
		}
		array[pos++] = number;
	}
	
	public int get(int pos) {
		return array[pos];
	}
	
}
