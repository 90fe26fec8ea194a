package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilPagedTempBuffer;

import java.io.Reader;
import java.sql.SQLException;

/**
 *  This class implements the Clob implementation logic on the client side
 *  using the UtilPagedTempBuffer storage mechanism.
 *  Note that this class assumes that the underlying clob data is stored in
 *  UCS2 Character encodings within the pages.
 **/
public class BaseImplClobEmulated extends BaseImplClob
{
   // Reference to a UtilPagedTempBuffer reference that has the underlying data
   private UtilPagedTempBuffer clobData;

   // boolean indicating whether we need to byte swap character data from
   // two byte quantities before every returning the data to the user
   private boolean byteSwapped = false;

   /**
    *  This constructor accepts the following arguments:
    *
    *  @param exceptions        Exception delegate
    *  @param clobData          A reference to the UtilPagedTempBuffer that has
    *                           the UCS2 character data for the clob.
    *  @param byteSwapped   Indicates whether or not the UCS2(2-byte)
    *                       characters are neededed to be byte swapped by
    *                       pairs before returning to the call
    **/
   public BaseImplClobEmulated(BaseExceptions exceptions,
                               UtilPagedTempBuffer clobData,
                               boolean byteSwapped)
      throws SQLException
   {
      super(exceptions);    // Call super constructor
      // Offsets in clobData are bytes: 1-based character position p lives at bytes (p-1)*2 and
      // (p-1)*2+1.
      this.clobData = clobData;
      // When true, each stored byte pair is in the opposite order from the big-endian UCS2 handed
      // out, so readData, writeData and find all swap every pair.
      this.byteSwapped = byteSwapped;
   }     // end BaseImplClobEmulated() constructor


   /**
    *  This constructor can be used to construct a Clob implementation from
    *  a reader.  Stream the Reader contents into a newly created temporary
    *  buffer.
    *
    *  @param exceptions        Exception delegate
    *  @param reader            Reader to read the character stream
    **/
   public BaseImplClobEmulated(BaseExceptions exceptions, Reader reader)
      throws SQLException
   {
      super(exceptions);

      // Package the stream data into a UCS-2 buffer and create the temp
      // buffer
      try
      {
         // Data taken from a Reader is stored big-endian, so this constructor leaves byteSwapped
         // false.
         clobData = new UtilPagedTempBuffer(2, 16);   // Create temp bufer
         final int bufSize = 1024;
         char[] charBuf = new char[bufSize];          // Chars read so far
         long writePos = 0;      // The write position
         // Each pass turns up to 1024 chars into up to 2048 bytes, so byteBuf is twice the size of
         // charBuf.
         byte byteBuf[] = new byte[bufSize*2];        // Byte array to store
                                                      // characters as UCS2
         int charsInBuf = 0;     // Number of chars in charBuf

         // Iterate through the stream, writing the whole bufSize
         while ((charsInBuf = reader.read(charBuf)) != -1)
         {
            // Store the characters in charBuf in two-byte UCS2 format
            int bufPos = 0;               // Position in charBuf to copy from
            // Reset for every read, so it ends as the number of bytes filled in this pass, 2 per
            // character.
            int ucsBufPos = 0;            // Position in UCS2 buf to write to
            while ( bufPos < charsInBuf )
            {
               // Copy the character's data to the byteBuf
               byteBuf[ucsBufPos++] = (byte) ((charBuf[bufPos]>>>8) & 0xff);
               // The high byte comes first. Example: 'A' (0x0041) is stored as 0x00 then 0x41,
               // matching UTF-16BE.
               byteBuf[ucsBufPos++] = (byte) ((charBuf[bufPos++]>>>0) & 0xff);

            }     // end while bufPos < charsInBuf

            // Now lets write out all of byteBuf that we've filled into our
            // paged buffer
            clobData.write(writePos, byteBuf, 0, ucsBufPos);
            // writePos is the byte length written so far, so the next block follows straight on.
            writePos += ucsBufPos;

         }     // end while reader.read(buf) != -1


      }     // end try
      catch ( Exception e )
      {
         // Convert and rethrow the proper SQLException
         throw exceptions.getException(e);
      }

   }     // end BaseImplClob() constructor


   /**
    * Returns whether or not this implementation supports searching.
    *
    * @return True if the Clob supports searching
    */
   public boolean supportsSearch()
   {
      // find below searches the paged buffer directly, with no cache layer.
      return true;
   }     // end supportsSearch()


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

      // Both bounds are byte offsets into clobData. end is the byte length, and start is converted
      // from a 1-based character position. Example: start 3 becomes byte 4.
      long end = getLength() * 2;
      start = (start - 1) * 2;   // start is 1 based
      long patternLength = pattern.length();
      long searchPos = 0;

      // An empty pattern skips the loop and returns the start position unchanged.
      long patternPos = start;    // handle case where pattern length is 0
      try
      {
         // Special Search on the paged field, chars are 2 byte quantities
         byte b[] = new byte[2];

         // For each character in the pattern
         while ( searchPos < patternLength )
         {
            // If we reached the end, the pattern was not found
            if ( patternPos == end )
            {
               return -1;
            }

            // Get the next character of the pattern
            char currCharPattern = pattern.charAt((int)searchPos++);

            // Read the next two bytes of the clob
            clobData.read(patternPos, b,    // Read two bytes
                          0, b.length);     // starting at b[0]
            // Swapping before combining makes bufChar big-endian whatever the storage order.
            if ( byteSwapped )
            {
               // Change the order the bytes are read in
               byte temp = b[0];
               b[0] = b[1];
               b[1] = temp;
            }     // end if byteSwapped

            // Increment patternPos
            patternPos += 2;

            // Transform the byte array to a single 2 byte quantity
            int bufChar = ((b[0] & 0x000000FF) << 8 ) +
                          ((b[1] & 0x000000FF) << 0 );

            // If this pattern char is the value we're looking for, go on
            // with the next one.  Otherwise, the pattern does not start at
            // the current start offset, so look for the next occurrence of
            // the first pattern character and start matching from there.
            if ( currCharPattern != (char)bufChar )  // The pattern wasnt found
            {
               // Reset the number of matching characters to 0
               searchPos = 0;

               // Get the first character of the pattern
               currCharPattern = pattern.charAt((int)searchPos++);
               // Set the current scan position to the character right
               // after the current start offset
               patternPos = start + 2;

               // Now lets see if we can find any clob data that contains
               // the pattern
               while ( true )
               {
                  // If we tried to match everything in our buffer blob value,
                  //  the pattern does not exist
                  if ( patternPos >= end )
                  {
                     return -1;
                  }

                  // Get the next two bytes starting at patternPos from the
                  // buffer.
                  clobData.read(patternPos, b, 0, b.length);

                  // SWAP THE BYTES HERE! before comparing
                  if ( byteSwapped )
                  {
                     byte temp = b[0];
                     b[0] = b[1];
                     b[1] = temp;
                  }     // end if byteSwapped

                  // Increment pos for next search character
                  patternPos += 2;

                  // Transform the byte array to a single 2 byte quantity
                  bufChar = ((b[0] & 0x000000FF) << 8 ) +
                            ((b[1] & 0x000000FF) << 0 );

                  // If we got a match on the FIRST CHARACTER of the pattern,
                  // lets see if all the other matches in the pattern occur.
                  if ( currCharPattern == (char) bufChar )
                  {
                     // Record the start offset of this match
                     start = patternPos - 2;
                     // start now holds the byte offset of the new candidate, and the outer loop
                     // goes on matching from the second pattern character.
                     break;
                  }     // end if currCharPattern == bufChar
               }     // end while true, find first pattern char
            }     // end if currCharPattern != bufChar
         }     // end for search pattern characters
      }     // end try
      catch ( Exception e )
      {
         throw exceptions.getException(e);
      }

      // Convert the byte offset back to a 1-based character position
      return (start/2) + 1;
   }     // end find()


   /**
    * Read the binary character data from the underlying clob object into the
    * buffer.  If number of characters requested is larger than what is
    * available, the available characters are returned.
    *
    * @param buffer       Byte array will be read into
    * @param startPos     Starting byte offset position in buffer
    * @param startCharPos Starting character position of data to read (1 based)
    * @param numChars     Number of characters to read
    * @return             The actual number of bytes read
    */
   public int readData(byte[] buffer, int startPos, long startCharPos,
                       int numChars)
                       throws SQLException
   {
      int bytesRead;

      // Offsets are in bytes. Example: position 3 with 4 chars reads bytes 4 to 11 of clobData.
      try
      {
         // Read in the requested block data from the temp buffer
         bytesRead = clobData.read((startCharPos-1)*2,
                                   buffer, startPos, (numChars*2));

         // The stored data may use the opposite byte order, so reverse
         // it now
         if ( byteSwapped )
         {
            // Only the bytes actually read are swapped, so a short read near the end leaves the
            // rest of the buffer untouched.
            for ( int i=0; i<bytesRead; i+=2 )
            {
               byte b = buffer[startPos+i];
               buffer[startPos+i] = buffer[startPos+i+1];
               buffer[startPos+i+1] = b;
            }
         }     // end if byteSwapped
      }
      catch ( Exception e )
      {
         throw exceptions.getException(e);
      }

      return bytesRead;
   }     // end readData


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
      int bytesWritten = 0;

      try
      {
         // If we need to byteswap on character boundries, do so now
         if ( byteSwapped )
         {
            int writeOffset = startPos;
            int numBytes = numChars * 2;
            int i;
            for ( i=0; i<numBytes; i+=2 )
            {
               // Each byte is written on its own into the swapped slot. Example: buffer bytes
               // startPos and startPos+1 land at clob bytes (p-1)*2+1 and (p-1)*2.
               clobData.write((startCharPos-1)*2 + i, buffer, writeOffset+i+1,
                              1);
               clobData.write(((startCharPos-1)*2 + i)+1, buffer, writeOffset+i,
                              1);
            }
            // This counts characters, because i ends at numChars*2.
            bytesWritten = i/2;
         }
         else
         {
            // Write the two bytes at a time, starting at startCharPos
            // Remember, we want byte offsets
            bytesWritten = clobData.write((startCharPos-1)*2, buffer,
                                          startPos, numChars*2);
            // The byte count from the paged buffer becomes a character count.
            bytesWritten /= 2;
         }
      }
      catch ( UtilException e )
      {
         // Convert and rethrow as an SQLException
         throw exceptions.getException(e);
      }

      // Return the number of characters written
      return bytesWritten;
   }     // end writeData()


   /**
    * Truncate the emulated clob to the given size.
    *
    * @param size_in_characters      New size of this Clob
    */
   public void truncate(long size_in_characters) throws SQLException
   {
      try
      {
         // Characters to bytes: keeping 5 characters keeps 10 bytes.
         clobData.truncate(size_in_characters*2);
      }
      catch ( UtilException e )
      {
         // Convert and rethrow as an SQLException
         throw exceptions.getException(e);
      }
   }     // end truncate()


   /**
    * Get the length of the emulated clob object in characters
    *
    * @return The length of this Clob object in characters
    */
   public long getLength() throws SQLException
   {
      // Example: 10 stored bytes give 5 characters.
      long numChars = clobData.getSize() / 2;
      return numChars;
   }     // end getLength()


   /**
    *  This method returns the Character Encoding, namely UCS2
    *
    *  @return  UCS2 Encoding of the character buffer
    */
   public int getCharacterEncoding()
   {
      // Always UCS2 whatever the byte order in the pages, because reads undo any swap.
      return BaseImplClob.UCS2_ENCODING;
   }     // end getCharacterEncoding()



   /**
    * Close this BaseImplCLobEmulated by destroying the internal clob data
    * storage
    **/
   public void close() throws SQLException
   {
      try
      {
         // Make sure we close out this temp buffer
         clobData.truncate(true);   // Truncates to 0 and closes.
      }
      catch ( UtilException e )
      {
         // Convert and rethrow as an SQLException
         throw exceptions.getException(e);
      }
   }     // end close()


}     // end class BaseImplClobEmulated
