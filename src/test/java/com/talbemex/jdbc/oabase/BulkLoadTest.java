/*
 * Exercises the DDBulkLoad that DDBulkLoadFactory hands out for a connection: export of a table or
 * result set to CSV with an XML column description beside it, and loading that CSV or another
 * connection's result set into a target table. It also covers error and warning tolerances with
 * discard and log files, the spy wrapper, and BaseCsvDataReader's parsing rules. The connection
 * and the two source tables are made once for the class; each test builds its own targets with
 * createTarget and compares them to the source with rows.
 */
package com.talbemex.jdbc.oabase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talbemex.jdbc.extensions.DDBulkLoad;
import com.talbemex.jdbc.extensions.DDBulkLoadFactory;
import com.talbemex.jdbcspy.SpyBulkLoad;
import com.talbemex.jdbcspy.SpyDriver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StandInServer;

/**
 * Bulk export and load through a connection from DriverManager against the stand-in server.
 */
class BulkLoadTest
{
	static String url;
	/**
	 * Shared by every test; it is opened in start and closed in stop before the server stops.
	 */
	static Connection conn;

	@TempDir
	File dir;

	@BeforeAll
	static void start() throws Exception
	{
		url = "jdbc:ns://localhost:" + StandInServer.start(0);
		conn = DriverManager.getConnection(url, "sa", "sa");
		try (Statement s = conn.createStatement())
		{
			s.executeUpdate("drop table if exists BULK_SRC");
			s.executeUpdate("create table BULK_SRC (ID int, NAME varchar(40), D date, B varbinary(8), AMT decimal(8,2))");
			s.executeUpdate("insert into BULK_SRC values (1, 'plain', DATE '2024-01-15', X'0AFF', 12.50)");
			// Row 2 holds a quote and a comma to exercise CSV quoting, with nulls in its other
			// columns; row 3 has a null name and a negative amount.
			s.executeUpdate("insert into BULK_SRC values (2, 'say \"hi\", ok', null, null, null)");
			s.executeUpdate("insert into BULK_SRC values (3, null, DATE '1999-12-31', X'01', -3)");
			s.executeUpdate("drop table if exists BLOB_SRC");
			s.executeUpdate("create table BLOB_SRC (ID int, DATA blob)");
			s.executeUpdate("insert into BLOB_SRC values (1, X'01FF00'), (2, null), (3, X'7F')");
		}
	}

	@AfterAll
	static void stop() throws Exception
	{
		conn.close();
		StandInServer.stop();
	}

	/**
	 * Copies the source's columns with no rows, since 0=1 is never true. Dropping first lets a
	 * test rebuild an emptied target, as the blob test does with BLOB_DST.
	 */
	static void createTarget(Connection c, String table, String source) throws SQLException
	{
		try (Statement s = c.createStatement())
		{
			s.executeUpdate("drop table if exists " + table);
			s.executeUpdate("create table " + table + " as select * from " + source + " where 0=1");
		}
	}

	/**
	 * Renders each row, in ID order, as |-separated values. Blob and byte[] values are shown as
	 * hex through an unsigned BigInteger, so X'01FF00' becomes 1ff00 and leading zero bytes drop
	 * out. Equal lists mean the two tables hold the same data.
	 */
	static List<String> rows(Connection c, String table) throws SQLException
	{
		List<String> rows = new ArrayList<String>();
		try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("select * from " + table + " order by ID"))
		{
			while (rs.next())
			{
				String row = "";
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				{
					Object o = rs.getObject(i);
					byte[] b = o instanceof Blob ? ((Blob) o).getBytes(1, (int) ((Blob) o).length()) : o instanceof byte[] ? (byte[]) o : null;
					row += "|" + (b == null ? o : new java.math.BigInteger(1, b).toString(16));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	static List<String> lines(File f) throws Exception
	{
		return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
	}

	@Test
	void exportTableAndQuery() throws Exception
	{
		DDBulkLoad bulk = DDBulkLoadFactory.getInstance(conn);
		bulk.setTableName("BULK_SRC");
		File csv = new File(dir, "src.csv");
		// The file shows the export format: strings quoted with inner quotes doubled, ISO dates,
		// binary as 0x hex, decimals at the column's scale (-3 becomes -3.00) and null as an empty
		// field.
		assertEquals(3, bulk.export(csv.getPath()));
		List<String> out = lines(csv);
		assertEquals("1,\"plain\",2024-01-15,0x0AFF,12.50", out.get(0));
		assertEquals("2,\"say \"\"hi\"\", ok\",,,", out.get(1));
		assertEquals("3,,1999-12-31,0x01,-3.00", out.get(2));
		// The column description is written beside the CSV as src.xml, naming each column and its
		// SQL type.
		String config = new String(Files.readAllBytes(new File(dir, "src.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(config.contains("datatype=\"VARBINARY\""), config);
		assertTrue(config.contains(">NAME</column>"), config);

		File query = new File(dir, "query.csv");
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select ID, NAME from BULK_SRC where ID > 1 order by ID"))
		{
			assertEquals(2, bulk.export(rs, query));
		}
		assertEquals(List.of("2,\"say \"\"hi\"\", ok\"", "3,"), lines(query));
	}

	@Test
	void loadFileDiscardsBadRow() throws Exception
	{
		DDBulkLoad bulk = DDBulkLoadFactory.getInstance(conn);
		bulk.setTableName("BULK_SRC");
		File csv = new File(dir, "load.csv");
		bulk.export(csv.getPath());
		// The appended row's ID x4 is not an integer, so it fails on its first column.
		Files.write(csv.toPath(), "x4,\"bad\",,,1.00\r\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		createTarget(conn, "BULK_DST", "BULK_SRC");
		// a row whose key the table holds fails in its batch and is discarded, the others go in
		try (Statement s = conn.createStatement())
		{
			s.executeUpdate("alter table BULK_DST alter column ID set not null");
			s.executeUpdate("alter table BULK_DST add primary key (ID)");
			// Row 2 is put in before the load, so its copy from the file breaks the primary key.
			s.executeUpdate("insert into BULK_DST select * from BULK_SRC where ID = 2");
		}

		File discard = new File(dir, "discard.csv");
		File log = new File(dir, "load.log");
		bulk.setTableName("BULK_DST");
		// With two-row batches, row 2 fails inside the first batch, and a tolerance of 5 lets the
		// load go on past both failed rows.
		bulk.setBatchSize(2);
		bulk.setErrorTolerance(5);
		bulk.setWarningTolerance(5);
		bulk.setDiscardFile(discard.getPath());
		bulk.setLogFile(log.getPath());
		// Only rows 1 and 3 go in, and since row 2 is already there, the target then matches the
		// source.
		assertEquals(2, bulk.load(csv.getPath()));

		assertEquals(rows(conn, "BULK_SRC"), rows(conn, "BULK_DST"));
		// The discard file's first line is skipped by this check; lines two and three are the two
		// refused rows, copied exactly as they stood in the CSV.
		assertEquals(List.of("2,\"say \"\"hi\"\", ok\",,,", "x4,\"bad\",,,1.00"), lines(discard).subList(1, 3));
		String logText = String.join("\n", lines(log));
		// The bad row is the file's fourth row with its error in column 1, and the total also
		// counts the duplicate-key row.
		assertTrue(logText.contains("Row 4 Error at column =1"), logText);
		assertTrue(logText.contains("Total number of rows that failed to load 2"), logText);
	}

	@Test
	void noErrorsAllowedIntoATableWithItsIdentityFirst() throws Exception
	{
		DDBulkLoad bulk = DDBulkLoadFactory.getInstance(conn);
		bulk.setErrorTolerance(0);
		bulk.setWarningTolerance(0);
		// a directory with a dot and a file name without one: .csv is added to the name
		File csv = new File(dir, "out.d/names");
		csv.getParentFile().mkdir();
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select NAME, D from BULK_SRC order by ID"))
		{
			// Only NAME and D are exported, so the file has two columns against BULK_ID's three.
			assertEquals(3, bulk.export(rs, csv));
		}
		try (Statement s = conn.createStatement())
		{
			s.executeUpdate("create table BULK_ID (ID int generated by default as identity, NAME varchar(40), D date)");
		}
		bulk.setTableName("BULK_ID");
		// The file fills NAME and D while the identity fills ID; with an error tolerance of 0, all
		// three rows must load.
		assertEquals(3, bulk.load(csv.getPath() + ".csv"));
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select NAME, D from BULK_SRC except select NAME, D from BULK_ID"))
		{
			assertFalse(rs.next());
		}
		bulk.setWarningTolerance(-1);
	}

	@Test
	void loadResultSet() throws Exception
	{
		createTarget(conn, "BULK_DST2", "BULK_SRC");
		DDBulkLoad bulk = DDBulkLoadFactory.getInstance(conn);
		bulk.setTableName("BULK_DST2");
		// the rows come from another connection; one from the loading connection is refused
		try (Connection source = DriverManager.getConnection(url, "sa", "sa");
			Statement s = source.createStatement(); ResultSet rs = s.executeQuery("select * from BULK_SRC"))
		{
			assertEquals(3, bulk.load(rs));
		}
		assertEquals(rows(conn, "BULK_SRC"), rows(conn, "BULK_DST2"));
	}

	@Test
	void blobTableLoadsBackFromFileAndResultSet() throws Exception
	{
		DDBulkLoad bulk = DDBulkLoadFactory.getInstance(conn);
		bulk.setTableName("BLOB_SRC");
		File csv = new File(dir, "blob.csv");
		assertEquals(3, bulk.export(csv.getPath()));
		createTarget(conn, "BLOB_DST", "BLOB_SRC");
		bulk.setTableName("BLOB_DST");
		assertEquals(3, bulk.load(csv.getPath()));
		assertEquals(rows(conn, "BLOB_SRC"), rows(conn, "BLOB_DST"));

		createTarget(conn, "BLOB_DST", "BLOB_SRC");
		try (Connection source = DriverManager.getConnection(url, "sa", "sa");
			Statement s = source.createStatement(); ResultSet rs = s.executeQuery("select * from BLOB_SRC"))
		{
			assertEquals(3, bulk.load(rs));
		}
		assertEquals(rows(conn, "BLOB_SRC"), rows(conn, "BLOB_DST"));
		// only a connection of the driver, or a spy over one, has a bulk load
		try (Connection h2 = DriverManager.getConnection("jdbc:h2:mem:"))
		{
			// A plain H2 connection is neither the driver's own nor a spy, so the factory refuses
			// it with 6165.
			assertEquals(6165, assertThrows(SQLException.class, () -> DDBulkLoadFactory.getInstance(h2)).getErrorCode());
		}
	}

	@Test
	void spyConnectionHandsOutSpyBulkLoad() throws Exception
	{
		// The stand-in opens its H2 sessions through DriverManager while the spy's synchronized
		// connect waits for it, so the spy goes last among the drivers.
		for (Driver d : Collections.list(DriverManager.getDrivers()))
			if (d instanceof SpyDriver)
				DriverManager.deregisterDriver(d);
		DriverManager.registerDriver(new SpyDriver());
		File log = new File(dir, "spy.log");
		// The spy URL holds the driver's URL in braces and names its log file after log=(file).
		try (Connection spy = DriverManager.getConnection("jdbc:spy:{" + url + "};log=(file)" + log.getPath(), "sa", "sa"))
		{
			createTarget(spy, "BULK_DST3", "BLOB_SRC");
			DDBulkLoad bulk = DDBulkLoadFactory.getInstance(spy);
			// its calls reach the log only for a driver that answers the spy's challenge
			assertTrue(bulk instanceof SpyBulkLoad);
			bulk.setTableName("BLOB_SRC");
			File csv = new File(dir, "spy.csv");
			assertEquals(3, bulk.export(csv));
			bulk.setTableName("BULK_DST3");
			assertEquals(3, bulk.load(csv));
			assertEquals(rows(spy, "BLOB_SRC"), rows(spy, "BULK_DST3"));
		}
	}

	@Test
	void csvReaderRules() throws Exception
	{
		// a quoted value with a doubled quote and a comma, blanks around a value, a comment line,
		// "" against an empty field, a LOB file reference and hex, read through a 3-character buffer
		Files.write(new File(dir, "r.csv").toPath(), ("1,\"a\"\"b, c\",  x  ,\r\n// note\r\n"
			+ "2,\"\",{DD LOBFILE \"r_1.lob\"},0x0A0b\r\n3,x\r\n").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "r.xml").toPath(), ("<table codepage=\"utf-8\"><row><column datatype=\"INTEGER\">ID</column>"
			+ "<column datatype=\"VARCHAR\">A</column><column datatype=\"VARCHAR\">B</column>"
			+ "<column datatype=\"VARBINARY\">C</column></row></table>").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "r_1.lob").toPath(), "long text".getBytes(StandardCharsets.UTF_8));
		// The reader runs directly on the loading connection and takes its four column types from
		// r.xml, whose name matches the CSV's base name.
		BaseCsvDataReader reader = new BaseCsvDataReader((BaseConnection) conn);
		reader.setBulkFile(new File(dir, "r.csv"));
		// A three-character buffer makes quoted values, the comment line and the hex span several
		// buffer refills.
		reader.setReadBufferSize(3);
		reader.open();
		try
		{
			assertTrue(reader.read());
			assertEquals(1, reader.getInt32(0));
			assertEquals("a\"b, c", reader.getString(1));
			// Blanks around an unquoted value are dropped, and the empty field after the last
			// comma reads as null.
			assertEquals("x", reader.getString(2));
			assertTrue(reader.isDBNull(3));
			assertTrue(reader.read());
			// A quoted empty string stays an empty string rather than null, and the LOBFILE
			// reference is replaced by the contents of r_1.lob.
			assertEquals("", reader.getString(1));
			assertEquals("long text", reader.getString(2));
			byte[] b = new byte[2];
			// With a null buffer, getBytes reports the value's length: here 2 bytes from the
			// mixed-case hex 0x0A0b.
			assertEquals(2, reader.getBytes(3, 0, null, 0, 0));
			reader.getBytes(3, 0, b, 0, 2);
			assertEquals(0x0a0b, ((b[0] & 0xff) << 8) | b[1]);
			// a short row is a parser error, which the loader tells apart by this state
			assertEquals("ParserError", assertThrows(SQLException.class, reader::read).getSQLState());
		}
		finally
		{
			reader.close();
		}
	}
}
