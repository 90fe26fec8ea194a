package com.talbemex.openaccess.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

  /**
   * Reads the parameter area of one SPDU whose token has already been read (see SPDUEncoder for
   * the layout); afterwards the stream stands at the user data.
   */
  public class SPDUDecoder
  {
    private DataInputStream params;

    //
    // SPDUDecoder
    //
    SPDUDecoder(SPDU spdu, InputStream is) throws NetworkException
    {
      try
      {
        DataInputStream dis = new DataInputStream(is);
        byte[] area = new byte[dis.readUnsignedShort()];
        dis.readFully(area);
        this.params = new DataInputStream(new ByteArrayInputStream(area));
      }
      catch (IOException e)
      {
        throw SPDU.getException(NetMessage.SPDU_IOEXCEPTION);
      }
    }

    //
    // decodeTag: the next parameter must carry this tag and a 4-byte integer
    //
    protected int decodeTag(int tag) throws NetworkException
    {
      try
      {
        if (this.params.readUnsignedByte() != tag)
          throw SPDU.getException(NetMessage.SPDU_TAG);
        if (this.params.readUnsignedByte() != 4)
          throw SPDU.getException(NetMessage.SPDU_TAGLEN);
        return this.params.readInt();
      }
      catch (IOException e)
      {
        throw SPDU.getException(NetMessage.SPDU_IOEXCEPTION);
      }
    }
  }
