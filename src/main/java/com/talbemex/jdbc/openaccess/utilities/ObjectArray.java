/*
 * add appends at pos and doubles the array when it is full, and reset sets pos back to zero
 * without clearing the slots.
 */
package com.talbemex.jdbc.openaccess.utilities;

// An array object that automatically reallocates itself to accommodate data
public class ObjectArray {
	
	private static final int DIM = 256;

	protected Object array[] = new Object[DIM];
	protected int pos = 0;

	public void reset() {
		pos=0;
	}
	
	public void add(Object obj) {
		// Growth happens when pos equals the length: the 257th add moves the 256 slots into a
		// 512-slot array.
		if (array.length < pos + 1){
			Object temp[] = new Object[array.length * 2]; 
			System.arraycopy(array, 0, temp, 0, array.length);
			array = temp;
		}
		array[pos++] = obj;
	}
	
	public Object get(int pos) {
		return array[pos];
	}
	
}
