/*
 * Answers JDBC metadata questions for one connection in three ways. Catalog queries build a fixed
 * column layout and run it through a new statement of the connection. Server-dependent answers are
 * passed to the implementation metadata object. The rest are constants or are read from the
 * connection's own fields. Each catalog method is one call naming its kind number, its layout (a
 * blank-separated name list with a parallel string of type letters) and its restrictions. getURL,
 * getUserName and the driver-version methods read the connection's properties, and the version
 * methods look the driver back up through DriverManager by that URL.
 */
package com.talbemex.jdbc.oabase;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.JDBCType;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.TreeSet;

/**
 * DatabaseMetaData of a connection. The catalog result sets run on a statement of the
 * connection as a DatabaseMetaData result set of the kind the implementation statement maps to
 * a request number (1 getTables .. 18 getVersionColumns); the restrictions go to the server as
 * its parameters, in the order of the java.sql.DatabaseMetaData method. Kinds with no server
 * request (17, and 19 up) give an empty result set. The answers the server knows come from
 * BaseImplDatabaseMetaData.
 */
public class BaseDatabaseMetaData implements DatabaseMetaData {
	/**
	 * Connection the metadata belongs to; it supplies the statements for the catalog queries, the
	 * quoting character, the driver name, the connection properties and the exception table.
	 */
	private BaseConnection connection;
	/**
	 * Source of the server-dependent answers: product name and version, isolation-level support
	 * and whether catalogs are supported.
	 */
	private BaseImplDatabaseMetaData implDatabaseMetaData;

	/**
	 * Both references are kept as given; nothing is queried until a method is called.
	 */
	public BaseDatabaseMetaData(BaseConnection connection, BaseImplDatabaseMetaData implDatabaseMetaData) {
		this.connection = connection;
		this.implDatabaseMetaData = implDatabaseMetaData;
	}

	/**
	 * The columns of a result set: names separated by blanks and one type letter each (V varchar,
	 * S smallint, I integer, B bit).
	 */
	private static BaseColumns columns(String names, String types) {
		// Letters pair with names by position: the i-th name takes types.charAt(i). So types needs
		// at least as many characters as there are names, or charAt throws
		// StringIndexOutOfBoundsException, and extra letters are ignored. Example: "TABLE_CAT
		// KEY_SEQ" with "VS" gives a VARCHAR of precision 128 and a signed SMALLINT of precision
		// 5.
		BaseColumns columns = new BaseColumns();
		// Names are split on single blanks, which is why TABLE ends in a blank. Without it, TABLE
		// + "COLUMN_NAME" would run together as TABLE_NAMECOLUMN_NAME, leaving one name fewer and
		// every later letter paired with the wrong column.
		String[] name = names.split(" ");
		for (int i = 0; i < name.length; i++) {
			BaseColumn column = new BaseColumn();
			char t = types.charAt(i);
			column.type = t == 'V' ? Types.VARCHAR : t == 'S' ? Types.SMALLINT : t == 'I' ? Types.INTEGER : Types.BIT;
			// The type name is the JDBCType name of the chosen code, such as VARCHAR or SMALLINT,
			// so it always agrees with column.type.
			column.typeName = JDBCType.valueOf(column.type).getName();
			// Precision and display size get the same number: 128 for text, 5 for a smallint, 10
			// for an integer and 1 for a bit.
			column.precision = column.displaySize = t == 'V' ? 128 : t == 'S' ? 5 : t == 'I' ? 10 : 1;
			column.name = column.label = name[i];
			// Every column is declared nullable and read-only, whatever its type letter.
			column.isNullable = ResultSetMetaData.columnNullable;
			// Only the two numeric letters are signed; bit and text columns report unsigned.
			column.isSigned = t == 'S' || t == 'I';
			column.isReadOnly = true;
			columns.add(column);
		}
		return columns;
	}

	// The statement closes with the connection.
	private ResultSet getResultSet(int kind, BaseColumns columns, Object... restrictions) throws SQLException {
		// Each call creates a new statement and hands it the kind number, the layout and the
		// restrictions. The cast relies on the connection's createStatement returning a
		// BaseStatement. Restrictions travel as an Object array, so ints and booleans arrive
		// boxed, and the String[] of getTables arrives as a single element.
		return ((BaseStatement) connection.createStatement()).executeDatabaseMetaData(kind, columns, restrictions);
	}

	//---------------------------- catalog result sets ----------------------------

	private static final String TABLE = "TABLE_CAT TABLE_SCHEM TABLE_NAME ";
	/**
	 * Shared by getCrossReference, getExportedKeys and getImportedKeys: the same fourteen columns
	 * with the same letters, told apart only by the kind numbers 10, 11 and 12.
	 */
	private static final String KEYS = "PKTABLE_CAT PKTABLE_SCHEM PKTABLE_NAME PKCOLUMN_NAME FKTABLE_CAT FKTABLE_SCHEM "
			+ "FKTABLE_NAME FKCOLUMN_NAME KEY_SEQ UPDATE_RULE DELETE_RULE FK_NAME PK_NAME DEFERRABILITY";
	/**
	 * Shared by getBestRowIdentifier and getVersionColumns, both with letters SVIVIISS. So SCOPE,
	 * DECIMAL_DIGITS and PSEUDO_COLUMN are smallints, while DATA_TYPE, COLUMN_SIZE and
	 * BUFFER_LENGTH are integers.
	 */
	private static final String ROWID = "SCOPE COLUMN_NAME DATA_TYPE TYPE_NAME COLUMN_SIZE BUFFER_LENGTH DECIMAL_DIGITS PSEUDO_COLUMN";

	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
		// Ten names (the three TABLE names plus seven) against ten V letters, so every column is
		// text. The types array is the fourth restriction, after the three name restrictions, as
		// in the interface method.
		return getResultSet(1, columns(TABLE + "TABLE_TYPE REMARKS TYPE_CAT TYPE_SCHEM TYPE_NAME SELF_REFERENCING_COL_NAME REF_GENERATION",
				"VVVVVVVVVV"), catalog, schemaPattern, tableNamePattern, types);
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		// Twenty-four names against twenty-four letters; SOURCE_DATA_TYPE is the only smallint. A
		// column added here needs its letter added at the same position, or every later column
		// takes the wrong type.
		return getResultSet(2, columns(TABLE + "COLUMN_NAME DATA_TYPE TYPE_NAME COLUMN_SIZE BUFFER_LENGTH DECIMAL_DIGITS NUM_PREC_RADIX "
				+ "NULLABLE REMARKS COLUMN_DEF SQL_DATA_TYPE SQL_DATETIME_SUB CHAR_OCTET_LENGTH ORDINAL_POSITION IS_NULLABLE "
				+ "SCOPE_CATALOG SCOPE_SCHEMA SCOPE_TABLE SOURCE_DATA_TYPE IS_AUTOINCREMENT IS_GENERATEDCOLUMN",
				"VVVVIVIIIIIVVIIIIVVVVSVV"), catalog, schemaPattern, tableNamePattern, columnNamePattern);
	}

	public ResultSet getTypeInfo() throws SQLException {
		// No restrictions are sent, so the server is asked for every type. NULLABLE, SEARCHABLE
		// and the two scales are smallints; CASE_SENSITIVE, UNSIGNED_ATTRIBUTE, FIXED_PREC_SCALE
		// and AUTO_INCREMENT are bits.
		return getResultSet(3, columns("TYPE_NAME DATA_TYPE PRECISION LITERAL_PREFIX LITERAL_SUFFIX CREATE_PARAMS NULLABLE "
				+ "CASE_SENSITIVE SEARCHABLE UNSIGNED_ATTRIBUTE FIXED_PREC_SCALE AUTO_INCREMENT LOCAL_TYPE_NAME MINIMUM_SCALE "
				+ "MAXIMUM_SCALE SQL_DATA_TYPE SQL_DATETIME_SUB NUM_PREC_RADIX", "VIIVVVSBSBBBVSSIII"));
	}

	public ResultSet getTableTypes() throws SQLException {
		return getResultSet(4, columns("TABLE_TYPE", "V"));
	}

	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
		// RESERVED1 to RESERVED3 are kept as text columns so that PROCEDURE_TYPE, the one
		// smallint, stays eighth, where the interface puts it.
		return getResultSet(5, columns("PROCEDURE_CAT PROCEDURE_SCHEM PROCEDURE_NAME RESERVED1 RESERVED2 RESERVED3 REMARKS "
				+ "PROCEDURE_TYPE SPECIFIC_NAME", "VVVVVVVSV"), catalog, schemaPattern, procedureNamePattern);
	}

	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern,
			String columnNamePattern) throws SQLException {
		// Four restrictions, in interface order: catalog, schema pattern, procedure pattern,
		// column pattern. COLUMN_TYPE, SCALE, RADIX and NULLABLE are the smallints among twenty
		// columns.
		return getResultSet(6, columns("PROCEDURE_CAT PROCEDURE_SCHEM PROCEDURE_NAME COLUMN_NAME COLUMN_TYPE DATA_TYPE TYPE_NAME "
				+ "PRECISION LENGTH SCALE RADIX NULLABLE REMARKS COLUMN_DEF SQL_DATA_TYPE SQL_DATETIME_SUB CHAR_OCTET_LENGTH "
				+ "ORDINAL_POSITION IS_NULLABLE SPECIFIC_NAME", "VVVVSIVIISSSVVIIIIVV"),
				catalog, schemaPattern, procedureNamePattern, columnNamePattern);
	}

	public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
		// The int scope and boolean nullable are boxed to join the Object restrictions, after
		// catalog, schema and table.
		return getResultSet(7, columns(ROWID, "SVIVIISS"), catalog, schema, table, Integer.valueOf(scope), Boolean.valueOf(nullable));
	}

	public ResultSet getCatalogs() throws SQLException {
		return getResultSet(8, columns("TABLE_CAT", "V"));
	}

	public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
		// Only the column name is a pattern here; schema and table are sent as plain names. All
		// eight columns are text.
		return getResultSet(9, columns(TABLE + "COLUMN_NAME GRANTOR GRANTEE PRIVILEGE IS_GRANTABLE", "VVVVVVVV"),
				catalog, schema, table, columnNamePattern);
	}

	public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable,
			String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
		// Six restrictions: the parent catalog, schema and table first, then the foreign ones.
		return getResultSet(10, columns(KEYS, "VVVVVVVVSSSVVS"),
				parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable);
	}

	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
		// Same layout and restrictions as getImportedKeys; only the kind number differs.
		return getResultSet(11, columns(KEYS, "VVVVVVVVSSSVVS"), catalog, schema, table);
	}

	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
		return getResultSet(12, columns(KEYS, "VVVVVVVVSSSVVS"), catalog, schema, table);
	}

	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
		// NON_UNIQUE is the only bit column. unique and approximate are boxed and sent as the
		// fourth and fifth restrictions.
		return getResultSet(13, columns(TABLE + "NON_UNIQUE INDEX_QUALIFIER INDEX_NAME TYPE ORDINAL_POSITION COLUMN_NAME "
				+ "ASC_OR_DESC CARDINALITY PAGES FILTER_CONDITION", "VVVBVVSSVVIIV"),
				catalog, schema, table, Boolean.valueOf(unique), Boolean.valueOf(approximate));
	}

	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		// KEY_SEQ is a smallint; the other five columns are text.
		return getResultSet(14, columns(TABLE + "COLUMN_NAME KEY_SEQ PK_NAME", "VVVVSV"), catalog, schema, table);
	}

	public ResultSet getSchemas() throws SQLException {
		// Same kind 15 as the two-argument form, but with an empty restriction list.
		return getResultSet(15, columns("TABLE_SCHEM TABLE_CATALOG", "VV"));
	}

	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
		// Catalog and schema pattern go as the two restrictions, under the same kind as the
		// no-argument form.
		return getResultSet(15, columns("TABLE_SCHEM TABLE_CATALOG", "VV"), catalog, schemaPattern);
	}

	public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		// Seven names against seven letters, all text.
		return getResultSet(16, columns(TABLE + "GRANTOR GRANTEE PRIVILEGE IS_GRANTABLE", "VVVVVVV"),
				catalog, schemaPattern, tableNamePattern);
	}

	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
		// None of the arguments are sent: the statement gets only kind 17 and the seven-column
		// layout, so the result has the right shape whatever the patterns are.
		return getResultSet(17, columns("TYPE_CAT TYPE_SCHEM TYPE_NAME CLASS_NAME DATA_TYPE REMARKS BASE_TYPE", "VVVVIVS"));
	}

	public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
		// Same ROWID layout as getBestRowIdentifier, but with three restrictions and no scope or
		// nullable.
		return getResultSet(18, columns(ROWID, "SVIVIISS"), catalog, schema, table);
	}

	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
		// As in getUDTs, the patterns are not passed; kinds 19 to 25 send only their layout.
		return getResultSet(19, columns("TYPE_CAT TYPE_SCHEM TYPE_NAME SUPERTYPE_CAT SUPERTYPE_SCHEM SUPERTYPE_NAME", "VVVVVV"));
	}

	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		return getResultSet(20, columns(TABLE + "SUPERTABLE_NAME", "VVVV"));
	}

	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern)
			throws SQLException {
		// Twenty-one names against twenty-one letters; SOURCE_DATA_TYPE is again the only
		// smallint.
		return getResultSet(21, columns("TYPE_CAT TYPE_SCHEM TYPE_NAME ATTR_NAME DATA_TYPE ATTR_TYPE_NAME ATTR_SIZE DECIMAL_DIGITS "
				+ "NUM_PREC_RADIX NULLABLE REMARKS ATTR_DEF SQL_DATA_TYPE SQL_DATETIME_SUB CHAR_OCTET_LENGTH ORDINAL_POSITION "
				+ "IS_NULLABLE SCOPE_CATALOG SCOPE_SCHEMA SCOPE_TABLE SOURCE_DATA_TYPE", "VVVVIVIIIIVVIIIIVVVVS"));
	}

	public ResultSet getClientInfoProperties() throws SQLException {
		// MAX_LEN is the only integer; the other three columns are text.
		return getResultSet(22, columns("NAME MAX_LEN DEFAULT_VALUE DESCRIPTION", "VIVV"));
	}

	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
		return getResultSet(23, columns("FUNCTION_CAT FUNCTION_SCHEM FUNCTION_NAME REMARKS FUNCTION_TYPE SPECIFIC_NAME", "VVVVSV"));
	}

	public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern,
			String columnNamePattern) throws SQLException {
		// Like getProcedureColumns without COLUMN_DEF, SQL_DATA_TYPE and SQL_DATETIME_SUB, so the
		// letters after REMARKS differ from that method's.
		return getResultSet(24, columns("FUNCTION_CAT FUNCTION_SCHEM FUNCTION_NAME COLUMN_NAME COLUMN_TYPE DATA_TYPE TYPE_NAME "
				+ "PRECISION LENGTH SCALE RADIX NULLABLE REMARKS CHAR_OCTET_LENGTH ORDINAL_POSITION IS_NULLABLE SPECIFIC_NAME",
				"VVVVSIVIISSSVIIVV"));
	}

	public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
			throws SQLException {
		// DATA_TYPE through NUM_PREC_RADIX are integers, while COLUMN_USAGE is text.
		return getResultSet(25, columns(TABLE + "COLUMN_NAME DATA_TYPE COLUMN_SIZE DECIMAL_DIGITS NUM_PREC_RADIX COLUMN_USAGE "
				+ "REMARKS CHAR_OCTET_LENGTH IS_NULLABLE", "VVVVIIIIVVIV"));
	}

	//---------------------------- answers of the server ----------------------------

	public String getDatabaseProductName() throws SQLException {
		// Passed straight through at each call; this class keeps none of the server's answers.
		return implDatabaseMetaData.getDatabaseProductName();
	}

	public String getDatabaseProductVersion() throws SQLException {
		return implDatabaseMetaData.getDatabaseProductVersion();
	}

	public int getDatabaseMajorVersion() throws SQLException {
		return implDatabaseMetaData.getDatabaseMajorVersion();
	}

	public int getDatabaseMinorVersion() throws SQLException {
		return implDatabaseMetaData.getDatabaseMinorVersion();
	}

	public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
		// TRANSACTION_NONE is answered false without asking the server, because && stops before
		// the call. Every other level gets the server's answer; for example, level 2
		// (READ_COMMITTED) goes to the delegate.
		return level != Connection.TRANSACTION_NONE && implDatabaseMetaData.supportsTransactionIsolationLevel(level);
	}

	public String getCatalogSeparator() throws SQLException {
		// With catalogs supported the separator is a dot and the term is "catalog"; without them,
		// both are empty strings.
		return implDatabaseMetaData.supportsCatalogs() ? "." : "";
	}

	public String getCatalogTerm() throws SQLException {
		return implDatabaseMetaData.supportsCatalogs() ? "catalog" : "";
	}

	public boolean supportsCatalogsInDataManipulation() throws SQLException {
		// All five supportsCatalogsIn answers follow the one supportsCatalogs answer of the
		// server, so catalogs are reported as usable everywhere or nowhere.
		return implDatabaseMetaData.supportsCatalogs();
	}

	public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
		return implDatabaseMetaData.supportsCatalogs();
	}

	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
		return implDatabaseMetaData.supportsCatalogs();
	}

	public boolean supportsCatalogsInProcedureCalls() throws SQLException {
		return implDatabaseMetaData.supportsCatalogs();
	}

	public boolean supportsCatalogsInTableDefinitions() throws SQLException {
		return implDatabaseMetaData.supportsCatalogs();
	}

	//---------------------------- answers of the driver ----------------------------

	public Connection getConnection() throws SQLException {
		// The same BaseConnection given to the constructor.
		return connection;
	}

	public String getIdentifierQuoteString() throws SQLException {
		// One character from the implementation connection, turned into a one-character string.
		return String.valueOf(connection.implConnection.quotingChar);
	}

	public boolean isReadOnly() throws SQLException {
		// Asked of the connection each time rather than fixed here.
		return connection.isReadOnly();
	}

	public boolean supportsResultSetType(int type) throws SQLException {
		// Forward-only and scroll-insensitive give true; only TYPE_SCROLL_SENSITIVE gives false.
		// Any other int, even one that is no result-set type, also gives true.
		return type != ResultSet.TYPE_SCROLL_SENSITIVE;
	}

	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
		// The concurrency is ignored, so read-only and updatable get the same answer: the one for
		// the type.
		return supportsResultSetType(type);
	}

	public boolean supportsResultSetHoldability(int holdability) throws SQLException {
		// HOLD_CURSORS_OVER_COMMIT gives false, which agrees with getResultSetHoldability and with
		// the false of supportsOpenCursorsAcrossCommit.
		return holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	public int getResultSetHoldability() throws SQLException {
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	public int getDefaultTransactionIsolation() throws SQLException {
		// Fixed at READ_COMMITTED and not asked of the server.
		return Connection.TRANSACTION_READ_COMMITTED;
	}

	public int getJDBCMajorVersion() throws SQLException {
		// Together with getJDBCMinorVersion this reports JDBC 4.0.
		return 4;
	}

	public int getJDBCMinorVersion() throws SQLException {
		return 0;
	}

	public int getSQLStateType() throws SQLException {
		// sqlStateSQL is the interface constant for SQLSTATE values in the SQL-standard form
		// rather than the X/Open form.
		return sqlStateSQL;
	}

	public RowIdLifetime getRowIdLifetime() throws SQLException {
		return RowIdLifetime.ROWID_UNSUPPORTED;
	}

	public String getSchemaTerm() throws SQLException {
		return "schema";
	}

	public String getProcedureTerm() throws SQLException {
		return "procedure";
	}

	public String getSearchStringEscape() throws SQLException {
		// A single backslash: in a pattern such as MY\_TABLE, the underscore then matches only
		// itself.
		return "\\";
	}

	public String getExtraNameCharacters() throws SQLException {
		// Each of these lists is empty, so no extra name characters, keywords or functions are
		// announced.
		return "";
	}

	public String getSQLKeywords() throws SQLException {
		return "";
	}

	public String getNumericFunctions() throws SQLException {
		return "";
	}

	public String getStringFunctions() throws SQLException {
		return "";
	}

	public String getSystemFunctions() throws SQLException {
		return "";
	}

	public String getTimeDateFunctions() throws SQLException {
		return "";
	}

	public boolean supportsConvert(int fromType, int toType) throws SQLException {
		// False for every pair of types, as is the no-argument supportsConvert.
		return false;
	}

	public boolean ownUpdatesAreVisible(int type) throws SQLException {
		// Every visibility and detection answer in this group is false for every result-set type.
		return false;
	}

	public boolean ownDeletesAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean ownInsertsAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean othersUpdatesAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean othersDeletesAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean othersInsertsAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean updatesAreDetected(int type) throws SQLException {
		return false;
	}

	public boolean deletesAreDetected(int type) throws SQLException {
		return false;
	}

	public boolean insertsAreDetected(int type) throws SQLException {
		return false;
	}

	// what the driver does: transactions, savepoints, batches, calls, several results

	public boolean supportsTransactions() throws SQLException { return true; }
	public boolean supportsSavepoints() throws SQLException { return true; }
	public boolean supportsBatchUpdates() throws SQLException { return true; }
	public boolean supportsStoredProcedures() throws SQLException { return true; }
	public boolean supportsMultipleResultSets() throws SQLException { return true; }
	public boolean supportsMultipleTransactions() throws SQLException { return true; }
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return true; }
	/**
	 * Statements stay open across commit and rollback, while cursors do not:
	 * supportsOpenCursorsAcrossCommit and supportsOpenCursorsAcrossRollback are false.
	 */
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return true; }
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return true; }

	// the SQL the server takes: the grammar levels a JDBC driver reports, and what they hold

	public boolean supportsANSI92EntryLevelSQL() throws SQLException { return true; }
	/**
	 * Entry-level SQL-92 and the minimum and core grammars are claimed; intermediate, full and
	 * extended are answered false further down.
	 */
	public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }
	public boolean supportsCoreSQLGrammar() throws SQLException { return true; }
	public boolean supportsColumnAliasing() throws SQLException { return true; }
	public boolean supportsTableCorrelationNames() throws SQLException { return true; }
	public boolean supportsGroupBy() throws SQLException { return true; }
	public boolean supportsLikeEscapeClause() throws SQLException { return true; }
	public boolean supportsNonNullableColumns() throws SQLException { return true; }
	public boolean supportsOuterJoins() throws SQLException { return true; }
	public boolean supportsLimitedOuterJoins() throws SQLException { return true; }
	public boolean supportsUnion() throws SQLException { return true; }
	public boolean supportsUnionAll() throws SQLException { return true; }
	public boolean supportsSubqueriesInComparisons() throws SQLException { return true; }
	public boolean supportsSubqueriesInExists() throws SQLException { return true; }
	public boolean supportsSubqueriesInIns() throws SQLException { return true; }
	public boolean supportsSubqueriesInQuantifieds() throws SQLException { return true; }
	public boolean supportsCorrelatedSubqueries() throws SQLException { return true; }
	public boolean supportsSchemasInDataManipulation() throws SQLException { return true; }
	public boolean supportsSchemasInTableDefinitions() throws SQLException { return true; }
	public boolean supportsSchemasInIndexDefinitions() throws SQLException { return true; }
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return true; }
	public boolean supportsSchemasInProcedureCalls() throws SQLException { return true; }
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return true; }
	public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
	/**
	 * The catalog comes first in a qualified name, joined by the dot from getCatalogSeparator when
	 * catalogs are supported.
	 */
	public boolean isCatalogAtStart() throws SQLException { return true; }

	// what is not known of the server or not done: false, and 0 for no known limit

	public boolean allProceduresAreCallable() throws SQLException { return false; }
	public boolean allTablesAreSelectable() throws SQLException { return false; }
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
	public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
	public boolean locatorsUpdateCopy() throws SQLException { return false; }
	public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
	public boolean nullsAreSortedAtStart() throws SQLException { return false; }
	public boolean nullsAreSortedHigh() throws SQLException { return false; }
	public boolean nullsAreSortedLow() throws SQLException { return false; }
	public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
	public boolean storesMixedCaseIdentifiers() throws SQLException { return false; }
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return false; }
	public boolean storesUpperCaseIdentifiers() throws SQLException { return false; }
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
	public boolean supportsANSI92FullSQL() throws SQLException { return false; }
	public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
	public boolean supportsAlterTableWithAddColumn() throws SQLException { return false; }
	public boolean supportsAlterTableWithDropColumn() throws SQLException { return false; }
	public boolean supportsConvert() throws SQLException { return false; }
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }
	public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
	public boolean supportsExpressionsInOrderBy() throws SQLException { return false; }
	public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
	public boolean supportsFullOuterJoins() throws SQLException { return false; }
	public boolean supportsGetGeneratedKeys() throws SQLException { return false; }
	public boolean supportsGroupByBeyondSelect() throws SQLException { return false; }
	public boolean supportsGroupByUnrelated() throws SQLException { return false; }
	public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }
	public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
	/**
	 * Only one result of a statement is open at a time, even though supportsMultipleResultSets is
	 * true.
	 */
	public boolean supportsMultipleOpenResults() throws SQLException { return false; }
	public boolean supportsNamedParameters() throws SQLException { return false; }
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
	public boolean supportsOrderByUnrelated() throws SQLException { return false; }
	public boolean supportsPositionedDelete() throws SQLException { return false; }
	public boolean supportsPositionedUpdate() throws SQLException { return false; }
	public boolean supportsSelectForUpdate() throws SQLException { return false; }
	public boolean supportsStatementPooling() throws SQLException { return false; }
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }
	public boolean usesLocalFilePerTable() throws SQLException { return false; }
	public boolean usesLocalFiles() throws SQLException { return false; }
	public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
	public int getMaxCatalogNameLength() throws SQLException { return 0; }
	public int getMaxCharLiteralLength() throws SQLException { return 0; }
	public int getMaxColumnNameLength() throws SQLException { return 0; }
	public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
	public int getMaxColumnsInIndex() throws SQLException { return 0; }
	public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
	public int getMaxColumnsInSelect() throws SQLException { return 0; }
	public int getMaxColumnsInTable() throws SQLException { return 0; }
	public int getMaxConnections() throws SQLException { return 0; }
	public int getMaxCursorNameLength() throws SQLException { return 0; }
	public int getMaxIndexLength() throws SQLException { return 0; }
	public int getMaxProcedureNameLength() throws SQLException { return 0; }
	public int getMaxRowSize() throws SQLException { return 0; }
	public int getMaxSchemaNameLength() throws SQLException { return 0; }
	public int getMaxStatementLength() throws SQLException { return 0; }
	public int getMaxStatements() throws SQLException { return 0; }
	public int getMaxTableNameLength() throws SQLException { return 0; }
	public int getMaxTablesInSelect() throws SQLException { return 0; }
	public int getMaxUserNameLength() throws SQLException { return 0; }

	//---------------------------- the driver and the connection ----------------------------

	public String getDriverName() throws SQLException {
		// The name the connection holds; getURL lower-cases the same name for the URL scheme.
		return connection.driverName;
	}

	public String getDriverVersion() throws SQLException {
		// Finds the driver DriverManager picks for this connection's URL, and a failed lookup
		// throws SQLException from here. Example: major 3 and minor 6 give "3.6".
		Driver driver = DriverManager.getDriver(getURL());
		return driver.getMajorVersion() + "." + driver.getMinorVersion();
	}

	public int getDriverMajorVersion() {
		// The interface method declares no SQLException, so a failed lookup becomes 0;
		// getDriverMinorVersion does the same.
		try {
			return DriverManager.getDriver(getURL()).getMajorVersion();
		} catch (SQLException e) {
			return 0;
		}
	}

	public int getDriverMinorVersion() {
		try {
			return DriverManager.getDriver(getURL()).getMinorVersion();
		} catch (SQLException e) {
			return 0;
		}
	}

	/**
	 * The driver's own URL form of the server the connection went to, then ;NAME=value for each
	 * option the connection was made with, passwords left out.
	 */
	public String getURL() throws SQLException {
		StringBuilder url = new StringBuilder("jdbc:" + connection.driverName.toLowerCase() + "://"
				+ connection.connectProps.get("serverName") + ":" + connection.connectProps.get("portNumber"));
		// The TreeSet sorts the names, so the options come in alphabetical order and the same
		// properties always give the same URL. A name ending in PASSWORD (the check is
		// case-sensitive) is left out. USER is written from getUserName rather than from the
		// property.
		for (String name : new TreeSet<String>(connection.connectProps.stringPropertyNames()))
			if (!name.endsWith("PASSWORD"))
				url.append(';').append(name).append('=')
						.append(name.equals("USER") ? getUserName() : connection.connectProps.get(name));
		return url.toString();
	}

	public String getUserName() throws SQLException {
		char[] user = connection.implConnection.connectProps.getUser();
		// With no user set, the result is an empty string rather than null.
		return user == null ? "" : new String(user);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Only a type this object is an instance of unwraps to itself; any other type raises error
		// 6010 from the connection's exception table.
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		throw connection.exceptions.getException(6010);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}
}
