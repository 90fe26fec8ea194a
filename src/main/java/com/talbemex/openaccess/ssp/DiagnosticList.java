/*
 * Collects warnings into one SQLWarning chain; add uses setNextWarning, which links the new
 * warning after the last one.
 */
package com.talbemex.openaccess.ssp;

import java.sql.SQLWarning;

public class DiagnosticList {

	SQLWarning warnings;

	/**
	 * A shared instance whose add methods do nothing, so its getSQLWarning stays null.
	 */
	private static DiagnosticList dummyList = new DiagnosticList() {
			public void add(SQLWarning newWarning) {}
			public void add(Diagnostic newDiagnostic) {}
		};

	public static DiagnosticList GetADummyList() {
		return dummyList;
	}

	public SQLWarning getSQLWarning() {
		return warnings;
	}

	public void add(SQLWarning newWarning) {
		if (warnings != null)
			warnings.setNextWarning(newWarning);
		else
			warnings = newWarning;		
	}

	public void add(Diagnostic newDiagnostic) {
		SQLWarning ew = newDiagnostic.toSQLWarning();
		if (warnings != null)
			warnings.setNextWarning(ew);
		else
			warnings = ew;
	}

	public void clear() {
		warnings = null;
	}
}
