package com.talbemex.openaccess.util;

import javax.transaction.xa.XAException;

/**
 * An XA failure carrying the XA return code the server gave.
 */
public class SlXaException extends XAException {

	public SlXaException(int errorCode) {
		super(errorCode);
	}
}
