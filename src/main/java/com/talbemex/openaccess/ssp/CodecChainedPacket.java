package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;
import java.sql.SQLException;

public class CodecChainedPacket {

    SspContext context;      // Access to other objects

    int sspCall;             // SSP call constant
    int lenSubPacket;        // Length of subpacket
    int sspError;            // SSP error
    int delimiter;           // Delimiter field

    SspOutputStream sos;
    SspInputStream sis;

// ===========================================================
// Constructors
// ===========================================================

    CodecChainedPacket()
        {
        }

    CodecChainedPacket(int sspCall, SspContext context)
        {
        this.sspCall = sspCall;
        this.context = context;
        }

// ===========================================================
//
// Encode Request
//
// ===========================================================

    final void encode()
           throws IOException, UtilException
           {
           int position;

           // SSP call
           sos.writeSSPUInt32(sspCall);

           // Reserve space for length of codec
           position = sos.getPosition();
           // Placeholder patched after the body is written; the stored length excludes this
           // four-byte field, so position 8 and end position 22 give 10.
           sos.writeSSPFullInt32(0);

           encodeBody();

           // Set length now data has been written
           sos.writeSSPFullInt32(position,sos.getPosition() - position - 4);
           }

    /**
     * The default body holds only the reference number; codecs with more fields override it.
     */
    void encodeBody()
        throws IOException, UtilException
        {
        // ref no only, for most codecs
        sos.writeSSPRefNum(context.reference);
        }

// ===========================================================
//
// Decode Reply
//
// ===========================================================

    void decode()
           throws IOException, SQLException, UtilException
           {

           // Length of subpacket
           lenSubPacket = sis.readSSPFullInt32();

           // Check which parts of the reply are to be decoded, body
           if ((sspError == 0) || (sspError == 1) || (sspError == 2))
              decodeBodyMinus();

           // An error value of 2 decodes only the minus part; values other than 0, 1 or 2 decode
           // no body but still need the delimiter.
           if ((sspError == 0) || (sspError == 1))
              decodeBodyPlus();

           // Get delimiter
           delimiter = sis.readSSPEnum();
           // Must match the -52 that Chain writes after each request codec.
           if (delimiter != -52) {
              throw Diagnostic.ClientCoreError(7366);
           }

           decodeOK();
           }

// ===========================================================
// Codec-specific response information
// ===========================================================

    void decodeBodyMinus() // Used to decode codec with an error (return)
        throws IOException, SQLException, UtilException
        {}

    void decodeBodyPlus()  // Used to decode codec OK (return)
        throws IOException, SQLException, UtilException
        {}

// ===========================================================
// Codec-specific checks after response information
// ===========================================================

    void decodeOK()
        throws SQLException
        {}

}
