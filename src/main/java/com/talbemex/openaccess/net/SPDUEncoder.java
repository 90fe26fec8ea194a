package com.talbemex.openaccess.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

  /**
   * Writes one SPDU: its token (1 byte), the length of its parameter area (2 bytes) and the
   * parameters, each as tag (1 byte), length (1 byte) and value. Integer values take 4 bytes.
   * User data is not part of the SPDU; it follows it in the frame.
   */
  public class SPDUEncoder
  {
    static final int kPI_SESSIONKEY = 1;
    static final int kPI_REFUSEREASON = 6;
    static final int kPI_ABORTREASON = 9;

    private int size;

    //
    // SPDUEncoder
    //
    SPDUEncoder(OutputStream out, SPDU spdu) throws NetworkException
    {
      ByteArrayOutputStream params = new ByteArrayOutputStream();
      DataOutputStream pos = new DataOutputStream(params);
      try
      {
        byte[] key = spdu.getSessionKey();
        if (key.length > 0)
        {
          pos.writeByte(kPI_SESSIONKEY);
          pos.writeByte(key.length);
          pos.write(key);
        }
        if (spdu instanceof SPDURefuse)
          encodeTag(pos, kPI_REFUSEREASON, ((SPDURefuse) spdu).getRefuseReason());
        if (spdu instanceof SPDUUAbort)
          encodeTag(pos, kPI_ABORTREASON, ((SPDUUAbort) spdu).getAbortReason());

        DataOutputStream dos = new DataOutputStream(out);
        dos.writeByte(spdu.getSpduType());
        dos.writeShort(params.size());
        params.writeTo(dos);
        this.size = dos.size();
      }
      catch (IOException e)
      {
        throw SPDU.getException(NetMessage.SPDU_IOEXCEPTION);
      }
    }

    private static void encodeTag(DataOutputStream pos, int tag, int value) throws IOException
    {
      pos.writeByte(tag);
      pos.writeByte(4);
      pos.writeInt(value);
    }

    //
    // size: bytes written
    //
    public int size()
    {
      return this.size;
    }
  }
