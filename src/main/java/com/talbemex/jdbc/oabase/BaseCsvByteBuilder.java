package com.talbemex.jdbc.oabase;

import java.io.IOException;
import java.io.InputStream;

final class BaseCsvByteBuilder 
{
	byte[] m_buffer;

	/**
	 * The buffer size is the current size of m_buffer. This will
	 * increase as more bytes are put into m_buffer. 
	 * The buffer size will never be less than specified in the
	 * constructor.
	 */
	int m_bufferSize;

	/**
	 * The number of bytes in the buffer.
	 * (Reads happen directly into the buffer)
	 */
	int m_bytesInBuffer;

	byte[] m_byteBuffer;

    BaseCsvByteBuilder ()
	{
	  this (BaseCsvCharacterBuilder.c_defaultBufferSize);
	}

	BaseCsvByteBuilder (int in_bufferSize)
	{  
		// A zero or negative size falls back to the default size.
		if (in_bufferSize <= 0)
			in_bufferSize = BaseCsvCharacterBuilder.c_defaultBufferSize;
	
		m_buffer = new byte [in_bufferSize];
		m_bufferSize = in_bufferSize;
		m_bytesInBuffer = 0;
		m_byteBuffer = new byte[in_bufferSize];
	}

	void clear()
	{
		m_bytesInBuffer = 0;
	}

	void close()
	{
		m_buffer = null;
	}
	
	byte[] getBytes()
	{
		// This is the internal array, which may be longer than the data; only the first
		// getLength() bytes are valid. It is null after close().
		return m_buffer;
	}

	int getLength ()
	{
		return m_bytesInBuffer;
	}
	
	void setLength(int len)
	{
		m_bytesInBuffer = len;
	}

	BaseCsvByteBuilder append (byte[] src, int off, int len)
	{
		if (src == null)
			return this;

		if (len == 0)
			return this;

		// Check for room for bytes being appended
		if (m_bufferSize < m_bytesInBuffer + len)
			expandBuffer (len);

		// Append the new bytes
		System.arraycopy (src, off, m_buffer, m_bytesInBuffer, len);
		m_bytesInBuffer = m_bytesInBuffer + len;

		return this;
	}

	// Reads the whole stream into the buffer.
	BaseCsvByteBuilder append (InputStream src) throws IOException 
	{
		int bytes = 0;
		while (true)
		{
			// When the buffer is full it grows by 64 KiB; reading stops at end of stream.
			if (m_bufferSize - m_bytesInBuffer == 0)
				expandBuffer (65536);

			bytes = src.read (m_buffer, m_bytesInBuffer,
					m_bufferSize - m_bytesInBuffer);

			if (bytes <= 0)
				return this;

			m_bytesInBuffer = m_bytesInBuffer + bytes;
		}
	}
	
	private void expandBuffer (int len)
	{
		// Grows to exactly what is needed, e.g. 100 bytes held plus 50 appended gives 150, so each
		// append that does not fit copies the whole buffer.
		int newSize = m_bytesInBuffer + len;
		byte[] oldBuffer = new byte [newSize];
		// Only the bytes already held are copied.
		System.arraycopy (m_buffer, 0, oldBuffer, 0, m_bytesInBuffer);
		m_buffer = oldBuffer;
		m_bufferSize = newSize;
	}
}
