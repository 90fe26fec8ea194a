package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;

/**
 * A setting whose id and type are sent to the server, with the reply read back by the subclass.
 */
public abstract class SetGetSetting extends Setting
{	
	public Object getInfo() { return info; }

/*
	Writes the setting id and type to the server;
	derived classes read the server's reply
*/
	void writeObjectOn(SspOutputStream out)
		throws IOException, UtilException
	{
		out.writeSSPFullInt32(id);
		out.writeSSPEnum(type);
	}

	/**
	 * Called after writeObjectOn has written the id and the type.
	 */
	abstract Object readObjectFrom(SspInputStream in) throws IOException, UtilException;
}
