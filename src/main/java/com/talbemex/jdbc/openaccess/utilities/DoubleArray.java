/*
 * Growable list of double values, appended in order. reset only rewinds the write position; it
 * keeps the grown capacity and leaves the old values in place.
 */
package com.talbemex.jdbc.openaccess.utilities;

// An array object that automatically reallocates itself to accommodate data
public class DoubleArray {
	
	private static final int DIM = 256;

	private double array[] = new double[DIM];
	private int pos = 0;

	public DoubleArray() {
	}
	
	public void reset() {
		pos=0;
	}
	
	public void add(double number ) {
		// Doubles when full: the 257th add grows 256 slots to 512.
		if (array.length < pos + 1){
			double temp[] = new double[array.length * 2]; 
			System.arraycopy(array, 0, temp, 0, array.length);
			array = temp;
		}
		array[pos++] = number;
	}
	
	public double get(int pos) {
		return array[pos];
	}
	
}
