/*
 * Serves a list of BaseParameters sets, one set per row, through the BaseBulkReader interface for
 * local evaluation. read() steps an index through the list and caches the current set. Each value
 * getter shifts the zero-based field number to the one-based parameter position and asks that
 * parameter for the value, passing m_exceptions for conversion errors. Column metadata is fixed:
 * every field is nullable with zero length, precision and scale, and types come from the first
 * set. getChars and getBytesForChar throw instead of returning data.
 */
package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilVectorUnsynced;

import java.io.Reader;
import java.math.BigDecimal;
import java.sql.SQLException;

class BaseBulkReaderForParamBatches extends BaseBulkReader
{
	UtilVectorUnsynced m_parameterSets;

	/**
	 * Null until the first successful read(); getFieldCount and every value getter dereference it,
	 * so read() must come first.
	 */
	BaseParameters m_currentSetOfParams;
	int m_paramSetIndex = -1;

    BaseBulkReaderForParamBatches(UtilVectorUnsynced parameterSets, BaseExceptions exceptions)
	{
		m_parameterSets = parameterSets;
		m_exceptions    = exceptions;

		m_currentSetOfParams = null;
		m_readerType    = PARAM_BATCH;
	}

	public int getFieldCount() throws SQLException
	{
		return m_currentSetOfParams.count();
	}

	public int getColumnType(int fieldNo) throws SQLException
	{
		// Types are taken from the first parameter set rather than the current one, so this works
		// before read() but needs at least one set in the list.
		BaseParameters currentParams = (BaseParameters)m_parameterSets.get(0);
		BaseParameter currentParam = currentParams.getParameter(fieldNo+1);

		return currentParam.sqlType;
	}

	public String getColumnTypeName(int fieldNo)
	{
		return null;
	}

	public String getColumnName(int fieldNo)
	{
		return null;
	}

	public String getColumnCodepage(int fieldNo)
	{
		return null;
	}

	public boolean allowDBNull(int fieldNo)
	{
		return true;
	}

	public int getMaxLength(int fieldNo)
	{
		return 0;
	}

	public short getPrecision(int fieldNo)
	{
		return 0;
	}

	public short getScale(int fieldNo)
	{
		return 0;
	}

	public boolean read() throws SQLException
	{
		// Unlike the CSV and result set readers, this ignores m_startPos and m_maxRows and never
		// advances m_rowsRead, so every set in the list is returned in order.
		if(hasExceededEvalRowLimit())
			return false;

		// Start with -1 as the index as the first row is row 0
		m_paramSetIndex++;

		if(m_paramSetIndex >= m_parameterSets.size())
			return false;

		m_currentSetOfParams = (BaseParameters)m_parameterSets.get(m_paramSetIndex);

		return true;
	}

	public boolean isNull(int fieldNo) throws SQLException
	{
		return m_currentSetOfParams.getParameter(fieldNo + 1).isNull();
	}

	public BigDecimal getBigDecimal(int fieldNo) throws SQLException
	{
		return m_currentSetOfParams.getParameter(fieldNo + 1).getBigDecimal(m_exceptions);
	}

	public boolean getBoolean(int fieldNo) throws SQLException
	{
		return m_currentSetOfParams.getParameter(fieldNo + 1).getBoolean(m_exceptions);
	}

	public byte getByte(int fieldNo) throws SQLException
	{
		return m_currentSetOfParams.getParameter(fieldNo + 1).getByte(m_exceptions);
	}

	public short getShort(int fieldNo) throws SQLException
	{
		return m_currentSetOfParams.getParameter(fieldNo + 1).getShort(m_exceptions);
	}

	public int getInteger(int fieldNo) throws SQLException
	{
		return m_currentSetOfParams.getParameter(fieldNo + 1).getInteger(m_exceptions);
	}

	public long getLong(int fieldNo) throws SQLException
	{
		return m_currentSetOfParams.getParameter(fieldNo + 1).getLong(m_exceptions);
	}

	public long getChars(int fieldNo, long fieldOffset, char[] buffer, int bufferoffset, int length) throws SQLException
	{
		String[] args = new String[] {"getChars"};
		// The error is built from code 6174, with the method name as its only argument.
		throw m_exceptions.getException(6174, args);
	}

	public String getString(int fieldNo) throws SQLException
	{
		return m_currentSetOfParams.getParameter(fieldNo + 1).getString(-1, m_exceptions);
	}

	public double getDouble(int fieldNo) throws SQLException
	{
		return m_currentSetOfParams.getParameter(fieldNo + 1).getDouble(m_exceptions);
	}

	public float getFloat(int fieldNo) throws SQLException
	{
		return m_currentSetOfParams.getParameter(fieldNo + 1).getFloat(m_exceptions);
	}

	public byte[] getBytes(int fieldNo) throws SQLException
	{
		return m_currentSetOfParams.getParameter(fieldNo + 1).getBytes(-1, m_exceptions);
	}

	public BaseTimestamp getTimestamp(int fieldNo) throws SQLException
	{
		return m_currentSetOfParams.getParameter(fieldNo + 1).getTimestamp(m_exceptions);
	}

	public Reader getReader(int fieldNo) throws SQLException
	{
		return m_currentSetOfParams.getParameter(fieldNo + 1).getCharacterStreamReader(-1, null, m_exceptions);
	}

	public long getBytes(int fieldNo, long fieldOffset, byte[] buffer, int bufferoffset, int length) throws SQLException
	{
		// The whole value is fetched on every call and the requested slice is copied out of it.
		byte[] temp   = getBytes(fieldNo);
		long remaining = 0;

		// A null buffer asks only for the total length, and an offset past the end yields 0 bytes.
		if(buffer==null)
			return temp.length;
		else if(fieldOffset > (long)temp.length)
			return 0;

		// Copies the smaller of length and the bytes left after fieldOffset; for a 10-byte value
		// with offset 4 and length 8, remaining is 6 and bytes 4 to 9 are copied. An offset equal
		// to the length copies nothing.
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
		throw m_exceptions.getException(6174, args);
	}
}
