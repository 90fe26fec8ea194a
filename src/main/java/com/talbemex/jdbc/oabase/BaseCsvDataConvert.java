/*
 * Parses the text of one CSV field into a Java number, BigDecimal or BaseTimestamp, or turns hex
 * digits into bytes. Each byte-array overload decodes its slice as ISO-8859-1 and passes the
 * String to the matching String overload, which trims where it needs to and does the parsing.
 * Every parse failure is turned into the same SQLException, with state 22018, the standard state
 * for an invalid character value in a cast. The unsigned conversions parse into the next wider
 * signed type and then narrow by a cast.
 */
package com.talbemex.jdbc.oabase;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Converts the text of a bulk CSV value into the requested type. The byte forms take the value as
 * stored in the file; numbers, dates and hex digits are ASCII in every code page used for it.
 */
final class BaseCsvDataConvert
{
	/**
	 * ISO-8859-1 maps each byte to exactly one char, so the String has length characters and ASCII
	 * digits, signs and separators stay as they are.
	 */
	private static String text(byte[] b, int offset, int length)
	{
		return new String(b, offset, length, StandardCharsets.ISO_8859_1);
	}

	private static SQLException failed(String value)
	{
		// 22018 is the SQL standard state for an invalid character value for cast; the message
		// quotes the whole input, so a bad hex digit reports the full digit run.
		return new SQLException("Cannot convert the CSV value \"" + value + "\".", "22018");
	}

	static boolean hasHexPrefix(byte[] b, int offset, int length)
	{
		// The length check keeps both reads inside the value, so a one-byte value such as "0" is
		// never taken as a prefix.
		return length >= 2 && b[offset] == '0' && (b[offset + 1] == 'x' || b[offset + 1] == 'X');
	}

	/**
	 * Converts hexLength hex digits, two per byte, into dst.
	 */
	static void convertHexToBytes(byte[] src, int srcOffset, int hexLength, byte[] dst, int dstOffset) throws SQLException
	{
		// Byte i comes from digits 2i and 2i+1, high digit first; "4A" gives high 4 and low 10, so
		// (4 << 4) | 10 = 74 = 0x4A.
		for (int i = 0; i < hexLength / 2; i++)
		{
			int high = Character.digit(src[srcOffset + 2 * i], 16);
			int low = Character.digit(src[srcOffset + 2 * i + 1], 16);
			// Character.digit returns -1 for any character that is not a hex digit in either case,
			// which turns into 22018 here.
			if (high < 0 || low < 0)
				throw failed(text(src, srcOffset, hexLength));
			dst[dstOffset + i] = (byte) ((high << 4) | low);
		}
	}

	static BigDecimal convertToDecimal(String s) throws SQLException
	{
		try { return new BigDecimal(s.trim()); } catch (NumberFormatException e) { throw failed(s); }
	}

	static double convertToDouble(String s) throws SQLException
	{
		try { return Double.parseDouble(s); } catch (NumberFormatException e) { throw failed(s); }
	}

	static float convertToFloat(String s) throws SQLException
	{
		try { return Float.parseFloat(s); } catch (NumberFormatException e) { throw failed(s); }
	}

	static long convertToInt64(String s) throws SQLException
	{
		try { return Long.parseLong(s.trim()); } catch (NumberFormatException e) { throw failed(s); }
	}

	static long convertToUInt64(String s) throws SQLException
	{
		try { return Long.parseUnsignedLong(s.trim()); } catch (NumberFormatException e) { throw failed(s); }
	}

	static int convertToInt32(String s) throws SQLException
	{
		try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { throw failed(s); }
	}

	static short convertToInt16(String s) throws SQLException
	{
		try { return Short.parseShort(s.trim()); } catch (NumberFormatException e) { throw failed(s); }
	}

	static byte convertToInt8(String s) throws SQLException
	{
		try { return Byte.parseByte(s.trim()); } catch (NumberFormatException e) { throw failed(s); }
	}

	/**
	 * Unsigned values are kept in the signed type of the same width, as their bit pattern.
	 */
	static byte convertToUInt8(String s) throws SQLException
	{
		// Parsing as a short lets 128 to 255 through; 200 parses to short 200 and the cast keeps
		// its low eight bits, byte -56 (0xC8). Values outside the short range still fail with
		// 22018.
		return (byte) convertToInt16(s);
	}

	/**
	 * Takes yyyy-mm-dd, hh:mm:ss[.f...] or both; a time alone is on 1970-01-01, a date alone at midnight.
	 */
	static BaseTimestamp convertToTimestamp(String s) throws SQLException
	{
		String t = s.trim();
		// The checks only look for '-' and ':', so "12:30:00" becomes "1970-01-01 12:30:00".
		// Timestamp.valueOf then requires the full yyyy-[m]m-[d]d hh:mm:ss[.f...] form and throws
		// IllegalArgumentException for anything else.
		if (t.indexOf('-') < 0)
			t = "1970-01-01 " + t;
		else if (t.indexOf(':') < 0)
			t = t + " 00:00:00";
		try { return new BaseTimestamp(Timestamp.valueOf(t), null); } catch (IllegalArgumentException e) { throw failed(s); }
	}

	static BigDecimal convertToDecimal(byte[] b, int o, int l) throws SQLException { return convertToDecimal(text(b, o, l)); }
	static double convertToDouble(byte[] b, int o, int l) throws SQLException { return convertToDouble(text(b, o, l)); }
	static float convertToFloat(byte[] b, int o, int l) throws SQLException { return convertToFloat(text(b, o, l)); }
	static long convertToInt64(byte[] b, int o, int l) throws SQLException { return convertToInt64(text(b, o, l)); }
	static long convertToUInt64(byte[] b, int o, int l) throws SQLException { return convertToUInt64(text(b, o, l)); }
	static int convertToInt32(byte[] b, int o, int l) throws SQLException { return convertToInt32(text(b, o, l)); }
	/**
	 * Parsed as a long, so 4294967295 is accepted and cast to int -1, the same bit pattern.
	 */
	static int convertToUInt32(byte[] b, int o, int l) throws SQLException { return (int) convertToInt64(text(b, o, l)); }
	static short convertToInt16(byte[] b, int o, int l) throws SQLException { return convertToInt16(text(b, o, l)); }
	/**
	 * Parsed as an int so 65535 fits; the cast to short keeps the low sixteen bits, which gives
	 * -1.
	 */
	static short convertToUInt16(byte[] b, int o, int l) throws SQLException { return (short) convertToInt32(text(b, o, l)); }
	static byte convertToInt8(byte[] b, int o, int l) throws SQLException { return convertToInt8(text(b, o, l)); }
	static byte convertToUInt8(byte[] b, int o, int l) throws SQLException { return convertToUInt8(text(b, o, l)); }
	static BaseTimestamp convertToTimestamp(byte[] b, int o, int l) throws SQLException { return convertToTimestamp(text(b, o, l)); }
}
