/*
 * Declares a large object as a locator with a type, a length, a more-to-come flag and an encoding.
 * Its readLobData and writeLobData methods move chunks of its data between the SSP streams and a
 * caller buffer.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;

public  interface SspLob
{
  public abstract void setLocator(byte[]loc );

  public abstract byte[] getLocator();

  public abstract int getLobType();

  public abstract void setLobLength(long l);

  public abstract void setMoreToCome(boolean mtc);

  public abstract String getEncoding();

  public abstract int readLobData(SspInputStream is,
                                  byte buff[],
                                  int startPos,
                                  int requestSize)
    throws IOException, UtilException;

  public abstract int writeLobData(SspOutputStream os,
                                   byte buff[],
                                   int startPos,
                                   int requestSize)
    throws IOException, UtilException;
}
