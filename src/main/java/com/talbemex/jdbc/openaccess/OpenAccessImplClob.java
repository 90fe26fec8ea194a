package com.talbemex.jdbc.openaccess;

import com.talbemex.jdbc.oabase.BaseClob;
import com.talbemex.jdbc.oabase.BaseImplClob;
import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspLob;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * A Clob held on the server and known here by its locator; every call is a LOB call on the
 * connection. Positions and lengths are in characters, and reads and writes name 0-based offsets
 * on the wire; the text travels in the Clob's encoding through its transliterator and is handed
 * to the framework as UCS-2. As a java.sql.Clob it works through a BaseClob over itself.
 */
public class OpenAccessImplClob extends BaseImplClob implements Clob, SspLob
{
    private OpenAccessImplConnection implCon;
    private byte[] locator;
    private String encoding;
    private UtilTransliterator ut;
    private long lobLength;

    public OpenAccessImplClob(OpenAccessImplConnection implCon, byte[] locator, String encoding,
                              UtilTransliterator ut)
    {
        super(implCon.exceptions);
        this.implCon = implCon;
        this.locator = locator;
        this.encoding = encoding;
        this.ut = ut;
    }

    // ---------------------------------------------------------------- SspLob

    public void setLocator(byte[] loc)
    {
        locator = loc;
    }

    public byte[] getLocator()
    {
        return locator;
    }

    public int getLobType()
    {
        return 2;
    }

    public void setLobLength(long l)
    {
        lobLength = l;
    }

    /**
     * Each read asks for what it still needs, so the flag is not kept.
     */
    public void setMoreToCome(boolean mtc)
    {
    }

    public String getEncoding()
    {
        return encoding;
    }

    public int readLobData(SspInputStream is, byte[] buff, int startPos, int requestSize)
        throws IOException
    {
        return is.readSSPLongVarChar(buff, startPos, requestSize);
    }

    public int writeLobData(SspOutputStream os, byte[] buff, int startPos, int requestSize)
        throws IOException
    {
        os.writeSSPLongVarChar(buff, startPos, requestSize);
        return requestSize;
    }

    // ----------------------------------------------------------- BaseImplClob

    public int getCharacterEncoding()
    {
        return UCS2_ENCODING;
    }

    public long getLength() throws SQLException
    {
        implCon.getLobLength(this);
        return lobLength;
    }

    /**
     * Reads numChars characters from startClobPos and puts them into buffer as UCS-2; returns
     * the number of bytes put there.
     */
    public int readData(byte[] buffer, int startByte, long startClobPos, int numChars)
        throws SQLException
    {
        byte[] raw = new byte[numChars * ut.getMaxBytesPerChar()];
        int n = implCon.getLobData(this, raw, 0, startClobPos - 1, numChars);
        try
        {
            byte[] ucs2 = ut.decode(raw, 0, n).getBytes(StandardCharsets.UTF_16BE);
            System.arraycopy(ucs2, 0, buffer, startByte, ucs2.length);
            return ucs2.length;
        }
        catch (UtilException e)
        {
            throw exceptions.getException(e);
        }
    }

    /**
     * Writes numChars UCS-2 characters of buffer at startPos; returns the characters written.
     */
    public int writeData(long startPos, byte[] buffer, int startByte, int numChars)
        throws SQLException
    {
        try
        {
            byte[] raw = ut.encode(new String(buffer, startByte, numChars * 2, StandardCharsets.UTF_16BE));
            implCon.setLobData(this, raw, 0, startPos - 1, raw.length);
            return numChars;
        }
        catch (UtilException e)
        {
            throw exceptions.getException(e);
        }
    }

    public void truncate(long len) throws SQLException
    {
        implCon.lobTruncate(this, len);
    }

    public boolean supportsSearch()
    {
        return true;
    }

    public long find(String pattern, long start) throws SQLException
    {
        try
        {
            return implCon.getLobPosition(this, ut.encode(pattern), start);
        }
        catch (UtilException e)
        {
            throw exceptions.getException(e);
        }
    }

    /**
     * The server keeps the value; there is nothing to release here.
     */
    public void close()
    {
    }

    // -------------------------------------------------------------- java.sql.Clob

    private Clob clob()
    {
        return new BaseClob(this, exceptions);
    }

    public long length() throws SQLException
    {
        return getLength();
    }

    public String getSubString(long pos, int length) throws SQLException
    {
        return clob().getSubString(pos, length);
    }

    public Reader getCharacterStream() throws SQLException
    {
        return clob().getCharacterStream();
    }

    public Reader getCharacterStream(long pos, long length) throws SQLException
    {
        return clob().getCharacterStream(pos, length);
    }

    public InputStream getAsciiStream() throws SQLException
    {
        return clob().getAsciiStream();
    }

    public long position(String searchstr, long start) throws SQLException
    {
        return clob().position(searchstr, start);
    }

    public long position(Clob searchstr, long start) throws SQLException
    {
        return clob().position(searchstr, start);
    }

    public int setString(long pos, String str) throws SQLException
    {
        return clob().setString(pos, str);
    }

    public int setString(long pos, String str, int offset, int len) throws SQLException
    {
        return clob().setString(pos, str, offset, len);
    }

    public Writer setCharacterStream(long pos) throws SQLException
    {
        return clob().setCharacterStream(pos);
    }

    public OutputStream setAsciiStream(long pos) throws SQLException
    {
        return clob().setAsciiStream(pos);
    }

    public void free()
    {
    }
}
