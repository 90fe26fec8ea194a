/*
 * Requests a setting's value. Only the id and type are written, and subclasses decode the reply in
 * readObjectFrom.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;

public abstract class GetSetting extends Setting {

	public Object getInfo() {
		return info;
	}

	void writeObjectOn(SspOutputStream sos) throws IOException {
		sos.writeSSPFullInt32(id);
		sos.writeSSPEnum(type);
	}
	
	abstract Object readObjectFrom(SspInputStream sis) throws IOException,UtilException;
}
