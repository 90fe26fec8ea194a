/*
 * Describes a variable of type code 3 and length 4 whose value is read as a full 32-bit SSP
 * integer.
 */
package com.talbemex.openaccess.describe;

import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;

public class IntegerVariableDescriptor extends VariableDescriptor {
	public IntegerVariableDescriptor(int id) {
		super(3, id, 4);
	}

	public void readObjectFrom(SspInputStream in) throws IOException {
		object = new Integer(in.readSSPFullInt32());
	}

}
