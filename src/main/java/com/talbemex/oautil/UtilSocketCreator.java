package com.talbemex.oautil;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * Opens the sockets of the network end points: a plain one, or TLS laid over one through
 * UtilSSLSocketCreator. With DDTDBG.PROTOCOLTRACEENABLE=true the plain socket is traced too.
 */
public class UtilSocketCreator {

    public static Socket getSocket(String host, int port, Properties props) throws UtilException {
        Socket socket;
        try {
            socket = new Socket(host, port);
        } catch (UnknownHostException e) {
            throw new UtilException(1021, new String[] { host });
        } catch (IOException e) {
            throw new UtilException(1020, new String[] { host, String.valueOf(port), e.getMessage() });
        }

        try {
            socket.setTcpNoDelay(true);
        } catch (Exception ex) {
            // We will continue regardless
        }

        String protocolTraceEnable = props.getProperty("DDTDBG.PROTOCOLTRACEENABLE");
        if ((protocolTraceEnable != null) && (protocolTraceEnable.equalsIgnoreCase("true")))
            socket = UtilSnoopIndirection.createSocket(socket, props);
        return socket;
    }

    public static Socket getSSLSocket(String host, int port, Socket socket, boolean autoClose,
            String[] enabledProtocols, Properties props) throws UtilException {
        return UtilSSLSocketCreator.getSocket(host, port, socket, autoClose, enabledProtocols, props);
    }
}
