package com.talbemex.jdbc.openaccess.utilities;

//An array object that automatically reallocates itself to accommodate data
//This version is for strings where it is common for the item to be a duplicate
//	of the previous one. This optimisation minimises the Java Heap footprint.
public class RepeatedStringArray extends ObjectArray {

	public void add(String obj) {
		if (pos == 0) {					// If list is new
			super.add(obj);				// Add it
		}else {
			if (obj == null) {			// New item is null
				super.add(obj);			// Add it
			}else {						// New item is not null
				String temp = (String)array[pos-1];
				if (temp == null) {			// If last one is null
					super.add(obj);			// Add it
				}else {
					if (temp.equals(obj)) { // if new and last are the same
						// Reusing the previous instance lets equal neighbours share one String, so
						// the String passed in is not kept by the array.
						obj = temp; // Save the ref to last one
					}
					super.add(obj);
				}
			}
		}
	}
}
