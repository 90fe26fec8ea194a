/*
 * The connection's LOB calls use this object as an SspLob: they take its locator, type and stream
 * handlers, and report the length back through setLobLength. As a BaseImplBlob it turns JDBC
 * positions into those calls. getLength depends on that order, since lobLength is only current
 * after getLobLength has run. The java.sql.Blob methods other than length and free build a new
 * BaseBlob over this object and hand the call to it.
 */
package com.talbemex.jdbc.openaccess;

import com.talbemex.jdbc.oabase.BaseBlob;
import com.talbemex.jdbc.oabase.BaseImplBlob;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspLob;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * A Blob held on the server and known here by its locator; every read, write, search and
 * truncate is a LOB call on the connection. Reads and writes name 0-based offsets on the wire,
 * searches the 1-based position to start from. As a java.sql.Blob it works through a BaseBlob
 * over itself.
 */
public class OpenAccessImplBlob extends BaseImplBlob implements Blob, SspLob
{
    private OpenAccessImplConnection implCon;
    private byte[] locator;
    /**
     * Changed only by setLobLength, so it is only as current as the last LOB call that set it.
     */
    private long lobLength;

    public OpenAccessImplBlob(OpenAccessImplConnection implCon, byte[] locator)
    {
        super(implCon.exceptions);
        this.implCon = implCon;
        this.locator = locator;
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
        return 1;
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
        // Binary data has no character encoding, so this returns the empty string, where the Clob
        // returns its own encoding.
        return "";
    }

    public int readLobData(SspInputStream is, byte[] buff, int startPos, int requestSize)
        throws IOException
    {
        return is.readSSPLongVarBinary(buff, startPos, requestSize);
    }

    public int writeLobData(SspOutputStream os, byte[] buff, int startPos, int requestSize)
        throws IOException
    {
        os.writeSSPLongVarBinary(buff, startPos, requestSize);
        // The full request is reported as written once the stream call returns without an
        // IOException.
        return requestSize;
    }

    // ----------------------------------------------------------- BaseImplBlob

    public long getLength() throws SQLException
    {
        // The return value of getLobLength is not used; the result relies on that call having set
        // lobLength through setLobLength.
        implCon.getLobLength(this);
        return lobLength;
    }

    public int readData(byte[] buffer, int startByte, long bytePos, int numBytes) throws SQLException
    {
        // bytePos is 1-based as in JDBC, so reading from the first byte (bytePos 1) sends offset
        // 0.
        return implCon.getLobData(this, buffer, startByte, bytePos - 1, numBytes);
    }

    public int writeData(long bytePos, byte[] buffer, int startPos, int numBytes) throws SQLException
    {
        // The same shift as readData: writing at bytePos 10 sends offset 9.
        return implCon.setLobData(this, buffer, startPos, bytePos - 1, numBytes);
    }

    public void truncate(long numBytes) throws SQLException
    {
        implCon.lobTruncate(this, numBytes);
    }

    public boolean supportsSearch()
    {
        return true;
    }

    public long find(byte[] pattern, long bytePos) throws SQLException
    {
        // Unlike reads and writes, the start is passed unshifted: a search from the first byte
        // sends 1.
        return implCon.getLobPosition(this, pattern, bytePos);
    }

    /**
     * The server keeps the value; there is nothing to release here.
     */
    public void close()
    {
    }

    // -------------------------------------------------------------- java.sql.Blob

    private Blob blob()
    {
        // A new wrapper is built per call, sharing this object's exceptions.
        return new BaseBlob(this, exceptions);
    }

    public long length() throws SQLException
    {
        // Answered directly from the LOB length call, without a BaseBlob.
        return getLength();
    }

    public byte[] getBytes(long pos, int length) throws SQLException
    {
        return blob().getBytes(pos, length);
    }

    public InputStream getBinaryStream() throws SQLException
    {
        return blob().getBinaryStream();
    }

    public InputStream getBinaryStream(long pos, long length) throws SQLException
    {
        return blob().getBinaryStream(pos, length);
    }

    public long position(byte[] pattern, long start) throws SQLException
    {
        return blob().position(pattern, start);
    }

    public long position(Blob pattern, long start) throws SQLException
    {
        return blob().position(pattern, start);
    }

    public int setBytes(long pos, byte[] bytes) throws SQLException
    {
        return blob().setBytes(pos, bytes);
    }

    public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException
    {
        return blob().setBytes(pos, bytes, offset, len);
    }

    public OutputStream setBinaryStream(long pos) throws SQLException
    {
        return blob().setBinaryStream(pos);
    }

    /**
     * Does nothing, as close does.
     */
    public void free()
    {
    }
}
