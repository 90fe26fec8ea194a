/*
 * Implements Session over a native library that owns the connection. A long handle from
 * Session_Create identifies the session, and request, reply, cancel and detach each pass that
 * handle to the matching native call. setNetAttributes must be called before attach(outs), because
 * attach reads the server name and port from the stored attributes, connects, sends the first
 * buffer and returns the native reply. A handle of 0 means there is no session, so each call that
 * needs one checks for it first.
 */
package com.talbemex.openaccess.net;

  public class Session_CStack implements Session
  {
    static {
      // Runs once when the class loads. The native methods below cannot link unless the library is
      // found on the library path.
      System.loadLibrary ("gsesmgr");
    }
    
    private long handle; 
    private NetAttributes netAttributes;

    private native long Session_Create();
    private native byte[] Session_Connect(long handle, String netAddr, byte[] ciphertext, int size);
    private native int Session_Destroy(long handle);
    private native int Session_Send(long handle, byte[] buf, int size);
    private native byte[] Session_Recv(long handle);
    private native int Session_Cancel(long handle);    

    /**
     * Releases a native session that was never detached. detach resets handle to 0, so this does
     * not destroy the session a second time.
     */
    protected void finalize() throws Throwable
    {
      if(handle !=0 )
        Session_Destroy(handle);
    }

    public NetInputStream attach(NetOutputStream outs) throws NetworkException
    {
      long h = Session_Create();
      handle = h;
      String netAddr = netAttributes.getServerName() + ":" + netAttributes.getPortNumber();
      // Connecting and sending the first request happen in one native call. The address is built
      // as "name:port", for example "host1:1234".
      byte [] buffer = Session_Connect(handle, netAddr, outs.getCurrentBuffer(), outs.getSize());
      outs.close();

      // Session_Connect signals failure only by returning null, and by this point outs has already
      // been closed.
      if(buffer == null) //most likely failed to connect
        throw new NetworkException("Session_Connect() failed");
      return new NetInputStream(buffer); 
    }

    public void attach() throws NetworkException
    {
      throw new NetworkException("Method Session_CStack.attach() not implemented");
    }

    public void detach() throws NetworkException
    {
      if (handle == 0)
        throw new NetworkException("Session not created");
      // A nonzero native result counts as failure, and handle stays set, so the session is still
      // treated as open.
      if (Session_Destroy(handle) != 0)
        throw new NetworkException("Session_Destroy() failed");
      handle = 0;
    }

    public void request(NetOutputStream outs) throws NetworkException 
    {
      if (handle == 0)
        throw new NetworkException("Session not created");
      if (Session_Send(handle, outs.getCurrentBuffer(), outs.getSize()) != 0)
        throw new NetworkException("Session_Send() failed");
    }

    public NetInputStream reply() throws NetworkException
    {
      if (handle == 0)
        throw new NetworkException("Session not created");
      byte[] buffer = Session_Recv (handle);
      if(buffer == null)
        throw new NetworkException("Session_Recv() failed");
      return new NetInputStream(buffer);
    }

    public void cancel() throws NetworkException
    {
      if (handle == 0)
        throw new NetworkException("Session not created");
      if (Session_Cancel (handle) != 0)
        throw new NetworkException("Session_Cancel() failed");
    }
    
    /**
     * net attributes of the connection
     */
    public void setNetAttributes(NetAttributes netAttr) throws NetworkException
    {
      netAttributes = netAttr;
    }
    
    /**
     * dead connection detection option 
     */
    public void setDeadConnDet(boolean deadConnDet) throws NetworkException
    {
      throw new NetworkException("Method Session_CStack.setDeadConnDet() not implemented");
    }

    public NetOutputStream getNetOutputStream() throws NetworkException
    {
      return new NetOutputStream(0);
    }

    public boolean  getCancelOption()
    {
      return true;
    }

    public boolean getDeadOption()
    {
      return false;
    }

    public void setEncryption(int protocol, byte[] key) throws NetworkException
    {
      throw new NullPointerException(); 
    }
    
    public void endTls() throws NetworkException
    {
      throw new NetworkException("Method Session_CStack.endTls() not implemented"); 
    }
}
