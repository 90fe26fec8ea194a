/*
 * Integer setting request; info stays null until the reply value is read and boxed.
 */
package com.talbemex.openaccess.ssp;

import java.io.IOException;

public class IntegerGetSetting extends GetSetting {
	
	public IntegerGetSetting(int id) {
		this.type = 3;
		this.id = id;
		this.info = null;
	}

	Object readObjectFrom(SspInputStream sis) throws IOException {
		 int intVal = sis.readSSPFullInt32();
		 return new Integer(intVal);
	}
}
