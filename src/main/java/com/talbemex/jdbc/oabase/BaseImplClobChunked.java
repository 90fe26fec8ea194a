package com.talbemex.jdbc.oabase;

import java.sql.SQLException;

/**
 *  This class breaks a clob transfer into pieces no larger than a
 *  user-specified chunk size, passing each piece on to the underlying
 *  ImplClob object.
 */
public class BaseImplClobChunked extends BaseImplClobService
{
   /**
    * This counts characters, not bytes. Example: 4000 bytes with UCS2 encoding give 2000
    * characters per read.
    */
   private int maxChunkSize;  // Max chunk size in # of characters

   /**
    * This constructor calls the base class BaseImplClobService constructor.
    * It also caches the user-specified chunk size (in Bytes) and divides it
    * by the number of bytes/character to get a max chunk size in # of 
    * characters.
    * 
    * @param maxChunkSizeInBytes  The desired chunk size, in Bytes
    */
   public BaseImplClobChunked(int maxChunkSizeInBytes, BaseImplClob implClob, 
      BaseExceptions except)
   {
      // The chain must be set before the conversion below asks the chained clob for its encoding.
      super(implClob, except);

      // Convert # of bytes to # of characters
      this.maxChunkSize = maxChunkSizeInBytes / 
         BaseImplClob.getBytesPerChar(subImplClob);
   }


   /**
    * Read the characters from the underlying Clob object into the buffer.
    *
    * @param buffer            Byte buffer to read into
    * @param startByte         Byte position in buffer to begin reading into
    * @param startClobPos      Character position in the Clob to begin reading
    *                          from (1-based)
    * @param numChars          Number of characters to read
    * @return                  The number of bytes requested
    */
   public int readData(byte[] buffer, int startByte, long startClobPos,
                       int numChars) throws SQLException
   {
      // Keep track of the number of chars we have yet to read
      int charsYetToRead = numChars;

      int bytesJustRead;
      int charsJustRead;

      // Maintain the current read offset from which to read
      long curReadClobPos = startClobPos;
      
      // Maintain the current byte offset to store the buffer to
      int curBufStartByte = startByte;

      // The chained readData returns bytes, so its result is turned back into characters to move
      // the clob position.
      int bytesPerChar = BaseImplClob.getBytesPerChar(subImplClob);

      int charsToReadNow;
      
      // Keep going until we've read all we wanted to read
      while ( charsYetToRead > 0 )
      {
         // Determine how many chars we want to read this time
         if ( charsYetToRead   <  maxChunkSize )
            charsToReadNow = charsYetToRead;
         else     // must ask for maxChunkSize
            charsToReadNow = maxChunkSize;
         
         // Get the characters
         bytesJustRead = subImplClob.readData(buffer, curBufStartByte,
                                            curReadClobPos, charsToReadNow);

         // Example: a 2000-character chunk in UCS2 returns 4000 bytes, so the position and the
         // remaining count move by 2000 while the buffer offset moves by 4000.
         charsJustRead = bytesJustRead / bytesPerChar;

         // We need to move past the characters we've just read in
         charsYetToRead -= charsJustRead;

         // We need to move the clob read offset by the # of chars we just read
         // and the buffer startByte offset by the # of bytes we just read
         curReadClobPos += charsJustRead;
         curBufStartByte += bytesJustRead;
      }

      // Reports the full requested size in bytes, not the sum of the chunk results.
      return numChars * bytesPerChar;
   }     // end readData()

   /**
    * Write chunks of string data to the clob.  We strip the source
    *  string into pieces of size chunkSize and then write out
    *
    * @param startPos          Character position in the Clob to begin writing
    *                          to (1-based)
    * @param buffer            Byte buffer to write from
    * @param startByte         Byte position in buffer to begin writing from
    * @param numChars          Number of characters to write
    * @return                  The number of characters requested
    */
   public int writeData(long startPos, byte[] buffer, int startByte,
      int numChars) throws SQLException
   {
      // Keep track of the number of chars we have yet to write
      int charsYetToWrite = numChars;

      // Maintain the current write offset to which to write
      long curWriteClobPos = startPos;
      
      // Maintain the current byte offset to store the buffer
      int curBufStartByte = startByte;

      int bytesPerChar = BaseImplClob.getBytesPerChar(subImplClob);
      int charsToWriteNow;

      // Number of characters sent per write
      int charsPerChunk = maxChunkSize;

      int charsJustWritten = 0;

      // Keep going until we've written all we wanted to write
      while ( charsYetToWrite > 0 )
      {
         // Determine how many chars we want to write this time
         if ( charsYetToWrite   <  charsPerChunk )
            charsToWriteNow = charsYetToWrite;
         else     // must ask for charsPerChunk
            charsToWriteNow = charsPerChunk;
         
         // Write the characters
         charsJustWritten = subImplClob.writeData(curWriteClobPos, 
            buffer, curBufStartByte, charsToWriteNow);

         // We need to move past the characters we've just written
         charsYetToWrite -= charsJustWritten;

         // We need to move the clob write offset by the # of chars we just 
         // wrote and the buffer startByte offset by the # of bytes we just 
         // wrote
         curWriteClobPos    += charsJustWritten;
         // The chained writeData returns characters, so the buffer offset moves by that count
         // times bytesPerChar.
         curBufStartByte += (charsJustWritten * bytesPerChar);
      }

      // Returns the requested character count, not the sum of the chunk results.
      return numChars;
   }     // end writeData()

   
   /**
    * This method overrides its super call to get the maxChunkSize.  It
    * always returns 0, since this class does the chunking itself.
    *
    * @return  0
    */
   public long getMaxChunkSize()
   {
      // Zero means no limit, so a caller sees no further chunking requirement from this layer.
      return 0;
   }
   
}     // end class BaseImplClobChunked
