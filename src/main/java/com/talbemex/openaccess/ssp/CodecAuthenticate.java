/*
 * Authentication codec with call number 37: the request carries the security mechanism name, a
 * major return code and a streamed security token, and the reply yields a new return code and, on
 * success, an input token. Callers read both results through the getters after the chain decodes
 * the reply.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.auth.MGSSException;
import com.talbemex.openaccess.auth.MGSSHandle;
import com.talbemex.openaccess.auth.MGSSToken;

import java.io.IOException;
import java.sql.SQLException;

public class CodecAuthenticate extends CodecChainedPacket {

    MGSSHandle securityHandle;
    MGSSToken outputToken;
    MGSSToken inputToken;
    int majorReturnCode;

    CodecAuthenticate( SspContext context, MGSSHandle secHandle, MGSSToken outToken, int rc ) {

        super( 37, context );
        this.securityHandle = secHandle;
        this.majorReturnCode = rc;
        this.outputToken = outToken;
    }

    void encodeBody() throws IOException, UtilException  {

        sos.writeSSPString( securityHandle.getMechanism() );
        sos.writeSSPInt32 ( majorReturnCode );
        // The position before the token is recorded so the byte range written by streamToken, its
        // end position minus this start, can be excluded from the network trace.
        int tokenPos = sos.getPosition();
        securityHandle.streamToken( sos, outputToken );
        // the token carries the password: it is left out of the protocol trace
        context.getSsp().getNetworkSession().doNotLogBytesInRequest( tokenPos, sos.getPosition() - tokenPos,
                "(security token not traced)" );

    }

    void decodeBodyMinus() throws IOException, SQLException  {

        // Read for error statuses 0, 1 and 2, replacing the code passed to the constructor.
        this.majorReturnCode = sis.readSSPInt32();

    }

    void decodeBodyPlus() throws IOException, SQLException, UtilException  {

        try {

            // read the security token from the stream
            this.inputToken = securityHandle.unstreamToken( sis );

        }
        catch (MGSSException secException) {

            // error unstreaming token

            SQLException sqle = Message.Gen.getSqlException(7853);
            // Unstreaming failures become the 7853 SQL exception with the security error chained
            // behind it under SQLState 08001.
            sqle.setNextException( new SQLException(secException.toString(),"08001") );
            throw sqle;
        }

    }

    /**
     * Get inputToken.
     *
     */
    public MGSSToken getInputToken() { return this.inputToken; }

    /**
     * Get majorReturnCode.
     *
     */
    public int getMajorReturnCode() { return this.majorReturnCode; }

}
