/*
 * Provides a plain TCP EndPoint on a socket that UtilSocketCreator.getSocket creates from the
 * connection properties. Stream, address and timeout calls delegate to that socket, and their
 * failures are wrapped in NetworkException. When the DDTDBG.PROTOCOLTRACEENABLE property turns
 * tracing on, doNotLogBytesInSendStream hides a byte range of the send stream through
 * UtilSnoopIndirection.
 */
package com.talbemex.openaccess.net;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilSnoopIndirection;
import com.talbemex.oautil.UtilSocketCreator;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Properties;

public class UtilSocketEndPoint
implements EndPoint
{
  private Socket socket;

  private boolean traced;

  public UtilSocketEndPoint(String host, int port,
                            Properties properties)
                            throws NetworkException
  {
    try
    {
      this.socket = UtilSocketCreator.getSocket(host, port, properties);
      // This is read only after the socket has been created. "true" in any letter case turns
      // tracing on, and a missing value leaves it off.
      this.traced = "true".equalsIgnoreCase(properties.getProperty("DDTDBG.PROTOCOLTRACEENABLE"));
    }
    catch (UtilException utilEx)
    {
      NetworkException ne = new NetworkException(utilEx.getMessage());
      ne.initCause(utilEx);
      throw ne;
    }
  }

  public void close()
    throws NetworkException
  {
    // A second close does nothing, and errors from Socket.close are dropped, so the field is still
    // cleared.
    if (this.socket == null)
      return;

    try
    {
      this.socket.close();
    }
    catch (Exception e)
    {
      /* ignored */
    }

    this.socket = null;
  }

  public void doNotLogBytesInSendStream(int streamPos, int numBytes, String txt)
  {
    // streamPos is an absolute position in the send stream. TrEndPoint adds the bytes it has
    // already sent to its request-relative offset before calling this.
    if (this.traced)
      UtilSnoopIndirection.doNotLogBytesInSendStream(this.socket, streamPos, numBytes, txt);
  }

  public void endTls()
  {
    /* Ignored */
  }

  public InetAddress getInetAddress()
  {
    return (this.socket.getInetAddress());
  }

  public InputStream getInputStream()
    throws NetworkException
  {
    try
    {
      return (this.socket.getInputStream());
    }
    catch (Exception e)
    {
      throw new NetworkException(e.getMessage());
    }
  }

  public InetAddress getLocalAddress()
  {
    return (this.socket.getLocalAddress());
  }

  public int getLocalPort()
  {
    return (this.socket.getLocalPort());
  }

  public OutputStream getOutputStream()
    throws NetworkException
  {
    try
    {
      return (this.socket.getOutputStream());
    }
    catch (Exception e)
    {
      throw new NetworkException(e.getMessage());
    }
  }

  public int getPort()
  {
    return (this.socket.getPort());
  }

  public void setDebugStream(OutputStream os)
    throws NetworkException
  {
    /* ignored */
  }

  public void setTimeout(int seconds)
    throws NetworkException
  {
    try
    {
      // Seconds become milliseconds, so 5 gives 5000, and 0 turns the read timeout off.
      this.socket.setSoTimeout((int)seconds*1000);
    }
    catch (Exception e)
    {
      throw new NetworkException(e.getMessage());
    }
  }
}
