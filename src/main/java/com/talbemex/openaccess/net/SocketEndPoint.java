/*
 * Provides an EndPoint over a plain java.net.Socket. The constructors either connect to a host or
 * wrap a socket that is already connected, and the stream, address and timeout methods delegate to
 * that socket. MakeException turns each socket failure into a catalogue NetworkException and
 * chains the original exception text behind it. setDebugStream and endTls do nothing here.
 */
package com.talbemex.openaccess.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

class SocketEndPoint implements EndPoint
{
    private Socket socket;
    
    SocketEndPoint(String host, int port) throws NetworkException
    {
      // The three specific catches must come before IOException because each is a subclass of it.
      // Each maps to its own error number, and any other I/O failure falls through to 7625.
      try
      {
        socket = new Socket(host, port);
      }
      catch(UnknownHostException expt)
      {
        throw MakeException(expt.toString(), 7622);
      }
      catch(ConnectException expt)
      {
        throw MakeException(expt.toString(), 7627);
      }
      catch(NoRouteToHostException expt)
      {
        throw MakeException(expt.toString(), 7628);
      }
      catch(IOException expt)
      { 
        throw MakeException(expt.toString(), 7625);
      }
      
      try
      {
        // Disables Nagle's algorithm, so small writes are sent at once instead of being held back
        // and combined.
        socket.setTcpNoDelay(true);
      }
      catch(SocketException expt)
      {
        throw MakeException(expt.toString(), 7631);
      }
    }

    SocketEndPoint(InetAddress addr, int port) throws NetworkException
    {
      try
      {
        socket = new Socket(addr, port);
      }
      catch(UnknownHostException expt)
      {
        throw MakeException(expt.toString(), 7623);
      }
      catch(ConnectException expt)
      {
        throw MakeException(expt.toString(), 7627);
      }
      catch(NoRouteToHostException expt)
      {
        throw MakeException(expt.toString(), 7628);
      }
      catch(IOException expt)
      {
        throw MakeException(expt.toString(), 7625);
      }
     }

    /**
     * Wraps a socket that is already connected, as SocketServerEndPoint.accept does, and applies
     * no connect step or socket option.
     */
    SocketEndPoint(Socket sock)
    {
      socket = sock;
    }
  
    public InputStream getInputStream() throws NetworkException
    {
      try
      {
        return socket.getInputStream();
      }
      catch(IOException expt)
      {
        throw MakeException(expt.toString(), 7624);
      }
      catch(NullPointerException expt)
      {
        // A null socket, which only the wrapping constructor can produce, is reported as 7621
        // instead of a raw NullPointerException.
        throw MakeException(7621);
      }
    }
    
    public OutputStream getOutputStream() throws NetworkException
    {
      try
      {
        return socket.getOutputStream();
      }
      catch(IOException expt)
      {
        throw MakeException(expt.toString(), 7624);
      }
      catch(NullPointerException expt)
      {
        throw MakeException(7621);
      }
    }

    public InetAddress getInetAddress()
    {
      try
      {
        return socket.getInetAddress();
      }
      catch(NullPointerException expt)
      {
        // The address and port getters return null or 0 when there is no socket, instead of
        // throwing.
        return null;
      }
    }

    public int getPort()
    {
      try
      {
        return socket.getPort();
      }
      catch(NullPointerException expt)
      {
        return 0;
      }
    }

    public InetAddress getLocalAddress()
    {
      try
      {
        return socket.getLocalAddress();
      }
      catch(NullPointerException expt)
      {
        return null;
      }
    }

    public int getLocalPort()
    {
      try
      {
        return socket.getLocalPort();
      }
      catch(NullPointerException expt)
      {
        return 0; 
      }
    }
    
    public void setTimeout(int seconds) throws NetworkException
    {
      try
      {
        // Converts seconds to milliseconds, so 30 becomes 30000. For Socket, 0 means no timeout,
        // and a value above 2147483 overflows the int product.
        socket.setSoTimeout(seconds * 1000);
      }
      catch(SocketException expt)
      {
        throw MakeException(expt.toString(), 7632);
      }
    }
    
    public void close() throws NetworkException
    {
      if(socket == null)
      {
        throw MakeException(7621);
      }

      try
      {
        socket.close();
      }
      catch(IOException expt)
      {
        throw MakeException(expt.toString(), 7626);
      }
    }

    public void setDebugStream(OutputStream os) throws NetworkException
    {
    }

    public void endTls()
    {
    }

    static NetworkException MakeException(String message, int errorNumber)
    {
      // The catalogue exception is the one that is thrown. The socket text is attached as its next
      // exception with a "[SOCKET]" prefix, for example "[SOCKET]java.net.ConnectException: ...".
      NetworkException outException = NetMessage.Message.getNetworkException(errorNumber);
      outException.setNextException(new NetworkException("[SOCKET]" + message));
      return outException;
    }
        
    static NetworkException MakeException(int errorNumber)
    {
      return NetMessage.Message.getNetworkException(errorNumber);
    }
}
