/*
 * Base for descriptors of a variable identified by id, type code and length. Subclasses fix the
 * type and fill the value held in object by overriding readObjectFrom, and getInfo hands that
 * value out.
 */
package com.talbemex.openaccess.describe;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;

public abstract class VariableDescriptor implements Cloneable {
	private int type;

	protected int id;

	protected int length;

	protected Object object;

	protected VariableDescriptor() {
	}

	protected VariableDescriptor(int type, int id, int length) {
		this.type = type;
		this.id = id;
		this.length = length;
	}

	public final Object getInfo() {
		return object;
	}

	/**
	 * Writes id, then type as an enum, then length, in that order.
	 */
	public void writeObjectOn(SspOutputStream out) throws IOException {
		out.writeSSPInt32(id);
		out.writeSSPEnum(type);
		out.writeSSPInt32(length);
	}

	/**
	 * Always throws, so a value can only be read by a subclass that overrides this.
	 */
	public void readObjectFrom(SspInputStream in)
			throws IOException, UtilException {
		throw new IOException();
	}

	/**
	 * The copy is shallow, so it shares the same value object.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
