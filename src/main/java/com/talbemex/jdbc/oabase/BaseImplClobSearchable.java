package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilBoyerMooreSearchStrategy;
import com.talbemex.oautil.UtilBruteForceSearchStrategy;
import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilSearchStrategy;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

/**
 *  This class extends the functionality of BaseImplClobCached to add
 *  searching capabilities.  It sets up a string search facade to provide
 *  the required functionality.
 **/
public class BaseImplClobSearchable extends BaseImplClobCached
{
   // Caches a search strategy object that handles the text search
   private UtilSearchStrategy searchStrategy;

   /**
    * The constructor calls the base class constructor
    * BaseImplClobCached() and initializes the searchStrategy
    * data member with the Boyer-Moore string search algorithm.
    *
    * @param implClob          The BaseImplClob implementation to search
    * @param exceptions        Exception delegate
    */
   public BaseImplClobSearchable(BaseImplClob implClob,
                                 BaseExceptions exceptions)
   {
      // The cache layer takes bytes per character from the chained clob, and find depends on its
      // position-times-bytesPerChar layout.
      super(implClob, exceptions);

      // Use the Boyer-Moore String Search Algorithm
      searchStrategy = new UtilBoyerMooreSearchStrategy();
   }     // end BaseImplClobSearchable() constructor


   /**
    * This method performs a search for the pattern String with the starting
    * character, or offset of the search space being specified by start.
    *
    * @param pattern            The substring to search for
    * @param start              The start position of this Clob object at
    *                           which to scan for pattern (1 based)
    * @return                   The index of the pattern substring
    *                           within this Clob, as given by the search
    *                           strategy.
    */
   public long find(String pattern, long start) throws SQLException
   {
      // Use the Boyer-Moore search; if only dealing with a one character
      // pattern, use the brute force algorithm instead
      UtilSearchStrategy searchStrategy = this.searchStrategy;
      // A one-character pattern switches to brute force for this call only; the shared Boyer-Moore
      // object is left unchanged.
      if ( pattern.length() == 1 )
         searchStrategy = new UtilBruteForceSearchStrategy();     // no setup time
      
      
      // Offsets beyond the int range are not supported
      if ( start > Integer.MAX_VALUE )
      {
         // start must fit an int before the narrowing below.
         throw exceptions.getException(6068);
      }
      // Cache all data from start to the end of the clob to be able to
      // search it
      fetchDataToCache(start, 
                       new Long(getLength() - (start-1)).intValue());

      // Obtain the encoding name of the caching container
      String encodingName = BaseImplClob.getEncodingName(getCharacterEncoding());

      // Calculate the byte offset to search from
      int bytesPerChar = BaseImplClob.getBytesPerChar(this);
      // This matches the cache layout, where position p starts at byte p*bytesPerChar. Example:
      // start 3 in UCS2 is byte 6.
      int startByte = (new Long(start).intValue() * bytesPerChar);

      // Convert pattern into array of bytes using proper encoding
      byte[] b = null;
      try
      {
         // Encoding the pattern with the clob's own encoding makes its bytes comparable with the
         // cached bytes.
         b = pattern.getBytes(encodingName);
      }
      catch ( UnsupportedEncodingException e )
      {
         throw exceptions.getException(e);
      }
      

      // Use this search strategy's find function to find the pattern to match
      // the data in pattern.
      int value;
      try 
      {
         value = searchStrategy.find(getCachedData(), b, startByte);

         // Convert a byte offset into a character position
         if ( value > 0 ) {
             // Turns a byte index back into a character position: byte 6 in UCS2 is position 3.
             // Zero and negative results pass through unchanged.
             value /= bytesPerChar;
         }
      }
      // Convert and rethrow as an SQLException
      catch ( UtilException e )
      {
         throw exceptions.getException(e);
      }
      return value;
   }     // end find()


   /**
    * Returns whether or not this implementation supports searching.
    *
    * @return true if this ImplClob supports searching
    */
   public boolean supportsSearch()
   {
      return true;
   }     // end supportsSearch()
}     // end class BaseImplClobSearchable
