package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilDebug;

import java.sql.SQLException;

/**
 *  This class is the base class for all Clob services.  Each service is
 *  associated with and chained to another implClob object.  When a subImplClob
 *  is set on the constructor, it is then possible later to either wrap
 *  this BaseImplClobService on another implClob object, or to have an
 *  application supply its own implClob.  In this manner, the service layers
 *  can be plugged in and mixed at any time.
 */
public class BaseImplClobService extends BaseImplClob
{
   // The implClob that this service is associated with
   protected BaseImplClob subImplClob;

   /**
    * This constructor caches on the given subImplClob for pass through calls.
    */
   public BaseImplClobService(BaseImplClob subImplClob, BaseExceptions except)
   {
      // The exception delegate is handed to the base class; this layer's own errors go through it.
      super(except);

      // Every pass-through below dereferences subImplClob without a check, so the clob to chain to
      // is required here.
      UtilDebug._assert("Must supply the Clob to chain to",
            subImplClob != null);

      this.subImplClob = subImplClob;
   }

/*
************************** BEGIN TOP LEVEL METHODS ***************************
*  These methods must be implemented at the top level to be passed directly
*  on to the subImplLob. Subclasses need to override these methods if they
*  want a different behavior.
******************************************************************************
*/

   /**
    * Write the text into the underlying Clob Object.
    *
    * @param startCharPos       Character position where data will be written
    * @param buffer             Byte array that will be written
    * @param startPos           Starting byte position in buffer to write from
    * @param numChars           Number of characters to write
    * @return                   The actual number of characters written
    */
   public int writeData(long startCharPos, byte[] buffer,
                        int startPos, int numChars)
      throws SQLException
   {
      // Positions stay 1-based and counts stay in characters through every layer. The return value
      // is the chained clob's, unchanged.
      return subImplClob.writeData(startCharPos, buffer, startPos, numChars);
   }


   /**
    * Truncate the underlying Clob Object to the given size.
    *
    * @param size_in_characters      New size of this Clob
    */
   public void truncate(long size_in_characters) throws SQLException
   {
      subImplClob.truncate(size_in_characters);
   }


   /**
    * Get the length of the underlying clob object in characters
    *
    * @return The length of this Clob object in characters
    */
   public long getLength() throws SQLException
   {
      return subImplClob.getLength();
   }


   /**
    * Close this BaseImplCLobService by closing subImplLob
    **/
   public void close() throws SQLException
   {
      // Closing a service closes the whole chain beneath it.
      subImplClob.close();
   }     // end close()


   /**
    * Get the character encoding of the underlying ImplClob Object
    *
    * @return     The character encoding of the underlying Clob Object
    */
   public int getCharacterEncoding()
   {
      // getBytesPerChar on any layer comes through here, so every layer in a chain sees the
      // encoding of the bottom clob.
      return subImplClob.getCharacterEncoding();
   }


   /**
    * Read the binary character data from the underlying clob object into the
    * buffer.  If number of characters requested is larger than what is
    * available, the available characters are returned.
    *
    * @param buffer       Byte array will be read into
    * @param startPos     Starting byte offset position in buffer
    * @param startCharPos Starting character position of data to read (1 based)
    * @param numChars     Number of characters to read
    * @return             The value returned by the underlying Clob Object
    */
   public int readData(byte[] buffer, int startPos, long startCharPos,
                       int numChars)
                       throws SQLException
   {
      // The result is in whatever unit the chained clob returns; the emulated clob returns bytes.
      return subImplClob.readData(buffer, startPos, startCharPos,
                                  numChars);
   }

   /**
    * This method returns whether this ImplClob Object supports search
    * operations
    *
    * @return     TRUE if supports, false otherwise
    */
   public boolean supportsSearch()
   {
      // This goes to the same chained clob as find, so a subclass overriding one should override
      // the other.
      return subImplClob.supportsSearch();
   }


   /**
    * This method performs a search for the pattern String with the starting
    * character, or offset of the search space being specified by start.
    *
    * @param pattern            The substring to search for
    * @param start              The start position of the search (1-based)
    * @return                   The index of the search substring
    *                           within the Clob.  If not found, return -1.
    */
   public long find(String pattern, long start) throws SQLException
   {
      return subImplClob.find(pattern, start);
   }     // end find()


   /**
    *  Returns the maximum chunk size for this Clob object, in Bytes.
    *
    *  @return The maximum chunk size, in Bytes
    */
   public long getMaxChunkSize()
   {
      // Passes the chained clob's limit up unchanged; zero means no limit.
      return subImplClob.getMaxChunkSize();
   }


   /**
    * Gets the chained BaseImplClob
    */
   BaseImplClob getChainedImplClob()
   {
      // Package-private, so only this package can walk down the chain.
      return subImplClob;
   }

}     // end class BaseImplClobService
