package com.talbemex.openaccess.net;

import com.talbemex.openaccess.tools.LogInputOutputStream;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Properties;

/**
 * Transport endpoint with a one-way state machine: INACTIVE until connect, XFER while open, then
 * ENDED after close or ABORTED after an I/O failure. Only XFER allows transfers and address
 * queries.
 */
public class TrEndPoint
{
  private static final int kSTA_INACTIVE = 0;
  private static final int kSTA_XFER     = 1;
  private static final int kSTA_INREL    = 2;
  private static final int kSTA_ENDED    = 3;
  private static final int kSTA_ABORTED  = 4;

  private EndPoint endPoint;
  private InputStream eis;
  private DataInput dis;
  private OutputStream eos;
  private DataOutput dos;
  private String logName;
  /**
   * Nothing moves the state back to INACTIVE, so an endpoint can be connected only once.
   */
  public int state = kSTA_INACTIVE;
  // bytes sent so far: where the next send starts in the send stream
  private int sent = 0;

  //
  //  Constructor
  //
  TrEndPoint()
  {
  }

  //
  //  connect
  //
  public final void connect( NetAttributes netAttr)
                             throws NetworkException
  {
    if (this.state != kSTA_INACTIVE)
    {
      //  attempt to perform an operation on an open connection
      throw NetMessage.Message.getNetworkException(7721);
    }

    // port number
    int portNumber;
    try
    {
      // A non-numeric port is reported as 7722, with the parse error chained after it.
      portNumber = netAttr.getPortNumberAsInt();
    }
    catch(java.lang.NumberFormatException e)
    {
      //  invalid port number
      NetworkException ne = NetMessage.Message.getNetworkException(7722);
      ne.setNextException(new NetworkException(e.toString()));
      throw ne;
    }
    // server name
    String serverName = netAttr.getServerName();

    // Only attributes that are set go into the properties, because Properties rejects null values.
    Properties prop = new Properties();

    if (null != netAttr.getCipherSuites())
      prop.put("CIPHERSUITES", netAttr.getCipherSuites());
    if (null != netAttr.getSSLVersions())
      prop.put("SSLVERSIONS", netAttr.getSSLVersions());

    if (null != netAttr.getTruststore())
      prop.put("TRUSTSTORE", netAttr.getTruststore());
    if (null != netAttr.getTruststorePassword())
      prop.put("TRUSTSTOREPASSWORD", netAttr.getTruststorePassword());
    if (null != netAttr.getValidateServerCertificate())
      prop.put("VALIDATESERVERCERTIFICATE",
    		   netAttr.getValidateServerCertificate());
    if (null != netAttr.getHostNameInCertificate())
      prop.put("HOSTNAMEINCERTIFICATE", 
    		   netAttr.getHostNameInCertificate());

    if (null != netAttr.getCryptoProtocolVersion())
      prop.put("CRYPTOPROTOCOLVERSION",
    		   netAttr.getCryptoProtocolVersion());

    if (null != netAttr.getProtocolTraceEnable())
      prop.put("DDTDBG.PROTOCOLTRACEENABLE",
    		   netAttr.getProtocolTraceEnable());

    // create end point
    endPoint = ClientEndPointGenerator.
               MakeEndPoint(netAttr.getNetworkProtocol(),
                            serverName,
                            portNumber,
                            prop);


    try
    {
      // create real streams out of the transmission endpoint
      // object. Also validate the streams for transmission.
      eos = endPoint.getOutputStream();
      eis = endPoint.getInputStream();
    }
    catch(com.talbemex.openaccess.net.NetworkException ne)
    {
      //
      //  Tear down the connection and
      //  pass along the exception.
      //
      try
      {
        endPoint.close();
      }
      catch(Exception ce)
      {
      }
      ne.fillInStackTrace();
      throw ne;
    }

    // Plain data streams wrap the socket streams; the casts to DataInputStream and
    // DataOutputStream below rely on this.
    dos = (DataOutput) new DataOutputStream(eos);
    dis = (DataInput) new DataInputStream(eis);

    // log the streams if requested
    this.logName = netAttr.getNetworkLogFile();
    // When a log file is set, one logging stream wraps the plain ones and stands in for both
    // directions.
    if(this.logName != null)
    {
      LogInputOutputStream logStream = new LogInputOutputStream(this.logName, (DataInputStream) this.dis, (DataOutputStream) this.dos );
      this.dos = logStream;
      this.dis = logStream;
    }

    // The state becomes XFER only after the streams are in place, so an exception above leaves it
    // INACTIVE.
    this.state = kSTA_XFER;
  }

  //
  //  close
  //
  public final void close() throws NetworkException
  {
    if (this.state != kSTA_XFER && this.state != kSTA_ABORTED)
    {
      //  attempt to perform an operation on a closed or non-opened connection
      throw NetMessage.Message.getNetworkException(7721);
    }

    // If closing the endpoint throws, the state stays XFER.
    endPoint.close();
    this.state = kSTA_ENDED;
  }

  //
  //  abort
  //
  private final void abort()
  {
    // Marks the endpoint unusable after an I/O failure; the socket itself is not closed here.
    this.state = kSTA_ABORTED;
  }

  //
  //  recv
  //
  public final void recv( byte[] buf, int offset, int len)
                          throws NetworkException
  {
    // Fills exactly len bytes starting at offset. For example, offset 4 and len 8 need a buffer of
    // at least 12 bytes.
    if (this.state != kSTA_XFER)
    {
      //  attempt to perform an operation on a closed or non-opened connection
      throw NetMessage.Message.getNetworkException(7721);
    }
    // Offset must not be negative
    if (offset < 0)
    {
      //  invalid offset into buffer for receive operation
      throw NetMessage.Message.getNetworkException(7723);
    }
    // Length must be positive
    if (len <= 0)
    {
      //  invalid length specified for receive operation
      throw NetMessage.Message.getNetworkException(7724);
    }
    // Length must not extend past bounds
    if ((offset + len) > buf.length)
    {
      //  offset and length extend beyond end of buffer
      throw NetMessage.Message.getNetworkException(7725);
    }

    try
    {
      // readFully blocks until all len bytes arrive. End of stream before then is an IOException,
      // which aborts the endpoint.
      dis.readFully(buf, offset, len);
    }
    catch(IOException ce)
    {
      //
      //  Abort the connection,
      //  pass along the exception.
      //
      this.abort();
      NetworkException ne = NetMessage.Message.getNetworkException(7726);
      ne.setNextException(new NetworkException(ce.toString()));
      throw ne;
    }
  }

  //
  //  recv
  //
  public final void recv( byte[] buf)
                          throws NetworkException
  {
    // Fills the whole buffer; an empty buffer is rejected because len must be positive.
    this.recv(buf, 0, buf.length);
  }

  //
  //  send
  //
  public final void send( byte[] buf, int offset, int len)
                          throws NetworkException
  {
    // Writes len bytes from offset; a failed write aborts the endpoint.
    if (this.state != kSTA_XFER)
    {
      //  attempt to perform an operation on a closed or non-opened connection
      throw NetMessage.Message.getNetworkException(7721);
    }
    // Offset must not be negative
    if (offset < 0)
    {
      //  invalid offset into buffer for transmit operation
      throw NetMessage.Message.getNetworkException(7723);
    }

    try
    {
      dos.write(buf, offset, len);
      sent += len;
    }
    catch(IOException ce)
    {
      //
      //  Abort the connection,
      //  pass along the exception.
      //
      this.abort();
      NetworkException ne = NetMessage.Message.getNetworkException(7727);
      ne.setNextException(new NetworkException(ce.toString()));
      throw ne;
    }
  }

  //
  //  send
  //
  public final void send( byte[] buf, int len)
                          throws NetworkException
  {
    // Sends the first len bytes of the buffer.
    this.send(buf, 0, len);
  }

  //
  //  doNotLogBytesInSendStream: pos counts from the start of the next send
  //
  public void doNotLogBytesInSendStream(int pos, int numBytes, String txt)
  {
    endPoint.doNotLogBytesInSendStream(sent + pos, numBytes, txt);
  }

  //
  //  getLocalAddress
  //
  public InetAddress getLocalAddress() throws NetworkException
  {
    // Address and port queries are allowed only while the connection is open.
    if (this.state != kSTA_XFER)
    {
      //  attempt to perform an operation on a closed or non-opened connection
      throw NetMessage.Message.getNetworkException(7721);
    }
    return endPoint.getLocalAddress();
  }

  //
  //  getLocalPort
  //
  public int getLocalPort() throws NetworkException
  {
    if (this.state != kSTA_XFER)
    {
      //  attempt to perform an operation on a closed or non-opened connection
      throw NetMessage.Message.getNetworkException(7721);
    }
    return endPoint.getLocalPort();
  }

  //
  //  getRemoteAddress
  //
  public InetAddress getRemoteAddress() throws NetworkException
  {
    if (this.state != kSTA_XFER)
    {
      //  attempt to perform an operation on a closed or non-opened connection
      throw NetMessage.Message.getNetworkException(7721);
    }
    return endPoint.getInetAddress();
  }

  //
  //  getRemotePort
  //
  public int getRemotePort() throws NetworkException
  {
    if (this.state != kSTA_XFER)
    {
      //  attempt to perform an operation on a closed or non-opened connection
      throw NetMessage.Message.getNetworkException(7721);
    }
    return endPoint.getPort();
  }

  //
  //  available
  //
  public int available()
                       throws NetworkException
  {
    int i = 0;
    DataInputStream dis1 = new DataInputStream((InputStream) dis);
    try
    {
      i = dis1.available();
    }
    catch(IOException ce)
    {
      this.abort();
      //  receive failed
      NetworkException ne = NetMessage.Message.getNetworkException(7728);
      ne.setNextException(new NetworkException(ce.toString()));
      throw ne;
    }
    return i;
  }

  //
  //  endTls
  //
  public void endTls()
                      throws NetworkException
  {
    // After the endpoint switches sockets, the old streams still point at the previous one. So the
    // raw streams, the data wrappers and the log wrapper are all rebuilt below.
    this.endPoint.endTls();

    // Re-initialize the streams after the connection type has been changed

    //
    // create real streams out of the transmission endpoint
    // object. Also validate the streams for transmission.
    //
    try
    {
      eos = endPoint.getOutputStream();
      eis = endPoint.getInputStream();
    }
    catch (NetworkException ne)
    {
      //
      // Tear down the connection and pass along the exception.
      //
      this.close();
      ne.fillInStackTrace();
      throw ne;
    }

    dos = new DataOutputStream(eos);
    dis = new DataInputStream(eis);

    // log the streams if requested
    if (this.logName != null)
    {
      LogInputOutputStream logStream =
        new LogInputOutputStream(this.logName, (DataInputStream) this.dis,
                                 (DataOutputStream) this.dos);
      this.dos = logStream;
      this.dis = logStream;
    }
  }
}
