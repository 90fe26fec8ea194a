package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilVectorUnsynced;

import java.io.Reader;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Provides a common interface for accessing data that can be used for bulk
 * loading and bulk evaluation.
 */
public abstract class BaseBulkReader
{
	// The base bulk reader allows us to access input data in the same way,
	// regardless of whether the input data comes
	//
	// 1- from the database (we get the data via a ResultSet object),
	// 2- from a local evaluator (we get the data via a vector of parameter sets) or
	// 3- from a CSV file

	static final short DefaultPrecision = 0;
    static final short DefaultScale = (short)Short.MIN_VALUE;
	static final int   DefaultMaxLength = -1;
	static final int   DefaultProviderType = -1;

	public static final int PARAM_BATCH = 0;
	public static final int CSV_FILE    = 1;
	public static final int RESULT_SET  = 2;

	BaseExceptions m_exceptions;

	int m_readerType;           // 0 = used for local evaluation
	                            // 1 = used for bulkloading from CSV file
	                            // 2 = used for reading from a ResultSet

	public int m_rowsRead = 0;      // row in the CSV file or ResultSet
	/**
	 * read() checks this on every call, so lowering it to m_rowsRead or below ends the data at
	 * once. The CSV and ResultSet readers apply it; the parameter-batch reader does not.
	 */
	public long m_maxRows = Integer.MAX_VALUE;
	/**
	 * One-based position of the first row to return. Earlier rows are skipped on the first read()
	 * and are not counted in m_rowsRead.
	 */
	public long m_startPos = 1;

	/**
	 * Field numbers passed to these methods are zero-based. Implementations backed by one-based
	 * parameters or JDBC columns add 1.
	 */
	public abstract int getFieldCount() throws SQLException;
	public abstract boolean allowDBNull(int fieldNo) throws SQLException;
	public abstract short getPrecision(int fieldNo) throws SQLException;
	public abstract short getScale(int fieldNo) throws SQLException;
	public abstract int getMaxLength(int fieldNo) throws SQLException;
	public abstract int getColumnType(int fieldNo) throws SQLException;
	public abstract String getColumnTypeName(int fieldNo) throws SQLException;
	public abstract String getColumnName(int fieldNo) throws SQLException;
	public abstract String getColumnCodepage(int fieldNo) throws SQLException;
	public abstract boolean read() throws SQLException;
	public abstract boolean isNull(int fieldNo) throws SQLException;
	public abstract boolean getBoolean(int fieldNo) throws SQLException;
	public abstract byte getByte(int fieldNo) throws SQLException;
	public abstract short getShort(int fieldNo) throws SQLException;
	public abstract int getInteger(int fieldNo) throws SQLException;
	public abstract long getLong(int fieldNo) throws SQLException;
	public abstract double getDouble(int fieldNo) throws SQLException;
	public abstract float getFloat(int fieldNo) throws SQLException;
	public abstract BigDecimal getBigDecimal(int fieldNo) throws SQLException;
	public abstract BaseTimestamp getTimestamp(int fieldNo) throws SQLException;
	public abstract long getChars(int fieldNo, long fieldOffset, char[] buffer, int bufferoffset, int length) throws SQLException;
	public abstract String getString(int fieldNo) throws SQLException;
	public abstract Reader getReader(int fieldNo) throws SQLException;
	public abstract byte[] getBytes(int fieldNo) throws SQLException;
	public abstract long getBytes(int fieldNo, long fieldOffset, byte[] buffer, int bufferoffset, int length) throws SQLException;

	public abstract long getBytesForChar(int fieldNo, long fieldOffset, byte[] buffer, int bufferoffset, int length) throws SQLException;
	/**
	 * Subclasses that can return raw bytes for a character field override this. Callers should
	 * check it before calling getBytesForChar.
	 */
	public boolean canGetBytesForChar(int fieldNo) throws SQLException
	{
		return false;
	}

	public boolean getIsClosed()
	{
		return false;
	}

	public void close()
	{
		if(hasExceededEvalRowLimit())
		{
			// exceeding the row limit is not treated as an error
		}
	}

	/**
	 * Allows us to use the Base Bulk Reader as a source of local data.
	 */
	public static BaseBulkReader createBulkReader(UtilVectorUnsynced parameterSets, BaseExceptions exceptions)
	{
		return new BaseBulkReaderForParamBatches(parameterSets, exceptions);
	}

	/**
	 * Allows us to use the Base Bulk Reader as a source of data read in
	 * from a CSV file.
	 */
	public static BaseBulkReader createBulkReader(BaseCsvDataReader messageFileReader, BaseExceptions exceptions)
	{
		return new BaseBulkReaderForCsvDataReader(messageFileReader, exceptions);
	}

	/**
	 * Allows us to use the BaseBulkReader as a source of data read from a
	 * ResultSet.
	 */
	public static BaseBulkReader createBulkReader(ResultSet resultSet, BaseExceptions exceptions)
	{
		return new BaseBulkReaderForResultSet(resultSet, exceptions);
	}

	public boolean hasExceededEvalRowLimit()
	{
		return false;
	}

	public void setMaxRows(long turnOnRecalcMaxRows)
	{
		m_maxRows = turnOnRecalcMaxRows;
	}

	/**
	 * The start position can change only before any row has been counted, because the skip happens
	 * once, on the first read().
	 */
	public void setStartPosition(long turnOnRecalcStartPos)
	{
		if(m_rowsRead == 0)
			m_startPos = turnOnRecalcStartPos;
	}

	/**
	 * Returns the one-based number of the current row in the source. For example, with m_startPos
	 * 5 and three rows read this returns (5 - 1) + 3 = 7.
	 */
	public long getCurrentRowNum()
	{
		return (m_startPos - 1) + m_rowsRead;
	}

	public int getReaderType()
	{
		return m_readerType;
	}


}
