package com.talbemex.openaccess.util;

import com.talbemex.openaccess.SqlMessage;

/**
 * Message catalog for this package; Gen is the only instance.
 */
public final class UtilMessage extends SqlMessage
{
	public static final UtilMessage Gen = new UtilMessage();

	private UtilMessage()
	{
		super("com.talbemex.openaccess.util.util");
	}
}
