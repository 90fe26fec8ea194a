package com.talbemex.openaccess.net;

import java.io.OutputStream;

  /**
   * A generic class that abstracts server-side network connection establishment.
   */
  public interface ServerEndPoint
  {
    /**
     * Listens for a connection to be made to this server and when a connection is requested, 
     * it opens and returns a new client end point
     * <p>This method blocks until a connection is made.</p>
     * 
     * @return Client EndPoint.
     * @exception NetworkException
     */
    EndPoint accept() throws NetworkException;
    
    /**
     * Closes this server endpoint.
     * @throws NetworkException
     */
    void close() throws NetworkException;
    
    /**
     * Set debug stream. <I>null</I> disables debug output.
     * 
     * @param os
     * @throws NetworkException
     */
    void setDebugStream(OutputStream os) throws NetworkException;
    
    /**
     * Tells whether this server endpoint is closed.
     * 
     * @return <I>true</I> if the endpoint is closed, otherwise <I>false</I>
     */
    boolean isClosed();
}
