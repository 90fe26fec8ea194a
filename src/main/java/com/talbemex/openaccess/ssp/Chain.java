package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.net.NetInputStream;
import com.talbemex.openaccess.net.NetOutputStream;
import com.talbemex.openaccess.net.NetworkException;
import com.talbemex.openaccess.net.Session;
import com.talbemex.openaccess.util.UnSyncVector;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.SQLWarning;

public class Chain
  {

  int version;
  int sspError;
  Session netSession;
  SspOutputStream sos;
  SspInputStream sis;
  UnSyncVector codecs = new UnSyncVector();
  DiagnosticList diagnosticList;
  Ssp ssp;
  /**
   * Set by encodeAndSend and cleared by receiveAndDecode or discardPending; while it is set, send
   * refuses to start another exchange.
   */
  private boolean pendingRequest;

  private static final boolean ERROR   = true;
  private static final boolean WARNING = false;

  //***********************************************************************
  //
  // Constructor
  //
  //***********************************************************************

  Chain(Ssp ssp, int version)
    {
    // The streams are taken once from ssp and handed to every codec during encode and decode.
    netSession = ssp.getNetworkSession();
    sis = ssp.getSspInputStream();
    sos = ssp.getSspOutputStream();
    this.ssp = ssp;
    this.version = version;
    }

  //***********************************************************************
  //
  // Add codec to chain
  //
  //***********************************************************************

  public final void add(CodecChainedPacket codec)
    {
    codecs.addElement(codec);
    }

  //***********************************************************************
  //
  // Remove any codecs from chain
  //
  //***********************************************************************

  public final void removeAllCodecs()
    {
    codecs.removeAllElements();
    }

  //***********************************************************************
  //
  // FLUSH - send request if there are any
  //
  //***********************************************************************

  public final void flush(DiagnosticList diag) throws SQLException
    {
    // Nothing is sent when the chain is empty.
    if (! codecs.isEmpty())
      {
      send(diag);
      }
    }

  //***********************************************************************
  //
  // SEND - encode, send, and decode
  //
  //***********************************************************************

  public void send(DiagnosticList diag) throws SQLException
    {

    // A request sent with encodeAndSend must be received or discarded first, or its reply would be
    // read here.
    if (pendingRequest)
      {
      throw new SQLException("Connection is busy processing data");
      }

    diagnosticList = diag;
    boolean sent = false;
    NetInputStream nis = null;

    try
      {
      NetOutputStream nos;
      nos = netSession.getNetOutputStream();  // get internal buffer

      sos.setOutputStream(nos);               // connect outgoing stream to buffer
      encode();                               // encode parcel and codecs

      netSession.request(nos);                // send buffer to server
      sent = true;

      nis = netSession.reply();               // receive reply
      sis.setInputStream(nis);                // connect incoming stream to buffer
      decode();                               // decode parcel and codec replies
        }
    catch (IOException e)
       {
       // Failures before the request went out give 7364; failures after it give 7365.
       if (sent)
          throw Diagnostic.ClientCoreError(7365);
       throw Diagnostic.ClientCoreError(7364);
       }
    catch (NetworkException ne)
       {
       throw ne.toSqlException();
       }
    catch (UtilException ue)
        {
        SQLException sqle = Message.Gen.getSqlException(7452);
        Message.Gen.addMessageToSQLException(sqle, ue.getMessage());
        throw sqle;
       }
    finally
       {
       // Remove any codecs left in chain
       removeAllCodecs();

       // Free internal buffer
       if (nis != null)
          nis.close();
       }

    }

  //***********************************************************************
  //
  // encodeAndSend request
  //
  //***********************************************************************

  public void encodeAndSend(DiagnosticList diag) throws SQLException
    {
    diagnosticList = diag;

    try
       {
       NetOutputStream nos;
       nos = netSession.getNetOutputStream();  // get internal buffer

       sos.setOutputStream(nos);               // connect outgoing stream to buffer
       encode();                               // encode parcel and codecs

       netSession.request(nos);                // send buffer to server
       // Codecs stay in the chain because receiveAndDecode needs them to match the reply.
       pendingRequest = true;
       }
    catch (IOException ioe)
        {
        throw Diagnostic.ClientCoreError(7364);
        }
    catch (NetworkException ne)
        {
        throw ne.toSqlException();
        }
    catch (UtilException ue)
         {
         SQLException sqle = Message.Gen.getSqlException(7452);
         Message.Gen.addMessageToSQLException(sqle, ue.getMessage());
         throw sqle;
         }
    }

  //***********************************************************************
  //
  // Receive reply
  //
  //***********************************************************************

  public void receiveAndDecode(DiagnosticList diag) throws SQLException
    {
    diagnosticList = diag;
    NetInputStream nis = null;

    try
       {
       nis = netSession.reply();               // receive reply from server
       sis.setInputStream(nis);                // connect incoming stream to buffer
       decode();                               // decode parcel and codec replies
       }
    catch (IOException ioe)
       {
       throw Diagnostic.ClientCoreError(7365);
       }
    catch (NetworkException ne)
       {
       throw ne.toSqlException();
       }
    catch (UtilException ue)
       {
       SQLException sqle = Message.Gen.getSqlException(7452);
       Message.Gen.addMessageToSQLException(sqle, ue.getMessage());
       throw sqle;
       }
    finally
       {
       // Remove any codecs left in chain
       removeAllCodecs();

       // Free internal buffer
       if (nis != null)
           nis.close();
       
       // Cleared even when decoding fails, so the connection can take new requests.
       pendingRequest = false;
       }
    }

  //***********************************************************************
  //
  // discard any pending requests
  //
  //***********************************************************************

  public void discardPending()
    {
    NetInputStream nis = null;
    try 
        {
          // Reads and drops one reply; a network failure is swallowed and the pending flag is
          // still cleared.
          nis = netSession.reply();
        }
    catch (NetworkException ne)
        {
        return;
        }
    finally
        {
        if (nis != null)
            nis.close();

        pendingRequest = false;
        }
    }

  //***********************************************************************
  //
  // Is last codec FreeVariables?
  //
  // Find out if last codec is a FreeVariables codec of the given kind
  //***********************************************************************

  public boolean isLastCodecFreeVariables(int kind)
  {
    // Only the last codec is checked; an empty chain gives false.
    if (codecs.isEmpty())
       return(false);
    CodecChainedPacket codec = (CodecChainedPacket)codecs.lastElement();
    if (codec instanceof CodecFreeVariables)
       if (((CodecFreeVariables)codec).kind == kind)
          return(true);
    return(false);
  }

  //***********************************************************************
  //
  //  ENCODE
  //
  //***********************************************************************

  private void encode()
    throws IOException, SQLException, UtilException
    {

    // write SSP version for Parcel
    sos.writeSSPFullInt32(version);

    // write SSP error field for Parcel
    sos.writeSSPFullInt32(2);

    // write number of codecs
    if ((codecs == null) || codecs.isEmpty()) {
      // An empty chain is refused, so nothing is sent without at least one codec.
      throw new IOException();
    }
    int noCodecs = codecs.size();
    sos.writeSSPFullInt32(noCodecs);

    for (int i = 0; i < noCodecs; i++)
      {
      CodecChainedPacket codecChainedPacket;
      codecChainedPacket = (CodecChainedPacket)codecs.elementAt(i);       // get chained codec
      // Each codec writes into the shared stream in chain order.
      codecChainedPacket.sos = this.sos;                                  // hand over stream object
      codecChainedPacket.encode();                                        // invoke codec-specific body data
      // Every codec is followed by the -52 delimiter, which CodecChainedPacket.decode checks on
      // replies.
      sos.writeSSPEnum(-52);                                              // write delimiter field
      }
    }

  //***********************************************************************
  //
  //  DECODE
  //
  //***********************************************************************

  private void decode()
    throws IOException, SQLException, UtilException
    {
    // Get request version number
    version = sis.readSSPFullInt32();
    // The reply's version replaces the one given to the constructor and is written on later
    // requests from this chain; versions below 6 are rejected.
    if (version < 6)
        {
        throw Diagnostic.ClientCoreError(7361);
        }

    // Read error field
    sspError = sis.readSSPFullInt32();
    switch (sspError)
      {
      // Values 0, 1 and 2 carry a codec body; 3 carries a server message string instead.
      case 0:
      case 1:
      case 2:
        decodeBody();
        break;

      case 3:   // exception reported by the server
        String s = sis.readSSPString();
        throw Diagnostic.ClientCoreError(7363, s);

      case 4:   // RollBack SSP error
        throw Diagnostic.ClientCoreError(7362);

      default:
        throw Diagnostic.ClientCoreError(7366);
      }
    }

  //***********************************************************************
  //
  // Body of reply
  //
  //***********************************************************************

  private void decodeBody()
    throws IOException, SQLException, UtilException
    {
    int index;
    int noCodecs;
    try
    {
        // A reply that ends before the codec count is treated as having no body.
        noCodecs = sis.readSSPFullInt32();  // number of codecs
    }
    catch (IOException e)
    { 
      // A reply without a readable body is ignored
      return;
    }
    
    if (noCodecs < 1) {
      throw Diagnostic.ClientCoreError(7366);
    }

    int codecErrorIndex = sis.readSSPFullInt32(); // error index
    // The error index is checked only when the error value is 2; an index of 0 matches no codec
    // because the loop starts at 1.
    if ((sspError == 2)
        && ((codecErrorIndex < 0) || (codecErrorIndex > noCodecs)))
      {
      throw Diagnostic.ClientCoreError(7366);
      }
    // Loop through codecs
    for (int i = 1; i <= noCodecs; i++)
      {
      // Look for an Error Code for any codec from the server
      if ((sspError == 2)
          && (i == codecErrorIndex))
        {
        index = sspError;
        }
      else
        {
        index = 0;
        }

      int sspCall = sis.readSSPUInt32();  // SSP codec call number

      switch (sspCall)
        {
        // Diagnostics between codecs are warnings and do not consume a request codec.
        case 11:   // diagnostic
          decodeDiagnostic(WARNING);
          break;

        default:
          {  // Valid codec call
          CodecChainedPacket codecChainedPacket;
          // Replies must arrive in request order; each matched codec is removed from the front, so
          // the next reply is checked against the next codec.
          codecChainedPacket = (CodecChainedPacket)codecs.elementAt(0);

          // Check for matching codec, that is the reply is for the request codec in the 0'th position
          if (codecChainedPacket.sspCall != sspCall) {
            throw Diagnostic.ClientCoreError(7366);
          }

          codecChainedPacket.sspError = index;
          codecChainedPacket.sis = sis;
          codecChainedPacket.decode();
      
          // Remove the codec
          codecs.removeElementAt(0);

          // the codec returned in error is followed by a diagnostic
          if (index == 2)
            {
            // The codec reported in error must be followed by a diagnostic, which is thrown as an
            // SQLException chain and stops decoding the remaining codecs.
            sspCall = sis.readSSPUInt32(); // SSP call
            if (sspCall != 11)
              {
              throw Diagnostic.ClientCoreError(7366);
              }
            decodeDiagnostic(ERROR);
          }
          break;
          }
        }
      }
    }              
                   
  //***********************************************************************
  //
  // Stop Handshake via TLS
  //
  //***********************************************************************
    public void endTls() throws SQLException
    {
        try
        {
            netSession.endTls();
        }
        catch (NetworkException ne)
        {
            throw ne.toSqlException();
        }
    }

    
  //***********************************************************************
  //
  // Diagnostic Decode (error, codec error, or warning)
  //
  //***********************************************************************

  private void decodeDiagnostic(boolean error)
      throws IOException, SQLException, UtilException
    {

    CodecGetDiagnostic codecGetDiagnostic = new CodecGetDiagnostic();
    codecGetDiagnostic.sspError = 0;
    codecGetDiagnostic.sis = sis;
    codecGetDiagnostic.decode();

    // create warning chain, if necessary
    if (error)
      {
      // Errors become a thrown exception chain; warnings are added to the list passed to send or
      // receive.
      SQLException sqe = cnvDiagnostics(codecGetDiagnostic.getDiagnostics(), true);
      throw sqe;
      }
    else
      addWarningDiagnostics(codecGetDiagnostic.getDiagnostics());
    }


  /**
   * adds the passed diagnostics to diagnostic list.
   *
   * @param diagnostics array of Diagnostic objects
   */
  private void addWarningDiagnostics(Diagnostic[] diagnostics)
    {
    for (int i = 0; i < diagnostics.length; i++)
      diagnosticList.add(diagnostics[i]);
    }



  /**
   * Converts the array of diagnostics to a chain of either SQLWarning or SQLException.
   *
   * @param diag       array of wire-level Diagnostic objects
   * @param exceptions if true, generate SQLException objects, else SQLWarning objects
   */
  private SQLException cnvDiagnostics(Diagnostic[] diag, boolean exceptions)
    throws SQLException
    {
    int noDiag;

    // number of diagnostics
    noDiag = diag.length;

    // An error with no diagnostic records still fails, with 7370.
    if (noDiag == 0)
      {
      throw Diagnostic.ClientCoreError(7370);
      }

    // convert all returned diagnostic records
    SQLException sqlexch = null;
    SQLException se = null;
    SQLException prev = null;

    // Records are chained in the order received, with the first one heading the chain.
    for (int i = 0; i < noDiag; i++)
      {
      if (!exceptions)
        {
        se = diag[i].toSQLWarning();
        if (i == 0)
          sqlexch = se;
        else
          ((SQLWarning)prev).setNextWarning((SQLWarning)se);
        prev = se;
        }
      else
        {
        se = diag[i].toSQLException();
        if (i == 0)
          sqlexch = se;
        else
          prev.setNextException(se);
        prev = se;
        }
      }
    // return an SQLException
    return(sqlexch);
    }          

  }
