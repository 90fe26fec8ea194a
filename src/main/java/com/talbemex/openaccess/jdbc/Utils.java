package com.talbemex.openaccess.jdbc;

import java.sql.Connection;

/**
 * Maps JDBC transaction isolation levels to the server's and back. The server takes the
 * ODBC SQL_TXN_* bits: 1 read uncommitted, 2 read committed, 4 repeatable read, 8 serializable;
 * 0 stands for none or an unknown level either way.
 */
public class Utils {

	private static final int TXN_READ_UNCOMMITTED = 1;
	private static final int TXN_READ_COMMITTED = 2;
	private static final int TXN_REPEATABLE_READ = 4;
	private static final int TXN_SERIALIZABLE = 8;

	public static int JdbcToNativeTxnIsolation(int level) {
		switch (level) {
		case Connection.TRANSACTION_READ_UNCOMMITTED: return TXN_READ_UNCOMMITTED;
		case Connection.TRANSACTION_READ_COMMITTED: return TXN_READ_COMMITTED;
		case Connection.TRANSACTION_REPEATABLE_READ: return TXN_REPEATABLE_READ;
		case Connection.TRANSACTION_SERIALIZABLE: return TXN_SERIALIZABLE;
		default: return 0;
		}
	}

	public static int NativeToJdbcTxnIsolation(int level) {
		switch (level) {
		case TXN_READ_UNCOMMITTED: return Connection.TRANSACTION_READ_UNCOMMITTED;
		case TXN_READ_COMMITTED: return Connection.TRANSACTION_READ_COMMITTED;
		case TXN_REPEATABLE_READ: return Connection.TRANSACTION_REPEATABLE_READ;
		case TXN_SERIALIZABLE: return Connection.TRANSACTION_SERIALIZABLE;
		default: return Connection.TRANSACTION_NONE;
		}
	}
}
