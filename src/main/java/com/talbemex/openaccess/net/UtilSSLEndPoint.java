/*
 * Provides a TLS EndPoint built on two stacked sockets: a physical socket from
 * UtilSocketCreator.getSocket and a TLS socket that getSSLSocket layers on top of it. The socket
 * field points to whichever one is active, and every stream, address and timeout call goes through
 * it. endTls repoints it to the physical socket, so later traffic drops back to plain TCP.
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
import java.util.StringTokenizer;

public class UtilSSLEndPoint
implements EndPoint
{
  private Socket socket;

  private boolean traced;

  private Socket sslSocket;

  private Socket physSocket;

  //
  // CommaSeparatedListToStringArray
  //
  static String[] CommaSeparatedListToStringArray(String csl)
  {
    // Splits on commas without trimming. "A,B" gives two entries, "A, B" keeps the space in " B",
    // and empty pieces are skipped, so "A,,B" gives two entries and "" gives an empty array. null
    // gives null.
    if (csl == null)
      return null;
    
    String lst[] = null;

    StringTokenizer st = new StringTokenizer(csl, ",");
    int ntoks = st.countTokens();
    lst = new String[ntoks];
    for (int tix = 0; tix < ntoks; tix++)
    {
      String tok = st.nextToken();
      lst[tix] = tok;
    }

    return lst;
  }

  public UtilSSLEndPoint(String host, int port,
                         Properties properties)
                         throws NetworkException
  {
    try
    {
      this.physSocket = UtilSocketCreator.getSocket(host, port, properties);
    }
    catch (UtilException utilEx)
    {
      NetworkException ne = new NetworkException(utilEx.getMessage());
      ne.initCause(utilEx);
      throw ne;
    }

    try
    {

      String sslVersions = properties.getProperty("SSLVERSIONS");
      // The TLS socket wraps the physical one instead of opening a second connection. A missing
      // SSLVERSIONS property becomes a null array.
      this.sslSocket = UtilSocketCreator.getSSLSocket(host, port, this.physSocket, false,
      		                                          CommaSeparatedListToStringArray(sslVersions),
      		                                          properties);
    }
    catch (UtilException utilEx)
    {
      // When the TLS step fails, the physical socket is closed before the exception is rethrown,
      // so a failed constructor leaves no connection open.
      try
      {
        this.physSocket.close();
      }
      catch (Exception e)
      {
        /* ignored */
      }
      NetworkException ne = new NetworkException(utilEx.getMessage());
      ne.initCause(utilEx);
      throw ne;
    }

    // Tracing is on only when the property equals "true", ignoring case. A missing property gives
    // false.
    this.traced = "true".equalsIgnoreCase(properties.getProperty("DDTDBG.PROTOCOLTRACEENABLE"));
    this.socket = this.sslSocket;
  }

  public void close()
    throws NetworkException
  {
    if (this.socket == null)
      return;

    // After endTls the active socket is the physical one, so only the physical socket is closed.
    if (this.socket == this.sslSocket)
    {
      try
      {
        this.sslSocket.close();
      }
      catch (Exception e)
      {
        /* ignored */
      }
      this.sslSocket = null;
    }

    try
    {
      this.physSocket.close();
    }
    catch (Exception e)
    {
      /* ignored */
    }

    this.physSocket = null;
    this.socket     = null;
  }

  public void doNotLogBytesInSendStream(int streamPos, int numBytes, String txt)
  {
    if (this.traced)
      UtilSnoopIndirection.doNotLogBytesInSendStream(this.socket, streamPos, numBytes, txt);
  }

  public void endTls()
  {
    // TrEndPoint.endTls calls this and then fetches the streams again, so from then on they come
    // from the physical socket.
    this.socket = this.physSocket;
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
      this.socket.setSoTimeout((int)seconds*1000);
    }
    catch (Exception e)
    {
      throw new NetworkException(e.getMessage());
    }
  }
}
