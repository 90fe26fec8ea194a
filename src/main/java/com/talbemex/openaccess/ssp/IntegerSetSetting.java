/*
 * Integer setting sent to the server; its value is written after the fields the parent writes.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;

public class IntegerSetSetting extends SetSetting {

	public IntegerSetSetting(int id,int val) {
		this.type = 3;
		this.id = id;
		this.info = new Integer(val);
	}

	void writeObjectOn(SspOutputStream sos) throws IOException,UtilException {
		super.writeObjectOn(sos);
		sos.writeSSPFullInt32(((Integer)info).intValue());
	}
}
