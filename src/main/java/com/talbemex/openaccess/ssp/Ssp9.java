/*
 * Protocol level 9 inherits level 8 and reports version 9. It returns level-9 codec classes for
 * logon, XA logon and LOB length, data and position, and adds factories for writing LOB data and
 * truncating a LOB.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.net.Session;

import java.sql.SQLException;

public class Ssp9 extends Ssp8
{
    Ssp9 (Session s, String charSet, int serverVersion,
            UtilTransliterator asciiTransliterator) throws SQLException
    {
        super(s, charSet, serverVersion, asciiTransliterator);
    }

    public int getSspVersion () // override
    {
        return 9;
    }

    /**
     * Callers of getCodecLogon get the level-9 codec without any change on their side.
     */
    public CodecLogon getCodecLogon ( AttribList attribList, SspContext c )
    {
        return new CodecLogon9( attribList, c );
    }

    public CodecLogonForXa getCodecLogonForXa( AttribList ab, SspContext c )
    {
        return new CodecLogonForXa9( ab, c );
    }

	public CodecGetLobLength getCodecGetLobLength ( SspContext c, SspLob sl )
	{
		return new CodecGetLobLength9( c, sl );
	}

	public CodecGetLobData getCodecGetLobData ( SspContext c, SspLob sl,
                                                byte[] data, int dOffset,
                                                long offset, int outLen )
	{
		return new CodecGetLobData9( c, sl, data, dOffset, offset, outLen );
	}

	public CodecGetLobPosition getCodecGetLobPosition ( SspContext c,
                                                        SspLob sl,
                                                        byte[] pattern,
                                                        long offset )
	{
		return new CodecGetLobPosition9( c, sl, pattern, offset );
	}

	/**
	 * LOB writing and truncation first appear at this level.
	 */
	public CodecSetLobData getCodecSetLobData ( SspContext c, SspLob sl,
                                                byte[] data, int dOffset,
                                                long offset, int inLen )
	{
		return new CodecSetLobData( c, sl, data, dOffset, offset, inLen );
	}

	public CodecLobTruncate getCodecLobTruncate ( SspContext c, SspLob sl,
                                                  long offset )
    {
        return new CodecLobTruncate( c, sl, offset );
    }

}
