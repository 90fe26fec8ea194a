package com.talbemex.openaccess.net;

import com.talbemex.openaccess.util.BufferManager;
import com.talbemex.openaccess.util.InputStreamOnByteArray;

/**
 * Stream over one received network message. Closing it hands the buffer back to the
 * BufferManager pool.
 */
public class NetInputStream extends InputStreamOnByteArray
{
	public NetInputStream(byte[] buf)
	{
		super(buf);
	}

	NetInputStream(byte[] buf, int offset, int length)
	{
		super(buf, offset, length);
	}

	public void close()
	{
		if (buf != null)
			BufferManager.ReturnBuffer(buf);
		buf = null;
	}
}
