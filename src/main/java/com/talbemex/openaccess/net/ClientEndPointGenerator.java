package com.talbemex.openaccess.net;

import java.util.Properties;

/**
 * Opens the client end point for the network protocol a connection names: "socket" (the
 * default) or "SSL".
 */
class ClientEndPointGenerator
{
  static EndPoint MakeEndPoint(String protocol, String host, int port,
                               Properties props) throws NetworkException
  {
    if (protocol.equalsIgnoreCase("socket"))
      return new UtilSocketEndPoint(host, port, props);
    if (protocol.equalsIgnoreCase("SSL"))
      return new UtilSSLEndPoint(host, port, props);
    //  unsupported network protocol
    throw NetMessage.Message.getNetworkException(NetMessage.UNSUP_PROTOCOL, protocol);
  }
}
