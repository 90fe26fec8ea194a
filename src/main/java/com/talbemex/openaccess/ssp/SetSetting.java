package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;

/**
 * A setting that is only written to the server, with no reply read back.
 */
public abstract class SetSetting extends Setting
{
	public SetSetting() { }

/*
	Writes the setting id and type
	when sending info to the server
*/
	void writeObjectOn(SspOutputStream out)
		throws IOException, UtilException
	{
		out.writeSSPFullInt32(id);
		out.writeSSPEnum(type);
	}
}
