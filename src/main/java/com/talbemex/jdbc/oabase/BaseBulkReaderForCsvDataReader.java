/*
 * Adapts a BaseCsvDataReader to the BaseBulkReader interface so CSV input can be consumed like the
 * other bulk sources. Metadata and value getters pass the field number straight to the CSV reader
 * unchanged. read() adds the base class's start position and row limit on top of the CSV reader's
 * own row advance. Callers set the start position and maximum rows before the first read(), then
 * call read() once per row before fetching that row's values.
 */
package com.talbemex.jdbc.oabase;

import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.SQLException;

class BaseBulkReaderForCsvDataReader extends BaseBulkReader
{
	/**
	 * Source of both rows and column metadata; the value getters read whatever row read() last
	 * moved it to.
	 */
	BaseCsvDataReader m_reader;

	BaseBulkReaderForCsvDataReader(BaseCsvDataReader reader, BaseExceptions exceptions)
	{
		m_reader = reader;
		m_exceptions = exceptions;
		m_readerType = CSV_FILE;
	}

	public int getFieldCount() throws SQLException
	{
		return m_reader.getFieldCount();
	}

	public int getColumnType(int fieldNo) throws SQLException
	{
		return m_reader.getType(fieldNo);
	}

	public String getColumnTypeName(int fieldNo) throws SQLException
	{
		// The CSV reader offers no type name, so this is always null and getColumnType is the only
		// type information.
		return null;
	}

	public String getColumnName(int fieldNo) throws SQLException
	{
		return m_reader.getColumName(fieldNo);
	}

	public String getColumnCodepage(int fieldNo) throws SQLException
	{
		return m_reader.getCodePage(fieldNo);
	}

	public boolean allowDBNull(int fieldNo) throws SQLException
	{
		return m_reader.allowDBNull(fieldNo);
	}

	public int getMaxLength(int fieldNo) throws SQLException
	{
		return m_reader.getMaxLength(fieldNo);
	}

	public short getPrecision(int fieldNo) throws SQLException
	{
		return m_reader.getPrecision(fieldNo);
	}

	public short getScale(int fieldNo) throws SQLException
	{
		return m_reader.getScale(fieldNo);
	}

	public boolean read() throws SQLException
	{
		// On the first call only, startPos - 1 rows are read and dropped, so with startPos 3 rows
		// 1 and 2 are discarded and row 3 is returned first. Skipped rows are not added to
		// m_rowsRead, which keeps getCurrentRowNum at (3 - 1) + 1 = 3.
		if(m_rowsRead == 0 && m_startPos > 1)
		{
			for(int i = 1; i < m_startPos; i++)
			{
				m_reader.read();
			}
		}

		// Report end of data once the row limit has been reached
		if(hasExceededEvalRowLimit())
			return false;
		// m_rowsRead counts only delivered rows, so with m_maxRows 2 the third call returns false
		// without advancing the CSV reader.
		if(m_rowsRead >= m_maxRows)
			return false;

		if(m_reader.read())
		{
			m_rowsRead++;
			return true;
		}
		else
			return false;
	}

	public boolean isNull(int fieldNo) throws SQLException
	{
		return m_reader.isDBNull(fieldNo);
	}

	public BigDecimal getBigDecimal(int fieldNo) throws SQLException
	{
		return m_reader.getDecimal(fieldNo);
	}

	public boolean getBoolean(int fieldNo) throws SQLException
	{
		return m_reader.getBoolean(fieldNo);
	}

	public byte getByte(int fieldNo) throws SQLException
	{
		return m_reader.getByte(fieldNo);
	}

	public short getShort(int fieldNo) throws SQLException
	{
		return m_reader.getInt16(fieldNo);
	}

	public int getInteger(int fieldNo) throws SQLException
	{
		return m_reader.getInt32(fieldNo);
	}

	public long getLong(int fieldNo) throws SQLException
	{
		return m_reader.getInt64(fieldNo);
	}

	public String getString(int fieldNo) throws SQLException
	{
		return m_reader.getString(fieldNo);
	}

	public long getChars(int fieldNo, long fieldOffset, char[] buffer, int bufferoffset, int length) throws SQLException
	{
		return m_reader.getChars(fieldNo, fieldOffset, buffer, bufferoffset, length);
	}

	public double getDouble(int fieldNo) throws SQLException
	{
		return m_reader.getDouble(fieldNo);
	}

	public float getFloat(int fieldNo) throws SQLException
	{
		return m_reader.getFloat(fieldNo);
	}

	public byte[] getBytes(int fieldNo) throws SQLException
	{
		// A call with a null buffer and zero length is used to learn the field's total byte count,
		// so the array is sized exactly before the second call fills it.
		int byteCount = (int)m_reader.getBytes(fieldNo, 0, null, 0, 0);
		byte[] bytes = new byte[byteCount];

		// An empty field yields a zero-length array without a second call to the CSV reader.
		if(byteCount > 0)
		m_reader.getBytes(fieldNo, 0, bytes, 0, byteCount);

		return bytes;
	}

	public BaseTimestamp getTimestamp(int fieldNo) throws SQLException
	{
		return m_reader.getTimestamp(fieldNo);
	}

	public Reader getReader(int fieldNo) throws SQLException
	{
		// The whole field is read into a String first, so the Reader is backed by memory rather
		// than by the file.
		return new StringReader(m_reader.getString(fieldNo));
	}

	public long getBytes(int fieldNo, long fieldOffset, byte[] buffer, int bufferoffset, int length) throws SQLException
	{
		return m_reader.getBytes(fieldNo, fieldOffset, buffer, bufferoffset, length);
	}

	public long getBytesForChar(int fieldNo, long fieldOffset, byte[] buffer, int bufferoffset, int length) throws SQLException
	{
		return m_reader.getBytesForChar(fieldNo, fieldOffset, buffer, bufferoffset, length);
	}

	public boolean canGetBytesForChar(int fieldNo) throws SQLException
	{
		return m_reader.canGetBytesForChar(fieldNo);
	}
}
