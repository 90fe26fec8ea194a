/*
 * Hands out the physical connection's DatabaseMetaData behind a check that the logical connection
 * it came from is still open. Each query method calls m, which has connection.physical throw if
 * the handle is closed, and then forwards to the real metadata. Result sets are wrapped in
 * BaseResultSetWrapper with the logical connection, and plain values are returned as the driver
 * gives them. A closed-check failure or driver failure goes through connection.error, so the
 * pooled connection hears of it before it is thrown. getConnection and the two driver-version
 * getters skip the check.
 */
package com.talbemex.jdbcx.oabase;

import java.sql.*;

/**
 * The metadata of a BaseConnectionWrapper. Calls go to the real metadata while the logical
 * connection is open; result sets are wrapped and getConnection hands back the logical connection.
 */
public class BaseDatabaseMetaDataWrapper implements DatabaseMetaData
{
	/**
	 * Package-visible and set once. This class reads it directly only in getDriverMajorVersion and
	 * getDriverMinorVersion, which cannot throw SQLException.
	 */
	DatabaseMetaData realDatabaseMetaData;
	/**
	 * This is the logical handle, not the physical connection. Both the open check and error
	 * reporting go through it, and getConnection returns it.
	 */
	private BaseConnectionWrapper connection;

	/**
	 * Package-private, so only code in this package builds it; BaseConnectionWrapper.getMetaData
	 * does so, passing itself as connection.
	 */
	BaseDatabaseMetaDataWrapper(DatabaseMetaData realDatabaseMetaData, BaseConnectionWrapper connection)
	{
		this.realDatabaseMetaData = realDatabaseMetaData;
		this.connection = connection;
	}

	/**
	 * Returns the real metadata only after the closed check. For example, after close,
	 * m().getTables(...) throws SQLException 08003 from physical, the catch hands it to
	 * connection.error, and the caller sees that same exception.
	 */
	private DatabaseMetaData m() throws SQLException
	{
		// Called only for its exception. The physical connection it returns is not needed, because
		// the real metadata was already fetched from it.
		connection.physical();
		return realDatabaseMetaData;
	}

	/**
	 * Boolean capability queries like this one return the real answer unchanged; only the open
	 * check and error reporting are added.
	 */
	public boolean allProceduresAreCallable() throws SQLException { try { return m().allProceduresAreCallable(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean allTablesAreSelectable() throws SQLException { try { return m().allTablesAreSelectable(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Whether an SQLException while auto-commit is on closes all open result sets, as the driver
	 * reports it.
	 */
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { try { return m().autoCommitFailureClosesAllResultSets(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException { try { return m().dataDefinitionCausesTransactionCommit(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException { try { return m().dataDefinitionIgnoredInTransactions(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p0 is a ResultSet type constant such as TYPE_SCROLL_INSENSITIVE, passed on unchanged, as in
	 * the other row-change detection and visibility methods below.
	 */
	public boolean deletesAreDetected(int p0) throws SQLException { try { return m().deletesAreDetected(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { try { return m().doesMaxRowSizeIncludeBlobs(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Forwarded unchanged. The answer bears on the key-column forms of prepareStatement that
	 * BaseConnectionWrapper passes through.
	 */
	public boolean generatedKeyAlwaysReturned() throws SQLException { try { return m().generatedKeyAlwaysReturned(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p0 to p3 are the catalog, schema pattern, type name pattern and attribute name pattern. The
	 * result set is wrapped with null as its second argument and the logical connection as its
	 * third, the same as every metadata result set in this class.
	 */
	public ResultSet getAttributes(String p0, String p1, String p2, String p3) throws SQLException { try { return new BaseResultSetWrapper(m().getAttributes(p0, p1, p2, p3), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p0 to p2 are an exact catalog, schema and table, not patterns. p3 is the scope constant, and
	 * p4 says whether nullable columns may be included.
	 */
	public ResultSet getBestRowIdentifier(String p0, String p1, String p2, int p3, boolean p4) throws SQLException { try { return new BaseResultSetWrapper(m().getBestRowIdentifier(p0, p1, p2, p3, p4), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public String getCatalogSeparator() throws SQLException { try { return m().getCatalogSeparator(); } catch (SQLException e) { throw connection.error(e); } }
	public String getCatalogTerm() throws SQLException { try { return m().getCatalogTerm(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Wrapping happens only after the real call succeeds. If the call throws, no wrapper is built
	 * and the exception goes to connection.error.
	 */
	public ResultSet getCatalogs() throws SQLException { try { return new BaseResultSetWrapper(m().getCatalogs(), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Even fixed-shape result sets like this one are wrapped, so no result set from these methods
	 * reaches the caller bare.
	 */
	public ResultSet getClientInfoProperties() throws SQLException { try { return new BaseResultSetWrapper(m().getClientInfoProperties(), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public ResultSet getColumnPrivileges(String p0, String p1, String p2, String p3) throws SQLException { try { return new BaseResultSetWrapper(m().getColumnPrivileges(p0, p1, p2, p3), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * A null catalog or schema is passed on unchanged, so the JDBC meaning of null, not narrowing
	 * the search, reaches the driver. LIKE patterns in p1 to p3 are not altered here.
	 */
	public ResultSet getColumns(String p0, String p1, String p2, String p3) throws SQLException { try { return new BaseResultSetWrapper(m().getColumns(p0, p1, p2, p3), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * No m call and no try block. It returns the logical handle even after that handle is closed
	 * and never exposes the physical connection.
	 */
	public Connection getConnection() throws SQLException { return connection; }
	/**
	 * p0 to p2 name the parent table that holds the key, and p3 to p5 the foreign table that
	 * references it.
	 */
	public ResultSet getCrossReference(String p0, String p1, String p2, String p3, String p4, String p5) throws SQLException { try { return new BaseResultSetWrapper(m().getCrossReference(p0, p1, p2, p3, p4, p5), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public int getDatabaseMajorVersion() throws SQLException { try { return m().getDatabaseMajorVersion(); } catch (SQLException e) { throw connection.error(e); } }
	public int getDatabaseMinorVersion() throws SQLException { try { return m().getDatabaseMinorVersion(); } catch (SQLException e) { throw connection.error(e); } }
	public String getDatabaseProductName() throws SQLException { try { return m().getDatabaseProductName(); } catch (SQLException e) { throw connection.error(e); } }
	public String getDatabaseProductVersion() throws SQLException { try { return m().getDatabaseProductVersion(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The int is one of the Connection.TRANSACTION_ constants, returned unchanged.
	 */
	public int getDefaultTransactionIsolation() throws SQLException { try { return m().getDefaultTransactionIsolation(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * DatabaseMetaData declares this without SQLException, so m and connection.error cannot be
	 * used. It reads the real metadata directly and still answers after the logical connection is
	 * closed.
	 */
	public int getDriverMajorVersion() { return realDatabaseMetaData.getDriverMajorVersion(); }
	/**
	 * Same as getDriverMajorVersion: no closed check and no error reporting.
	 */
	public int getDriverMinorVersion() { return realDatabaseMetaData.getDriverMinorVersion(); }
	/**
	 * Unlike the two version getters above, the name and version string are declared to throw, so
	 * they go through m.
	 */
	public String getDriverName() throws SQLException { try { return m().getDriverName(); } catch (SQLException e) { throw connection.error(e); } }
	public String getDriverVersion() throws SQLException { try { return m().getDriverVersion(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p0 to p2 are the exact catalog, schema and table whose primary key is exported;
	 * getImportedKeys below takes the same three.
	 */
	public ResultSet getExportedKeys(String p0, String p1, String p2) throws SQLException { try { return new BaseResultSetWrapper(m().getExportedKeys(p0, p1, p2), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public String getExtraNameCharacters() throws SQLException { try { return m().getExtraNameCharacters(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p2 and p3 are the function and column name patterns.
	 */
	public ResultSet getFunctionColumns(String p0, String p1, String p2, String p3) throws SQLException { try { return new BaseResultSetWrapper(m().getFunctionColumns(p0, p1, p2, p3), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public ResultSet getFunctions(String p0, String p1, String p2) throws SQLException { try { return new BaseResultSetWrapper(m().getFunctions(p0, p1, p2), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public String getIdentifierQuoteString() throws SQLException { try { return m().getIdentifierQuoteString(); } catch (SQLException e) { throw connection.error(e); } }
	public ResultSet getImportedKeys(String p0, String p1, String p2) throws SQLException { try { return new BaseResultSetWrapper(m().getImportedKeys(p0, p1, p2), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p3 set to true limits the rows to unique indexes, and p4 set to true lets the driver return
	 * approximate statistics.
	 */
	public ResultSet getIndexInfo(String p0, String p1, String p2, boolean p3, boolean p4) throws SQLException { try { return new BaseResultSetWrapper(m().getIndexInfo(p0, p1, p2, p3, p4), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The JDBC version getters go through m, so unlike getDriverMajorVersion they fail on a closed
	 * handle.
	 */
	public int getJDBCMajorVersion() throws SQLException { try { return m().getJDBCMajorVersion(); } catch (SQLException e) { throw connection.error(e); } }
	public int getJDBCMinorVersion() throws SQLException { try { return m().getJDBCMinorVersion(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Like each getMax method here, a 0 from the driver, which in JDBC means no limit or unknown,
	 * is passed on as 0.
	 */
	public int getMaxBinaryLiteralLength() throws SQLException { try { return m().getMaxBinaryLiteralLength(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxCatalogNameLength() throws SQLException { try { return m().getMaxCatalogNameLength(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxCharLiteralLength() throws SQLException { try { return m().getMaxCharLiteralLength(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxColumnNameLength() throws SQLException { try { return m().getMaxColumnNameLength(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxColumnsInGroupBy() throws SQLException { try { return m().getMaxColumnsInGroupBy(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxColumnsInIndex() throws SQLException { try { return m().getMaxColumnsInIndex(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxColumnsInOrderBy() throws SQLException { try { return m().getMaxColumnsInOrderBy(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxColumnsInSelect() throws SQLException { try { return m().getMaxColumnsInSelect(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxColumnsInTable() throws SQLException { try { return m().getMaxColumnsInTable(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * This is the driver's figure for the database. The pool that owns the physical connection is
	 * not consulted.
	 */
	public int getMaxConnections() throws SQLException { try { return m().getMaxConnections(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxCursorNameLength() throws SQLException { try { return m().getMaxCursorNameLength(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxIndexLength() throws SQLException { try { return m().getMaxIndexLength(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxProcedureNameLength() throws SQLException { try { return m().getMaxProcedureNameLength(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * doesMaxRowSizeIncludeBlobs above tells whether this limit counts LOB columns.
	 */
	public int getMaxRowSize() throws SQLException { try { return m().getMaxRowSize(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxSchemaNameLength() throws SQLException { try { return m().getMaxSchemaNameLength(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxStatementLength() throws SQLException { try { return m().getMaxStatementLength(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxStatements() throws SQLException { try { return m().getMaxStatements(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxTableNameLength() throws SQLException { try { return m().getMaxTableNameLength(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxTablesInSelect() throws SQLException { try { return m().getMaxTablesInSelect(); } catch (SQLException e) { throw connection.error(e); } }
	public int getMaxUserNameLength() throws SQLException { try { return m().getMaxUserNameLength(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The function-list getters return the driver's comma-separated string unchanged.
	 */
	public String getNumericFunctions() throws SQLException { try { return m().getNumericFunctions(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Takes an exact catalog, schema and table; the wrapped result set has one row per primary key
	 * column.
	 */
	public ResultSet getPrimaryKeys(String p0, String p1, String p2) throws SQLException { try { return new BaseResultSetWrapper(m().getPrimaryKeys(p0, p1, p2), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p2 and p3 are the procedure and column name patterns.
	 */
	public ResultSet getProcedureColumns(String p0, String p1, String p2, String p3) throws SQLException { try { return new BaseResultSetWrapper(m().getProcedureColumns(p0, p1, p2, p3), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public String getProcedureTerm() throws SQLException { try { return m().getProcedureTerm(); } catch (SQLException e) { throw connection.error(e); } }
	public ResultSet getProcedures(String p0, String p1, String p2) throws SQLException { try { return new BaseResultSetWrapper(m().getProcedures(p0, p1, p2), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Same argument shape as getColumns.
	 */
	public ResultSet getPseudoColumns(String p0, String p1, String p2, String p3) throws SQLException { try { return new BaseResultSetWrapper(m().getPseudoColumns(p0, p1, p2, p3), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public int getResultSetHoldability() throws SQLException { try { return m().getResultSetHoldability(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The RowIdLifetime enum value is returned as it is, not wrapped, since it holds no link to a
	 * connection.
	 */
	public RowIdLifetime getRowIdLifetime() throws SQLException { try { return m().getRowIdLifetime(); } catch (SQLException e) { throw connection.error(e); } }
	public String getSQLKeywords() throws SQLException { try { return m().getSQLKeywords(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Tells which convention the driver's own SQLStates follow. The 08003 raised by the closed
	 * check is fixed in BaseConnectionWrapper whatever this returns.
	 */
	public int getSQLStateType() throws SQLException { try { return m().getSQLStateType(); } catch (SQLException e) { throw connection.error(e); } }
	public String getSchemaTerm() throws SQLException { try { return m().getSchemaTerm(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The no-argument form returns all schemas; the two-argument form below filters by catalog and
	 * schema pattern.
	 */
	public ResultSet getSchemas() throws SQLException { try { return new BaseResultSetWrapper(m().getSchemas(), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public ResultSet getSchemas(String p0, String p1) throws SQLException { try { return new BaseResultSetWrapper(m().getSchemas(p0, p1), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public String getSearchStringEscape() throws SQLException { try { return m().getSearchStringEscape(); } catch (SQLException e) { throw connection.error(e); } }
	public String getStringFunctions() throws SQLException { try { return m().getStringFunctions(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * getSuperTables and getSuperTypes take a catalog, a schema pattern, and a table or type name
	 * pattern.
	 */
	public ResultSet getSuperTables(String p0, String p1, String p2) throws SQLException { try { return new BaseResultSetWrapper(m().getSuperTables(p0, p1, p2), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public ResultSet getSuperTypes(String p0, String p1, String p2) throws SQLException { try { return new BaseResultSetWrapper(m().getSuperTypes(p0, p1, p2), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public String getSystemFunctions() throws SQLException { try { return m().getSystemFunctions(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Both privilege methods return rows from the real metadata, wrapped like the rest.
	 */
	public ResultSet getTablePrivileges(String p0, String p1, String p2) throws SQLException { try { return new BaseResultSetWrapper(m().getTablePrivileges(p0, p1, p2), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public ResultSet getTableTypes() throws SQLException { try { return new BaseResultSetWrapper(m().getTableTypes(), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p3 is an array of table type names such as TABLE or VIEW. The array, null included, goes to
	 * the driver unchanged.
	 */
	public ResultSet getTables(String p0, String p1, String p2, String[] p3) throws SQLException { try { return new BaseResultSetWrapper(m().getTables(p0, p1, p2, p3), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public String getTimeDateFunctions() throws SQLException { try { return m().getTimeDateFunctions(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * One row per SQL type the database supports, wrapped like the rest.
	 */
	public ResultSet getTypeInfo() throws SQLException { try { return new BaseResultSetWrapper(m().getTypeInfo(), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p3 holds java.sql.Types codes such as STRUCT or DISTINCT. In JDBC null asks for all types,
	 * and it is passed on as null.
	 */
	public ResultSet getUDTs(String p0, String p1, String p2, int[] p3) throws SQLException { try { return new BaseResultSetWrapper(m().getUDTs(p0, p1, p2, p3), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	public String getURL() throws SQLException { try { return m().getURL(); } catch (SQLException e) { throw connection.error(e); } }
	public String getUserName() throws SQLException { try { return m().getUserName(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Takes an exact catalog, schema and table, as getBestRowIdentifier does.
	 */
	public ResultSet getVersionColumns(String p0, String p1, String p2) throws SQLException { try { return new BaseResultSetWrapper(m().getVersionColumns(p0, p1, p2), null, connection); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p0 is a result set type, as in deletesAreDetected.
	 */
	public boolean insertsAreDetected(int p0) throws SQLException { try { return m().insertsAreDetected(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean isCatalogAtStart() throws SQLException { try { return m().isCatalogAtStart(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean isReadOnly() throws SQLException { try { return m().isReadOnly(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * this is tested first, so asking for DatabaseMetaData or for this class answers true without
	 * the closed check; other types go through m.
	 */
	public boolean isWrapperFor(Class<?> p0) throws SQLException { try { return p0.isInstance(this) || m().isWrapperFor(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean locatorsUpdateCopy() throws SQLException { try { return m().locatorsUpdateCopy(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean nullPlusNonNullIsNull() throws SQLException { try { return m().nullPlusNonNullIsNull(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean nullsAreSortedAtEnd() throws SQLException { try { return m().nullsAreSortedAtEnd(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean nullsAreSortedAtStart() throws SQLException { try { return m().nullsAreSortedAtStart(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean nullsAreSortedHigh() throws SQLException { try { return m().nullsAreSortedHigh(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean nullsAreSortedLow() throws SQLException { try { return m().nullsAreSortedLow(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The six visibility methods take a ResultSet type. The others forms concern changes made by
	 * other transactions, and the own forms concern changes made through the same result set.
	 */
	public boolean othersDeletesAreVisible(int p0) throws SQLException { try { return m().othersDeletesAreVisible(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean othersInsertsAreVisible(int p0) throws SQLException { try { return m().othersInsertsAreVisible(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean othersUpdatesAreVisible(int p0) throws SQLException { try { return m().othersUpdatesAreVisible(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean ownDeletesAreVisible(int p0) throws SQLException { try { return m().ownDeletesAreVisible(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean ownInsertsAreVisible(int p0) throws SQLException { try { return m().ownInsertsAreVisible(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean ownUpdatesAreVisible(int p0) throws SQLException { try { return m().ownUpdatesAreVisible(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The identifier-case answers come from the driver unchanged.
	 */
	public boolean storesLowerCaseIdentifiers() throws SQLException { try { return m().storesLowerCaseIdentifiers(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { try { return m().storesLowerCaseQuotedIdentifiers(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean storesMixedCaseIdentifiers() throws SQLException { try { return m().storesMixedCaseIdentifiers(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { try { return m().storesMixedCaseQuotedIdentifiers(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean storesUpperCaseIdentifiers() throws SQLException { try { return m().storesUpperCaseIdentifiers(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { try { return m().storesUpperCaseQuotedIdentifiers(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Answers about the SQL grammar level come straight from the driver.
	 */
	public boolean supportsANSI92EntryLevelSQL() throws SQLException { try { return m().supportsANSI92EntryLevelSQL(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsANSI92FullSQL() throws SQLException { try { return m().supportsANSI92FullSQL(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsANSI92IntermediateSQL() throws SQLException { try { return m().supportsANSI92IntermediateSQL(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsAlterTableWithAddColumn() throws SQLException { try { return m().supportsAlterTableWithAddColumn(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsAlterTableWithDropColumn() throws SQLException { try { return m().supportsAlterTableWithDropColumn(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsBatchUpdates() throws SQLException { try { return m().supportsBatchUpdates(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsCatalogsInDataManipulation() throws SQLException { try { return m().supportsCatalogsInDataManipulation(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException { try { return m().supportsCatalogsInIndexDefinitions(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { try { return m().supportsCatalogsInPrivilegeDefinitions(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsCatalogsInProcedureCalls() throws SQLException { try { return m().supportsCatalogsInProcedureCalls(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsCatalogsInTableDefinitions() throws SQLException { try { return m().supportsCatalogsInTableDefinitions(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsColumnAliasing() throws SQLException { try { return m().supportsColumnAliasing(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsConvert() throws SQLException { try { return m().supportsConvert(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p0 and p1 are java.sql.Types codes for the from and to types. The no-argument form above
	 * asks about CONVERT in general.
	 */
	public boolean supportsConvert(int p0, int p1) throws SQLException { try { return m().supportsConvert(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsCoreSQLGrammar() throws SQLException { try { return m().supportsCoreSQLGrammar(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsCorrelatedSubqueries() throws SQLException { try { return m().supportsCorrelatedSubqueries(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { try { return m().supportsDataDefinitionAndDataManipulationTransactions(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException { try { return m().supportsDataManipulationTransactionsOnly(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsDifferentTableCorrelationNames() throws SQLException { try { return m().supportsDifferentTableCorrelationNames(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsExpressionsInOrderBy() throws SQLException { try { return m().supportsExpressionsInOrderBy(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsExtendedSQLGrammar() throws SQLException { try { return m().supportsExtendedSQLGrammar(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsFullOuterJoins() throws SQLException { try { return m().supportsFullOuterJoins(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsGetGeneratedKeys() throws SQLException { try { return m().supportsGetGeneratedKeys(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsGroupByBeyondSelect() throws SQLException { try { return m().supportsGroupByBeyondSelect(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsGroupByUnrelated() throws SQLException { try { return m().supportsGroupByUnrelated(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsGroupBy() throws SQLException { try { return m().supportsGroupBy(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsIntegrityEnhancementFacility() throws SQLException { try { return m().supportsIntegrityEnhancementFacility(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsLikeEscapeClause() throws SQLException { try { return m().supportsLikeEscapeClause(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsLimitedOuterJoins() throws SQLException { try { return m().supportsLimitedOuterJoins(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsMinimumSQLGrammar() throws SQLException { try { return m().supportsMinimumSQLGrammar(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsMixedCaseIdentifiers() throws SQLException { try { return m().supportsMixedCaseIdentifiers(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { try { return m().supportsMixedCaseQuotedIdentifiers(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Multiple open results concerns a statement keeping several result sets open at once.
	 * Multiple result sets concerns one execute returning several.
	 */
	public boolean supportsMultipleOpenResults() throws SQLException { try { return m().supportsMultipleOpenResults(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsMultipleResultSets() throws SQLException { try { return m().supportsMultipleResultSets(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsMultipleTransactions() throws SQLException { try { return m().supportsMultipleTransactions(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsNamedParameters() throws SQLException { try { return m().supportsNamedParameters(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsNonNullableColumns() throws SQLException { try { return m().supportsNonNullableColumns(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The open-cursor and open-statement answers describe the physical connection. Commit and
	 * rollback themselves reach it through BaseConnectionWrapper.
	 */
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException { try { return m().supportsOpenCursorsAcrossCommit(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException { try { return m().supportsOpenCursorsAcrossRollback(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException { try { return m().supportsOpenStatementsAcrossCommit(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException { try { return m().supportsOpenStatementsAcrossRollback(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsOrderByUnrelated() throws SQLException { try { return m().supportsOrderByUnrelated(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsOuterJoins() throws SQLException { try { return m().supportsOuterJoins(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsPositionedDelete() throws SQLException { try { return m().supportsPositionedDelete(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsPositionedUpdate() throws SQLException { try { return m().supportsPositionedUpdate(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p0 is the result set type, and p1 is the concurrency, CONCUR_READ_ONLY or CONCUR_UPDATABLE.
	 */
	public boolean supportsResultSetConcurrency(int p0, int p1) throws SQLException { try { return m().supportsResultSetConcurrency(p0, p1); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p0 is a holdability constant; getResultSetHoldability above gives the default.
	 */
	public boolean supportsResultSetHoldability(int p0) throws SQLException { try { return m().supportsResultSetHoldability(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p0 is TYPE_FORWARD_ONLY, TYPE_SCROLL_INSENSITIVE or TYPE_SCROLL_SENSITIVE.
	 */
	public boolean supportsResultSetType(int p0) throws SQLException { try { return m().supportsResultSetType(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsSavepoints() throws SQLException { try { return m().supportsSavepoints(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsSchemasInDataManipulation() throws SQLException { try { return m().supportsSchemasInDataManipulation(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsSchemasInIndexDefinitions() throws SQLException { try { return m().supportsSchemasInIndexDefinitions(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { try { return m().supportsSchemasInPrivilegeDefinitions(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsSchemasInProcedureCalls() throws SQLException { try { return m().supportsSchemasInProcedureCalls(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsSchemasInTableDefinitions() throws SQLException { try { return m().supportsSchemasInTableDefinitions(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsSelectForUpdate() throws SQLException { try { return m().supportsSelectForUpdate(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Reports the driver's own statement pooling. The statement wrappers in this package do not
	 * change the answer.
	 */
	public boolean supportsStatementPooling() throws SQLException { try { return m().supportsStatementPooling(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { try { return m().supportsStoredFunctionsUsingCallSyntax(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsStoredProcedures() throws SQLException { try { return m().supportsStoredProcedures(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsSubqueriesInComparisons() throws SQLException { try { return m().supportsSubqueriesInComparisons(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsSubqueriesInExists() throws SQLException { try { return m().supportsSubqueriesInExists(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsSubqueriesInIns() throws SQLException { try { return m().supportsSubqueriesInIns(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsSubqueriesInQuantifieds() throws SQLException { try { return m().supportsSubqueriesInQuantifieds(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsTableCorrelationNames() throws SQLException { try { return m().supportsTableCorrelationNames(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p0 is a Connection.TRANSACTION_ constant, the kind getDefaultTransactionIsolation returns.
	 */
	public boolean supportsTransactionIsolationLevel(int p0) throws SQLException { try { return m().supportsTransactionIsolationLevel(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsTransactions() throws SQLException { try { return m().supportsTransactions(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsUnionAll() throws SQLException { try { return m().supportsUnionAll(); } catch (SQLException e) { throw connection.error(e); } }
	public boolean supportsUnion() throws SQLException { try { return m().supportsUnion(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * Returns this wrapper, without the closed check, when it already is an instance of p0.
	 * Otherwise m runs first, so unwrapping to the driver's class fails once the handle is closed.
	 */
	public <T> T unwrap(Class<T> p0) throws SQLException { try { return p0.isInstance(this) ? p0.cast(this) : m().unwrap(p0); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * p0 is a result set type, as for the other detection methods.
	 */
	public boolean updatesAreDetected(int p0) throws SQLException { try { return m().updatesAreDetected(p0); } catch (SQLException e) { throw connection.error(e); } }
	public boolean usesLocalFilePerTable() throws SQLException { try { return m().usesLocalFilePerTable(); } catch (SQLException e) { throw connection.error(e); } }
	/**
	 * The local-file answers come from the driver unchanged, behind the same open check as the
	 * rest.
	 */
	public boolean usesLocalFiles() throws SQLException { try { return m().usesLocalFiles(); } catch (SQLException e) { throw connection.error(e); } }
}
