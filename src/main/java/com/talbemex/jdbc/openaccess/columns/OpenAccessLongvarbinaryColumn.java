/*
 * Reads a long binary column value from the statement as a stream and can first copy it into a
 * paged temporary buffer so that it can be handed out once later. cacheData drains the wire stream
 * into temp and sets cached. The next getData then returns a stream over that buffer and clears
 * the flag; otherwise getData opens a fresh stream each time. clearCache resets the flags and
 * empties the buffer for reuse, while cleanUp also releases it.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilPagedTempBuffer;
import com.talbemex.openaccess.ctxt.stmt.OpenAccessInputStream;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class OpenAccessLongvarbinaryColumn extends OpenAccessStreamColumn
{
    /**
     * Holds the bytes drained by cacheData; created lazily with a 2048 argument, reused across
     * values and set to null only by cleanUp.
     */
    private UtilPagedTempBuffer temp;
    private boolean cached;
    /**
     * Meaningful only while cached is true; records that the cached value was SQL NULL, so no
     * buffer content belongs to it.
     */
    private boolean cachedSQLNULL;

    public OpenAccessLongvarbinaryColumn(StatementContext ctx, OpenAccessColumnDescribe oacd)
            throws SQLException
    {
        super(ctx, oacd, 14);
    }

    protected void setBindInfo()
    {
        sqlnkType = 5;
        sqlnkSize = precision;
        // Zero means no limit; otherwise the bind size is the smaller of the two, e.g. precision
        // 1000000 with maxFieldSize 65536 binds 65536.
        if (maxFieldSize != 0)
        {
            sqlnkSize = Math.min(sqlnkSize, maxFieldSize);
        }
    }

    public int readLongData(SspInputStream sis, byte[] destination, int destOffset,
        int reqBlockLen) throws IOException
    {
        return sis.readSSPLongVarBinary(destination, destOffset, reqBlockLen);
    }

    public BaseData getData(int targetType, int row, DiagnosticList dl) throws SQLException
    {
        InputStream bs;

        // A cached value is served once: cached is cleared here, so a second call for the same
        // column reads from the statement stream again.
        if (cached)
        {
            if (cachedSQLNULL)
            {
                bs = null;
            }
            else
            {
                bs = temp.getInputStream();
            }
            cached = false;
        }
        else
        {
            bs = getBinaryStream(dl);
        }

        myBaseData.setBinaryStream(bs);

        return myBaseData;
    }

    public void cacheData(int targetType, DiagnosticList dl) throws SQLException
    {
        InputStream is = getBinaryStream(dl);

        if (is == null)
        {
            cachedSQLNULL = true;
        }
        else
        {
            cachedSQLNULL = false;
            if (temp == null)
            {
                temp = new UtilPagedTempBuffer(2048);
            }

            // Copies in chunks of up to 1024 bytes at a running offset; e.g. 2500 bytes are
            // written at offsets 0, 1024 and 2048 with lengths 1024, 1024 and 452.
            byte[] buf = new byte[1024];
            int len = 0;
            int offset = 0;

            try
            {
                while (len != -1)
                {
                    len = is.read(buf);
                    if (len != -1)
                    {
                        temp.write(offset, buf, 0, len);
                        offset += len;
                    }
                }
                // On success the stream is closed here; both failure paths close it quietly first
                // and then rethrow as SQLException carrying the original exception's text.
                is.close();
            }
            catch (IOException ioe)
            {
                closeQuietly(is);
                throw new SQLException(ioe.toString());
            }
            catch (UtilException ue)
            {
                closeQuietly(is);
                throw new SQLException(ue.toString());
            }
        }
        // Set for the null case too, so getData returns a null stream instead of reading the
        // statement stream.
        cached = true;
    }

    public void clearCache()
    {
        cached = false;
        cachedSQLNULL = false;

        // Truncation errors are ignored, and the buffer object is kept for the next cacheData,
        // unlike in cleanUp.
        if (temp != null)
        {
            try
            {
                temp.truncate();
            }
            catch (UtilException ue)
            {
            }
        }
    }

    public void cleanUp()
    {
        if (temp != null)
        {
            try
            {
                // Full truncation followed by dropping the reference, so a later cacheData
                // allocates a new buffer.
                temp.truncate(true);
            }
            catch (UtilException ue)
            {
            }
            temp = null;
        }
    }

    private static void closeQuietly(InputStream is)
    {
        try
        {
            is.close();
        }
        catch (IOException ignored)
        {
        }
    }

    /**
     * Returns null when the wire value is SQL NULL, otherwise the OpenAccessInputStream built over
     * this column and diagnostic list.
     */
    private InputStream getBinaryStream(DiagnosticList dl) throws SQLException
    {
        OpenAccessInputStream instream = new OpenAccessInputStream(this, dl);

        if (instream.isNull())
        {
            return null;
        }

        return instream;
    }
}
