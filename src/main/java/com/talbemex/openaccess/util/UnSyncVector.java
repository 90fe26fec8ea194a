package com.talbemex.openaccess.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * A Vector without locking: the same element methods, on an unsynchronized list.
 * Callers that share one between threads hold their own lock.
 */
public class UnSyncVector extends ArrayList<Object> {

	public final void addElement(Object obj) {
		add(obj);
	}

	public final Object elementAt(int index) {
		return get(index);
	}

	public final Object lastElement() {
		return get(size() - 1);
	}

	public final void removeElementAt(int index) {
		remove(index);
	}

	public final void removeAllElements() {
		clear();
	}

	public final void copyInto(Object[] anArray) {
		toArray(anArray);
	}

	public final Enumeration<Object> elements() {
		return Collections.enumeration(this);
	}
}
