/*
 * Gives a pool's client a logical Connection over one physical BaseConnection that a
 * BasePooledConnection owns. Each call first passes through physical, which refuses once this
 * handle is closed, and then goes to the physical connection. Statements and metadata come back
 * wrapped with this handle rather than with the physical connection. Any SQLException, including
 * the closed-handle one, goes through error to the pooled connection's connectionErrorOccurred
 * before it is thrown. close only sets the flag and calls connectionClosed.
 */
package com.talbemex.jdbcx.oabase;

import com.talbemex.jdbc.oabase.BaseConnection;

import java.sql.*;
import java.util.Map;
import java.util.Properties;

/**
 * The logical connection a BasePooledConnection hands out. Each call goes to the physical
 * connection while this handle is open; its statements and metadata are wrapped so that they hand
 * back this handle. Closing it tells the pooled connection and leaves the physical one open; each
 * SQLException is passed to the pooled connection before it is thrown.
 */
public class BaseConnectionWrapper implements Connection
{
	/**
	 * Package-visible. This class reads it directly only in isClosed and setClientInfo; every
	 * other path goes through physical.
	 */
	BaseConnection realConnection;
	private BasePooledConnection pooledConnection;
	/**
	 * False until close. Once true it never goes back, so a handle cannot be reopened.
	 */
	boolean closed;

	BaseConnectionWrapper(BaseConnection realConnection, BasePooledConnection pooledConnection)
	{
		this.realConnection = realConnection;
		this.pooledConnection = pooledConnection;
	}

	/**
	 * This is the single gate for the open check. SQLState 08003 is the standard code for a
	 * connection that does not exist. Callers catch this exception like a driver's, so it too
	 * reaches error.
	 */
	BaseConnection physical() throws SQLException
	{
		if (closed)
			throw new SQLException("The connection is closed.", "08003");
		return realConnection;
	}

	<E extends SQLException> E error(E e)
	{
		pooledConnection.connectionErrorOccurred(e);
		return e;
	}

	public void close() throws SQLException
	{
		// A second close returns here, so connectionClosed is sent once per handle.
		if (closed)
			return;
		closed = true;
		// The flag is set before the pooled connection is told. Any call made on this handle while
		// that notice is being handled already sees the handle closed.
		pooledConnection.connectionClosed(this);
	}

	/**
	 * This does not go through physical or error. A closed handle answers true instead of
	 * throwing, and a failure of the physical isClosed is thrown without being reported.
	 */
	public boolean isClosed() throws SQLException { return closed || realConnection.isClosed(); }
	public void abort(java.util.concurrent.Executor p0) throws SQLException { try { physical().abort(p0); } catch (SQLException e) { throw error(e); } }
	public void clearWarnings() throws SQLException { try { physical().clearWarnings(); } catch (SQLException e) { throw error(e); } }
	public void commit() throws SQLException { try { physical().commit(); } catch (SQLException e) { throw error(e); } }
	public Array createArrayOf(String p0, Object[] p1) throws SQLException { try { return physical().createArrayOf(p0, p1); } catch (SQLException e) { throw error(e); } }
	/**
	 * Blobs, Clobs and the other created objects are the physical connection's own and are
	 * returned unwrapped.
	 */
	public Blob createBlob() throws SQLException { try { return physical().createBlob(); } catch (SQLException e) { throw error(e); } }
	public Clob createClob() throws SQLException { try { return physical().createClob(); } catch (SQLException e) { throw error(e); } }
	public NClob createNClob() throws SQLException { try { return physical().createNClob(); } catch (SQLException e) { throw error(e); } }
	public SQLXML createSQLXML() throws SQLException { try { return physical().createSQLXML(); } catch (SQLException e) { throw error(e); } }
	/**
	 * The statement is wrapped with this handle as its connection, never with realConnection. In
	 * the three-int form below, p0 to p2 are the result set type, concurrency and holdability.
	 */
	public Statement createStatement() throws SQLException { try { return new BaseStatementWrapper(physical().createStatement(), this); } catch (SQLException e) { throw error(e); } }
	public Statement createStatement(int p0, int p1, int p2) throws SQLException { try { return new BaseStatementWrapper(physical().createStatement(p0, p1, p2), this); } catch (SQLException e) { throw error(e); } }
	public Statement createStatement(int p0, int p1) throws SQLException { try { return new BaseStatementWrapper(physical().createStatement(p0, p1), this); } catch (SQLException e) { throw error(e); } }
	public Struct createStruct(String p0, Object[] p1) throws SQLException { try { return physical().createStruct(p0, p1); } catch (SQLException e) { throw error(e); } }
	public boolean getAutoCommit() throws SQLException { try { return physical().getAutoCommit(); } catch (SQLException e) { throw error(e); } }
	public String getCatalog() throws SQLException { try { return physical().getCatalog(); } catch (SQLException e) { throw error(e); } }
	public Properties getClientInfo() throws SQLException { try { return physical().getClientInfo(); } catch (SQLException e) { throw error(e); } }
	public String getClientInfo(String p0) throws SQLException { try { return physical().getClientInfo(p0); } catch (SQLException e) { throw error(e); } }
	public int getHoldability() throws SQLException { try { return physical().getHoldability(); } catch (SQLException e) { throw error(e); } }
	public DatabaseMetaData getMetaData() throws SQLException { try { return new BaseDatabaseMetaDataWrapper(physical().getMetaData(), this); } catch (SQLException e) { throw error(e); } }
	public int getNetworkTimeout() throws SQLException { try { return physical().getNetworkTimeout(); } catch (SQLException e) { throw error(e); } }
	public String getSchema() throws SQLException { try { return physical().getSchema(); } catch (SQLException e) { throw error(e); } }
	public int getTransactionIsolation() throws SQLException { try { return physical().getTransactionIsolation(); } catch (SQLException e) { throw error(e); } }
	public Map<String, Class<?>> getTypeMap() throws SQLException { try { return physical().getTypeMap(); } catch (SQLException e) { throw error(e); } }
	public SQLWarning getWarnings() throws SQLException { try { return physical().getWarnings(); } catch (SQLException e) { throw error(e); } }
	public boolean isReadOnly() throws SQLException { try { return physical().isReadOnly(); } catch (SQLException e) { throw error(e); } }
	public boolean isValid(int p0) throws SQLException { try { return physical().isValid(p0); } catch (SQLException e) { throw error(e); } }
	/**
	 * isInstance(this) is tested first, so asking for Connection or for this class succeeds even
	 * after close. Only other types reach physical and its closed check.
	 */
	public boolean isWrapperFor(Class<?> p0) throws SQLException { try { return p0.isInstance(this) || physical().isWrapperFor(p0); } catch (SQLException e) { throw error(e); } }
	public String nativeSQL(String p0) throws SQLException { try { return physical().nativeSQL(p0); } catch (SQLException e) { throw error(e); } }
	/**
	 * Callable statements are built with the same BaseStatementWrapper class as plain and prepared
	 * ones, so that class has to implement CallableStatement.
	 */
	public CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws SQLException { try { return new BaseStatementWrapper(physical().prepareCall(p0, p1, p2, p3), this); } catch (SQLException e) { throw error(e); } }
	public CallableStatement prepareCall(String p0, int p1, int p2) throws SQLException { try { return new BaseStatementWrapper(physical().prepareCall(p0, p1, p2), this); } catch (SQLException e) { throw error(e); } }
	public CallableStatement prepareCall(String p0) throws SQLException { try { return new BaseStatementWrapper(physical().prepareCall(p0), this); } catch (SQLException e) { throw error(e); } }
	/**
	 * p1 names the generated-key columns by index; the String[] form below names them by label.
	 */
	public PreparedStatement prepareStatement(String p0, int[] p1) throws SQLException { try { return new BaseStatementWrapper(physical().prepareStatement(p0, p1), this); } catch (SQLException e) { throw error(e); } }
	public PreparedStatement prepareStatement(String p0, String[] p1) throws SQLException { try { return new BaseStatementWrapper(physical().prepareStatement(p0, p1), this); } catch (SQLException e) { throw error(e); } }
	public PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws SQLException { try { return new BaseStatementWrapper(physical().prepareStatement(p0, p1, p2, p3), this); } catch (SQLException e) { throw error(e); } }
	public PreparedStatement prepareStatement(String p0, int p1, int p2) throws SQLException { try { return new BaseStatementWrapper(physical().prepareStatement(p0, p1, p2), this); } catch (SQLException e) { throw error(e); } }
	public PreparedStatement prepareStatement(String p0, int p1) throws SQLException { try { return new BaseStatementWrapper(physical().prepareStatement(p0, p1), this); } catch (SQLException e) { throw error(e); } }
	public PreparedStatement prepareStatement(String p0) throws SQLException { try { return new BaseStatementWrapper(physical().prepareStatement(p0), this); } catch (SQLException e) { throw error(e); } }
	public void releaseSavepoint(Savepoint p0) throws SQLException { try { physical().releaseSavepoint(p0); } catch (SQLException e) { throw error(e); } }
	public void rollback() throws SQLException { try { physical().rollback(); } catch (SQLException e) { throw error(e); } }
	public void rollback(Savepoint p0) throws SQLException { try { physical().rollback(p0); } catch (SQLException e) { throw error(e); } }
	public void setAutoCommit(boolean p0) throws SQLException { try { physical().setAutoCommit(p0); } catch (SQLException e) { throw error(e); } }
	public void setCatalog(String p0) throws SQLException { try { physical().setCatalog(p0); } catch (SQLException e) { throw error(e); } }
	/**
	 * physical cannot be used here: its plain SQLException is not an SQLClientInfoException, and
	 * that is the only checked exception this method may throw. So the closed check is repeated
	 * with the same message and 08003 state and a null map of failed properties.
	 */
	public void setClientInfo(String p0, String p1) throws SQLClientInfoException { try { if (closed) throw new SQLClientInfoException("The connection is closed.", "08003", null); realConnection.setClientInfo(p0, p1); } catch (SQLClientInfoException e) { throw error(e); } }
	public void setClientInfo(Properties p0) throws SQLClientInfoException { try { if (closed) throw new SQLClientInfoException("The connection is closed.", "08003", null); realConnection.setClientInfo(p0); } catch (SQLClientInfoException e) { throw error(e); } }
	public void setHoldability(int p0) throws SQLException { try { physical().setHoldability(p0); } catch (SQLException e) { throw error(e); } }
	public void setNetworkTimeout(java.util.concurrent.Executor p0, int p1) throws SQLException { try { physical().setNetworkTimeout(p0, p1); } catch (SQLException e) { throw error(e); } }
	public void setReadOnly(boolean p0) throws SQLException { try { physical().setReadOnly(p0); } catch (SQLException e) { throw error(e); } }
	public Savepoint setSavepoint() throws SQLException { try { return physical().setSavepoint(); } catch (SQLException e) { throw error(e); } }
	public Savepoint setSavepoint(String p0) throws SQLException { try { return physical().setSavepoint(p0); } catch (SQLException e) { throw error(e); } }
	public void setSchema(String p0) throws SQLException { try { physical().setSchema(p0); } catch (SQLException e) { throw error(e); } }
	public void setTransactionIsolation(int p0) throws SQLException { try { physical().setTransactionIsolation(p0); } catch (SQLException e) { throw error(e); } }
	public void setTypeMap(Map<String, Class<?>> p0) throws SQLException { try { physical().setTypeMap(p0); } catch (SQLException e) { throw error(e); } }
	/**
	 * As with isWrapperFor, this wrapper is returned without the closed check when p0 matches it.
	 * Otherwise physical runs first, so unwrapping to the driver's class fails once the handle is
	 * closed.
	 */
	public <T> T unwrap(Class<T> p0) throws SQLException { try { return p0.isInstance(this) ? p0.cast(this) : physical().unwrap(p0); } catch (SQLException e) { throw error(e); } }
}
