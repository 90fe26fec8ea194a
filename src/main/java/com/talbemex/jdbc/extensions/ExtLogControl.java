package com.talbemex.jdbc.extensions;

/**
 * Turns the logging of a logged connection off and on.
 */
public interface ExtLogControl
{
	void setEnableLogging(boolean enableLogging);

	boolean getEnableLogging();
}
