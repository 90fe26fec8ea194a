/*
 * Declares no members, so all message handling comes from BaseLocalMessages.
 */
package com.talbemex.jdbc.openaccess;

import com.talbemex.jdbc.oabase.BaseLocalMessages;

public final class OpenAccessLocalMessages extends BaseLocalMessages {
}
