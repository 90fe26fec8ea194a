package com.talbemex.openaccess.ssp;

/**
 * The <code>SspStreamFactory</code> class creates the SSP input and
 * output streams.
 */

class SspStreamFactory
{
	static SspInputStream GetInputStream()
	{
		return new SspInputStreamOnDataInputStream();
	}

	static SspOutputStream GetOutputStream()
	{
		return new SspOutputStreamOnDataOutputStream();
	}
}
