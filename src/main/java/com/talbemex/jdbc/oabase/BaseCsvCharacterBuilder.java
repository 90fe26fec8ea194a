package com.talbemex.jdbc.oabase;

import java.io.BufferedReader;
import java.io.IOException;

final class BaseCsvCharacterBuilder {
  static int  c_defaultBufferSize = 64 * 1024;
  char[]      m_buffer;
  int         m_bufferSize;
  int         m_charsInBuffer;

  BaseCsvCharacterBuilder() {
    this(c_defaultBufferSize);
  }

  BaseCsvCharacterBuilder(int bufferSize) {
    // A non-positive size falls back to the default.
    if( bufferSize <= 0 ) bufferSize = c_defaultBufferSize;
    this.m_buffer = new char[bufferSize]; // empty buffer, we use it to track our char assign offsets
    this.m_bufferSize = bufferSize;
    this.m_charsInBuffer = 0;
  }

  
  void
  clear() {
    // Keeps the array, so its capacity is reused.
    this.m_charsInBuffer=0;
  }
  
  void
  close() {
    this.m_buffer=null;
  }

  /**
   * returns a reference to the buffer
   */
  char[]
  getChars() {
    // Only the first getLength() chars are valid, and a later append may replace this array.
    return this.m_buffer;
  }

  int
  getLength() {
    return this.m_charsInBuffer;
  }

  void
  setLength(int len) {
    this.m_charsInBuffer = len;
  }

  BaseCsvCharacterBuilder
  append(char[] chars, int offset, int length) {
    // ignore the append if the array is null
    if (chars == null)
      return this;

    // nothing to do for an empty append
    if (length != 0) {
      // are we out of room?
      if (this.m_bufferSize < (this.m_charsInBuffer + length)) {
        expandBuffer(length);
      }
      // copy the chars to the buffer at the next offset
      System.arraycopy(chars, offset, this.m_buffer, this.m_charsInBuffer, length);
      // update our offset for the next append
      this.m_charsInBuffer += length;
    }
    return this;
  }

  BaseCsvCharacterBuilder
  append(BufferedReader reader) throws IOException {
    // read from the reader until we hit end of stream

    int bytesRead = 0;

    for (;;) {
      // expand if needed
      int remaining = this.m_bufferSize - this.m_charsInBuffer;
      // The buffer is grown only once full, so read() is always offered at least one free slot and
      // returns 0 or -1 only at end of stream.
      if (remaining == 0) {
        expandBuffer(65536);
      }
      // read some chars from the reader into the free part of the buffer
      bytesRead = reader.read(this.m_buffer, this.m_charsInBuffer, this.m_bufferSize - this.m_charsInBuffer);
      // if nothing was read then we hit the end of the reader, get out
      if (bytesRead <= 0)
        break;
      // append number of chars read to our current offset
      this.m_charsInBuffer += bytesRead;
    }
    return this;
  }

  /**
   * Grows to exactly the used length plus incrementSize, not by doubling: with 65530 chars held
   * and a 10-char append, the new array holds 65540. Only the used part is copied.
   */
  private void
  expandBuffer(int incrementSize) {
    // create a new buffer that is bigger
    int newSize = this.m_charsInBuffer + incrementSize;
    char[] newBuffer = new char[newSize];
    // copy the original buffer into the new buffer
    System.arraycopy(this.m_buffer, 0, newBuffer, 0, this.m_charsInBuffer);
    // assign the new buffer to this builder
    this.m_buffer = newBuffer;
    // update the size of our buffer
    this.m_bufferSize = newSize;
  }

}
