/*
 * Implements protocol level 7 by holding one network session, an input and an output stream, and a
 * cache of transliterators keyed by character-set name. The cache always has an "ASCII" entry and
 * an "" entry that mirrors the default transliterator, and setDefaultTransliterator keeps that
 * entry, the field and both streams in step. The codec factory methods only build codec objects
 * around an SspContext, and many just pass a numeric code to getCodec. Workaround values are
 * stored by the two setters and take effect when applyTransliterationWorkarounds rebuilds the
 * cache or when getTransliterator misses the cache. Each constructed instance stays in a static
 * list until close removes it.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.auth.MGSSHandle;
import com.talbemex.openaccess.auth.MGSSToken;
import com.talbemex.openaccess.describe.VariableDescriptor;
import com.talbemex.openaccess.net.NetworkException;
import com.talbemex.openaccess.net.Session;
import com.talbemex.openaccess.util.UnSyncVector;
import com.talbemex.openaccess.variables.CursorVariables;
import com.talbemex.openaccess.variables.StreamVariable;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class Ssp7 extends Ssp
{
    /**
     * The session this protocol talks over; close detaches it, and cancel and supportsCancel
     * delegate to it.
     */
    private Session          netSession;
    private SspInputStream   sis;
    private SspOutputStream  sos;
    private int              serverVersion;
    /**
     * The default transliterator, null until the constructor calls setDefaultTransliterator;
     * transliterate encodes with it, and it is also stored under the "" cache key and in both
     * streams.
     */
    private UtilTransliterator  transliterator;
    private UtilTransliterator
                             asciiTransliterator;
    /**
     * Maps a character-set name to its transliterator, so getTransliterator builds each one at
     * most once until applyTransliterationWorkarounds replaces the map.
     */
    private HashMap<String, UtilTransliterator>
                             transliteratorCache;
    /**
     * Workaround values passed to UtilTransliterator.GetNewTransliterator; 0 means none, and
     * applyTransliterationWorkarounds clears both unless they are non-zero and different.
     */
    private int              transliterationWorkaroundClient;
    private int              transliterationWorkaroundServer;

    /**
     * Static and shared by all instances: each instance adds itself in its constructor so it stays
     * reachable, and close removes it.
     */
    private static Vector    preventGarbageCollection = new Vector();

    /**
     * Order matters: the ASCII entry is cached first, then the requested transliterator is built,
     * then the streams are obtained, and only then can setDefaultTransliterator push the
     * transliterator into them. If the transliterator cannot be built, SQLException 7452 carries
     * the utility's message and the instance is never registered.
     */
    Ssp7 (Session s, String charSet, int serverVersion,
            UtilTransliterator asciiTransliterator) throws SQLException
    {
        UtilTransliterator trans;

        netSession               = s;
        this.serverVersion       = serverVersion;
        transliteratorCache      = new HashMap<String, UtilTransliterator>();
        this.asciiTransliterator = asciiTransliterator;

        transliteratorCache.put ( "ASCII",
                                  asciiTransliterator );

        if ( !"ASCII".equals(charSet) )
        // ASCII has already been cached
        {
            try
            {
                // Built without workaround values, because none can have been set before
                // construction.
                trans = UtilTransliterator.GetNewTransliterator(charSet);
            }
            catch (UtilException e)
            {
                SQLException sqle = Message.Gen.getSqlException
                                    ( 7452 );

                Message.Gen.addMessageToSQLException
                                    (sqle, e.getMessage());

                throw sqle;
            }

            transliteratorCache.put(charSet, trans);
        }
        else
        {
            // It is already set
            trans = asciiTransliterator;
        }

        // Both streams must exist before setDefaultTransliterator, which calls setTransliterator
        // on each of them.
        sis = SspStreamFactory.GetInputStream();
        sos = SspStreamFactory.GetOutputStream();

        setDefaultTransliterator(trans);

        // Registration is the last step, so only fully built instances are held.
        preventGarbageCollection.addElement (this);
    }

    public int getSspVersion () // override
    {
        return 7;
    }

    public int getServerVersion ()
    {
        return (serverVersion);
    }

    /**
     * Removal failures are swallowed so that the session is still detached; a NetworkException
     * from detach is rethrown as an SQLException.
     */
    public void close() throws SQLException
    {
        try
        {
            preventGarbageCollection.removeElement (this);
        }
        catch (Throwable t)
        {
        }

        try
        {
            netSession.detach();
        }
        catch (NetworkException e)
        {
            throw e.toSqlException();
        }
    }

    public Session getNetworkSession()
    {
        return netSession;
    }

    public SspInputStream getSspInputStream()
    {
        return sis;
    }

    public SspOutputStream getSspOutputStream()
    {
        return sos;
    }

    public boolean supportsCancel() // override
    {
        return netSession.getCancelOption();
    }

    /**
     * A NetworkException during cancel is ignored, so the caller gets no error.
     */
    public void cancel () throws SQLException
    {
        try
        {
            netSession.cancel();
        }
        catch (NetworkException eIgnore)
        {
        }
    }

    /**
     * Uses getSspVersion through dynamic dispatch, so a subclass's chain carries that subclass's
     * level rather than 7.
     */
    public Chain getChain() // override
    {
        //---- Construct a chain. =========================
        return new Chain( this, this.getSspVersion() );
    }

    //----------------------------------------------------------------------
    //---------------------- Codec Method Starts Here ----------------------
    //----------------------------------------------------------------------
    public CodecAdmin getCodecAdmin( SspContext c, UnSyncVector rowObjVec )
    {
        return new CodecAdmin( c, rowObjVec );
    }

    public CodecAssociate getCodecAssociate ( String cursorName, SspContext c )
    {
        return new CodecAssociate( cursorName, c );
    }

    /**
     * The close, close-cursor, commit, logoff and rollback codecs differ only in the code passed
     * to getCodec.
     */
    public CodecChainedPacket getCodecClose ( SspContext c )
    {
        return getCodec( 3, c );
    }

    public CodecChainedPacket getCodecCloseCursor ( SspContext c )
    {
        return getCodec( 4, c );
    }

    public CodecChainedPacket getCodecCommit ( SspContext c )
    {
        return getCodec( 5, c );
    }

    public CodecDefineDescribe getCodecDefineDescribeCursor(
                                   VariableDescriptor[] varDescriptors,
                                   SspContext c )
    {
        return new CodecDefineDescribe( 6,
                                        varDescriptors, c );
    }

    /**
     * Level 7 has no parameter-describe codec and throws InternalError; Ssp8 overrides this with a
     * working codec.
     */
    public CodecDefineDescribe getCodecDefineDescribeParam(
                                   VariableDescriptor[] varDescriptors,
                                   SspContext c )
    {
        throw new InternalError( this.getClass().getName() +
            " getCodecDefineDescribeParam" );
    }

    public CodecExec getCodecExec ( SspContext c, UnSyncVector boundObjects,
                                            UnSyncVector assignObjects )
    {
        return new CodecExec(c, boundObjects, assignObjects);
    }

    public CodecExecDirect getCodecExecDirect ( String sql, SspContext c,
                       UnSyncVector boundObjects, UnSyncVector assignObjects )
    {
        return new CodecExecDirect(sql, c, boundObjects, assignObjects);
    }

    public CodecExecRsn getCodecExecRsn ( SspContext c, int rsn,
                      UnSyncVector boundObjects, UnSyncVector assignObjects )
    {
        return new CodecExecRsn(c, rsn, boundObjects, assignObjects);
    }

    public CodecExtendedDefine getCodecExtendedDefine( UnSyncVector rowObjVec,
                                                       SspContext c )
    {
        return new CodecExtendedDefine (rowObjVec, c);
    }

    public CodecFetch getCodecFetch( int numRows, CursorVariables cv,
                                     UnSyncVector rowObjectVector, SspContext c)
    {
        return new CodecFetch( numRows, cv, rowObjectVector, c );
    }

    public CodecFreeVariables getCodecFreeVariables ( int type, SspContext c )
    {
        return new CodecFreeVariables ( type, c );
    }

    public CodecGetDescribe getCodecGetDescribeCursor (
                                VariableDescriptor[] varDescriptors,
                                SspContext c )
    {
        return new CodecGetDescribe( 10,
                                     varDescriptors, c );
    }

    /**
     * Throws InternalError like getCodecDefineDescribeParam; Ssp8 overrides it.
     */
    public CodecGetDescribe getCodecGetDescribeParam(
                                VariableDescriptor[] varDescriptors,
                                SspContext c )
    {
        throw new InternalError( this.getClass().getName() +
            " getCodecGetDescribeParam" );
    }

    public CodecGetSettings getCodecGetSettings ( GetSetting[] settings,
                                                  SspContext c )
    {
        return new CodecGetSettings ( settings, c );
    }

    public CodecChainedPacket getCodecLogoff ( SspContext c )
    {
        return getCodec( 13, c );
    }

    public CodecLogon getCodecLogon ( AttribList attribList, SspContext c )
    {
        return new CodecLogon( attribList, c );
    }

    public CodecNextResult getCodecNextResult( SspContext c,
                                               UnSyncVector assignObjects )
    {
        return new CodecNextResult(c, assignObjects);
    }

    public CodecNImmediate getCodecNImmediate ( UnSyncVector rowObjVec,
                                                SspContext c )
    {
        return new CodecNImmediate (rowObjVec, c);
    }

    public CodecOpen getCodecOpen ( int type, SspContext c )
    {
        return new CodecOpen( type, c );
    }

    public CodecPartialBind getCodecPartialBind ( StreamVariable sv,
                                                  SspContext c )
    {
        return new CodecPartialBind( sv, c );
    }

    public CodecPartialFetch getCodecPartialFetch( StreamVariable sv,
                                                   SspContext c )
    {
        return new CodecPartialFetch (sv, c);
    }

    public CodecChainedPacket getCodecRollback ( SspContext c )
    {
        return getCodec(20, c);
    }

    public CodecChainedPacket getCodecSetGetSettings( SetGetSetting[] settings,
                                                      SspContext c )
    {
        return new CodecSetGetSettings(settings, c);
    }

    public CodecChainedPacket getCodecSetSettings ( SetSetting[] settings,
                                                    SspContext c )
    {
        return new CodecSetSettings (settings, c);
    }

    public CodecXaXainfo getCodecXaOpen( SspContext c )
    {
        return new CodecXaXainfo( 21, c);
    }

    public CodecXaXainfo getCodecXaClose( SspContext c )
    {
        return new CodecXaXainfo( 22, c);
    }

    /**
     * The XA codecs share CodecXaXid or CodecXaXainfo and differ by code; prepare, rollback and
     * forget always pass flags 0.
     */
    public CodecXaXid getCodecXaStart( SspContext c, SlXid xid, int flags )
    {
        return new CodecXaXid( 23, c, xid, flags );
    }

    public CodecXaXid getCodecXaEnd( SspContext c, SlXid xid, int flags )
    {
        return new CodecXaXid( 27, c, xid, flags );
    }

    public CodecXaXid getCodecXaPrepare(SspContext c, SlXid xid)
    {
        return new CodecXaXid( 24, c, xid, 0 );
    }

    public CodecXaXid getCodecXaCommit( SspContext c, SlXid xid, int flags )
    {
        return new CodecXaXid( 25, c, xid, flags );
    }

    public CodecXaXid getCodecXaRollback( SspContext c, SlXid xid )
    {
        return new CodecXaXid( 26, c, xid, 0 );
    }

    public CodecXaXid getCodecXaForget( SspContext c, SlXid xid )
    {
        return new CodecXaXid( 29, c, xid, 0 );
    }

    public CodecXaRecover getCodecXaRecover( SspContext c, int flags )
    {
        return new CodecXaRecover( 28, c, flags );
    }

    public CodecAuthenticate getCodecAuthenticate(
                                       SspContext c,
                                       MGSSHandle secCon,
                                       MGSSToken bufHandle,
                                       int state )
    {
        return new CodecAuthenticate( c, secCon, bufHandle, state );
    }
    //----------------------------------------------------------------------
    //--------------------- Codec Method Ends Here -------------------------
    //----------------------------------------------------------------------


    public UtilTransliterator getDefaultTransliterator ()
    {
        return transliterator;
    }

    public UtilTransliterator getAsciiTransliterator ()
    {
        return asciiTransliterator;
    }

    /**
     * Returns the cached entry when present, so "" yields the default and "ASCII" the ASCII
     * transliterator. On a miss it builds one with the current workaround values and caches it.
     * Entries cached earlier keep the settings they were built with until
     * applyTransliterationWorkarounds rebuilds them.
     */
    public UtilTransliterator getTransliterator (String charSetName)
                                                          throws SQLException
    {
        UtilTransliterator  trans = transliteratorCache.get(charSetName);

        if (trans == null)
        {
            try
            {
                trans = UtilTransliterator.GetNewTransliterator
                        (charSetName, transliterationWorkaroundClient,
                                      transliterationWorkaroundServer);

                transliteratorCache.put(charSetName, trans);
            }
            catch (UtilException e)
            {
                SQLException sqle = Message.Gen.getSqlException
                                    ( 7452 );
                Message.Gen.addMessageToSQLException
                                                (sqle, e.getMessage());
                throw sqle;
            }
        }

        return trans;
    }

    /**
     * Workarounds apply only when both values are non-zero and different; otherwise both are
     * cleared and the cache is left alone. For example, client 3 and server 0 become 0 and 0, and
     * 2 and 2 also become 0 and 0, while 2 and 3 rebuild every transliterator except ASCII.
     */
    public void applyTransliterationWorkarounds()
    throws SQLException
    {
        HashMap<String, UtilTransliterator> oldCache;
        String charSetName;
        UtilTransliterator trans;
        UtilTransliterator oldTrans;

        if (transliterationWorkaroundClient == 0)
        {
            // If the client isn't set then the server isn't either
            transliterationWorkaroundServer = 0;

            return;
        }
        else if (transliterationWorkaroundServer == 0)
        {
            // If the server isn't set then the client isn't either
            transliterationWorkaroundClient = 0;

            return;
        }
        else if (transliterationWorkaroundClient ==
                   transliterationWorkaroundServer)
        {
            // Equal workarounds: clear both
            transliterationWorkaroundClient = 0;
            transliterationWorkaroundServer = 0;

            return;
        }

        // The old map is kept only for iteration. If building any entry fails, the SQLException
        // propagates and the new map holds only the entries rebuilt before the failure.
        oldCache = transliteratorCache;
        transliteratorCache = new HashMap<String, UtilTransliterator>();

        for (Iterator<String> i = oldCache.keySet().iterator(); i.hasNext();)
        {
            charSetName = i.next();
            oldTrans = (UtilTransliterator)oldCache.get(charSetName);

            // Don't apply any workarounds to the ASCII transliterator
            if (charSetName.equals("ASCII"))
            {
                trans = oldTrans;
            }
            else if (charSetName.equals(""))
            {
                // Ignore any entry for the empty string; it gets set up
                // again below.
                continue;
            }
            else
            {
                try
                {
                    trans = UtilTransliterator.GetNewTransliterator
                            (charSetName, transliterationWorkaroundClient,
                             transliterationWorkaroundServer);
                }
                catch (UtilException e)
                {
                    SQLException sqle = Message.Gen.getSqlException
                                        ( 7452 );
                    Message.Gen.addMessageToSQLException
                                                    (sqle, e.getMessage());
                    throw sqle;
                }
            }

            transliteratorCache.put(charSetName, trans);

            // Compares identity with the current default, so whichever entry was the default is
            // replaced together with the "" key, the field and both streams. When the default is
            // ASCII, the same object is simply stored again.
            if (oldTrans == transliterator)
            {
                // Replace the default transliterator and its
                // empty-string entry in the cache.
                charSetName = "";
                transliteratorCache.put(charSetName, trans);

                transliterator = trans;
                sis.setTransliterator(trans);
                sos.setTransliterator(trans);
            }
        }
    }

    /**
     * Encodes with the default transliterator; an encoding failure becomes SQLException 7452 with
     * the utility's message.
     */
    public byte[] transliterate (String str) throws SQLException
    {
        try
        {
            return transliterator.encode(str);
        }
        catch (UtilException e)
        {
            SQLException sqle = Message.Gen.getSqlException
                                ( 7452 );

            Message.Gen.addMessageToSQLException
                                (sqle, e.getMessage());

            throw sqle;
        }
        catch (NullPointerException e)
        {
            // No default transliterator is set
            throw Message.Gen.getSqlException( 7398 );
        }
    }

    /**
     * Only stores the value; it takes effect when applyTransliterationWorkarounds runs or when
     * getTransliterator misses the cache.
     */
    public void setTransliterationWorkaroundServer ( int version )
    {
        transliterationWorkaroundServer = version;
    }

    public void setTransliterationWorkaroundClient ( int version )
    {
        transliterationWorkaroundClient = version;
    }

    /**
     * Protected so that a subclass can supply a different codec for the code-only operations.
     */
    protected CodecChainedPacket getCodec ( int codeId, SspContext c )
    {
        return new CodecChainedPacket( codeId, c );
    }

    /**
     * Removes the old "" entry before storing the new one, then updates both streams, which must
     * already exist.
     */
    void setDefaultTransliterator( UtilTransliterator t )
    {
        transliteratorCache.remove     ( "" );
        transliterator = t;
        transliteratorCache.put        ( "", t );
        sis.setTransliterator(t);
        sos.setTransliterator(t);
    }
}
