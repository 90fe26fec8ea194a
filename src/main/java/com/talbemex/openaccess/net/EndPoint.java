package com.talbemex.openaccess.net;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

/**
 * One open transport connection, client or server side, as TrEndPoint and ServerEndPoint use it.
 */
public interface EndPoint
{
    InputStream getInputStream() throws NetworkException;

    OutputStream getOutputStream() throws NetworkException;

    InetAddress getInetAddress();

    int getPort();

    InetAddress getLocalAddress();

    int getLocalPort();

    void close() throws NetworkException;

    /**
     * Drops the TLS layer, where there is one; later streams go over the plain connection.
     */
    void endTls() throws NetworkException;

    /**
     * Leaves numBytes at streamPos of the send stream out of the protocol trace, with txt shown in
     * their place; does nothing where the connection is not traced.
     */
    default void doNotLogBytesInSendStream(int streamPos, int numBytes, String txt)
    {
    }
}
