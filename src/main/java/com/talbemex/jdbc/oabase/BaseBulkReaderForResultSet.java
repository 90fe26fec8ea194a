/*
 * Exposes a JDBC ResultSet through the BaseBulkReader interface so query results can feed a bulk
 * operation. Field numbers are zero-based here and shifted by one for every JDBC call. Metadata
 * comes from a ResultSetMetaData cached at construction or fetched on first use. Values come
 * straight from the result set's getters, and read() wraps ResultSet.next() with the base class's
 * start position and row limit. The code page lookup is the one place that reaches past the JDBC
 * interface, unwrapping known wrapper classes to get at a BaseResultSet.
 */
package com.talbemex.jdbc.oabase;

import com.talbemex.jdbcspy.SpyResultSet;
import com.talbemex.jdbcx.oabase.BaseResultSetWrapper;

import java.io.Reader;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

class BaseBulkReaderForResultSet extends BaseBulkReader
{
	ResultSet m_resultSet;
	ResultSetMetaData m_resultSetMetaData;

	BaseBulkReaderForResultSet(ResultSet resultSet, BaseExceptions exceptions)
	{
		m_resultSet = resultSet;
		m_exceptions = exceptions;
		m_readerType = RESULT_SET;

		// Metadata is fetched once here. If getMetaData fails m_resultSetMetaData stays null,
		// and the metadata getters below fetch it again so the real error is reported.
		try
		{
			m_resultSetMetaData = resultSet.getMetaData();
		}
		catch(SQLException ignore)
		{}
	}

	/**
	 * Returns the cached metadata, calling getMetaData again if construction failed so that its
	 * SQLException reaches the caller; once a call succeeds the result is kept.
	 */
	private ResultSetMetaData metaData() throws SQLException
	{
		if(m_resultSetMetaData == null)
			m_resultSetMetaData = m_resultSet.getMetaData();
		return m_resultSetMetaData;
	}

	public int getFieldCount() throws SQLException
	{
		return metaData().getColumnCount();
	}

	public int getColumnType(int fieldNo) throws SQLException
	{
		return metaData().getColumnType(fieldNo+1);
	}

	public String getColumnTypeName(int fieldNo) throws SQLException
	{
		return metaData().getColumnTypeName(fieldNo+1);
	}

	public String getColumnName(int fieldNo) throws SQLException
	{
		return metaData().getColumnName(fieldNo+1);
	}

	public String getColumnCodepage(int fieldNo) throws SQLException
	{
		ResultSet resultSet = m_resultSet;

		// The spy is unwrapped before the wrapper, so a spy around a wrapper around a
		// BaseResultSet still reaches the column's export code page.
		if(resultSet instanceof SpyResultSet)
			resultSet = ((SpyResultSet)resultSet).realResultSet;

		// Unwrap wrapped result sets to reach the underlying one
		if(resultSet instanceof BaseResultSetWrapper)
			resultSet = ((BaseResultSetWrapper)resultSet).realResultSet;

		if(resultSet instanceof BaseResultSet)
			return ((BaseResultSet)resultSet).columns.get(fieldNo+1).getExportColumnCodePage();

		// Fall back to UTF-8 for other result sets
		return "UTF-8";
	}

	public boolean allowDBNull(int fieldNo) throws SQLException
	{
		// isNullable returns columnNoNulls, columnNullable or columnNullableUnknown; masking with
		// columnNullable makes only a definitely nullable column return true, so unknown counts as
		// not nullable.
		return ((metaData().isNullable(fieldNo+1) & ResultSetMetaData.columnNullable) != 0);
	}

	public int getMaxLength(int fieldNo) throws SQLException
	{
		// The column's JDBC precision is used as its maximum length.
		return metaData().getPrecision(fieldNo+1);
	}

	public short getPrecision(int fieldNo) throws SQLException
	{
		// The int precision is narrowed to short, so values above 32767 wrap around.
		return (short)metaData().getPrecision(fieldNo+1);
	}

	public short getScale(int fieldNo) throws SQLException
	{
		return (short)metaData().getScale(fieldNo+1);
	}

	public boolean read() throws SQLException
	{
		// Skipping happens on the first call only and calls next() directly, so skipped rows are
		// not counted, and if the rows run out during the skip, read() reports no data. With
		// startPos 4, three rows are skipped and the fourth is returned first, with
		// getCurrentRowNum 4.
		if(m_rowsRead == 0 && m_startPos > 1)
		{
			for(int i = 1; i < m_startPos; i++)
			{
				if(!m_resultSet.next())
					return false;
			}
		}

		// Report end of data once the row limit has been reached
		if(hasExceededEvalRowLimit())
			return false;
		if(m_rowsRead >= m_maxRows)
			return false;

		if(m_resultSet.next())
		{
			m_rowsRead++;
			return true;
		}
		else
			return false;
	}

	public boolean isNull(int fieldNo) throws SQLException
	{
		// Nullness is judged by fetching the value as an Object, so the column is read here and
		// again by whichever typed getter follows.
		return (m_resultSet.getObject(fieldNo+1)==null);
	}

	public BigDecimal getBigDecimal(int fieldNo) throws SQLException
	{
		return m_resultSet.getBigDecimal(fieldNo+1);
	}

	public boolean getBoolean(int fieldNo) throws SQLException
	{
		return m_resultSet.getBoolean(fieldNo+1);
	}

	public byte getByte(int fieldNo) throws SQLException
	{
		return m_resultSet.getByte(fieldNo+1);
	}

	public short getShort(int fieldNo) throws SQLException
	{
		return m_resultSet.getShort(fieldNo+1);
	}

	public int getInteger(int fieldNo) throws SQLException
	{
		return m_resultSet.getInt(fieldNo+1);
	}

	public long getLong(int fieldNo) throws SQLException
	{
		return m_resultSet.getLong(fieldNo+1);
	}

	public long getChars(int fieldNo, long fieldOffset, char[] buffer, int bufferoffset, int length) throws SQLException
	{
		String[] args = new String[] {"getChars"};
		// Character chunking is not offered for result sets; the error is built from code 6174
		// with the method name as argument.
		throw m_exceptions.getException(6174, args);
	}

	public String getString(int fieldNo) throws SQLException
	{
		return m_resultSet.getString(fieldNo+1);
	}

	public double getDouble(int fieldNo) throws SQLException
	{
		return m_resultSet.getDouble(fieldNo+1);
	}

	public float getFloat(int fieldNo) throws SQLException
	{
		return m_resultSet.getFloat(fieldNo+1);
	}

	public byte[] getBytes(int fieldNo) throws SQLException
	{
		return m_resultSet.getBytes(fieldNo+1);
	}

	public BaseTimestamp getTimestamp(int fieldNo) throws SQLException
	{
		return new BaseTimestamp(m_resultSet.getTimestamp(fieldNo+1), null);
	}

	public Reader getReader(int fieldNo) throws SQLException
	{
		return m_resultSet.getCharacterStream(fieldNo+1);
	}

	public long getBytes(int fieldNo, long fieldOffset, byte[] buffer, int bufferoffset, int length) throws SQLException
	{
		// The full byte array is fetched on every call and sliced, using the same null-buffer
		// length query and offset rules as the parameter batch reader.
		byte[] temp   = m_resultSet.getBytes(fieldNo+1);
		long remaining = 0;

		if(buffer==null)
			return temp.length;

		else if(fieldOffset > (long)temp.length)
			return 0;

		if(length > temp.length-(int)fieldOffset)
			remaining = temp.length-(int)fieldOffset;
		else
			remaining = length;

		System.arraycopy(temp, (int)fieldOffset, buffer, bufferoffset, (int)remaining);
		return remaining;
	}

	public long getBytesForChar(int fieldNo, long fieldOffset, byte[] buffer, int bufferoffset, int length) throws SQLException
	{
		String[] args = new String[] {"getBytesForChar"};
		// Encoded-byte chunking is likewise refused with code 6174, and canGetBytesForChar keeps
		// the base class's false here.
		throw m_exceptions.getException(6174, args);
	}
}
