/*
 * Declares no members; it only extends NetAttributes.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.openaccess.net.NetAttributes;

public interface SspAttributes extends NetAttributes
{
}
