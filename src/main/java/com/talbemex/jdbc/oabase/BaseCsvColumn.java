/*
 * Holds one CSV column's description and, for each cached row slot, its value, in parallel arrays
 * indexed by row and sized by init. The parser calls recordValue for each piece of a field: the
 * first piece is kept by reference, and later pieces join it in a per-row builder. copyValue makes
 * that move early so the parser can reuse its buffer, recordFilenameValue turns a value into a LOB
 * file name, and trimValue shortens a value. Every typed getter reads through getString, or
 * through the LOB file for bytes, and reset clears a slot for the next row.
 */
package com.talbemex.jdbc.oabase;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * One column of a bulk CSV file: its description from the configuration file and, per cached row,
 * its value as characters from the file. A value is a reference into the parser's buffer (direct),
 * a private builder (copied), or an external LOB file named by the value. BaseCsvColumnBinary keeps
 * the value as bytes instead.
 */
class BaseCsvColumn
{
	/**
	 * Values for m_columnStorage, which tells where each row's value currently lives.
	 */
	static final int ColumnStorage_Direct = 0;
	static final int ColumnStorage_Copied = 1;
	static final int ColumnStorage_File = 2;

	// Description of the column.
	String Name;
	int DataType;			// java.sql.Types
	int ProviderType;		// CSV type code
	int Size;
	short Precision;
	int Scale;
	boolean AllowDBNull;
	String SourceColumnCodePageName;
	/**
	 * Code page of the LOB files; when null, openLobFile uses csvFileCodePageName.
	 */
	String ExternalFileCodePageName;

	// Values of the cached rows.
	BaseConnection connection;
	/**
	 * Joined to the file name by plain string concatenation, so it must already end with a path
	 * separator.
	 */
	String m_bulkFilesDirectoryName;
	String csvFileCodePageName;
	boolean canGetBytesForChar;
	/**
	 * Number of row slots; init makes every per-row array this length.
	 */
	int m_maxCachedValues;
	int[] m_columnStorage;
	boolean[] m_isNull;
	/**
	 * With m_directLength, this marks the value inside m_directCharBuffer[row]; a length of 0
	 * means no piece has been recorded yet.
	 */
	int[] m_directOffset;
	int[] m_directLength;
	String[] m_lobFilename;
	RandomAccessFile[] m_lobFile;
	FileDescriptor[] m_lobFileDescriptor;
	FileInputStream[] m_lobFileStream;
	BufferedReader[] m_lobFileStreamReader;
	/**
	 * Set to 0 each time openLobFile opens a file.
	 */
	long[] m_LobFileStreamReaderOffset;

	/**
	 * References into the parser's arrays, not copies.
	 */
	private char[][] m_directCharBuffer;
	/**
	 * Builders are created on first need and only cleared by reset, so a slot reuses its builder
	 * from row to row.
	 */
	private BaseCsvCharacterBuilder[] m_copyCharBuffer;

	/**
	 * A column that only carries a description.
	 */
	BaseCsvColumn()
	{
	}

	/**
	 * Constructor for columns that carry data; it allocates the row slots.
	 */
	BaseCsvColumn(String bulkFilesDirectoryName, BaseConnection conn, int capacityValues)
	{
		m_bulkFilesDirectoryName = bulkFilesDirectoryName;
		connection = conn;
		init(capacityValues);
	}

	/**
	 * Replaces every per-row array; each new slot starts as Direct, not null and empty.
	 */
	void init(int capacityValues)
	{
		m_maxCachedValues = capacityValues;
		m_columnStorage = new int[capacityValues];
		m_isNull = new boolean[capacityValues];
		m_lobFilename = new String[capacityValues];
		m_lobFile = new RandomAccessFile[capacityValues];
		m_lobFileDescriptor = new FileDescriptor[capacityValues];
		m_lobFileStream = new FileInputStream[capacityValues];
		m_lobFileStreamReader = new BufferedReader[capacityValues];
		m_directOffset = new int[capacityValues];
		m_directLength = new int[capacityValues];
		m_LobFileStreamReaderOffset = new long[capacityValues];
		m_directCharBuffer = new char[capacityValues][];
		m_copyCharBuffer = new BaseCsvCharacterBuilder[capacityValues];
	}

	/**
	 * Opens the LOB file of the row for reading bytes (m_lobFile and m_lobFileStream share one file
	 * position) and characters in the column's external file code page.
	 */
	void openLobFile(int row) throws SQLException
	{
		try
		{
			// A missing file raises 6163 rather than the IOException.
			m_lobFile[row] = new RandomAccessFile(m_bulkFilesDirectoryName + m_lobFilename[row], "r");
		}
		catch (FileNotFoundException ex)
		{
			throw connection.getExceptions().getException(6163);
		}
		try
		{
			// The stream wraps the RandomAccessFile's descriptor, so the reader and seek on
			// m_lobFile move one shared file position.
			m_lobFileDescriptor[row] = m_lobFile[row].getFD();
			m_lobFileStream[row] = new FileInputStream(m_lobFileDescriptor[row]);
			String codePage = ExternalFileCodePageName != null ? ExternalFileCodePageName : csvFileCodePageName;
			m_lobFileStreamReader[row] = new BufferedReader(new InputStreamReader(m_lobFileStream[row], BaseCsvDataReader.mapCSVCodePageToVMCodePage(codePage)));
			m_LobFileStreamReaderOffset[row] = 0;
		}
		catch (IOException ex)
		{
			throw connection.getExceptions().getException(ex);
		}
	}

	void closeLobFile(int row)
	{
		try
		{
			// Closing the RandomAccessFile closes the shared descriptor; a failure on close is
			// ignored and all four fields are cleared anyway, so the next openLobFile starts
			// fresh.
			if (m_lobFile[row] != null)
				m_lobFile[row].close();
		}
		catch (IOException ex)
		{
		}
		m_lobFile[row] = null;
		m_lobFileDescriptor[row] = null;
		m_lobFileStream[row] = null;
		m_lobFileStreamReader[row] = null;
	}

	Object getDirectBuffer(int idx)
	{
		return m_directCharBuffer[idx];
	}

	void resetDirectBuffer(int idx)
	{
		m_directCharBuffer[idx] = null;
	}

	Object getCopyBuffer(int idx)
	{
		return m_copyCharBuffer[idx];
	}

	void resetCopyBuffer(int idx)
	{
		m_copyCharBuffer[idx] = null;
	}

	void releaseCopyBuffer(int idx)
	{
		// Closes the builder but keeps the reference; resetCopyBuffer drops it.
		m_copyCharBuffer[idx].close();
	}

	void reset(int row)
	{
		// The slot returns to Direct, not null, with length 0, so the next recordValue takes the
		// by-reference path; the LOB file is closed only if a name was recorded.
		m_columnStorage[row] = ColumnStorage_Direct;
		if (m_copyCharBuffer[row] != null)
		{
			m_copyCharBuffer[row].clear();
		}
		m_directCharBuffer[row] = null;
		m_directOffset[row] = 0;
		m_directLength[row] = 0;
		m_isNull[row] = false;
		if (m_lobFilename[row] != null)
		{
			closeLobFile(row);
			m_lobFilename[row] = null;
		}
	}

	/**
	 * Moves a direct value into the row's own builder, so the parser may reuse its buffer.
	 */
	void copyValue(int row) throws SQLException
	{
		// A null value, a value already copied, or a file value is left as it is.
		if (m_isNull[row] || m_columnStorage[row] != ColumnStorage_Direct)
		{
			return;
		}
		if (m_copyCharBuffer[row] == null)
		{
			// For example, a direct value at offset 10 with length 5 gives a builder that starts
			// with those 5 chars; storage becomes Copied and the direct fields are zeroed.
			m_copyCharBuffer[row] = new BaseCsvCharacterBuilder(m_directLength[row]);
		}
		m_copyCharBuffer[row].append(m_directCharBuffer[row], m_directOffset[row], m_directLength[row]);
		m_columnStorage[row] = ColumnStorage_Copied;
		m_directCharBuffer[row] = null;
		m_directOffset[row] = 0;
		m_directLength[row] = 0;
	}

	void copyValue(int row, char[] appendCharData, int offset, int length) throws SQLException
	{
		if (m_isNull[row])
		{
			return;
		}
		// Moves any direct part into the builder first, so the appended piece lands after it.
		copyValue(row);
		m_copyCharBuffer[row].append(appendCharData, offset, length);
	}

	void copyValue(int row, byte[] appendByteData, int offset, int length) throws SQLException
	{
		// The character column refuses byte data with 6158; recordValue with bytes and
		// getBytesForChar do the same.
		throw connection.getExceptions().getException(6158);
	}

	/**
	 * The first piece of a value is kept by reference; a later piece is joined in the builder.
	 */
	void recordValue(int row, char[] appendCharData, int offset, int length) throws SQLException
	{
		// For example, a field split over two reads: "abc" is first kept by reference, then "def"
		// makes copyValue move "abc" into the builder and append to give "abcdef".
		if (m_columnStorage[row] == ColumnStorage_Direct && m_directLength[row] == 0)
		{
			m_directCharBuffer[row] = appendCharData;
			m_directOffset[row] = offset;
			m_directLength[row] = length;
		}
		else
		{
			copyValue(row, appendCharData, offset, length);
		}
	}

	void recordValue(int row, byte[] appendByteData, int offset, int length) throws SQLException
	{
		throw connection.getExceptions().getException(6158);
	}

	/**
	 * The filename lies within the recorded value, at filenameOffset from its start.
	 */
	void recordFilenameValue(int row, int filenameOffset, int filenameLength) throws SQLException
	{
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			// The offset counts from the value's start: for a value at buffer offset 100, a
			// filename offset of 2 with length 8 takes buffer chars 102 to 109. A copied value is
			// read from the builder's start.
			m_lobFilename[row] = new String(m_directCharBuffer[row], m_directOffset[row] + filenameOffset, filenameLength);
		}
		else
		{
			m_lobFilename[row] = new String(m_copyCharBuffer[row].getChars(), filenameOffset, filenameLength);
		}
		// From here on, getString and getBytes read the named file instead of the text.
		m_columnStorage[row] = ColumnStorage_File;
	}

	void trimValue(int row, int removeLength)
	{
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			// Removes chars from the end: a length of 7 trimmed by 2 keeps the first 5.
			m_directLength[row] -= removeLength;
		}
		else
		{
			m_copyCharBuffer[row].setLength(m_copyCharBuffer[row].getLength() - removeLength);
		}
	}

	String getString(int row) throws SQLException
	{
		if (m_isNull[row])
		{
			// A null value raises 6156, so every typed getter that reads through here fails the
			// same way on null.
			throw connection.getExceptions().getException(6156);
		}
		if (m_columnStorage[row] == ColumnStorage_Direct)
		{
			// Builds a new String from the referenced buffer, so the parser must not yet have
			// reused that buffer.
			return new String(m_directCharBuffer[row], m_directOffset[row], m_directLength[row]);
		}
		if (m_columnStorage[row] == ColumnStorage_File)
		{
			// The whole file is read from its start into the builder; its name is kept for reset.
			if (m_copyCharBuffer[row] == null)
			{
				m_copyCharBuffer[row] = new BaseCsvCharacterBuilder();
			}
			// Reopening puts the reader at the file's start even after getBytes moved the shared
			// position; storage stays File, so each call reads the file again.
			closeLobFile(row);
			openLobFile(row);
			m_copyCharBuffer[row].clear();
			try
			{
				m_copyCharBuffer[row].append(m_lobFileStreamReader[row]);
			}
			catch (IOException ex)
			{
				throw connection.getExceptions().getException(ex);
			}
		}
		return new String(m_copyCharBuffer[row].getChars(), 0, m_copyCharBuffer[row].getLength());
	}

	long getChars(int row, long offset, char[] dstChars, int dstOffset, int bufferLength) throws SQLException
	{
		String value = getString(row);
		if (dstChars == null)
		{
			// A null destination asks only for the total length in chars.
			return value.length();
		}
		// An offset equal to the length is allowed and copies 0 chars.
		if (offset > value.length())
		{
			throw connection.getExceptions().getException(6157);
		}
		if (bufferLength > value.length() - (int) offset)
		{
			// For example, a value of 10 chars, offset 4 and bufferLength 20 copies 6 chars.
			bufferLength = value.length() - (int) offset;
		}
		value.getChars((int) offset, (int) offset + bufferLength, dstChars, dstOffset);
		return bufferLength;
	}

	/**
	 * A value in the file is hex text, with or without "0x"; a LOB file holds the bytes themselves.
	 */
	long getBytes(int row, long offset, byte[] dstBytes, int dstOffset, int bufferLength) throws SQLException
	{
		if (m_isNull[row])
		{
			throw connection.getExceptions().getException(6156);
		}
		if (m_columnStorage[row] == ColumnStorage_File)
		{
			try
			{
				if (m_lobFile[row] == null)
				{
					// The file is opened on first need and stays open across calls until
					// closeLobFile or reset.
					openLobFile(row);
				}
				long fileLength = m_lobFile[row].length();
				if (dstBytes == null)
				{
					return fileLength;
				}
				if (offset > fileLength)
				{
					throw connection.getExceptions().getException(6157);
				}
				m_lobFile[row].seek(offset);
				// Returns the count read by RandomAccessFile.read, capped at the bytes left after
				// offset.
				return m_lobFile[row].read(dstBytes, dstOffset, (int) Math.min(bufferLength, fileLength - offset));
			}
			catch (IOException ex)
			{
				throw connection.getExceptions().getException(ex);
			}
		}
		// ISO-8859-1 maps each char to one byte, so hex digit positions stay the same.
		byte[] hex = getString(row).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		int skip = BaseCsvDataConvert.hasHexPrefix(hex, 0, hex.length) ? 2 : 0;
		// For example, "0x1A2B" has 6 bytes; skipping 2 leaves 4 digits, which make 2 bytes. With
		// an odd digit count, integer division drops the last digit.
		int calculatedLength = (hex.length - skip) / 2;
		if (dstBytes == null)
		{
			return calculatedLength;
		}
		if (offset > calculatedLength)
		{
			throw connection.getExceptions().getException(6157);
		}
		if (bufferLength > calculatedLength - (int) offset)
		{
			bufferLength = calculatedLength - (int) offset;
		}
		// Byte n starts at hex digit skip + 2n, so offset 1 in "0x1A2B" starts at "2B".
		BaseCsvDataConvert.convertHexToBytes(hex, skip + (int) offset * 2, bufferLength * 2, dstBytes, dstOffset);
		return bufferLength;
	}

	/**
	 * Characters are not kept in the file's bytes here; canGetBytesForChar stays false.
	 */
	long getBytesForChar(int row, long offset, byte[] dstBytes, int dstOffset, int bufferLength) throws SQLException
	{
		throw connection.getExceptions().getException(6158);
	}

	BigDecimal getDecimal(int row) throws SQLException
	{
		return BaseCsvDataConvert.convertToDecimal(getString(row));
	}

	double getDouble(int row) throws SQLException
	{
		return BaseCsvDataConvert.convertToDouble(getString(row));
	}

	float getFloat(int row) throws SQLException
	{
		return BaseCsvDataConvert.convertToFloat(getString(row));
	}

	long getInt64(int row) throws SQLException
	{
		return BaseCsvDataConvert.convertToInt64(getString(row));
	}

	long getUInt64(int row) throws SQLException
	{
		return BaseCsvDataConvert.convertToUInt64(getString(row));
	}

	int getInt32(int row) throws SQLException
	{
		return BaseCsvDataConvert.convertToInt32(getString(row));
	}

	int getUInt32(int row) throws SQLException
	{
		// Read as 64-bit and narrowed to int, so 4294967295 comes back as -1.
		return (int) BaseCsvDataConvert.convertToInt64(getString(row));
	}

	short getInt16(int row) throws SQLException
	{
		return BaseCsvDataConvert.convertToInt16(getString(row));
	}

	short getUInt16(int row) throws SQLException
	{
		// Read as 32-bit and narrowed to short, so 65535 comes back as -1.
		return (short) BaseCsvDataConvert.convertToInt32(getString(row));
	}

	byte getInt8(int row) throws SQLException
	{
		return BaseCsvDataConvert.convertToInt8(getString(row));
	}

	byte getUInt8(int row) throws SQLException
	{
		// Same conversion as getByte, through convertToUInt8.
		return getByte(row);
	}

	/**
	 * Any nonzero number is true.
	 */
	boolean getBoolean(int row) throws SQLException
	{
		return BaseCsvDataConvert.convertToUInt8(getString(row)) != 0;
	}

	BaseTimestamp getTimestamp(int row) throws SQLException
	{
		return BaseCsvDataConvert.convertToTimestamp(getString(row));
	}

	byte getByte(int row) throws SQLException
	{
		return BaseCsvDataConvert.convertToUInt8(getString(row));
	}

	char getChar(int row) throws SQLException
	{
		// An empty value throws StringIndexOutOfBoundsException from charAt.
		return getString(row).charAt(0);
	}
}
