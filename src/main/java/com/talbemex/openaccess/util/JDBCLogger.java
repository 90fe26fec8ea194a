/*
 * Abstract sink for log lines; each subclass decides where every println string goes.
 */
package com.talbemex.openaccess.util;

public abstract class JDBCLogger {

	public abstract void println(String s);

}
