/*
 * Declares the read side of the SSP wire format. It covers integers in full and compressed forms,
 * strings decoded through a settable transliterator, BCD, binary and floating values, transaction
 * ids, the two preambles and long-data chunks. SspFactory sets the transliterator and the
 * NetInputStream on an instance from SspStreamFactory before ProcessReply reads anything.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.net.NetInputStream;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;

public abstract class SspInputStream
  {
  public abstract UtilTransliterator getTransliterator();
  public abstract void setTransliterator(UtilTransliterator inTransliterator);

  public abstract void setInputStream(NetInputStream in);

  public abstract int                     readSSPInt8 () throws IOException;
  public abstract int                     readSSPInt16() throws IOException;
  /**
   * In SspInputStreamOnDataInputStream the full form is always four bytes, while the compressed
   * form is one byte unless an escape byte introduces four more.
   */
  public abstract int                     readSSPFullInt32() throws IOException;
  public abstract int                     readSSPInt32() throws IOException;
  public abstract int                     readSSPUInt32() throws IOException;
  public abstract int                     readSSPIndicator () throws IOException;
  public abstract int                     readSSPEnum () throws IOException;
  public abstract int                     readSSPErr () throws IOException;
  public abstract int                     readSSPRefNum () throws IOException;
  public abstract int                     readSSPRowCount (boolean compressed) throws IOException;
  public abstract String                  readSSPString() throws IOException, UtilException;
  public abstract String                  readSSPString(int size) throws IOException, UtilException;
  public abstract BigDecimal              readSSPBcdType(int scale) throws IOException;
  public abstract byte[]                  readSSPBinaryType () throws IOException;
  public abstract byte[]                  readSSPBinaryType(int maxlen) throws IOException;
  public abstract double                  readSSPFloatType () throws IOException;
  public abstract float                   readSSPRealType () throws IOException;
  public abstract SlXid                   readXid () throws IOException;
  /**
   * These check the fixed preamble at the start of a reply and fail with an SQLException on a
   * mismatch; SspFactory calls exactly one of them, chosen by session type.
   */
  public abstract void                    readSequeLink() throws IOException, SQLException;
  public abstract void                    readOpenAccess() throws IOException, SQLException;
  public abstract String                  readSSPASCIIString() throws IOException;
  public abstract void                    skipBytes(int i) throws IOException, SQLException;
  /**
   * In the shown implementation these take their byte count from the stream and return it; the
   * requested size does not limit the read.
   */
  public  abstract int                    readSSPLongVarBinary(byte buff[], int offset, int reqsz) throws IOException;
  public  abstract int                    readSSPLongVarChar(byte buff[], int offset, int reqsz) throws IOException;
  }
