package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilDebug;

import java.sql.SQLException;

/**
 *  The methods each BaseImplBlob object must implement: the driver's own store of one Blob
 *  value, read and written in bytes at 1-based positions.
 */
public abstract class BaseImplBlob
{
   /**
    * Subclasses build every SQLException they throw through this delegate.
    */
   protected BaseExceptions  exceptions;

   public BaseImplBlob(BaseExceptions exceptions)
   {
      UtilDebug._assert("Must supply an exception generator",
          exceptions != null);

      this.exceptions = exceptions;
   }

   /**
    * Whether find() is supported.
    */
   public boolean supportsSearch()
   {
      return false;
   }

   /**
    * If supported, the 1-based position of pattern at or after bytePos, or -1.
    */
   public long find(byte[] pattern, long bytePos) throws SQLException
   {
      throw exceptions.getException(6003);
   }

   /**
    *  The maximum size for a single chunk, in bytes (zero means no maximum).
    */
   public long getMaxChunkSize()
   {
      return 0;
   }

   /**
    * Whether closing the stream from Blob.getBinaryStream() closes this implBlob too.
    */
   public boolean getCloseImplBlobOnBinaryStreamClose()
   {
      return false;
   }

   /**
    *  The length of the Blob in bytes.
    */
   public abstract long getLength() throws SQLException;

   /**
    *  Reads up to numBytes bytes from bytePos (1-based) into buffer at startByte; returns the
    *  number of bytes read.
    */
   public abstract int readData(byte[] buffer, int startByte, long bytePos,
      int numBytes) throws SQLException;

   /**
    *  Writes numBytes bytes of buffer from startPos at bytePos (1-based); returns the number
    *  of bytes written.
    */
   public abstract int writeData(long bytePos, byte[] buffer, int startPos,
      int numBytes) throws SQLException;

   /**
    *  Cuts the Blob to numBytes bytes; a larger size changes nothing.
    */
   public abstract void truncate(long numBytes) throws SQLException;

   public abstract void close() throws SQLException;
}
