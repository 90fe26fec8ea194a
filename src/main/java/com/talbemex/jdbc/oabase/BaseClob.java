/*
 * Adapts a BaseImplClob to java.sql.Clob, converting between characters and the bytes the
 * BaseImplClob reads and writes. Bytes per character come from BaseImplClob.getBytesPerChar, and
 * the charset comes from the encoding the BaseImplClob names. Readers and the ASCII stream are
 * built from a String read whole with getSubString, while the writers send each write through
 * setString and keep their own next position. free drops the wrapped object, after which impl()
 * makes calls fail.
 */
package com.talbemex.jdbc.oabase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * The java.sql.Clob the driver hands out, working through a BaseImplClob, whose characters
 * travel as bytes in its encoding (ASCII or UCS-2). Positions are 1-based, in characters.
 */
public class BaseClob implements Clob
{
    /**
     * Null once free has run; impl() guards the calls that must have it.
     */
    private BaseImplClob implClob;
    private BaseExceptions exceptions;

    public BaseClob(BaseImplClob implClob, BaseExceptions exceptions)
    {
        this.implClob = implClob;
        this.exceptions = exceptions;
    }

    /**
     * The implClob at the end of the chain of Clob services.
     */
    public BaseImplClob getNativeImplClob()
    {
        BaseImplClob c = implClob;
        while (c instanceof BaseImplClobService)
            c = ((BaseImplClobService) c).getChainedImplClob();
        return c;
    }

    private BaseImplClob impl() throws SQLException
    {
        if (implClob == null)
            throw exceptions.getException(6009);
        return implClob;
    }

    private Charset charset()
    {
        return Charset.forName(BaseImplClob.getEncodingName(implClob.getCharacterEncoding()));
    }

    public long length() throws SQLException
    {
        return impl().getLength();
    }

    public String getSubString(long pos, int length) throws SQLException
    {
        long len = length();
        if (pos < 1 || length < 0 || pos > len + 1)
            throw exceptions.getException(6069);
        // Caps the count to the characters left and sizes the buffer in bytes: with 2 bytes per
        // character, 3 characters need 6 bytes.
        int chars = (int) Math.min(length, len - pos + 1);
        int bpc = BaseImplClob.getBytesPerChar(implClob);
        byte[] buf = new byte[chars * bpc];
        int done = 0;
        while (done < buf.length)
        {
            // Position and count go in as characters (done / bpc), while the result is added to
            // done as bytes; the loop ends when readData returns nothing.
            int n = implClob.readData(buf, done, pos + done / bpc, (buf.length - done) / bpc);
            if (n <= 0)
                break;
            done += n;
        }
        // Decodes only the bytes actually read.
        return new String(buf, 0, done, charset());
    }

    public Reader getCharacterStream() throws SQLException
    {
        // The whole text is read into memory before the Reader is returned.
        return new StringReader(getSubString(1, (int) length()));
    }

    public Reader getCharacterStream(long pos, long length) throws SQLException
    {
        if (pos < 1 || length < 0 || pos - 1 + length > length())
            throw exceptions.getException(6069);
        return new StringReader(getSubString(pos, (int) length));
    }

    public InputStream getAsciiStream() throws SQLException
    {
        // Encodes as ISO-8859-1, where String.getBytes replaces any character it cannot map with
        // '?'.
        return new ByteArrayInputStream(getSubString(1, (int) length()).getBytes(Charset.forName("ISO-8859-1")));
    }

    /**
     * Searches with the implClob when it can; otherwise in the text read from the Clob.
     */
    public long position(String searchstr, long start) throws SQLException
    {
        if (start < 1)
            throw exceptions.getException(6069);
        if (impl().supportsSearch())
            return implClob.find(searchstr, start);
        // indexOf is 0-based: start 3 searches from index 2, and a match at index 4 is returned as
        // position 5.
        int i = getSubString(1, (int) length()).indexOf(searchstr, (int) start - 1);
        return i < 0 ? -1 : i + 1;
    }

    public long position(Clob searchstr, long start) throws SQLException
    {
        return position(searchstr.getSubString(1, (int) searchstr.length()), start);
    }

    public int setString(long pos, String str) throws SQLException
    {
        return setString(pos, str, 0, str.length());
    }

    public int setString(long pos, String str, int offset, int len) throws SQLException
    {
        if (pos < 1 || offset < 0 || len < 0 || offset + len > str.length())
            throw exceptions.getException(6069);
        // Encodes only the slice from offset for len characters, in the Clob's charset.
        byte[] bytes = str.substring(offset, offset + len).getBytes(charset());
        return impl().writeData(pos, bytes, 0, len);
    }

    public Writer setCharacterStream(long pos) throws SQLException
    {
        if (pos < 1)
            throw exceptions.getException(6069);
        impl();
        return new Writer()
        {
            private long next = pos;

            public void write(char[] cbuf, int off, int len) throws IOException
            {
                try
                {
                    // Advances by what setString returns, so the next write follows the last one.
                    next += setString(next, new String(cbuf, off, len));
                }
                catch (SQLException e)
                {
                    throw new IOException(e.getMessage(), e);
                }
            }

            // Nothing is buffered, so flush and close have nothing to do.
            public void flush()
            {
            }

            public void close()
            {
            }
        };
    }

    public OutputStream setAsciiStream(long pos) throws SQLException
    {
        final Writer w = setCharacterStream(pos);
        return new OutputStream()
        {
            public void write(int c) throws IOException
            {
                // Each byte becomes one character from 0 to 255.
                w.write(c & 0xff);
            }
        };
    }

    public void truncate(long len) throws SQLException
    {
        if (len < 0)
            throw exceptions.getException(6069);
        impl().truncate(len);
    }

    /**
     * Closes the implClob; any later call fails.
     */
    public void free() throws SQLException
    {
        if (implClob != null)
        {
            implClob.close();
            // Nulling it makes a second free do nothing and makes later calls fail in impl().
            implClob = null;
        }
    }
}
