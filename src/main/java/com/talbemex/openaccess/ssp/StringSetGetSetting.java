package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;

/**
 * This class encompasses a SequeLink configuration setting that operates
 * on <code>String</code> objects, and is read/write.
 */
public class StringSetGetSetting extends SetGetSetting
{
	/**
	 * Constructs a configuration setting with the given identifier and value
	 */
	public StringSetGetSetting(int id, String info)
	{
		super();
		type = 4;
		this.id = id;
		this.info = info;
	}

	void writeObjectOn(SspOutputStream sos)
	throws IOException, UtilException
	{
		super.writeObjectOn(sos);
		sos.writeSSPString((String)info);
	}

	Object readObjectFrom(SspInputStream sis)
	throws IOException, UtilException
	{
		return sis.readSSPString();
	}
}
