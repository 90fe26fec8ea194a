/*
 * Listens on a TCP port and returns a SocketEndPoint for each accepted connection. isClosed
 * reports the listener's state, and close and isClosed are synchronized so that isClosed sees a
 * close made from another thread.
 */
package com.talbemex.openaccess.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketServerEndPoint implements ServerEndPoint
{
    private ServerSocket serverSocket;
    /**
     * Changes only after the socket call succeeds: it becomes false once the socket is created and
     * true once it is closed.
     */
    private boolean isClosed = true;
    
    public SocketServerEndPoint( int port, int backlog) throws NetworkException
    {
      try
      {
        serverSocket = new ServerSocket(port, backlog);
        isClosed = false;
      }
      catch(IOException expt)
      { 
        throw SocketEndPoint.MakeException(expt.toString (), 7625); 
      }
    }

    public EndPoint accept() throws NetworkException
    {
      try
      {
        // Blocks until a client connects. Closing the listener from another thread makes this
        // throw a SocketException, which is reported as 7629.
        Socket s = serverSocket.accept();
        return new SocketEndPoint (s);
      }
      catch(IOException expt)
      { 
        throw SocketEndPoint.MakeException(expt.toString (), 7629); 
      }
      catch(NullPointerException expt)
      {
        throw SocketEndPoint.MakeException(7621);
      }
      catch (Throwable expt)
      { 
        throw SocketEndPoint.MakeException(expt.toString (), 7630); 
      }
    }

    public synchronized void close() throws NetworkException
    {
      try
      {
        serverSocket.close();
        isClosed = true;
      }
      catch(IOException expt)
      { 
        throw SocketEndPoint.MakeException(expt.toString (), 7626); 
      }
      catch(NullPointerException expt)
      {
        throw SocketEndPoint.MakeException(7621);
      }
    }

    public void setDebugStream(OutputStream os) throws NetworkException
    {
    }

    public synchronized boolean isClosed()
    {
      return isClosed;
    }
}
