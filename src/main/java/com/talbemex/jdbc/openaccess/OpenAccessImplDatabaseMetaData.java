/*
 * Answers DatabaseMetaData questions from the connection's conCtxt. The version methods unpack the
 * single int from getServerVersion, and the support checks pass conCtxt the list from
 * DiagnosticList.GetADummyList().
 */
package com.talbemex.jdbc.openaccess;

import com.talbemex.jdbc.oabase.BaseImplDatabaseMetaData;
import com.talbemex.openaccess.jdbc.Utils;
import com.talbemex.openaccess.ssp.DiagnosticList;

import java.sql.SQLException;

/**
 * DatabaseMetaData answers taken from the server's settings; the version is the server's
 * (major in the high byte, minor in the next, build in the low half).
 */
public final class OpenAccessImplDatabaseMetaData extends BaseImplDatabaseMetaData {
	private OpenAccessImplConnection implCon;

	OpenAccessImplDatabaseMetaData(OpenAccessImplConnection implCon) {
		this.implCon = implCon;
	}

	@Override
	public String getDatabaseProductName() {
		return "OpenAccess";
	}

	@Override
	public String getDatabaseProductVersion() {
		int v = implCon.conCtxt.getServerVersion();
		// For a server version of 0x0A020005 this gives "10.2.5".
		return getDatabaseMajorVersion() + "." + getDatabaseMinorVersion() + "." + (v & 0xFFFF);
	}

	@Override
	public int getDatabaseMajorVersion() {
		// The unsigned shift keeps the major version non-negative even when the top bit is set.
		return implCon.conCtxt.getServerVersion() >>> 24;
	}

	@Override
	public int getDatabaseMinorVersion() {
		// For 0x0A020005 the shift leaves 0x0A02, and the mask keeps the 2.
		return (implCon.conCtxt.getServerVersion() >> 16) & 0xFF;
	}

	@Override
	public boolean supportsCatalogs() throws SQLException {
		return implCon.conCtxt.supportsCatalogs(DiagnosticList.GetADummyList());
	}

	@Override
	public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
		// The JDBC level is mapped to the native isolation value before the server is asked.
		return implCon.conCtxt.supportsTransactionIsolation(Utils.JdbcToNativeTxnIsolation(level),
				DiagnosticList.GetADummyList());
	}
}
