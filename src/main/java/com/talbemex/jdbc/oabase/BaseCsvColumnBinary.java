/*
 * Keeps each row's value for a CSV column as undecoded bytes and converts those bytes only when a
 * getter asks for them. The code uses three storage states per row. Direct points at a slice of
 * the caller's byte array by offset and length. Copied holds the bytes in a BaseCsvByteBuilder
 * owned by that row. File holds a filename decoded from the value, and the data is read from that
 * external file. recordValue and recordFilenameValue fill a row, reset clears it for reuse, and
 * every getter branches on m_columnStorage[row]: getBytes decodes hex text, getChars and getString
 * decode through csvFileCodePageName, getBytesForChar returns raw bytes, and the numeric getters
 * delegate to BaseCsvDataConvert.
 */
package com.talbemex.jdbc.oabase;

class BaseCsvColumnBinary extends BaseCsvColumn
{
	/**
	 * Per-row reference to the caller's array while a row is in Direct storage; the row's slice is
	 * given by m_directOffset and m_directLength.
	 */
	private byte[][] m_directByteBuffer;	// For char[] values that were byte reads, memory allocation for the column data. 

	/**
	 * Per-row growable byte builders; reset clears a builder but keeps it, so a later copy for the
	 * same row reuses it without a new allocation.
	 */
	private BaseCsvByteBuilder[] m_copyByteBuffer;	// Memory allocation for the column data. 

	// Buffer for bulk file characters decoded into Unicode characters; not used by this class.
	private char[] m_decodeCharBuffer;	

	// True if the connections character set will decode directly from binary bulk file values.
	private boolean m_csvEncodingMatchesConnectionEncoding;
	
	/**
	 * Sets both canGetBytesForChar and m_csvEncodingMatchesConnectionEncoding from
	 * getBytesForChar, then sizes every per-row array to capacityValues slots.
	 */
	BaseCsvColumnBinary(
		String bulkFilesDirectoryName,
        BaseConnection conn, 
        int capacityValues,
		boolean getBytesForChar) 
	{
		m_bulkFilesDirectoryName = bulkFilesDirectoryName;
		connection = conn;
		canGetBytesForChar = getBytesForChar;
		m_csvEncodingMatchesConnectionEncoding = getBytesForChar;		
		init(capacityValues);
	}

	/**
	 * Creates one row slot and leaves the directory name and connection unset.
	 */
	BaseCsvColumnBinary() 
	{
		init(1);
	}

	@Override
	Object getDirectBuffer(int idx) 
	{
		return m_directByteBuffer[idx];
	}

	@Override
	void resetDirectBuffer(int idx) 
	{
		m_directByteBuffer[idx] = null;
	}

	@Override
	Object getCopyBuffer(int idx) 
	{
		return m_copyByteBuffer[idx];
	}

	/**
	 * Dropping the builder makes the next copyValue(row) allocate a fresh one sized to the direct
	 * value.
	 */
	@Override
	void resetCopyBuffer(int idx) 
	{
		// NOTE: recreate a new byte builder that is cleared of contents. 
		m_copyByteBuffer[idx] = null;
	}
	
	/**
	 * Closes the builder in place; the slot keeps its reference.
	 */
	@Override
	void releaseCopyBuffer(int idx) 
	{
		m_copyByteBuffer[idx].close();
	}

	/**
	 * Allocates all per-row arrays in parallel, each with capacityValues entries, so every row
	 * index passed to other methods must lie in 0 to capacityValues - 1; calling it again discards
	 * all earlier row state.
	 */
	@Override
	void init(int capacityValues) 
	{
		m_maxCachedValues = capacityValues;
		m_columnStorage = new int[capacityValues];
		m_isNull = new boolean[capacityValues];
		m_lobFilename = new String[capacityValues];
		m_lobFile = new java.io.RandomAccessFile[capacityValues];
		m_lobFileDescriptor = new java.io.FileDescriptor[capacityValues];
		m_lobFileStream = new java.io.FileInputStream[capacityValues];
		m_lobFileStreamReader = new java.io.BufferedReader[capacityValues];
		m_directOffset = new int[capacityValues];
		m_directLength = new int[capacityValues];
		m_directByteBuffer = new byte[capacityValues][];
		m_copyByteBuffer = new BaseCsvByteBuilder[capacityValues];
        m_LobFileStreamReaderOffset = new long[capacityValues];
	}

	/**
	 * Returns a row to empty Direct storage so the next recordValue stores its first fragment by
	 * reference.
	 */
	@Override
	void reset(int row)
	{
		// As this is a byte-based column, restore capability to read character data 
        // if the standard encoding begins to be used again. 
		canGetBytesForChar = m_csvEncodingMatchesConnectionEncoding;
		
		m_columnStorage[row] = ColumnStorage_Direct;
		if (m_copyByteBuffer[row] != null) 
		{
			m_copyByteBuffer[row].clear();
		}
		m_directByteBuffer[row] = null;
		m_directOffset[row] = 0;
		m_directLength[row] = 0;
		m_isNull[row] = false;
		// Only File rows have a filename, so only those rows have an external file to close.
		if (m_lobFilename[row] != null) 
		{
			closeLobFile(row);
			m_lobFilename[row] = null;
		}
	}

	/**
	 * Makes the row independent of the caller's array by moving a Direct slice into the row's
	 * builder; Copied and File rows and null rows are left unchanged.
	 */
	@Override
	void copyValue(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			return;
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct) 
		{
			if (m_copyByteBuffer[row] == null) 
			{
				// The first allocation uses the current value length as the builder's starting
				// capacity.
				m_copyByteBuffer[row] = new BaseCsvByteBuilder(m_directLength[row]);
			}
			m_copyByteBuffer[row].append(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
			// The direct fields are cleared after the copy so later length checks and conversions
			// read only the builder.
			m_columnStorage[row] = ColumnStorage_Copied;
			m_directByteBuffer[row] = null;
			m_directOffset[row] = 0;
			m_directLength[row] = 0;
		}
	}

	@Override
	void copyValue(int row, char[] appendCharData, int offset, int length) throws java.sql.SQLException 
	{
		throw new java.sql.SQLException("This method should not be called by an instance of BaseCsvColumnBinary.");
	}

	/**
	 * Appends a later fragment to the value, first moving any Direct slice into the builder so the
	 * fragments stay in order.
	 */
	@Override
	void copyValue(int row, byte[] appendByteData, int offset, int length) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			return;
		}
		
		copyValue(row);
		m_copyByteBuffer[row].append(appendByteData, offset, length);
	}

	@Override
	void recordValue(int row, char[] appendCharData, int offset, int length) throws java.sql.SQLException 
	{
		throw new java.sql.SQLException("This method should not be called by an instance of BaseCsvColumnBinary.");
	}

	/**
	 * A Direct row with length zero has no fragment yet, so the first fragment is stored by
	 * reference with no copy. For example, recording "AB" and then "CD" stores "AB" as a slice,
	 * and the second call copies "AB" into the builder and then appends "CD".
	 */
	@Override
	void recordValue(int row, byte[] appendByteData, int offset, int length) throws java.sql.SQLException 
	{
		if (m_columnStorage[row] == ColumnStorage_Direct && m_directLength[row] == 0) 
		{
			m_directByteBuffer[row] = appendByteData;
			m_directOffset[row] = offset;
			m_directLength[row] = length;
		}
		else
		{
			copyValue(row, appendByteData, offset, length);
		}
	}

	/**
	 * filenameOffset and filenameLength are byte positions within the row's recorded value; after
	 * this call the row is in File storage and later reads go to that file.
	 */
	@Override
	void recordFilenameValue(int row, int filenameOffset, int filenameLength) throws java.sql.SQLException
	{
        // Convert the filename from the bulk data format encoding to Unicode 
        // characters, as is standard in Java. 
		if (m_columnStorage[row] == ColumnStorage_Direct) 
		{
			try
			{
				// In Direct storage the value starts at m_directOffset, so the filename offset is
				// added to it; a Copied value starts at index 0 of the builder.
				m_lobFilename[row] = new String(m_directByteBuffer[row], m_directOffset[row] + filenameOffset, filenameLength, csvFileCodePageName);
			}
			catch (java.io.UnsupportedEncodingException ex)
			{
				throw connection.getExceptions().getException(ex);
			}
		}
		else
		{
			try
			{
				m_lobFilename[row] = new String(m_copyByteBuffer[row].getBytes(), filenameOffset, filenameLength, csvFileCodePageName);
			}
			catch (java.io.UnsupportedEncodingException ex)
			{
				throw connection.getExceptions().getException(ex);
			}
		}
		m_columnStorage[row] = ColumnStorage_File;

        // If the encoding of the bulk data file is not the same as the external file standard,
        // then it cannot be decoded directly from a byte buffer. 
		if (ExternalFileCodePageName.equalsIgnoreCase(csvFileCodePageName) == false)
		{
			canGetBytesForChar = false;
		}
	}

	/**
	 * Shortens the value by removeByteLength bytes from its end. In Direct storage only the length
	 * changes and the shared array stays as it is; in Copied storage the builder's length is cut.
	 */
	@Override
	void trimValue(int row, int removeByteLength)
	{
		if (m_columnStorage[row] == ColumnStorage_Direct) 
		{
			m_directLength[row] -= removeByteLength;
		}
		else
		{
			m_copyByteBuffer[row].setLength(m_copyByteBuffer[row].getLength() - removeByteLength);
		}
	}

	/**
	 * Returns how many characters were placed in dstChars. A null dstChars asks for the value
	 * length instead: the byte count for Direct and Copied rows, or the file length for File rows.
	 */
	@Override
	long getChars(int row, long offset, char[] dstChars, int dstOffset, int bufferLength) throws java.sql.SQLException 
	{
		if (m_isNull[row])
		{
			throw connection.getExceptions().getException(6156);
		}
		
		// A File row opens its reader lazily on the first character read.
		if (m_columnStorage[row] == ColumnStorage_File && m_lobFileStreamReader[row] == null) 
		{
			openLobFile(row);
		}

		if (dstChars == null)
		{
			if (m_columnStorage[row] == ColumnStorage_Direct)
			{
				return m_directLength[row];
			}
			else if (m_columnStorage[row] == ColumnStorage_Copied)
			{
				return m_copyByteBuffer[row].getLength();
			}
			else
			{
				try
				{
					return m_lobFile[row].length();
				}
				catch (java.io.IOException ex)
				{
					throw connection.getExceptions().getException(ex);
				}
			}
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			if (offset > m_directLength[row])
			{
				throw connection.getExceptions().getException(6157);
			}
			char[] valueChars;
			try
			{
				// The whole value is decoded on each call and then the requested slice is copied,
				// so reading a long direct value in chunks decodes it once per chunk.
				valueChars = new String(m_directByteBuffer[row], m_directOffset[row], m_directLength[row], csvFileCodePageName).toCharArray();
			}
			catch (java.io.UnsupportedEncodingException ex)
			{
				throw connection.getExceptions().getException(ex);
			}

			// Clamps the request to the characters left after offset; for example, with 10 decoded
			// characters, offset 8 and bufferLength 5, only 2 are copied and 2 is returned.
			if (bufferLength > valueChars.length - (int) offset)
			{
				bufferLength = valueChars.length - (int) offset;
			}

			System.arraycopy(valueChars, (int) offset, dstChars, dstOffset, bufferLength);
		}
		else if (m_columnStorage[row] == ColumnStorage_Copied)
		{
			if (offset > m_copyByteBuffer[row].getLength())
			{
				throw connection.getExceptions().getException(6157);
			}
			char[] valueChars;
			try
			{
				valueChars = new String(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength(), csvFileCodePageName).toCharArray();
			}
			catch (java.io.UnsupportedEncodingException ex)
			{
				throw connection.getExceptions().getException(ex);
			}

			if (bufferLength > valueChars.length - (int) offset)
			{
				bufferLength = valueChars.length - (int) offset;
			}

			System.arraycopy(valueChars, (int) offset, dstChars, dstOffset, bufferLength);
		}
		else
		{
			// If this read of characters continues sequentially from the previous one, keep 
			// reading from the open BufferedReader and advance the tracked offset, instead of 
			// reopening the file for every chunk of characters retrieved. 

			if (m_LobFileStreamReaderOffset[row] == offset)
			{
				try
				{
					bufferLength = m_lobFileStreamReader[row].read(dstChars, dstOffset, bufferLength);
				}
				catch (java.io.IOException ex)
				{
					throw new java.sql.SQLException(ex.getMessage());
				}

				// A read of -1 at end of stream is reported as zero characters, and the tracked
				// offset stays where it is.
				if (bufferLength == -1)
				{
					bufferLength = 0;
				}
				else
				{
					m_LobFileStreamReaderOffset[row] = m_LobFileStreamReaderOffset[row] + bufferLength;
				}
			}
			else
			{
				// A non-sequential offset reopens the file so that skip starts counting from
				// character 0.
				closeLobFile(row);
				openLobFile(row);

				try
				{
					// A skip that stops short means offset lies past the end of the decoded file.
					if (m_lobFileStreamReader[row].skip(offset) < offset)
					{
						throw connection.getExceptions().getException(6157);
					}
					bufferLength = m_lobFileStreamReader[row].read(dstChars, dstOffset, bufferLength);
				}
				catch (java.io.IOException ex)
				{
					throw connection.getExceptions().getException(ex);
				}

				if (bufferLength == -1)
				{
					bufferLength = 0;
				}
				m_LobFileStreamReaderOffset[row] = offset + bufferLength;
			}
		}
		return bufferLength;
	}

	/**
	 * Returns decoded binary bytes. Direct and Copied values are hex text, so two characters make
	 * one byte and an optional 0x prefix is left out. File values are read as raw bytes. A null
	 * dstBytes asks for the decoded length only.
	 */
	@Override
	long getBytes(int row, long offset, byte[] dstBytes, int dstOffset, int bufferLength) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_File && m_lobFileStream[row] == null) 
		{
			openLobFile(row);
		}

		if (dstBytes == null)
		{
			if (m_columnStorage[row] == ColumnStorage_Direct)
			{
				boolean startsWith0x = BaseCsvDataConvert.hasHexPrefix(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
				// For example, "0x1A2B" is 6 characters; when hasHexPrefix reports the prefix,
				// this returns 6 / 2 - 1 = 2 bytes.
				return ((m_directLength[row] / 2) - (startsWith0x ? 1 : 0));
			}
			else if (m_columnStorage[row] == ColumnStorage_Copied)
			{
				boolean startsWith0x = BaseCsvDataConvert.hasHexPrefix(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength());
				return ((m_copyByteBuffer[row].getLength() / 2) - (startsWith0x ? 1 : 0));
			}
			else
			{
				try
				{
					return m_lobFile[row].length();
				}
				catch (java.io.IOException ex)
				{
					throw connection.getExceptions().getException(ex);
				}

			}
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			boolean startsWith0x = BaseCsvDataConvert.hasHexPrefix(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
			// calculatedLength is the number of decoded bytes, so offset and bufferLength are
			// counted in bytes, not hex characters.
			int calculatedLength = (m_directLength[row] / 2) - (startsWith0x ? 1 : 0);
			if (offset > calculatedLength)
			{
				throw connection.getExceptions().getException(6157);
			}

			// The value was read into the direct array, we must translate the 
            // external file encoding of binary stream data in hex into the byte array. 

			if (bufferLength > calculatedLength - (int) offset)
			{
				bufferLength = calculatedLength - (int) offset;
			}

			// If this value starts with "0x", then skip the conversion of those two characters into a byte.
			int destinationOffset;
			int sourceOffset;
			// Each output byte uses two input characters, plus two for the prefix. For "0x1A2B"
			// with offset 1 and bufferLength 5, the length is clamped to 1 and conversion starts 4
			// characters into the slice, producing the byte from "2B".
			sourceOffset = m_directOffset[row] + ((int) offset * 2) + (startsWith0x ? 2 : 0);
			destinationOffset = dstOffset;
			// bufferLength * 2 is the number of hex characters converted, which after clamping
			// never runs past the value's end.
			BaseCsvDataConvert.convertHexToBytes(m_directByteBuffer[row], sourceOffset, (bufferLength * 2), dstBytes, destinationOffset);
		}
		else if (m_columnStorage[row] == ColumnStorage_Copied)
		{
			boolean startsWith0x = BaseCsvDataConvert.hasHexPrefix(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength());
			int calculatedLength = (m_copyByteBuffer[row].getLength() / 2) - (startsWith0x ? 1 : 0);
			if (offset > calculatedLength)
			{
				throw connection.getExceptions().getException(6157);
			}

			// The value was copied into the copy buffer, we must translate the 
            // external file encoding of binary stream data in hex into the byte array. 

			if (bufferLength > calculatedLength - (int) offset)
			{
				bufferLength = calculatedLength - (int) offset;
			}

			// If this value starts with "0x", then skip the conversion of those two characters into a byte.
			int destinationOffset;
			int sourceOffset;
			// Same arithmetic as the Direct branch, but the builder's contents start at index 0,
			// so no base offset is added.
			sourceOffset = ((int) offset * 2) + (startsWith0x ? 2 : 0);
			destinationOffset = dstOffset;
			BaseCsvDataConvert.convertHexToBytes(m_copyByteBuffer[row].getBytes(), sourceOffset, (bufferLength * 2), dstBytes, destinationOffset);
		}
		else
		{
			try
			{
				// File values are not hex-decoded; offsets and lengths count bytes of the file
				// itself.
				long fileLength = m_lobFile[row].length();
				if (offset > fileLength)
				{
					throw connection.getExceptions().getException(6157);
				}

				if (bufferLength > fileLength - offset)
				{
					bufferLength = (int) (fileLength - offset);
				}

				try
				{
					// Avoid the seek operation if the requested bytes span can be 
                    // read directly with the sequential read of the current stream.
					if (m_lobFile[row].getFilePointer() == offset)
					{
						bufferLength = m_lobFileStream[row].read(dstBytes, dstOffset, bufferLength);
					}
					else
					{
						m_lobFile[row].seek(offset);
						bufferLength = m_lobFileStream[row].read(dstBytes, dstOffset, bufferLength);
					}
				}
				catch (java.io.IOException ex)
				{
					throw connection.getExceptions().getException(ex);
				}
			}
			catch (java.io.IOException ex)
			{
				throw connection.getExceptions().getException(ex);
			}
		}
		
		return (long) bufferLength;
	}

	/**
	 * Returns the value's stored bytes without any hex or character decoding, in the CSV file's
	 * encoding; this matches the character bytes only when canGetBytesForChar holds. A null
	 * dstBytes returns the byte length.
	 */
	@Override
	long getBytesForChar(int row, long offset, byte[] dstBytes, int dstOffset, int bufferLength) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_File && m_lobFileStream[row] == null) 
		{
			openLobFile(row);
		}

		if (dstBytes == null)
		{
			if (m_columnStorage[row] == ColumnStorage_Direct)
			{
				return m_directLength[row];
			}
			else if (m_columnStorage[row] == ColumnStorage_Copied)
			{
				return m_copyByteBuffer[row].getLength();
			}
			else
			{
				try
				{
					return m_lobFile[row].length();
				}
				catch (java.io.IOException ex)
				{
					throw connection.getExceptions().getException(ex);
				}
			}
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			if (offset > m_directLength[row])
			{
				throw connection.getExceptions().getException(6157);
			}

			if (bufferLength > m_directLength[row] - (int) offset)
			{
				bufferLength = m_directLength[row] - (int) offset;
			}

			// The value was read into the direct array, these bytes can be directly 
            // returned to the requestor as the external file encoding, and the 
            // encoding requested by GetBytesForChar(), match.
			System.arraycopy(m_directByteBuffer[row], (int) offset + m_directOffset[row], dstBytes, dstOffset, bufferLength);
		}
		else if (m_columnStorage[row] == ColumnStorage_Copied)
		{
			if (offset > m_copyByteBuffer[row].getLength())
			{
				throw connection.getExceptions().getException(6157);
			}

			if (bufferLength > m_copyByteBuffer[row].getLength() - (int) offset)
			{
				bufferLength = m_copyByteBuffer[row].getLength() - (int) offset;
			}

			System.arraycopy(m_copyByteBuffer[row].getBytes(), (int) offset, dstBytes, dstOffset, bufferLength);
		}
		else
		{
			try
			{
				long fileLength = m_lobFile[row].length();
				if (offset > fileLength)
				{
					throw connection.getExceptions().getException(6157);
				}

				if (bufferLength > fileLength - offset)
				{
					bufferLength = (int) (fileLength - offset);
				}

				try
				{
					// Avoid the seek operation if the requested bytes span can be read 
                    // directly with the sequential read of the current stream.  
					if (m_lobFile[row].getFilePointer() == offset)
					{
						bufferLength = m_lobFileStream[row].read(dstBytes, dstOffset, bufferLength);
					}
					else
					{
						m_lobFile[row].seek(offset);
						bufferLength = m_lobFileStream[row].read(dstBytes, dstOffset, bufferLength);
					}
				}
				catch (java.io.IOException ex)
				{
					throw connection.getExceptions().getException(ex);
				}
			}
			catch (java.io.IOException ex)
			{
				throw connection.getExceptions().getException(ex);
			}
		}
		return (long) bufferLength;
	}

	/**
	 * Decodes the whole value into a String: Direct and Copied bytes are decoded through
	 * csvFileCodePageName, and File values are read through the opened reader.
	 */
	@Override
	String getString(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_File && m_lobFileStreamReader[row] == null) 
		{
			openLobFile(row);
		}

		{
			if (m_columnStorage[row] == ColumnStorage_Direct)
			{
				try
				{
					return new String(m_directByteBuffer[row], m_directOffset[row], m_directLength[row], csvFileCodePageName);
				}
				catch (java.io.UnsupportedEncodingException ex)
				{
					throw connection.getExceptions().getException(ex);
				}
			}
			else if (m_columnStorage[row] == ColumnStorage_Copied)
			{
				try
				{
					return new String(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength(), csvFileCodePageName);
				}
				catch (java.io.UnsupportedEncodingException ex)
				{
					throw connection.getExceptions().getException(ex);
				}
			}
			else
			{
				// Read the whole value from the file reader, which returns the 
                // decoded characters of the file. 

				StringBuilder value = new StringBuilder();
				// Reads 1024 characters at a time from the reader's current position until read
				// returns -1, so an empty file yields an empty string.
				char[] chars = new char[1024];
				int read;
				boolean finished = false;
				while (finished == false)
				{
					try
					{
						read = m_lobFileStreamReader[row].read(chars, 0, (int) chars.length);
					}
					catch (java.io.IOException ex)
					{
						throw connection.exceptions.getException(ex);
					}

					if (read == -1)
					{
						finished = true;
					}
					else
					{
						value.append(chars, 0, read);
					}

				}
				return value.toString();
			}
		}
	}

	/**
	 * Each numeric getter below first raises error 6156 for a null row. It then passes the Direct
	 * slice, or the builder's bytes from 0 to its length, to the matching BaseCsvDataConvert
	 * method.
	 */
	@Override
	java.math.BigDecimal getDecimal(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			return BaseCsvDataConvert.convertToDecimal(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
		}
		else
		{
			return BaseCsvDataConvert.convertToDecimal(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength());
		}
	}

	@Override
	double getDouble(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			return BaseCsvDataConvert.convertToDouble(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
		}
		else
		{
			return BaseCsvDataConvert.convertToDouble(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength());
		}
	}

	@Override
	float getFloat(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			return BaseCsvDataConvert.convertToFloat(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
		}
		else
		{
			return BaseCsvDataConvert.convertToFloat(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength());
		}
	}

	@Override
	long getInt64(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			return BaseCsvDataConvert.convertToInt64(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
		}
		else
		{
			return BaseCsvDataConvert.convertToInt64(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength());
		}
	}

	@Override
	long getUInt64(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			return BaseCsvDataConvert.convertToUInt64(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
		}
		else
		{
			return BaseCsvDataConvert.convertToUInt64(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength());
		}
	}

	@Override
	int getInt32(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			return BaseCsvDataConvert.convertToInt32(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
		}
		else
		{
			return BaseCsvDataConvert.convertToInt32(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength());
		}
	}

	@Override
	int getUInt32(int row) throws java.sql.SQLException
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			return BaseCsvDataConvert.convertToUInt32(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
		}
		else
		{
			return BaseCsvDataConvert.convertToUInt32(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength());
		}
	}

	@Override
	short getInt16(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			return BaseCsvDataConvert.convertToInt16(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
		}
		else
		{
			return BaseCsvDataConvert.convertToInt16(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength());
		}
	}

	@Override
	short getUInt16(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			return BaseCsvDataConvert.convertToUInt16(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
		}
		else
		{
			return BaseCsvDataConvert.convertToUInt16(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength());
		}
	}

	@Override
	byte getInt8(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			return BaseCsvDataConvert.convertToInt8(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
		}
		else
		{
			return BaseCsvDataConvert.convertToInt8(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength());
		}
	}

	/**
	 * Uses the same conversion as getByte, convertToUInt8.
	 */
	@Override
	byte getUInt8(int row) throws java.sql.SQLException 
	{
		return getByte(row);
	}

	/**
	 * A value is true when convertToUInt8 gives any nonzero result.
	 */
	@Override
	boolean getBoolean(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			return BaseCsvDataConvert.convertToUInt8(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]) != 0;
		}
		else
		{
			return BaseCsvDataConvert.convertToUInt8(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength()) != 0;
		}
	}

	@Override
	BaseTimestamp getTimestamp(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			return BaseCsvDataConvert.convertToTimestamp(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
		}
		else
		{
			return BaseCsvDataConvert.convertToTimestamp(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength());
		}
	}

	@Override
	byte getByte(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			return BaseCsvDataConvert.convertToUInt8(m_directByteBuffer[row], m_directOffset[row], m_directLength[row]);
		}
		else
		{
			return BaseCsvDataConvert.convertToUInt8(m_copyByteBuffer[row].getBytes(), 0, m_copyByteBuffer[row].getLength());
		}
	}

	/**
	 * Returns the first stored byte cast to char, with no character decoding.
	 */
	@Override
	char getChar(int row) throws java.sql.SQLException 
	{
		if (m_isNull[row]) 
		{
			throw connection.getExceptions().getException(6156);
		}
		
		// Return the first byte of the value as a char.

		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			return (char) m_directByteBuffer[row][m_directOffset[row]];
		}
		else
		{
			return (char) m_copyByteBuffer[row].getBytes()[0];
		}
	}

}
