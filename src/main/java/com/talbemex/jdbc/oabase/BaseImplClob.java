package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilDebug;

import java.sql.SQLException;

/**
 *  This class provides a declaration of the Abstract Methods that each
 *  BaseImplClob object must implement.  This class also provides static methods
 *  that the BaseConnectionClob object can use to obtain the appropriate
 *  String Encoding Name, or the appropriate number of bytes per character
 *  for a given ImplClob object.
 */
public abstract class BaseImplClob
{
   /**
    * Subclasses build every SQLException they throw through this delegate.
    */
   protected BaseExceptions  exceptions;     // Delegate to convert exceptions

   // The Character Encoding Types (Tags) this architecture supports
   public static final int  ASCII_ENCODING = 1;
   /**
    * getCharacterEncoding returns one of these tags, and getBytesPerChar and getEncodingName
    * accept only these two values.
    */
   public static final int  UCS2_ENCODING  = 2;

   // The actual Java String Encoding Name each CharEncoding Tag corresponds to
   public static final String  ASCII_ENCODING_NAME = "ISO-8859-1";
   /**
    * Big-endian with no byte order mark, so each character below U+10000 takes exactly 2 bytes,
    * matching getBytesPerChar for UCS2_ENCODING.
    */
   public static final String  UCS2_ENCODING_NAME = "UTF-16BE";

   /**
    *  Constructor for this class.   Caches the BaseExceptions object on this
    *  class that creates and converts exception objects from internal
    *  components.
    *
    *  @param   exceptions  The delegate to convert exceptions
    */
   public BaseImplClob(BaseExceptions exceptions)
   {
      // Subclasses use the delegate without checking it; find below, for one, throws through it.
      UtilDebug._assert("Must supply an exception generator",
          exceptions != null);

      this.exceptions = exceptions;
   }


   /**
    * Returns whether or not the Clob object implementation supports searching.
    *
    * @return True if the Clob supports find() methods
    */
   public boolean supportsSearch()
   {
      // Keep this consistent with find: a subclass returning true here has to override find, since
      // the base version always throws.
      return false;
   }

   /**
    * If supported, this method performs a search for the pattern String with
    * the starting character, or offset of the search space
    * being specified by start
    *
    * @param pattern            The substring to search for
    * @param start              The start position of the search (1-based)
    * @return                   The index of the search substring
    *                           within the Clob.  If not found, return -1.
    */
   public long find(String pattern, long start) throws SQLException
   {
      throw exceptions.getException(6003);
   }


   /**
    * Return the number of bytes used by each character, given an instance
    * of this Clob implemetation
    *
    * @param implClob       The Clob implementation to use
    * @return               The number of bytes per character
    */
   public static int getBytesPerChar(BaseImplClob implClob)
   {
      // An unknown encoding tag leaves -1 here after the assertion reports it.
      int bytesPerChar = -1;
      
      UtilDebug._assert("Must supply a BaseImplClob object",
         implClob != null);
      
      // The encoding is asked of the object itself, so for a service layer it is whatever the
      // chained clob reports.
      switch( implClob.getCharacterEncoding() )
      {
         case ASCII_ENCODING:
            bytesPerChar = 1;
            break;

         case UCS2_ENCODING:
            bytesPerChar = 2;
            break;

         default:
            UtilDebug._assert("Invalid character encoding",
               false);
            break;
      }

      return bytesPerChar;
   }    // end getBytesPerChar()


   /**
    * This method returns the Character encoding name used be encodeName,
    * given the Character Encoding Tag.
    *
    * @param charEncoding   The Character Encoding we want the encodeName for
    *
    * @return               The encodeName for the Character Encoding
    */
   public static String getEncodingName(int charEncoding)
   {
      // An unknown tag returns null, and String.getBytes(null) would then throw a
      // NullPointerException.
      String encodeName = null;

      switch( charEncoding )
      {
         case ASCII_ENCODING:
            encodeName = ASCII_ENCODING_NAME;
            break;

         case UCS2_ENCODING:
            encodeName = UCS2_ENCODING_NAME;
            break;

         default:
            UtilDebug._assert("Invalid character encoding",
                              false);
            break;
      }

      return encodeName;
   }     // end getEncodingName()

   /**
    *  Return the maximum size for a single chunk, in bytes
    *  (a value of zero represents no maximum chunk size)
    */
    public long getMaxChunkSize()
    {
       // Zero means no limit. BaseImplClobService forwards the chained value, and
       // BaseImplClobChunked reports zero because it splits transfers itself.
       return 0;
    }


   /*
    *  Abstract method declarations for the concrete implClob objects
    *  to implement
    */

   /**
    *  Read characters from the underlying clob object into the buffer.
    *
    *  @param buffer            Byte buffer to read into
    *  @param startByte         Byte position in buffer to read into
    *  @param startClobPos      Character position in the Clob to begin reading
    *                           from (1-based)
    *  @param numChars          Number of characters to read
    *  @return                  The actual amount of data read
    */
   public abstract int readData(byte[] buffer, int startByte, long startClobPos,
      int numChars) throws SQLException;

   /**
    *  Write characters into the underlying Clob object.
    *
    *  @param startPos          Character position in the Clob to begin writing
    *                           to (1-based)
    *  @param buffer            Byte buffer to write from
    *  @param startByte         Byte position in buffer to begin writing from
    *  @param numChars          Number of characters to write
    *  @return                  The actual number of characters written
    **/
   public abstract int writeData(long startPos, byte[] buffer, int startByte,
      int numChars) throws SQLException;

   /**
    *  Change the size of this Clob object to len.
    *  @param len               Target size of the Clob.  If larger than the
    *                           current length of the Clob, it has no change.
    *                           If it is smaller, it is truncated.
    **/
   public abstract void truncate(long len) throws SQLException;

   /**
    *  Get the number of characters at the Clob stored currently
    *  @return                  The current length of the Clob
    */
   public abstract long getLength() throws SQLException;

   /**
    *  Get the character encoding used internally by the ImplClob
    *  @return                  The character encoding used internally
    */
   public abstract int getCharacterEncoding();

   /**
    *  Close this ImplClob.
    **/
   public abstract void close() throws SQLException;

} // end class BaseImplClob
