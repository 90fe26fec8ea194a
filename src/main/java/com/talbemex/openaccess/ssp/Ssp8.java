/*
 * Protocol level 8 keeps all of level 7's session and transliterator handling and reports version
 * 8. It replaces the two parameter-describe codecs that level 7 rejects with working ones. It also
 * adds factories for savepoint, LOB length, data and position, array execution and XA logon
 * codecs, each built around the given SspContext.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.describe.VariableDescriptor;
import com.talbemex.openaccess.net.Session;
import com.talbemex.openaccess.util.UnSyncVector;

import java.sql.SQLException;

public class Ssp8 extends Ssp7
{
    /**
     * Passes everything to Ssp7, so construction fails and registers in the same way.
     */
    Ssp8 (Session s, String charSet, int serverVersion,
            UtilTransliterator asciiTransliterator) throws SQLException
    {
        super(s, charSet, serverVersion, asciiTransliterator);
    }

    public int getSspVersion () // override
    {
        return 8;
    }

    /**
     * Supplies the codec that Ssp7 rejects with InternalError, using the same class as the cursor
     * variant but a different code.
     */
    public CodecDefineDescribe getCodecDefineDescribeParam(
                                   VariableDescriptor[] varDescriptors,
                                   SspContext c )
    {
        return new CodecDefineDescribe( 41,
                                        varDescriptors, c );
    }

    public CodecGetDescribe getCodecGetDescribeParam(
                                VariableDescriptor[] varDescriptors,
                                SspContext c )
    {
        return new CodecGetDescribe( 42,
                                     varDescriptors, c );
    }

    /**
     * Setting, rolling back to and releasing a savepoint all use CodecSavepoint and differ only by
     * code.
     */
    public CodecSavepoint getCodecSetSavepoint ( SspContext c, String spName )
    {
        return new CodecSavepoint( 38, spName, c );
    }

    public CodecSavepoint getCodecRollbackToSavepoint ( SspContext c, String s )
    {
        return new CodecSavepoint( 39, s, c );
    }

    public CodecSavepoint getCodecReleaseSavepoint ( SspContext c,
                                                     String spName )
    {
        return new CodecSavepoint( 40, spName, c );
    }

	/**
	 * The LOB factories only wrap their arguments; Ssp9 replaces all three with its own codec
	 * classes.
	 */
	public CodecGetLobLength getCodecGetLobLength ( SspContext c, SspLob sl )
	{
		return new CodecGetLobLength( c, sl );
	}

	public CodecGetLobData getCodecGetLobData ( SspContext c, SspLob sl,
                                                byte[] data, int dOffset,
                                                long offset, int outLen )
	{
		return new CodecGetLobData( c, sl, data, dOffset, offset, outLen );
	}

	public CodecGetLobPosition getCodecGetLobPosition ( SspContext c,
                                                        SspLob sl,
                                                        byte[] pattern,
                                                        long offset )
	{
		return new CodecGetLobPosition( c, sl, pattern, offset );
	}

    public CodecExecArray getCodecExecArray ( SspContext c,
                                              int rowCount,
                                              UnSyncVector variableVector,
                                              UnSyncVector image )
    {
        return new CodecExecArray( c, rowCount, variableVector, image );
    }

    public CodecLogonForXa getCodecLogonForXa( AttribList ab, SspContext c )
    {
        return new CodecLogonForXa( ab, c );
    }
}
