package com.talbemex.jdbc.oabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream value together with its length in bytes, -1 while it is not known.
 */
public class BaseInputStreamWrapper extends InputStream
{
    private InputStream in;
    public long numTotalBytesInStream;

    public BaseInputStreamWrapper(InputStream in, long length)
    {
        this.in = in;
        this.numTotalBytesInStream = length;
    }

    /**
     * The length; when unknown, the stream is read to its end into memory to count it, and is
     * then served from there.
     */
    public long determineLength() throws java.sql.SQLException
    {
        if (numTotalBytesInStream < 0)
        {
            try
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                in = new ByteArrayInputStream(bytes.toByteArray());
                numTotalBytesInStream = bytes.size();
            }
            catch (IOException e)
            {
                throw new java.sql.SQLException(e.toString(), "HY000");
            }
        }
        return numTotalBytesInStream;
    }

    @Override
    public int read() throws IOException
    {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        return in.read(b, off, len);
    }

    @Override
    public void close() throws IOException
    {
        in.close();
    }
}
