/*
 * Wraps a ParameterMetaData so that each call is written to a SpyLogger before and after it
 * reaches the real object. Each interface method runs the same steps: call logs the method and
 * enters, the real result goes through ok, which leaves and logs it, and an SQLException or
 * RuntimeException goes through failed, which leaves and rethrows what spyLogger.sqlException
 * makes of it. This way each enter has one leave whichever way the call ends.
 */
package com.talbemex.jdbcspy;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * ParameterMetaData wrapper that logs each call, its argument and its result.
 */
class SpyParameterMetaData implements ParameterMetaData {
	private ParameterMetaData realParameterMetaData;
	private SpyLogger spyLogger;
	private int id;
	/**
	 * Counter shared by all instances. It is bumped under the class lock so two threads never get
	 * the same id, and the first instance gets 1.
	 */
	private static int Id = 0;

	SpyParameterMetaData(ParameterMetaData realParameterMetaData, SpyLogger spyLogger) {
		this.realParameterMetaData = realParameterMetaData;
		this.spyLogger = spyLogger;
		synchronized (SpyParameterMetaData.class) { id = ++Id; }
	}

	// Logs the call line and the parameter index; the caller then enters.
	private void call(String method, int param) {
		spyLogger.println("\n" + this + "." + method);
		// JDBC parameter indexes start at 1, so 0 is what getParameterCount, isWrapperFor and
		// unwrap pass to mean no parameter line. A caller's own 0 or negative index is left out of
		// the log as well.
		if (param > 0)
			spyLogger.println("param = " + param);
		spyLogger.enter();
	}

	/**
	 * Leaves first, so the conversion happens after the matching leave. The caller throws the
	 * returned exception.
	 */
	private SQLException failed(Throwable t) {
		spyLogger.leave();
		return spyLogger.sqlException(t);
	}

	/**
	 * Returns Object so one helper serves every return type. Callers box primitives first and cast
	 * back: a count of 3 becomes Integer 3, is logged as OK (3), and comes back as intValue 3.
	 */
	private Object ok(Object res) {
		spyLogger.leave();
		spyLogger.println("OK (" + res + ")");
		return res;
	}

	public int getParameterCount() throws SQLException {
		call("getParameterCount()", 0);
		try { return ((Integer) ok(Integer.valueOf(realParameterMetaData.getParameterCount()))).intValue(); } catch (SQLException | RuntimeException t) { throw failed(t); }
	}

	public int isNullable(int param) throws SQLException {
		call("isNullable(int param)", param);
		try { return ((Integer) ok(Integer.valueOf(realParameterMetaData.isNullable(param)))).intValue(); } catch (SQLException | RuntimeException t) { throw failed(t); }
	}

	public boolean isSigned(int param) throws SQLException {
		call("isSigned(int param)", param);
		try { return ((Boolean) ok(Boolean.valueOf(realParameterMetaData.isSigned(param)))).booleanValue(); } catch (SQLException | RuntimeException t) { throw failed(t); }
	}

	public int getPrecision(int param) throws SQLException {
		call("getPrecision(int param)", param);
		try { return ((Integer) ok(Integer.valueOf(realParameterMetaData.getPrecision(param)))).intValue(); } catch (SQLException | RuntimeException t) { throw failed(t); }
	}

	public int getScale(int param) throws SQLException {
		call("getScale(int param)", param);
		try { return ((Integer) ok(Integer.valueOf(realParameterMetaData.getScale(param)))).intValue(); } catch (SQLException | RuntimeException t) { throw failed(t); }
	}

	public int getParameterType(int param) throws SQLException {
		call("getParameterType(int param)", param);
		try { return ((Integer) ok(Integer.valueOf(realParameterMetaData.getParameterType(param)))).intValue(); } catch (SQLException | RuntimeException t) { throw failed(t); }
	}

	public String getParameterTypeName(int param) throws SQLException {
		call("getParameterTypeName(int param)", param);
		try { return (String) ok(realParameterMetaData.getParameterTypeName(param)); } catch (SQLException | RuntimeException t) { throw failed(t); }
	}

	public String getParameterClassName(int param) throws SQLException {
		call("getParameterClassName(int param)", param);
		try { return (String) ok(realParameterMetaData.getParameterClassName(param)); } catch (SQLException | RuntimeException t) { throw failed(t); }
	}

	public int getParameterMode(int param) throws SQLException {
		call("getParameterMode(int param)", param);
		try { return ((Integer) ok(Integer.valueOf(realParameterMetaData.getParameterMode(param)))).intValue(); } catch (SQLException | RuntimeException t) { throw failed(t); }
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		call("isWrapperFor(Class<?> iface)", 0);
		// Answers true without asking the real object when this wrapper already is an instance of
		// iface, for example ParameterMetaData.class.
		try { return ((Boolean) ok(Boolean.valueOf(iface.isInstance(this) || realParameterMetaData.isWrapperFor(iface)))).booleanValue(); } catch (SQLException | RuntimeException t) { throw failed(t); }
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		call("unwrap(Class<T> iface)", 0);
		try { return iface.cast(ok(iface.isInstance(this) ? this : realParameterMetaData.unwrap(iface))); } catch (SQLException | RuntimeException t) { throw failed(t); }
	}

	public String toString() {
		// This is the receiver in each log line, for example ParameterMetaData[3].getScale(int
		// param) for the third instance made.
		return "ParameterMetaData[" + id + "]";
	}
}
