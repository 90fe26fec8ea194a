/*
 * Writes BLOB and CLOB values from streams and bytes, then reads them back through Blob and Clob.
 * It checks length, positioned reads, search, streaming, truncation and reinsertion as parameters;
 * positions in these calls count from 1.
 */
package com.talbemex.jdbc.openaccess;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class LobTest extends StandInTest
{
	@Test
	void blobAndClobReadWrittenSearchedTruncated() throws Exception
	{
		byte[] bytes = "0123456789abcdef".getBytes("US-ASCII");
		String text = "The quick brown fox jumps over the lazy dog";
		try (Statement s = conn.createStatement())
		{
			s.executeUpdate("create table LOBS (ID int, B blob, C clob)");
		}
		try (PreparedStatement ps = conn.prepareStatement("insert into LOBS values (?, ?, ?)"))
		{
			ps.setInt(1, 1);
			ps.setBinaryStream(2, new ByteArrayInputStream(bytes), bytes.length);
			ps.setCharacterStream(3, new StringReader(text), text.length());
			assertEquals(1, ps.executeUpdate());
		}
		// The LOBs are read, truncated and reinserted inside one transaction that is committed
		// only after the reinsert.
		conn.setAutoCommit(false);
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select B, C from LOBS where ID = 1"))
		{
			assertTrue(rs.next());
			Blob b = rs.getBlob(1);
			assertEquals(16, b.length());
			// Bytes 1 to 10 are the digits, so abc starts at position 11.
			assertArrayEquals("abc".getBytes("US-ASCII"), b.getBytes(11, 3));
			assertEquals(11, b.position("abc".getBytes("US-ASCII"), 1));
			try (InputStream in = b.getBinaryStream())
			{
				assertArrayEquals(bytes, in.readAllBytes());
			}
			// Truncating to 10 keeps just the digits, which is what row 2 later holds.
			b.truncate(10);
			assertEquals(10, b.length());

			Clob c = rs.getClob("C");
			assertEquals(text.length(), c.length());
			assertEquals("quick", c.getSubString(5, 5));
			// Counting from 1, quick starts at 5 after "The ", and fox at 17 after "The quick
			// brown ".
			assertEquals(17, c.position("fox", 1));
			try (Reader r = c.getCharacterStream())
			{
				char[] buf = new char[100];
				assertEquals(text, new String(buf, 0, r.read(buf)));
			}
			// Truncating to 9 characters leaves "The quick".
			c.truncate(9);
			assertEquals("The quick", c.getSubString(1, 9));

			// a LOB read goes back in as a parameter
			try (PreparedStatement ps = conn.prepareStatement("insert into LOBS values (2, ?, ?)"))
			{
				ps.setBlob(1, b);
				ps.setClob(2, c);
				ps.executeUpdate();
			}
		}
		conn.commit();
		conn.setAutoCommit(true);
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select B, C from LOBS where ID = 2"))
		{
			assertTrue(rs.next());
			// Row 2 holds the truncated values, showing the truncated LOBs were the ones sent.
			assertArrayEquals("0123456789".getBytes("US-ASCII"), rs.getBytes(1));
			assertEquals("The quick", rs.getString(2));
		}
	}

	@Test
	void blobStreamsReadPastOneBuffer() throws Exception
	{
		byte[] bytes = new byte[100000];
		// Seed 1 makes the 100000 bytes the same on every run.
		new java.util.Random(1).nextBytes(bytes);
		try (Statement s = conn.createStatement())
		{
			s.executeUpdate("create table BIG (B blob)");
		}
		try (PreparedStatement ps = conn.prepareStatement("insert into BIG values (?)"))
		{
			ps.setBytes(1, bytes);
			ps.executeUpdate();
		}
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select B from BIG"))
		{
			assertTrue(rs.next());
			assertArrayEquals(bytes, rs.getBlob(1).getBinaryStream().readAllBytes());
			// Position 101 counting from 1 is index 100, and 15000 bytes from there end just
			// before index 15100.
			assertArrayEquals(java.util.Arrays.copyOfRange(bytes, 100, 15100), rs.getBlob(1).getBinaryStream(101, 15000).readAllBytes());
		}
	}
}
