/*
 * Keeps the tracing socket class behind static helpers: createSocket wraps a socket in a
 * SnoopSocket, turning any Throwable from its construction into UtilException 1031, and the other
 * two methods forward to that wrapper.
 */
package com.talbemex.oautil;

import com.talbemex.jdbcsnoop.SnoopSocket;

import java.net.Socket;
import java.util.Properties;

public final class UtilSnoopIndirection {
    private static String footprint = "$Revision: #1 $";

    public static Socket createSocket(Socket sock, Properties props) throws UtilException {
        Socket rtnSock = null;
        try {
            rtnSock = new SnoopSocket(sock, props);
        } catch (Throwable t) {
            throw new UtilException(1031, t.getMessage());
        }
        return rtnSock;
    }

    public static void addTextToSendStream(Socket sock, int streamPos, String txt, boolean obscure) {
        // sock must be a socket returned by createSocket; any other socket fails the cast.
        SnoopSocket snoopSock = (SnoopSocket) sock;
        snoopSock.addTextToSendStream(streamPos, txt, obscure);
    }

    public static void doNotLogBytesInSendStream(Socket sock, int streamPos, int numBytes, String txt) {
        SnoopSocket snoopSock = (SnoopSocket) sock;
        snoopSock.doNotLogBytesInSendStream(streamPos, numBytes, txt);
    }
}
