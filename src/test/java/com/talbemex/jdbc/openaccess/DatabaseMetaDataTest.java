/*
 * Checks DatabaseMetaData answers over the driver's connection: product name and version, plus the
 * catalog result sets for tables, columns, keys, indexes, types and procedures built on objects
 * each test creates. It starts its own server once for the class and opens a fresh connection in
 * each test.
 */
package com.talbemex.jdbc.openaccess;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.server.StandInServer;

class DatabaseMetaDataTest {
	/**
	 * The port that start returns, shared by all tests.
	 */
	static int port;

	@BeforeAll
	static void start() throws Exception {
		port = StandInServer.start(0);
	}

	@AfterAll
	static void stop() throws Exception {
		StandInServer.stop();
	}

	@Test
	void catalogResultSetsFindTableKeyIndexTypesAndProcedures() throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:ns://localhost:" + port, "sa", "sa")) {
			Statement st = con.createStatement();
			st.executeUpdate("CREATE TABLE DBMD_T (ID INTEGER PRIMARY KEY, NAME VARCHAR(20))");
			st.executeUpdate("CREATE INDEX DBMD_T_NAME ON DBMD_T (NAME)");
			// An alias for Math.abs gives getProcedures something to find.
			st.executeUpdate("CREATE ALIAS IF NOT EXISTS DBMD_ABS FOR 'java.lang.Math.abs(int)'");
			DatabaseMetaData md = con.getMetaData();

			assertEquals("OpenAccess", md.getDatabaseProductName());
			assertEquals("5.5.0", md.getDatabaseProductVersion());
			assertEquals(5, md.getDatabaseMajorVersion());

			// The type list names both BASE TABLE and TABLE, and exactly one row must come back.
			ResultSet rs = md.getTables(null, null, "DBMD_T", new String[] {"BASE TABLE", "TABLE"});
			assertTrue(rs.next());
			assertEquals("DBMD_T", rs.getString("TABLE_NAME"));
			assertFalse(rs.next());
			rs.close();

			rs = md.getColumns(null, null, "DBMD_T", null);
			assertTrue(rs.next());
			// Column 4 of a getColumns row is COLUMN_NAME, and rows come in ordinal order, ID then
			// NAME.
			assertEquals("ID", rs.getString(4));
			assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
			assertTrue(rs.next());
			assertEquals("NAME", rs.getString("COLUMN_NAME"));
			assertEquals(20, rs.getInt("COLUMN_SIZE"));
			assertEquals(2, rs.getInt("ORDINAL_POSITION"));
			assertFalse(rs.next());
			rs.close();

			rs = md.getPrimaryKeys(null, null, "DBMD_T");
			assertTrue(rs.next());
			assertEquals("ID", rs.getString("COLUMN_NAME"));
			assertEquals(1, rs.getShort("KEY_SEQ"));
			assertFalse(rs.next());
			rs.close();

			boolean found = false;
			// With unique false, non-unique indexes qualify too, so the loop searches for
			// DBMD_T_NAME by name among all rows.
			rs = md.getIndexInfo(null, null, "DBMD_T", false, true);
			while (rs.next()) {
				if ("DBMD_T_NAME".equals(rs.getString("INDEX_NAME"))) {
					found = true;
					assertTrue(rs.getBoolean("NON_UNIQUE"));
					assertEquals("NAME", rs.getString("COLUMN_NAME"));
				}
			}
			assertTrue(found);
			rs.close();

			found = false;
			rs = md.getTypeInfo();
			while (rs.next()) {
				// Any row carrying INTEGER's type code sets found.
				found |= rs.getInt("DATA_TYPE") == Types.INTEGER;
			}
			assertTrue(found);
			rs.close();

			rs = md.getProcedures(null, null, "DBMD_ABS");
			assertTrue(rs.next());
			assertEquals("DBMD_ABS", rs.getString("PROCEDURE_NAME"));
			rs.close();
		}
	}

	@Test
	void booleanAndTypeListRestrictionsNarrowTheAnswer() throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:ns://localhost:" + port, "sa", "sa")) {
			Statement st = con.createStatement();
			st.executeUpdate("CREATE TABLE DBMD_U (ID INTEGER PRIMARY KEY, CODE INTEGER)");
			st.executeUpdate("CREATE INDEX DBMD_U_CODE ON DBMD_U (CODE)");
			DatabaseMetaData md = con.getMetaData();

			// Unique true keeps only unique indexes, so the primary key's ID is the single row and
			// the index on CODE is left out.
			ResultSet rs = md.getIndexInfo(null, null, "DBMD_U", true, true);
			assertTrue(rs.next());
			assertEquals("ID", rs.getString("COLUMN_NAME"));
			assertFalse(rs.next());
			rs.close();

			// A base table matches neither VIEW nor SYSTEM TABLE, so nothing comes back.
			rs = md.getTables(null, null, "DBMD_U", new String[] {"VIEW", "SYSTEM TABLE"});
			assertFalse(rs.next());
			rs.close();

			// a catalog result set left open closes with the connection
			md.getTables(null, null, "DBMD_U", null);
			assertDoesNotThrow(con::close);
		}
	}

	@Test
	void urlGivesTheConnectionOptionsWithoutThePassword() throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:ns://localhost:" + port + ";applicationName=Bars", "sa", "sa")) {
			String url = con.getMetaData().getURL();
			// The reported URL starts with jdbc:openaccess although the connection used jdbc:ns,
			// gives option names in upper case and omits the password.
			assertTrue(url.startsWith("jdbc:openaccess://localhost:" + port + ";"), url);
			assertTrue(url.contains(";APPLICATIONNAME=Bars"), url);
			assertFalse(url.contains("PASSWORD"), url);
		}
	}
}
