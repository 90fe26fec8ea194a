package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;

/**
 * This class encompasses a SequeLink configuration setting that operates
 * on <code>String</code> objects, and is read only.
 */
public class StringGetSetting extends GetSetting
{
	public StringGetSetting(int id) 
	{
		super();
		type = 4;  
		this.id = id;
		info = null;
	}	

	Object readObjectFrom(SspInputStream sis)
	throws IOException, UtilException
	{
		return sis.readSSPString();
	}
}
