package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilDebug;

import java.sql.SQLException;

/**
 *  This class is the base class for all Blob services.  Each service is
 *  associated with and chained to another implBlob object.  When a subImplBlob
 *  is set on the constructor, it is then possible later to either wrap
 *  this BaseImplBlobService on another implBlob object, or to have an
 *  application supply its own implBlob.  In this manner, the service layers
 *  can be plugged in and mixed at any time.
 */
public class BaseImplBlobService extends BaseImplBlob
{
   // The implBlob that this service is associated with
   protected BaseImplBlob subImplBlob;

   /**
    * This constructor caches on the given subImplBlob for pass through calls.
    */
   public BaseImplBlobService(BaseImplBlob subImplBlob, BaseExceptions except)
   {
      // The exception delegate is handed to the base class; this layer's own errors go through it,
      // and pass-through calls surface whatever the chained blob throws.
      super(except);

      // Every pass-through method below dereferences subImplBlob without a check, so the blob to
      // chain to is required at construction.
      UtilDebug._assert("Must supply the Blob to chain to",
             subImplBlob != null);

      this.subImplBlob = subImplBlob;
   }

   /**
    * This method calls into its subimplBlob.
    * @return The length of this Blob object in bytes.
    */
   public long getLength() throws SQLException
   {
      // Pass-through methods keep the chained blob's units and return values unchanged, so a
      // subclass overriding only some of them must keep the same conventions, such as 1-based
      // positions.
      return subImplBlob.getLength();
   }


   /**
    * This method calls into its subimplBlob.
    * Read the binary data from the underlying Blob object into the buffer.
    * If number of bytes requested is larger than what is available,
    * the available bytes are returned.
    *
    * @param buffer     Byte array will be read into
    * @param startByte  Starting position in buffer to read into
    * @param bytePos    Starting position of data to read (1 based)
    * @param numBytes   Number of bytes to read
    * @return           The actual number of bytes read
    */
   public int readData(byte[] buffer,
                       int startByte, long bytePos, int numBytes)
      throws SQLException
   {
      // bytePos is 1-based and passed on unchanged; the returned count can be smaller than
      // numBytes when fewer bytes are available.
      return subImplBlob.readData(buffer, startByte, bytePos, numBytes);
   }


   /**
    * This method calls into its subimplBlob.
    * Write the binary data into the underlying blob object.
    *
    * @param bytePos    Position where data will be written
    * @param buffer     Byte array that will be written
    * @param startPos   Starting position in buffer for data to write
    * @param numBytes   Number of bytes to write
    * @return           The actual number of bytes written
    */
   public int writeData(long bytePos, byte[] buffer,
                        int startPos, int numBytes) throws SQLException
   {
      return subImplBlob.writeData(bytePos, buffer, startPos, numBytes);
   }


   /**
    * This method calls into its subimplBlob.
    * Change the size of this Blob object. If the size is smaller than
    * the current size of this Blob object, cut it off at position numBytes,
    * if the size requested is larger than the current size of this Blob
    * object, the operation will be an no effect operation.
    *
    * @param numBytes Target size of the Blob object.
    */
   public void truncate(long numBytes) throws SQLException
   {
      subImplBlob.truncate(numBytes);
   }


   /**
    * This method calls into its subimplBlob.
    * Close the embedded blob
    */
   public void close() throws SQLException
   {
      // Closing this layer closes the chained blob too, so closing the chained blob separately
      // afterwards would close it twice.
      subImplBlob.close();
   }


   /**
    * This method calls into its subImplBlob.
    * @return TRUE if this implBlob supports searching, FALSE otherwise
    */
   public boolean supportsSearch()
   {
      return subImplBlob.supportsSearch();
   }


   /**
    * This method calls into its subImplBlob.
    * Searches for the byte[] pattern starting at position bytePos.
    *
    * @param pattern the array of bytes for which to search
    * @param bytePos the position at which to begin the search
    * @return the position at which the byte[] pattern begins
    */
   public long find(byte[] pattern, long bytePos) throws SQLException
   {
      return subImplBlob.find(pattern, bytePos);
   }


   /**
    * This method calls into its subImplBlob.
    * @return Maximum number of bytes used by each chunk, in Bytes
    */
   public long getMaxChunkSize()
   {
      // The plain service reports the chained blob's limit; a layer that splits transfers itself
      // would override this.
      return subImplBlob.getMaxChunkSize();
   }


   /**
    * Gets the chained BaseImplBlob
    */
   BaseImplBlob getChainedImplBlob()
   {
      // Package-private, so only classes in this package can walk down the chain of layers.
      return subImplBlob;
   }


   /**
    * This method calls into its subimplBlob.
    * Gets the flag for whether to explicitly close the BaseImplBlob when
    * the InputStream returned from BaseConnectionBlob.getBinaryStream()
    * is closed.
    *
    * @return  TRUE if the BaseImplBlob is to be closed explicitly
    *          FALSE if an explicit close of the BaseImplBlob is not required
    */
   public boolean getCloseImplBlobOnBinaryStreamClose()
   {
      return subImplBlob.getCloseImplBlobOnBinaryStreamClose();
   }


} // end class BaseImplBlobService
