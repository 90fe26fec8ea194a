/*
 * Returns a long character column as either a Reader or an ASCII InputStream, depending on the
 * requested target type. It can also cache one value ahead of time. cacheData decodes the value to
 * a Reader, re-encodes the characters as UCS-2 bytes and writes them into a paged temporary
 * buffer. The next getData wraps that buffer back into a character reader and clears the cached
 * flag. Decoding failures reported as UtilException are turned into an SQLException for message
 * 7452 with the underlying message appended.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.oautil.UtilCharacterReaderToUCS2InputStream;
import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilPagedTempBuffer;
import com.talbemex.oautil.UtilUCS2InputStreamToCharacterReader;
import com.talbemex.openaccess.ctxt.stmt.OpenAccessInputStream;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.Message;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.SQLException;

public class OpenAccessLongvarcharColumn extends OpenAccessStreamColumn
{
    /**
     * Holds UCS-2 bytes of the cached value; created lazily and reused until cleanUp sets it to
     * null.
     */
    private UtilPagedTempBuffer temp;
    private boolean cached;
    /**
     * Only meaningful while cached is true; marks a cached SQL NULL.
     */
    private boolean cachedSQLNULL;

    public OpenAccessLongvarcharColumn(StatementContext ctx, OpenAccessColumnDescribe oacd)
            throws SQLException
    {
        super(ctx, oacd, 18);
    }

    protected void setBindInfo()
    {
        sqlnkType = 4;
        sqlnkSize = precision;
        // Zero means no limit; otherwise the bind size is the smaller of precision and
        // maxFieldSize.
        if (maxFieldSize != 0)
        {
            sqlnkSize = Math.min(sqlnkSize, maxFieldSize);
        }
    }

    public int readLongData(SspInputStream sis, byte[] destination, int destOffset,
        int reqBlockLen) throws IOException
    {
        return sis.readSSPLongVarChar(destination, destOffset, reqBlockLen);
    }

    public BaseData getData(int targetType, int row, DiagnosticList dl) throws SQLException
    {
        int type;
        Object stream;

        // The cached path always produces a character reader (type 18), whatever targetType asks
        // for, because the buffer holds decoded characters rather than raw wire bytes.
        if (cached)
        {
            type = 18;
            if (cachedSQLNULL)
            {
                stream = null;
            }
            else
            {
                stream = new UtilUCS2InputStreamToCharacterReader(temp.getInputStream());
            }
            // Single use: the next call without a fresh cacheData reads from the statement stream.
            cached = false;
        }
        else
        {
            try
            {
                // Targets 10 and 18 get a Reader; every other target gets an ASCII stream and is
                // flagged as type 15 so the matching setter is used below.
                switch (targetType)
                {
                case 10:
                case 18:
                    type = 18;
                    stream = getCharacterStream(dl);
                    break;
                default:
                    type = 15;
                    stream = getAsciiStream(dl);
                    break;
                }
            }
            catch (UtilException e)
            {
                // Decoding errors become an SQLException for message 7452 with the decoder's
                // message appended, the same mapping that cacheData uses.
                SQLException sqle = Message.Gen.getSqlException(7452);
                Message.Gen.addMessageToSQLException(sqle, e.getMessage());
                throw sqle;
            }
        }

        // The stream may be null for SQL NULL; it is passed through as null to whichever setter
        // the type selects.
        if (type == 18)
        {
            myBaseData.setCharacterStreamReader((Reader) stream);
        }
        else
        {
            myBaseData.setASCIIStream((InputStream) stream);
        }

        return myBaseData;
    }

    public void cacheData(int targetType, DiagnosticList dl) throws SQLException
    {
        Reader rdr;
        try
        {
            rdr = getCharacterStream(dl);
        }
        catch (UtilException e)
        {
            SQLException sqle = Message.Gen.getSqlException(7452);
            Message.Gen.addMessageToSQLException(sqle, e.getMessage());
            throw sqle;
        }

        // A null Reader means the wire value is SQL NULL; it is recorded so that getData returns a
        // null reader without touching the statement stream.
        if (rdr == null)
        {
            cachedSQLNULL = true;
        }
        else
        {
            // Characters are re-encoded as UCS-2 bytes so they can be stored in the byte buffer;
            // getData reverses this with the matching UCS-2-to-reader wrapper.
            InputStream is = new UtilCharacterReaderToUCS2InputStream(rdr);
            cachedSQLNULL = false;
            if (temp == null)
            {
                temp = new UtilPagedTempBuffer(2048);
            }

            // Same chunked copy as for binary data: up to 1024 bytes per read, appended at a
            // running offset.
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
            }
            catch (IOException ioe)
            {
                throw new SQLException(ioe.toString());
            }
            catch (UtilException ue)
            {
                throw new SQLException(ue.toString());
            }
            finally
            {
                // Runs on success and failure alike and closes both the converter and the
                // underlying reader. Close errors are swallowed so that a copy failure still
                // surfaces as the thrown SQLException.
                try
                {
                    is.close();
                }
                catch (IOException ioe)
                {
                }
                try
                {
                    rdr.close();
                }
                catch (IOException ioe)
                {
                }
            }
        }
        // Also set for the null case, so the next getData takes the cached path.
        cached = true;
    }

    /**
     * Returns null for SQL NULL; otherwise the raw column stream passed through
     * decodeAsAsciiStream.
     */
    private InputStream getAsciiStream(DiagnosticList dl) throws SQLException, UtilException
    {
        OpenAccessInputStream instream = new OpenAccessInputStream(this, dl);

        if (instream.isNull())
        {
            return null;
        }

        return ut.decodeAsAsciiStream(instream);
    }

    /**
     * Returns null for SQL NULL; otherwise the raw column stream passed through decodeAsReader.
     */
    private Reader getCharacterStream(DiagnosticList dl) throws SQLException, UtilException
    {
        OpenAccessInputStream instream = new OpenAccessInputStream(this, dl);

        if (instream.isNull())
        {
            return null;
        }

        return ut.decodeAsReader(instream);
    }

    public void clearCache()
    {
        cached = false;
        cachedSQLNULL = false;

        if (temp != null)
        {
            try
            {
                // Empties the buffer but keeps it for reuse; failures are ignored.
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
                // Releases the buffer fully; the next cacheData creates a new one.
                temp.truncate(true);
            }
            catch (UtilException ue)
            {
            }
            temp = null;
        }
    }
}
