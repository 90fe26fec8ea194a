package com.talbemex.openaccess.net;

import com.talbemex.openaccess.util.BufferManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

  /**
   * Session in pure Java. Each message is one frame: a 4-byte length, then an SPDU (see
   * SPDUEncoder), then the user data; the length counts the SPDU and the data.
   * The client connects a TrEndPoint and sends CONNECT with the first request, and the server
   * answers ACCEPT with the first reply, or REFUSE. Requests and replies then go as SINGLE; cancel
   * sends an EXPDATA without data, and detach sends FINISH and closes.
   * The server side wraps an end point from ServerEndPoint.accept: reply() gives it the data of
   * each CONNECT, SINGLE or EXPDATA (a cancel, empty) and throws once the client has detached;
   * accept or refuse answers the CONNECT, and request sends a reply.
   */
  public class Session_Java implements Session
  {
    // room before the user data for the frame length and an SPDU without parameters
    private static final int kHDR = 4 + 3;
    // the most that a frame is given before its data comes in
    private static final int kFIRST = 1 << 20;

    private NetAttributes netAttributes;
    private TrEndPoint trEndPoint;
    // server side: the accepted end point and its streams
    private EndPoint endPoint;
    private DataInputStream in;
    private OutputStream out;

    public Session_Java()
    {
    }

    public Session_Java(EndPoint accepted) throws NetworkException
    {
      endPoint = accepted;
      in = new DataInputStream(accepted.getInputStream());
      out = accepted.getOutputStream();
    }

    /**
     * setNetAttributes must be called first. The first request goes out with the connect, and the
     * first reply comes back with the accept.
     */
    public NetInputStream attach(NetOutputStream outs) throws NetworkException
    {
      trEndPoint = new TrEndPoint();
      try
      {
        trEndPoint.connect(netAttributes);
        send(new SPDU(SPDU.kCONNECT), outs);
      }
      finally
      {
        outs.close();
      }
      return reply();
    }

    public void attach() throws NetworkException
    {
      throw new NetworkException("Method Session_Java.attach() not implemented");
    }

    public void detach() throws NetworkException
    {
      try
      {
        send(new SPDU(SPDU.kFINISH), null);
      }
      finally
      {
        close();
      }
    }

    public void request(NetOutputStream outs) throws NetworkException
    {
      send(new SPDU(SPDU.kSINGLE), outs);
    }

    /**
     * A refuse or abort closes the session and comes back as SESSION_REFUSE or SESSION_UABORT,
     * with the peer's reason code chained after it.
     * Any other SPDU, such as the FINISH of a peer that detached, gives SESSION_SPDU.
     */
    public NetInputStream reply() throws NetworkException
    {
      byte[] len = new byte[4];
      recv(len, 0, 4);
      int size = ByteBuffer.wrap(len).getInt();
      if (size < 1)
        throw NetMessage.Message.getNetworkException(NetMessage.TREP_LENGTH);
      // the buffer grows as the data comes in, so the memory taken follows the bytes sent, not the length
      byte[] buf = BufferManager.GetBuffer(Math.min(size, kFIRST));
      int got = Math.min(size, buf.length);
      recv(buf, 0, got);
      while (got < size)
      {
        buf = BufferManager.GetBiggerBuffer(buf, (int) Math.min(size, 2L * got));
        int end = Math.min(size, buf.length);
        recv(buf, got, end - got);
        got = end;
      }
      NetInputStream nis = new NetInputStream(buf, 0, size);
      SPDU spdu = new SPDU(nis.read());
      switch (spdu.getSpduType())
      {
        case SPDU.kCONNECT:
        case SPDU.kACCEPT:
        case SPDU.kSINGLE:
        case SPDU.kEXPDATA:
          new SPDUDecoder(spdu, nis);
          return nis;
        case SPDU.kREFUSE:
          throw ended(NetMessage.SESSION_REFUSE,
                      new SPDURefuseDecoder(spdu, nis).getSPDURefuse().getRefuseReason());
        case SPDU.kUABORT:
          throw ended(NetMessage.SESSION_UABORT,
                      new SPDUUAbortDecoder(spdu, nis).getSPDUUAbort().getAbortReason());
      }
      //  unexpected SPDU
      throw NetMessage.Message.getNetworkException(NetMessage.SESSION_SPDU, spdu.getTokenString());
    }

    public void cancel() throws NetworkException
    {
      send(new SPDU(SPDU.kEXPDATA), null);
    }

    /**
     * Server side: accepts the CONNECT that reply() returned, with the first reply as data.
     */
    public void accept(NetOutputStream outs) throws NetworkException
    {
      send(new SPDU(SPDU.kACCEPT), outs);
    }

    /**
     * Server side: refuses the CONNECT with a reason code (a NetMessage number) and closes.
     */
    public void refuse(int reason) throws NetworkException
    {
      try
      {
        send(new SPDURefuse(reason), null);
      }
      finally
      {
        close();
      }
    }

    public void setNetAttributes(NetAttributes netAttr) throws NetworkException
    {
      netAttributes = netAttr;
    }

    public void setDeadConnDet(boolean deadConnDet) throws NetworkException
    {
      throw new NetworkException("Method Session_Java.setDeadConnDet() not implemented");
    }

    public NetOutputStream getNetOutputStream() throws NetworkException
    {
      return new NetOutputStream(kHDR);
    }

    public boolean getCancelOption()
    {
      return true;
    }

    public boolean getDeadOption()
    {
      return false;
    }

    public void setEncryption(int protocol, byte[] key) throws NetworkException
    {
      throw new NetworkException("Method Session_Java.setEncryption() not implemented");
    }

    public void endTls() throws NetworkException
    {
      trEndPoint.endTls();
    }

    /**
     * The request goes out from the start of its buffer, so pos is its place in the next send.
     */
    public void doNotLogBytesInRequest(int pos, int numBytes, String txt)
    {
      trEndPoint.doNotLogBytesInSendStream(pos, numBytes, txt);
    }

    private NetworkException ended(int errno, int reason) throws NetworkException
    {
      close();
      NetworkException ne = NetMessage.Message.getNetworkException(errno);
      ne.setNextException(NetMessage.Message.getServerNetworkException(reason));
      return ne;
    }

    private void close() throws NetworkException
    {
      if (trEndPoint != null)
        trEndPoint.close();
      else
        endPoint.close();
    }

    /**
     * The frame length and the SPDU go into the preamble of outs, so the frame leaves in one
     * write. Synchronized, so a cancel from another thread does not cut into a request.
     */
    private synchronized void send(SPDU spdu, NetOutputStream outs) throws NetworkException
    {
      ByteArrayOutputStream spduBytes = new ByteArrayOutputStream();
      int dataSize = (outs == null) ? 0 : outs.getSize();
      int size = spdu.encode(spduBytes) + dataSize;
      byte[] hdr = ByteBuffer.allocate(4 + spduBytes.size()).putInt(size)
                             .put(spduBytes.toByteArray()).array();
      if (outs == null)
      {
        write(hdr, 0, hdr.length);
        return;
      }
      int offset = outs.getProtoHdrOffset(hdr.length);
      System.arraycopy(hdr, 0, outs.getCurrentBuffer(), offset, hdr.length);
      write(outs.getCurrentBuffer(), offset, hdr.length + dataSize);
    }

    private void write(byte[] buf, int offset, int len) throws NetworkException
    {
      if (trEndPoint != null)
      {
        trEndPoint.send(buf, offset, len);
        return;
      }
      try
      {
        out.write(buf, offset, len);
      }
      catch (IOException e)
      {
        //  send failed
        throw SocketEndPoint.MakeException(e.toString(), NetMessage.TREP_SEND);
      }
    }

    private void recv(byte[] buf, int offset, int len) throws NetworkException
    {
      if (trEndPoint != null)
      {
        trEndPoint.recv(buf, offset, len);
        return;
      }
      try
      {
        in.readFully(buf, offset, len);
      }
      catch (IOException e)
      {
        //  receive failed
        throw SocketEndPoint.MakeException(e.toString(), NetMessage.TREP_RECV);
      }
    }
  }
