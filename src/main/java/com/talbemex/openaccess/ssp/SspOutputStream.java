/*
 * Declares the write side of the SSP wire format. It mirrors SspInputStream's typed values, adds a
 * cipher string write, and lets callers read and set a position in the stream. SspFactory sets a
 * transliterator and a NetOutputStream before writing the handshake: a preamble, a four-byte
 * attribute count, then the attributes.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.net.NetOutputStream;

import java.io.IOException;
import java.math.BigDecimal;

public abstract class SspOutputStream
  {

  public abstract void setOutputStream(NetOutputStream in);

  public abstract UtilTransliterator getTransliterator();

  public abstract void setTransliterator(UtilTransliterator inTransliterator);

  public abstract int getPosition() throws IOException;
  public abstract void setPosition(int pos) throws IOException;

  public abstract void writeSSPInt8(int i) throws IOException;

  public abstract void writeSSPInt16(int i) throws IOException;

  public abstract void writeSSPFullInt32(int i) throws IOException;

  /**
   * The second argument is a position, the same kind of value getPosition returns and setPosition
   * accepts.
   */
  public abstract void writeSSPFullInt32(int i, int pos) throws IOException;

  public abstract void writeSSPUInt32(int i) throws IOException;

  public abstract void writeSSPInt32(int i) throws IOException;

  public abstract void writeSSPIndicator (int i) throws IOException;

  public abstract void writeSSPEnum (int i) throws IOException;

  public abstract void writeSSPErr (int i) throws IOException;

  public abstract void writeSSPRefNum (int i) throws IOException;


  public abstract void writeSSPString(String s) throws IOException, UtilException;

  public abstract void writeSSPCipherString(String s) throws IOException, UtilException;

  public abstract void writeSSPBcdType(BigDecimal bigDecimal) throws IOException;

  public abstract void writeSSPBinaryType(byte[] bytes) throws IOException;

  public abstract void writeSSPFloatType(double d) throws IOException;

  public abstract void writeSSPRealType(float f) throws IOException;

  public abstract void writeXid(SlXid xid) throws IOException;

  /**
   * SspFactory writes exactly one of these two preambles, chosen by session type, and the reply
   * must begin with the matching one.
   */
  public abstract void writeSequeLink() throws IOException;

  public abstract void writeOpenAccess() throws IOException;

  public abstract void writeSSPASCIIString(String s) throws IOException;

  public abstract void writeSSPLongVarBinary(byte buff[], int offset, int size)
    throws IOException;

  public abstract void writeSSPLongVarChar(byte buff[], int offset, int size)
    throws IOException;
}
