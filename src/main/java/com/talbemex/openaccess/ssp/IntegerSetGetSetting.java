/*
 * Integer setting that is sent and read back. writeObjectOn adds the value after the parent's
 * fields, and readObjectFrom boxes the returned int.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;

public class IntegerSetGetSetting extends SetGetSetting {

	public IntegerSetGetSetting(int id,int val) {
		this.type = 3;
		this.id = id;
		this.info = new Integer(val);
	}

	void writeObjectOn(SspOutputStream sos) throws IOException,UtilException {
		super.writeObjectOn(sos);
		sos.writeSSPFullInt32(((Integer)info).intValue());
	}

	Object readObjectFrom(SspInputStream sis) throws IOException {
		 int intVal = sis.readSSPFullInt32();
		 return new Integer(intVal);
	}
}
