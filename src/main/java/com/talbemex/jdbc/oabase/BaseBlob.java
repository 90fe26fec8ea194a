/*
 * Adapts a BaseImplBlob to java.sql.Blob. Each method that takes a 1-based position or length
 * checks it, then reads, writes, truncates or searches through the wrapped object, turning the
 * position and length into readData and writeData calls. The streams it hands out keep their own
 * next position, call the same object and wrap SQLException in IOException. free drops the wrapped
 * object, after which the methods that reach it through impl() fail.
 */
package com.talbemex.jdbc.oabase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * The java.sql.Blob the driver hands out, working through a BaseImplBlob. Positions are 1-based.
 */
public class BaseBlob implements Blob
{
    /**
     * Null once free has run; impl() guards every use of it except getNativeImplBlob, which then
     * returns null.
     */
    private BaseImplBlob implBlob;
    private BaseExceptions exceptions;

    public BaseBlob(BaseImplBlob implBlob, BaseExceptions exceptions)
    {
        this.implBlob = implBlob;
        this.exceptions = exceptions;
    }

    /**
     * The implBlob at the end of the chain of Blob services.
     */
    public BaseImplBlob getNativeImplBlob()
    {
        BaseImplBlob b = implBlob;
        while (b instanceof BaseImplBlobService)
            b = ((BaseImplBlobService) b).getChainedImplBlob();
        return b;
    }

    private BaseImplBlob impl() throws SQLException
    {
        if (implBlob == null)
            throw exceptions.getException(6009);
        return implBlob;
    }

    public long length() throws SQLException
    {
        return impl().getLength();
    }

    public byte[] getBytes(long pos, int length) throws SQLException
    {
        long len = length();
        // pos may be one past the end so that reading at the end gives an empty array: with a
        // length of 10, pos 11 is allowed and pos 12 is rejected.
        if (pos < 1 || length < 0 || pos > len + 1)
            throw exceptions.getException(6069);
        // Caps the buffer to what is left: pos 8 and length 5 on 10 bytes give 3 bytes.
        byte[] buf = new byte[(int) Math.min(length, len - pos + 1)];
        int done = 0;
        while (done < buf.length)
        {
            // readData may return fewer bytes than asked, so the loop asks again from pos + done
            // until the buffer is full or a read returns nothing.
            int n = implBlob.readData(buf, done, pos + done, buf.length - done);
            if (n <= 0)
                break;
            done += n;
        }
        return done == buf.length ? buf : java.util.Arrays.copyOf(buf, done);
    }

    public InputStream getBinaryStream() throws SQLException
    {
        return getBinaryStream(1, length());
    }

    public InputStream getBinaryStream(long pos, long length) throws SQLException
    {
        // Unlike getBytes, the whole range must lie inside the Blob: on 10 bytes, pos 6 with
        // length 5 ends at byte 10 and passes, while length 6 fails.
        if (pos < 1 || length < 0 || pos - 1 + length > length())
            throw exceptions.getException(6069);
        final BaseImplBlob b = impl();
        final long end = pos + length;
        return new InputStream()
        {
            private long next = pos;

            public int read() throws IOException
            {
                byte[] one = new byte[1];
                // Masks to 0 to 255 so that a byte of 0xFF is not mistaken for the end of the
                // stream (-1).
                return read(one, 0, 1) <= 0 ? -1 : (one[0] & 0xff);
            }

            public int read(byte[] buf, int off, int len) throws IOException
            {
                if (len == 0)
                    return 0;
                if (next >= end)
                    return -1;
                try
                {
                    // Never asks for more than remains before end, so the stream stops at the end
                    // of its range.
                    int n = b.readData(buf, off, next, (int) Math.min(len, end - next));
                    if (n <= 0)
                        return -1;
                    next += n;
                    return n;
                }
                catch (SQLException e)
                {
                    throw new IOException(e.getMessage(), e);
                }
            }

            public void close() throws IOException
            {
                try
                {
                    // Closes the BaseImplBlob only when it says to; otherwise it stays open for
                    // this Blob.
                    if (b.getCloseImplBlobOnBinaryStreamClose())
                        b.close();
                }
                catch (SQLException e)
                {
                    throw new IOException(e.getMessage(), e);
                }
            }
        };
    }

    /**
     * Searches with the implBlob when it can; otherwise compares the bytes read from the Blob.
     */
    public long position(byte[] pattern, long start) throws SQLException
    {
        if (start < 1)
            throw exceptions.getException(6069);
        if (impl().supportsSearch())
            return implBlob.find(pattern, start);
        // Without a search in the BaseImplBlob, the whole Blob is read into memory and scanned
        // byte by byte from start.
        byte[] all = getBytes(1, (int) length());
        outer:
        for (int i = (int) start - 1; i + pattern.length <= all.length; i++)
        {
            for (int j = 0; j < pattern.length; j++)
                if (all[i + j] != pattern[j])
                    continue outer;
            // Turns the 0-based index back into a 1-based position; -1 means not found.
            return i + 1;
        }
        return -1;
    }

    public long position(Blob pattern, long start) throws SQLException
    {
        return position(pattern.getBytes(1, (int) pattern.length()), start);
    }

    public int setBytes(long pos, byte[] bytes) throws SQLException
    {
        return setBytes(pos, bytes, 0, bytes.length);
    }

    public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException
    {
        if (pos < 1 || offset < 0 || len < 0 || offset + len > bytes.length)
            throw exceptions.getException(6069);
        return impl().writeData(pos, bytes, offset, len);
    }

    public OutputStream setBinaryStream(long pos) throws SQLException
    {
        if (pos < 1)
            throw exceptions.getException(6069);
        final BaseImplBlob b = impl();
        return new OutputStream()
        {
            private long next = pos;

            public void write(int c) throws IOException
            {
                write(new byte[] {(byte) c}, 0, 1);
            }

            public void write(byte[] buf, int off, int len) throws IOException
            {
                try
                {
                    // Advances by the count writeData reports, so the next write lands after the
                    // bytes just written.
                    next += b.writeData(next, buf, off, len);
                }
                catch (SQLException e)
                {
                    throw new IOException(e.getMessage(), e);
                }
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
     * Closes the implBlob; any later call fails.
     */
    public void free() throws SQLException
    {
        if (implBlob != null)
        {
            implBlob.close();
            // Nulling it makes a second free do nothing and makes later calls fail in impl().
            implBlob = null;
        }
    }
}
