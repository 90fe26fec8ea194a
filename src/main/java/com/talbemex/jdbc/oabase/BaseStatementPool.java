package com.talbemex.jdbc.oabase;

/**
 * The prepared statements a connection keeps for reuse. The connection keeps none
 * (maxPooledStatements is not offered), so its pool stays null.
 */
public final class BaseStatementPool {
}
