package com.talbemex.jdbc.oabase;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.Reader;

/**
 * A Reader value together with its length in characters, -1 while it is not known.
 */
public class BaseCharacterStreamWrapper extends Reader
{
    private Reader in;
    public long numTotalCharsInReader;

    public BaseCharacterStreamWrapper(Reader in, long length)
    {
        this.in = in;
        this.numTotalCharsInReader = length;
    }

    /**
     * The length; when unknown, the reader is read to its end into memory to count it, and is
     * then served from there.
     */
    public long determineLength() throws java.sql.SQLException
    {
        if (numTotalCharsInReader < 0)
        {
            try
            {
                CharArrayWriter chars = new CharArrayWriter();
                in.transferTo(chars);
                in.close();
                in = new CharArrayReader(chars.toCharArray());
                numTotalCharsInReader = chars.size();
            }
            catch (IOException e)
            {
                throw new java.sql.SQLException(e.toString(), "HY000");
            }
        }
        return numTotalCharsInReader;
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException
    {
        return in.read(cbuf, off, len);
    }

    @Override
    public void close() throws IOException
    {
        in.close();
    }
}
