package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilDebug;

import java.sql.SQLException;

/**
 *  This class implements the logic to cache clob data that been read in
 *  from the underlying ImplClob object.
 */
public class BaseImplClobCached extends BaseImplClobService
{
   /**
    * Both offsets are byte indexes into cachedData. Either both are -1 (nothing cached) or both
    * are set, and the cached bytes form one contiguous run from start to end, end inclusive.
    */
   private int cacheStartOffset = -1;        // Starting cached offset in bytes
   private int cacheEndOffset = -1;          // Ending cached offset in bytes
   /**
    * Character position p of the clob is stored at byte p*bytesPerChar, so indexes below
    * bytesPerChar are never used. Example: a 10-character UCS2 clob needs (10+1)*2 = 22 bytes,
    * with position 1 at bytes 2..3 and position 10 at bytes 20..21.
    */
   private byte[]  cachedData = null;        // The caching buffer
   private int  bytesPerChar;                // Bytes per character of clob

   /**
    * This constructor calls the base class BaseImplClobService constructor
    * with the given arguments.  It also caches the # of bytes per character
    * for future use.
    */
   public BaseImplClobCached(BaseImplClob implClob,
                             BaseExceptions  except)
   {
      super(implClob, except);

      // This goes through this object, which forwards getCharacterEncoding to the chained clob, so
      // super() must already have set the chain.
      bytesPerChar = BaseImplClob.getBytesPerChar(this);
   }


   /**
    * Override the readData() call from the parent BaseImplClob class.
    * Read the characters from the cache into the buffer, fetching them
    * from the underlying Clob object if necessary.
    *
    * @param buffer            Byte buffer to read into
    * @param startByte         Byte position in buffer to begin reading into
    * @param startClobPos      Character position in the Clob to begin reading
    *                          from (1-based)
    * @param numChars          Number of characters to read
    * @return                  The number of bytes copied into the buffer
    */
   public int readData(byte[] buffer, int startByte, long startClobPos,
                       int numChars) throws SQLException
   {
      // Check the cache to satisfy the request, reading in data if necessary
      fetchDataToCache(startClobPos, numChars);

      // Calculate position in the read buffer we wish to read from
      int bytePos = new Long(startClobPos).intValue() * bytesPerChar;

      // Calculate the number of bytes to copy from the cached data
      int bytesToRead = numChars * bytesPerChar;

      // Now copy the character data from the cache to the buffer
      System.arraycopy(cachedData, bytePos,
                       buffer, startByte, bytesToRead);

      // The return value counts bytes, not characters. The copy index uses the same
      // position-times-bytesPerChar layout the cache is filled with.
      return bytesToRead;
   }     // end readData()


   /**
    *  This method is protected to allow BaseClobSearchable classes
    *  to access the cache of character data in the BaseImplClobCached
    *
    *  @return             The cached character data
    */
   protected byte[] getCachedData()
   {
      // Returns the live array, laid out as described at cachedData.
      return cachedData;
   }


   /**
    *  Fetches the clob data into the caching buffer for all data in the
    *  requested range
    *
    *  @param startClobPos        starting position for data to read (1 based)
    *  @param numCharsToRead      number of characters to read
    */
   protected void fetchDataToCache(long startClobPos, int numCharsToRead)
      throws SQLException
   {
      // Positions are 1-based, so zero and negative are rejected. A count of zero is allowed and
      // fetches nothing.
      UtilDebug._assert("clobOffset must be positive", startClobPos > 0);
      UtilDebug._assert("numCharsToRead must be non-negative",
                         numCharsToRead >= 0);

      // Create the cache buffer if it hasn't already been created
      createCacheBuffer();

      /*
       *  Calculate the starting and ending character and byte offsets
       */

      // Do error checking
      if ( startClobPos + numCharsToRead > Integer.MAX_VALUE / bytesPerChar )
      {
         // This rejects any request whose end byte would not fit an int. Example: with
         // bytesPerChar 2, start plus count must stay at or below 1073741823.
         throw exceptions.getException(6066);
      }
      // Narrowing is bounded by the check above. Example: start 3 with 4 chars and bytesPerChar 2
      // gives bytes 6 to 14, and the cache then holds 6..13.
      int startCharPos = new Long(startClobPos).intValue();
      int endCharPos   = new Long(startClobPos + numCharsToRead).intValue();

      int startBytePos = startCharPos * bytesPerChar;
      int endBytePos   = endCharPos   * bytesPerChar;

      /*
       *  If only invalid cache, go ahead and read all data
       *  Otherwise only read the chunks of data not already in the
       *  cache.
       */

      // If the cache is invalid, reset it to the requested region
      if ( cacheStartOffset == -1 || cacheEndOffset == -1 )
      {

         // Both offsets are always set together, so one being -1 means the other is too.
         UtilDebug._assert("Invalid Cache State",
                           (cacheStartOffset == -1 && cacheEndOffset == -1));

         int numCharsToFetch = endCharPos - startCharPos;

         // If we want to read in some characters, go ahead and read all we
         // need now.
         if ( numCharsToFetch > 0 )
         {
            subImplClob.readData(cachedData, startBytePos,
                                 (long) startCharPos, numCharsToFetch);

            // Update the starting and ending cache offsets
            cacheStartOffset = startBytePos;
            cacheEndOffset   = endBytePos - 1;       // NB: inclusive endpoint
         }
         // else we obviously don't have to go get anything here.
      }
      // Otherwise only read in what we need to
      else
      {

         /***********************************************************************
         *   Case 1: If we need any data in range [0, cacheOffset),
         *           we now copy the data that we need.
         ***********************************************************************/
         if ( startBytePos < cacheStartOffset )         // Any bytes at beginning?
         {
            // Determine # of characters we need to read in
            int numCharsToFetch = (cacheStartOffset - startBytePos) /
               bytesPerChar;

            // If we want to read in some characters, do so now.
            if ( numCharsToFetch > 0 )
            {

               // The cache keeps each character at the same position
               // it has in the underlying clob
               subImplClob.readData(cachedData, startBytePos, // Dest. offset
                                    (long) startCharPos,      // Source offset
                                    numCharsToFetch);

               // Now that we have updated the cache, need to update the
               // cache start offset
               cacheStartOffset = startBytePos;
            }
            // else we obviously don't have to go get anything here.
         }

         /***********************************************************************
         *
         *  Case 2:  If we need any data in range (cacheEndOffset,
         *  buffer.len, read in all the data we need.
         ***********************************************************************/
         if ( endBytePos  > cacheEndOffset )
         {
            // Reading from the old end, not from the request start, also fills any gap between the
            // cache and the request, so the cached run stays contiguous. Case 1 does the same at
            // the front.
            int startOffset = cacheEndOffset + 1;     // startOffset of new data
            int startPos = startOffset / bytesPerChar; // startPos of new data

            // Determine # of characters we need to read in
            int numCharsToFetch = (endBytePos - startOffset) /
               bytesPerChar;

            // If we want to read in some characters, do so now.
            if ( numCharsToFetch > 0 )
            {

               subImplClob.readData(cachedData, startOffset,
                                    (long) startPos,
                                    numCharsToFetch);

               // Now that we have updated the cache, need to update the
               // end offset
               cacheEndOffset = (endBytePos - 1);
            }
            // else we obviously don't have to go get anything here.
         }

         /***********************************************************************
         *   Case 3: If we need any data in range [cacheStartOffset,
         *           cacheEndOffset], simply don't read that data in, but copy
         *           what we need from the cache
         ***********************************************************************/

      }     // done with checking the cache
   }     // end fetchDataToCache();


   /**
    * This method lazily creates the cache buffer to cache data.  This way, if
    * the lob column data is never fetched, the buffer is never created.
    *
    * @throws SQLException             -- Invalid length
    */
   private void createCacheBuffer() throws SQLException
   {
      // The buffer is sized only once, from the clob length at the first fetch.
      if ( cachedData == null )     // Create the cache if it doesn't exist
      {
         // Attempt to get the length of the clob
         int length;
         try
         {
            // Any failure getting the length is reported as exception 6066, the same one used for
            // an out-of-range request.
            length = new Long(getLength()).intValue();
         }
         catch ( Exception e )
         {
            // Unable to get ClobLength, throw exception
            throw exceptions.getException(6066);
         }

         // Leave room for one more character, since positions are 1-based
         length += 1;

         // We do length*bytesPerChar since it's a byte array!
         cachedData = new byte[length * bytesPerChar];
      }
   }

}     // end class BaseImplClobCached
