package com.talbemex.jdbc.extensions;

/**
 * A logged connection, whose logging can be turned off and on.
 */
public interface ExtLogControl
{
}
