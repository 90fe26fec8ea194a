/*
 * Holds a single value tagged by one of the type codes below, which is set through the setters and
 * read back either by a plain cast in the NoConvert getters or through converting getters that
 * report errors through a BaseExceptions. Most numeric getters go through number(), which unifies
 * numbers, booleans and numeric strings, and integral(), which range-checks whole parts. The text,
 * byte and stream getters call each other, so getString on a blob goes through getBytes and on a
 * clob through getCharacterStreamReader. Reading a stream-typed value as text or bytes consumes
 * the stream. The static tables map java.sql.Types values to a type code with precision and scale,
 * and to the class name reported for them.
 */
package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilDataConversions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;

/**
 * One typed value: a column value, a parameter value or an output holder. The type says which
 * Java object data holds (a null data is SQL NULL); the getters convert to what is asked for and
 * throw 6008 for a pair of types that does not convert, 6024 for a value that does not, and
 * 6104 for a number out of the range asked for.
 */
public class BaseData
{
    public static final int BYTE = 1;              // Byte
    public static final int BYTES = 2;             // byte[]
    public static final int SHORT = 3;             // Short
    public static final int INTEGER = 4;           // Integer
    public static final int LONG = 5;              // Long
    public static final int FLOAT = 6;             // Float
    public static final int DOUBLE = 7;            // Double
    public static final int BIGDECIMAL = 8;        // BigDecimal
    public static final int BOOLEAN = 9;           // Boolean
    public static final int STRING = 10;           // String
    public static final int DATE = 11;             // java.sql.Date
    public static final int TIME = 12;             // java.sql.Time
    public static final int TIMESTAMP = 13;        // BaseTimestamp
    public static final int BINARYSTREAM = 14;     // InputStream of bytes
    public static final int ASCIISTREAM = 15;      // InputStream of ISO-8859-1 characters
    public static final int UNICODESTREAM = 16;    // InputStream of UCS-2 (big-endian) characters
    public static final int CHARACTERSTREAM = 18;  // Reader
    public static final int BLOB = 19;             // BaseImplBlob or java.sql.Blob
    public static final int CLOB = 20;             // BaseImplClob or java.sql.Clob
    public static final int SMALLDECIMAL = 21;     // UtilSmallDecimal

    /**
     * One of the constants above; the NoConvert getters cast data to the class listed beside it.
     */
    protected int type;
    protected Object data;
    /**
     * Used by getString to open a character reader for stream and clob values.
     */
    protected BaseConnection connection;

    public BaseData(BaseConnection connection)
    {
        this.connection = connection;
    }

    public BaseData(int type, Object value, BaseConnection connection)
    {
        this.type = type;
        this.data = value;
        this.connection = connection;
    }

    public int getType()
    {
        return type;
    }

    public boolean isNull()
    {
        return data == null;
    }

    public Object getObject()
    {
        return data;
    }

    /**
     * Takes over the type and value of other.
     */
    public void populate(BaseData other)
    {
        // Copies the reference only, so both objects share the same data object, including any
        // stream.
        type = other.type;
        data = other.data;
    }

    public static boolean isStreamed(int type)
    {
        // Covers codes 14 through 18, the three stream types and CHARACTERSTREAM.
        return type >= BINARYSTREAM && type <= CHARACTERSTREAM;
    }

    // ------------------------------------------------------------------ setters

    private void set(int type, Object value)
    {
        this.type = type;
        this.data = value;
    }

    public void setNull(int type)
    {
        set(type, null);
    }

    public void setBoolean(boolean b)
    {
        set(BOOLEAN, Boolean.valueOf(b));
    }

    public void setInteger(int i)
    {
        set(INTEGER, Integer.valueOf(i));
    }

    public void setLong(long l)
    {
        set(LONG, Long.valueOf(l));
    }

    public void setFloat(float f)
    {
        set(FLOAT, Float.valueOf(f));
    }

    public void setDouble(double d)
    {
        set(DOUBLE, Double.valueOf(d));
    }

    public void setBigDecimal(BigDecimal d)
    {
        set(BIGDECIMAL, d);
    }

    public void setString(String s)
    {
        set(STRING, s);
    }

    public void setBytes(byte[] b)
    {
        set(BYTES, b);
    }

    public void setDate(Date d)
    {
        set(DATE, d);
    }

    public void setTime(Time t)
    {
        set(TIME, t);
    }

    public void setTimestamp(BaseTimestamp t)
    {
        set(TIMESTAMP, t);
    }

    public void setBinaryStream(InputStream s)
    {
        set(BINARYSTREAM, s);
    }

    public void setASCIIStream(InputStream s)
    {
        set(ASCIISTREAM, s);
    }

    public void setCharacterStreamReader(Reader r)
    {
        set(CHARACTERSTREAM, r);
    }

    public void setBlob(BaseImplBlob b)
    {
        set(BLOB, b);
    }

    public void setClob(BaseImplClob c)
    {
        set(CLOB, c);
    }

    // ------------------------------------------------- getters without conversion

    public boolean getBooleanNoConvert()
    {
        // Throws ClassCastException when the type is not the one asked for, and
        // NullPointerException for a primitive getter on a null value; these getters do no
        // checking.
        return ((Boolean) data).booleanValue();
    }

    public int getIntegerNoConvert()
    {
        return ((Integer) data).intValue();
    }

    public long getLongNoConvert()
    {
        return ((Long) data).longValue();
    }

    public float getFloatNoConvert()
    {
        return ((Float) data).floatValue();
    }

    public double getDoubleNoConvert()
    {
        return ((Double) data).doubleValue();
    }

    public BigDecimal getBigDecimalNoConvert()
    {
        return (BigDecimal) data;
    }

    public String getStringNoConvert()
    {
        return (String) data;
    }

    public byte[] getBytesNoConvert()
    {
        return (byte[]) data;
    }

    public Date getDateNoConvert()
    {
        return (Date) data;
    }

    public Time getTimeNoConvert()
    {
        return (Time) data;
    }

    public BaseTimestamp getTimestampNoConvert()
    {
        return (BaseTimestamp) data;
    }

    public InputStream getBinaryStreamNoConvert()
    {
        return (InputStream) data;
    }

    public InputStream getASCIIStreamNoConvert()
    {
        return (InputStream) data;
    }

    public Reader getCharacterStreamReaderNoConvert()
    {
        return (Reader) data;
    }

    public Blob getBlobNoConvert()
    {
        return (Blob) data;
    }

    public Clob getClobNoConvert()
    {
        return (Clob) data;
    }

    // ---------------------------------------------------- converting getters

    /**
     * The value as a number: numbers as they are, a boolean as 1 or 0, a string parsed.
     */
    private Number number(BaseExceptions ex) throws SQLException
    {
        switch (type)
        {
            case BYTE: case SHORT: case INTEGER: case LONG: case FLOAT: case DOUBLE: case BIGDECIMAL:
                // Each of these types stores a Number subclass, so the cast cannot fail while the
                // type matches the data.
                return (Number) data;
            case BOOLEAN:
                // Autoboxed to Integer, so integral() treats it as a long 1 or 0.
                return ((Boolean) data).booleanValue() ? 1 : 0;
            case STRING: case SMALLDECIMAL:
                try
                {
                    // Trimmed first, so " 12.50 " parses as 12.50; "abc" gives 6024 rather than
                    // 6008, because the type does convert but the value does not.
                    return new BigDecimal(data.toString().trim());
                }
                catch (NumberFormatException e)
                {
                    throw ex.getException(6024);
                }
            default:
                throw ex.getException(6008);
        }
    }

    /**
     * The whole part of the value, which must lie within min and max.
     */
    private long integral(long min, long max, BaseExceptions ex) throws SQLException
    {
        // A SQL NULL reads as 0, the JDBC convention for primitive getters.
        if (data == null)
            return 0;
        Number n = number(ex);
        BigInteger i;
        if (n instanceof BigDecimal)
            i = ((BigDecimal) n).toBigInteger();
        else if (n instanceof Double || n instanceof Float)
        {
            double d = n.doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d))
                throw ex.getException(6104);
            // new BigDecimal(d) is exact, so a large double is checked against the range by its
            // true value and not by a rounded long.
            i = new BigDecimal(d).toBigInteger();
        }
        else
            i = BigInteger.valueOf(n.longValue());
        // The check is done in BigInteger, so nothing overflows before the test: getByte on 300
        // compares 300 with 127 and throws 6104 instead of wrapping to 44.
        if (i.compareTo(BigInteger.valueOf(min)) < 0 || i.compareTo(BigInteger.valueOf(max)) > 0)
            throw ex.getException(6104);
        return i.longValue();
    }

    public byte getByte(BaseExceptions ex) throws SQLException
    {
        return (byte) integral(Byte.MIN_VALUE, Byte.MAX_VALUE, ex);
    }

    public short getShort(BaseExceptions ex) throws SQLException
    {
        return (short) integral(Short.MIN_VALUE, Short.MAX_VALUE, ex);
    }

    public int getInteger(BaseExceptions ex) throws SQLException
    {
        return (int) integral(Integer.MIN_VALUE, Integer.MAX_VALUE, ex);
    }

    public long getLong(BaseExceptions ex) throws SQLException
    {
        return integral(Long.MIN_VALUE, Long.MAX_VALUE, ex);
    }

    public double getDouble(BaseExceptions ex) throws SQLException
    {
        // No range check: a BigDecimal beyond the double or float range comes back as infinity,
        // and extra digits are rounded away.
        return data == null ? 0 : number(ex).doubleValue();
    }

    public float getFloat(BaseExceptions ex) throws SQLException
    {
        return data == null ? 0 : number(ex).floatValue();
    }

    public BigDecimal getBigDecimal(BaseExceptions ex) throws SQLException
    {
        if (data == null)
            return null;
        Number n = number(ex);
        if (n instanceof BigDecimal)
            return (BigDecimal) n;
        if (n instanceof Double || n instanceof Float)
        {
            try
            {
                // Double.toString gives the shortest decimal that reads back as the same double,
                // so 0.1f becomes 0.1 rather than its exact binary expansion; NaN and the
                // infinities fail to parse and give 6024.
                return new BigDecimal(n.toString());
            }
            catch (NumberFormatException e)
            {
                throw ex.getException(6024);
            }
        }
        // Byte, Short, Integer, Long and the boolean's 0 or 1 are all exact as a long.
        return BigDecimal.valueOf(n.longValue());
    }

    /**
     * A string is true for "true" and false for "false" (any case); any other text is read as
     * a number, which is true when not zero.
     */
    public boolean getBoolean(BaseExceptions ex) throws SQLException
    {
        if (data == null)
            return false;
        if (type == BOOLEAN)
            return ((Boolean) data).booleanValue();
        if (type == STRING)
        {
            // Trimmed and case-insensitive, so " TRUE " is true; text that is neither word falls
            // through to number().
            String s = ((String) data).trim();
            if (s.equalsIgnoreCase("true"))
                return true;
            if (s.equalsIgnoreCase("false"))
                return false;
        }
        Number n = number(ex);
        // BigDecimal is tested by signum, so "0.00" is false even though its scale differs from
        // that of zero.
        return (n instanceof BigDecimal) ? ((BigDecimal) n).signum() != 0 : n.doubleValue() != 0;
    }

    /**
     * The value as text, cut to maxLength characters when maxLength is above 0. Binary values
     * come as hex digits, a boolean as 1 or 0, and a timestamp without trailing zeros in its
     * fraction.
     */
    public String getString(int maxLength, BaseExceptions ex) throws SQLException
    {
        if (data == null)
            return null;
        String s;
        switch (type)
        {
            case STRING:
                s = (String) data;
                break;
            case BIGDECIMAL:
                s = ((BigDecimal) data).toPlainString();
                break;
            case BYTE: case SHORT: case INTEGER: case LONG: case FLOAT: case DOUBLE: case SMALLDECIMAL:
            case DATE: case TIME:
                s = data.toString();
                break;
            case BOOLEAN:
                s = ((Boolean) data).booleanValue() ? "1" : "0";
                break;
            case TIMESTAMP:
                // Nine fraction digits, after which trailing zeros are removed but one digit after
                // the point is kept: ".500000000" becomes ".5" and ".000000000" becomes ".0".
                s = ((BaseTimestamp) data).toString(9);
                int end = s.length();
                while (s.charAt(end - 1) == '0' && s.charAt(end - 2) != '.')
                    end--;
                s = s.substring(0, end);
                break;
            case BYTES: case BINARYSTREAM: case BLOB:
                // A length of -1 asks for the whole value; the cut to maxLength happens at the
                // end, on the text.
                byte[] b = getBytes(-1, ex);
                s = UtilDataConversions.bytesToString(b, b.length);
                break;
            case ASCIISTREAM: case UNICODESTREAM: case CHARACTERSTREAM: case CLOB:
                // Reads the whole stream or clob into memory, which leaves a stream value
                // consumed.
                s = readAll(getCharacterStreamReader(-1, connection, ex), ex);
                break;
            default:
                throw ex.getException(6008);
        }
        // The cut counts UTF-16 chars, and a maxLength of 0 or below keeps the whole string.
        return (maxLength > 0 && s.length() > maxLength) ? s.substring(0, maxLength) : s;
    }

    private static String readAll(Reader r, BaseExceptions ex) throws SQLException
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            // The loop stops at end of stream (-1) and also at a read that returns 0; the reader
            // is not closed here.
            for (int n; (n = r.read(buf)) > 0; )
                sb.append(buf, 0, n);
            return sb.toString();
        }
        catch (IOException e)
        {
            throw ex.getException(e);
        }
    }

    /**
     * The value as bytes, cut to maxLength when maxLength is above 0. A string is read as hex
     * digits (6032 when it is not).
     */
    public byte[] getBytes(int maxLength, BaseExceptions ex) throws SQLException
    {
        if (data == null)
            return null;
        byte[] b;
        switch (type)
        {
            case BYTES:
                b = (byte[]) data;
                break;
            case BINARYSTREAM:
                try
                {
                    // Reads to the end of the stream, so a later read of the same value finds it
                    // empty.
                    b = ((InputStream) data).readAllBytes();
                }
                catch (IOException e)
                {
                    throw ex.getException(e);
                }
                break;
            case BLOB:
                Blob blob = getBlob(ex);
                // JDBC Blob positions start at 1; the length is cast to int to fit a byte array.
                b = blob.getBytes(1, (int) blob.length());
                break;
            case STRING:
                // Two hex digits per byte, high digit first: "0A1f" gives {0x0A, 0x1F}. An odd
                // length gives 6032 before any digit is read.
                String s = ((String) data).trim();
                if (s.length() % 2 != 0)
                    throw ex.getException(6032);
                b = new byte[s.length() / 2];
                for (int i = 0; i < b.length; i++)
                {
                    int hi = Character.digit(s.charAt(2 * i), 16);
                    int lo = Character.digit(s.charAt(2 * i + 1), 16);
                    // A "0x" prefix is not accepted: in "0x1F" the digit for 'x' is -1, so it
                    // throws 6032.
                    if (hi < 0 || lo < 0)
                        throw ex.getException(6032);
                    b[i] = (byte) (hi << 4 | lo);
                }
                break;
            default:
                throw ex.getException(6008);
        }
        // Arrays.copyOf keeps the first maxLength bytes; when there is no cut, the stored array is
        // returned as it is.
        return (maxLength > 0 && b.length > maxLength) ? java.util.Arrays.copyOf(b, maxLength) : b;
    }

    /**
     * A timestamp gives its date part; a string is read as a date or a timestamp.
     */
    public Date getDate(BaseExceptions ex) throws SQLException
    {
        if (data == null)
            return null;
        switch (type)
        {
            case DATE:
                return (Date) data;
            case TIMESTAMP:
            case STRING:
                BaseTimestamp t = getTimestamp(ex);
                // The deprecated Date(int, int, int) constructor takes the year minus 1900 and a
                // zero-based month; the time part is dropped.
                return new Date(t.getDateClassCompatiableYear(), t.getMonth(), t.getDate());
            default:
                throw ex.getException(6008);
        }
    }

    /**
     * A timestamp gives its time of day; a string is read as a time or a timestamp.
     */
    public Time getTime(BaseExceptions ex) throws SQLException
    {
        if (data == null)
            return null;
        switch (type)
        {
            case TIME:
                return (Time) data;
            case STRING:
                try
                {
                    // Time.valueOf accepts only hh:mm:ss; anything else throws
                    // IllegalArgumentException and falls through to the timestamp case.
                    return Time.valueOf(((String) data).trim());
                }
                catch (IllegalArgumentException e)
                {
                    // not hh:mm:ss; try it as a timestamp
                }
            // Reached for a timestamp and for a string that is not hh:mm:ss, which getTimestamp
            // parses; fractional seconds are dropped because Time is built from hours, minutes and
            // seconds.
            case TIMESTAMP:
                BaseTimestamp t = getTimestamp(ex);
                return new Time(t.getHours(), t.getMinutes(), t.getSeconds());
            default:
                throw ex.getException(6008);
        }
    }

    /**
     * A date gives its midnight, a time that time on 1970-01-01; a string is read in the
     * JDBC escape form.
     */
    public BaseTimestamp getTimestamp(BaseExceptions ex) throws SQLException
    {
        if (data == null)
            return null;
        switch (type)
        {
            case TIMESTAMP:
                return (BaseTimestamp) data;
            case DATE:
                Date d = (Date) data;
                // Date.getYear counts from 1900, hence the added 1900; the month is passed
                // unchanged, and the TIME case below shows that BaseTimestamp takes a zero-based
                // month (0, 1 for January 1).
                return new BaseTimestamp(d.getYear() + 1900, d.getMonth(), d.getDate(), 0, 0, 0, 0, null);
            case TIME:
                Time t = (Time) data;
                return new BaseTimestamp(1970, 0, 1, t.getHours(), t.getMinutes(), t.getSeconds(), 0, null);
            case STRING:
                return BaseTimestamp.valueOf((String) data, ex);
            default:
                throw ex.getException(6008);
        }
    }

    /**
     * The value as a BaseInputStreamWrapper; byte values are served from memory.
     */
    public InputStream getBinaryStream(int maxLength, BaseConnection conn, BaseExceptions ex) throws SQLException
    {
        if (data == null)
            return null;
        if (type == BINARYSTREAM)
            return (data instanceof BaseInputStreamWrapper) ? (InputStream) data : new BaseInputStreamWrapper((InputStream) data, -1);
        byte[] b = getBytes(maxLength, ex);
        // Built from getBytes, so the value is already cut to maxLength and the length is known.
        return new BaseInputStreamWrapper(new ByteArrayInputStream(b), b.length);
    }

    /**
     * The value as a BaseInputStreamWrapper of ISO-8859-1 characters.
     */
    public InputStream getASCIIStream(int maxLength, BaseConnection conn, BaseExceptions ex) throws SQLException
    {
        if (data == null)
            return null;
        if (type == ASCIISTREAM)
            return (data instanceof BaseInputStreamWrapper) ? (InputStream) data : new BaseInputStreamWrapper((InputStream) data, -1);
        // ISO-8859-1 turns each char into one byte; chars above U+00FF become '?', the charset's
        // replacement byte.
        byte[] b = getString(maxLength, ex).getBytes(StandardCharsets.ISO_8859_1);
        return new BaseInputStreamWrapper(new ByteArrayInputStream(b), b.length);
    }

    /**
     * The value as a BaseCharacterStreamWrapper.
     */
    public Reader getCharacterStreamReader(int maxLength, BaseConnection conn, BaseExceptions ex) throws SQLException
    {
        if (data == null)
            return null;
        switch (type)
        {
            case CHARACTERSTREAM:
                return (data instanceof BaseCharacterStreamWrapper) ? (Reader) data : new BaseCharacterStreamWrapper((Reader) data, -1);
            case ASCIISTREAM:
                // In ISO-8859-1 one byte is one char, so a known byte count of the wrapped stream
                // also serves as the character length.
                long len = (data instanceof BaseInputStreamWrapper) ? ((BaseInputStreamWrapper) data).numTotalBytesInStream : -1;
                return new BaseCharacterStreamWrapper(new InputStreamReader((InputStream) data, StandardCharsets.ISO_8859_1), len);
            case UNICODESTREAM:
                // UTF-16BE is the form UNICODESTREAM is stored in, with two bytes per char; its
                // length is left unknown.
                return new BaseCharacterStreamWrapper(new InputStreamReader((InputStream) data, StandardCharsets.UTF_16BE), -1);
            case CLOB:
                Clob c = getClob(ex);
                return new BaseCharacterStreamWrapper(c.getCharacterStream(), c.length());
            default:
                // data is not null here, so getString returns text, or throws 6008 for a type that
                // does not convert to text.
                String s = getString(maxLength, ex);
                return new BaseCharacterStreamWrapper(new StringReader(s), s.length());
        }
    }

    public Blob getBlob(BaseExceptions ex) throws SQLException
    {
        if (data == null)
            return null;
        if (type != BLOB)
            throw ex.getException(6008);
        // Each call wraps a driver blob in a new BaseBlob; a caller's own java.sql.Blob is
        // returned as it is.
        return (data instanceof BaseImplBlob) ? new BaseBlob((BaseImplBlob) data, ex) : (Blob) data;
    }

    public Clob getClob(BaseExceptions ex) throws SQLException
    {
        if (data == null)
            return null;
        if (type != CLOB)
            throw ex.getException(6008);
        return (data instanceof BaseImplClob) ? new BaseClob((BaseImplClob) data, ex) : (Clob) data;
    }

    // ------------------------------------------------------- SQL type information

    /**
     * For a java.sql.Types value: { BaseData type, precision, scale }, -1 where the type does
     * not fix one.
     */
    public static int[] getInfoForSQLType(int sqlType)
    {
        switch (sqlType)
        {
            case Types.BIT: case Types.BOOLEAN:  return new int[] {BOOLEAN, 1, 0};
            // TINYINT and SMALLINT are held as INTEGER; the precisions are the decimal digit
            // counts of the largest values (255 or 127 has 3 digits, 32767 has 5).
            case Types.TINYINT:                  return new int[] {INTEGER, 3, 0};
            case Types.SMALLINT:                 return new int[] {INTEGER, 5, 0};
            case Types.INTEGER:                  return new int[] {INTEGER, 10, 0};
            case Types.BIGINT:                   return new int[] {LONG, 19, 0};
            case Types.REAL:                     return new int[] {FLOAT, 7, -1};
            case Types.FLOAT: case Types.DOUBLE: return new int[] {DOUBLE, 15, -1};
            case Types.NUMERIC: case Types.DECIMAL: return new int[] {BIGDECIMAL, -1, -1};
            case Types.DATE:                     return new int[] {DATE, 10, 0};
            case Types.TIME:                     return new int[] {TIME, 8, 0};
            // 29 is the length of yyyy-mm-dd hh:mm:ss.fffffffff: 10 for the date, 1 space, 8 for
            // the time, 1 point and 9 fraction digits.
            case Types.TIMESTAMP:                return new int[] {TIMESTAMP, 29, 9};
            case Types.BINARY: case Types.VARBINARY: return new int[] {BYTES, -1, -1};
            case Types.LONGVARBINARY:            return new int[] {BINARYSTREAM, -1, -1};
            case Types.LONGVARCHAR:              return new int[] {CHARACTERSTREAM, -1, -1};
            case Types.BLOB:                     return new int[] {BLOB, -1, -1};
            case Types.CLOB:                     return new int[] {CLOB, -1, -1};
            // Every type not listed, including the character types, is handled as STRING with no
            // fixed precision.
            default:                             return new int[] {STRING, -1, -1};
        }
    }

    /**
     * The class name getObject gives for a java.sql.Types value.
     */
    public static String mapJDBCTypeToJavaObjectTypeName(int sqlType)
    {
        switch (sqlType)
        {
            case Types.BIT: case Types.BOOLEAN:  return "java.lang.Boolean";
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return "java.lang.Integer";
            case Types.BIGINT:                   return "java.lang.Long";
            case Types.REAL:                     return "java.lang.Float";
            case Types.FLOAT: case Types.DOUBLE: return "java.lang.Double";
            case Types.NUMERIC: case Types.DECIMAL: return "java.math.BigDecimal";
            case Types.DATE:                     return "java.sql.Date";
            case Types.TIME:                     return "java.sql.Time";
            case Types.TIMESTAMP:                return "java.sql.Timestamp";
            // "[B" is the name that Class.getName gives for byte[].
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return "[B";
            case Types.BLOB:                     return "java.sql.Blob";
            case Types.CLOB:                     return "java.sql.Clob";
            // LONGVARCHAR and the other character types fall here and are reported as String.
            default:                             return "java.lang.String";
        }
    }
}
