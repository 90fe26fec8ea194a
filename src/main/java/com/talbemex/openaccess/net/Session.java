package com.talbemex.openaccess.net;

  /**
   * A request/reply session. In the native implementation, attach sends the first request and
   * returns its reply, request, reply and cancel need an attached session, and detach releases it.
   */
  public interface Session
  {
	  NetInputStream attach(NetOutputStream outs) throws NetworkException;

	  void attach() throws NetworkException;

	  void detach() throws NetworkException;

	  void request(NetOutputStream outs) throws NetworkException;
 
    NetInputStream reply() throws NetworkException;
    
    void cancel() throws NetworkException;
    /**
     * net attributes of the connection
     * @param netAttr
     * @throws NetworkException
     */
    void setNetAttributes(NetAttributes netAttr) throws NetworkException;
    /**
     * dead connection detection option 
     * @param deadConnDet
     * @throws NetworkException
     */
    void setDeadConnDet(boolean deadConnDet) throws NetworkException;

    NetOutputStream getNetOutputStream() throws NetworkException;
    
    /**
     *  This option is true when cancel operation is supported by implementation 
     */
    boolean  getCancelOption();
    
    /**
     *  This option is true when dead connection detection is supported by implementation 
     */
    boolean getDeadOption();
    
    public void setEncryption(int protocol, byte[] key) throws NetworkException;
    
    public void endTls() throws NetworkException;

    /**
     * Leaves numBytes at position pos of the next request's NetOutputStream out of the protocol
     * trace (the password), with txt shown in their place.
     */
    default void doNotLogBytesInRequest(int pos, int numBytes, String txt)
    {
    }
  }
