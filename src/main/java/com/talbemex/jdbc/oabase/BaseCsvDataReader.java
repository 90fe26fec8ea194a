/*
 * Loads a bulk CSV file as a typed row source: open() finds the file's directory and XML
 * configuration, openConfigFile builds one BaseCsvColumn per configured column, and a
 * BaseCsvParser fills those columns row by row. read() advances the parser and records the row
 * index it returns, and every getter indexes the column array by field number and passes that row
 * index to the column. The columns keep raw bytes when the file's code page matches the server
 * character set, and otherwise the file is decoded through an InputStreamReader. close() releases
 * the parser, the file and any open LOB file of each column, and it can be called again
 * afterwards.
 */
package com.talbemex.jdbc.oabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.sql.Types;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a bulk CSV file row by row, with the column names, types and code page taken from its XML
 * configuration file (by default the CSV name with the extension .xml, as BaseCsvDataWriter writes
 * it). Field numbers are zero-based.
 */
class BaseCsvDataReader
{
	/** CSV type names, indexed by the CSV type code, and the java.sql.Types each is read as. */
	private static final String[] TypeNames = { "CHAR", "VARCHAR", "LONGVARCHAR", "UNICODE_CHAR",
		"UNICODE_VARCHAR", "UNICODE_LONGVARCHAR", "DECIMAL", "BIT", "TINYINT", "SMALLINT", "INTEGER",
		"BIGINT", "UNSIGNED_TINYINT", "UNSIGNED_SMALLINT", "UNSIGNED_INTEGER", "UNSIGNED_BIGINT",
		"DECFLOAT_16", "DECFLOAT_34", "SINGLE_PRECISION", "DOUBLE_PRECISION", "BINARY", "VARBINARY",
		"LONGVARBINARY", "DATE", "TIME", "DATETIME", "DATETIME_WITH_TZ", "INTERVAL_MONTH", "INTERVAL_YEAR",
		"INTERVAL_YEAR_TO_MONTH", "INTERVAL_DAY", "INTERVAL_HOUR", "INTERVAL_MINUTE", "INTERVAL_SECOND",
		"INTERVAL_DAY_TO_HOUR", "INTERVAL_DAY_TO_MINUTE", "INTERVAL_DAY_TO_SECOND", "INTERVAL_HOUR_TO_MINUTE",
		"INTERVAL_HOUR_TO_SECOND", "INTERVAL_MINUTE_TO_SECOND", "GUID", "XML_TEXT", "XML_BINARY" };
	/**
	 * Parallel to TypeNames, with 43 entries each: a column's ProviderType indexes both arrays.
	 * Unsigned types map to the next wider signed type (UNSIGNED_TINYINT to SMALLINT,
	 * UNSIGNED_BIGINT to DECIMAL) so their whole range fits, and every interval type is read as
	 * VARCHAR.
	 */
	private static final int[] SqlTypes = { Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR, Types.NCHAR,
		Types.NVARCHAR, Types.LONGNVARCHAR, Types.DECIMAL, Types.BIT, Types.TINYINT, Types.SMALLINT, Types.INTEGER,
		Types.BIGINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.DECIMAL,
		Types.DECIMAL, Types.DECIMAL, Types.REAL, Types.DOUBLE, Types.BINARY, Types.VARBINARY,
		Types.LONGVARBINARY, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE,
		Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
		Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
		Types.CHAR, Types.SQLXML, Types.LONGVARBINARY };

	private BaseConnection connection;
	private String m_configFileName;
	private File m_csvFile;
	private int m_readBufferSize = 2048;
	/**
	 * -1 is passed on to the parser unchanged as the row limit.
	 */
	private long m_maxRows = -1;
	private String m_codePage;
	private BaseCsvColumnCollection m_columns;
	private InputStream m_input;
	private BaseCsvParser m_parser;
	/**
	 * Row index from the last read(); the getters pass it to the columns, so they need a read()
	 * that returned true first.
	 */
	private int m_row = -1;

	BaseCsvDataReader(BaseConnection connection)
	{
		this.connection = connection;
	}

	/**
	 * Java's name for a code page, or null when the VM does not know it.
	 */
	static String mapCSVCodePageToVMCodePage(String codePage)
	{
		try
		{
			// Returns the canonical name, so "UTF8" and "utf-8" both give "UTF-8"; an unknown or
			// malformed name throws, and the catch turns that into null.
			return Charset.forName(codePage).name();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	static String mapVMCodePageToCSVCodePage(String vmCodePage)
	{
		// Uses the same canonical lookup, so both directions give the VM's canonical name.
		return mapCSVCodePageToVMCodePage(vmCodePage);
	}

	void setBulkConfigFile(String configFileName)
	{
		m_configFileName = configFileName;
	}

	void setBulkFile(File csvFile)
	{
		m_csvFile = csvFile;
	}

	void setReadBufferSize(int readBufferSize)
	{
		m_readBufferSize = readBufferSize;
	}

	void setMaxRows(long maxRows)
	{
		m_maxRows = maxRows;
	}

	/**
	 * Reads the configuration file; LOB files named in the CSV are looked for in directoryName
	 * (which ends with a separator).
	 */
	void openConfigFile(String directoryName, String configFileName) throws SQLException
	{
		File configFile = new File(configFileName);
		if (!configFile.exists())
		{
			// Checked first so that a missing file reports 6168 with its name instead of the
			// generic 6159 raised for any parse failure below.
			throw connection.getExceptions().getException(6168, new String[] { configFileName });
		}
		NodeList columns;
		try
		{
			Element table = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(configFile).getDocumentElement();
			// DOM getAttribute returns "" for an absent attribute, so the empty check below covers
			// both a missing and an empty code page.
			m_codePage = table.getAttribute(CsvDataConfigFileNames.CodePage);
			columns = table.getElementsByTagName(CsvDataConfigFileNames.Column);
		}
		catch (Exception e)
		{
			throw connection.getExceptions().getException(6159);
		}
		if (m_codePage.length() == 0)
		{
			m_codePage = "utf-8";
		}
		// Binary mode is chosen only when the code page matches the server character set's CSV
		// name, ignoring case; the collection then builds BaseCsvColumnBinary columns, which
		// open() detects.
		boolean binary = m_codePage.equalsIgnoreCase(connection.implConnection.getServerCharsetAsCsvEncoding());
		m_columns = new BaseCsvColumnCollection(columns.getLength(), directoryName, connection, 1, binary);
		for (int i = 0; i < columns.getLength(); i++)
		{
			Element e = (Element) columns.item(i);
			BaseCsvColumn column = m_columns.ColumnArray[i];
			column.Name = e.getTextContent().trim();
			// Type code 1 (VARCHAR) is the default when the DataType attribute is missing or
			// matches no name in TypeNames.
			column.ProviderType = 1;
			for (int t = 0; t < TypeNames.length; t++)
			{
				if (TypeNames[t].equalsIgnoreCase(e.getAttribute(CsvDataConfigFileNames.DataType)))
					column.ProviderType = t;
			}
			column.DataType = SqlTypes[column.ProviderType];
			column.Size = intAttribute(e, CsvDataConfigFileNames.Length, BaseBulkReader.DefaultMaxLength);
			column.Precision = (short) intAttribute(e, CsvDataConfigFileNames.Precision, BaseBulkReader.DefaultPrecision);
			column.Scale = intAttribute(e, CsvDataConfigFileNames.Scale, 0);
			// Only "false", in any case, makes a column non-nullable; a missing or other value
			// allows nulls.
			column.AllowDBNull = !"false".equalsIgnoreCase(e.getAttribute(CsvDataConfigFileNames.Nullable));
			// Gives null when the VM does not know the code page.
			column.csvFileCodePageName = mapCSVCodePageToVMCodePage(m_codePage);
			column.SourceColumnCodePageName = e.hasAttribute(CsvDataConfigFileNames.SourceCodePage) ? e.getAttribute(CsvDataConfigFileNames.SourceCodePage) : null;
			// The external file code page falls back to the raw file code page, not the canonical
			// name stored just above.
			column.ExternalFileCodePageName = e.hasAttribute(CsvDataConfigFileNames.ExternalFileCodePage) ? e.getAttribute(CsvDataConfigFileNames.ExternalFileCodePage) : m_codePage;
		}
	}

	private int intAttribute(Element e, String name, int defaultValue) throws SQLException
	{
		// A missing attribute takes the default; a present one that is not an integer fails the
		// whole configuration with 6159, the same error as a malformed XML file.
		if (!e.hasAttribute(name))
			return defaultValue;
		try
		{
			return Integer.parseInt(e.getAttribute(name).trim());
		}
		catch (NumberFormatException ex)
		{
			throw connection.getExceptions().getException(6159);
		}
	}

	/**
	 * Opens the CSV file with its configuration file, which is the one set or else the CSV file's
	 * name with the extension .xml.
	 */
	void open() throws SQLException
	{
		if (m_csvFile == null || !m_csvFile.isFile())
		{
			throw connection.getExceptions().getException(6160);
		}
		String csvPath = m_csvFile.getAbsolutePath();
		// Keeps the trailing separator, so "/data/in.csv" gives "/data/", which openConfigFile
		// expects for finding LOB files.
		String directoryName = csvPath.substring(0, csvPath.lastIndexOf(File.separatorChar) + 1);
		String configFileName = m_configFileName;
		if (configFileName == null)
		{
			int dot = csvPath.lastIndexOf('.');
			// The dot counts only when it lies after the directory part: "/data/in.csv" (directory
			// length 6, dot at 8) gives "/data/in.xml", while "/data.d/in" (dot at 5) gives
			// "/data.d/in.xml".
			configFileName = (dot > directoryName.length() ? csvPath.substring(0, dot) : csvPath) + ".xml";
		}
		openConfigFile(directoryName, configFileName);
		try
		{
			m_input = new FileInputStream(m_csvFile);
			Object source = m_input;
			// All columns in a collection are of the same class, so the first one decides; with no
			// columns the file is read as characters.
			if (!(m_columns.count() > 0 && m_columns.ColumnArray[0] instanceof BaseCsvColumnBinary))
			{
				String vmCodePage = mapCSVCodePageToVMCodePage(m_codePage);
				// An unknown code page is passed as given, and InputStreamReader then throws
				// UnsupportedEncodingException, an IOException, which the catch below handles.
				source = new InputStreamReader(m_input, vmCodePage != null ? vmCodePage : m_codePage);
			}
			m_parser = new BaseCsvParser(source, m_columns, m_readBufferSize, false, connection.getExceptions(), 1, m_maxRows, true);
		}
		catch (IOException e)
		{
			// Releases the stream opened above before the error is rethrown.
			close();
			throw connection.getExceptions().getException(e);
		}
	}

	void close()
	{
		// Each resource is nulled after release, so a second close() or a close() after a failed
		// open() does nothing more.
		if (m_parser != null)
		{
			m_parser.close();
			m_parser = null;
		}
		try
		{
			if (m_input != null)
				m_input.close();
		}
		catch (IOException e)
		{
		}
		m_input = null;
		for (int i = 0; m_columns != null && i < m_columns.count(); i++)
		{
			// Only LOB slot 0 of each column is checked and closed.
			if (m_columns.ColumnArray[i].m_lobFilename[0] != null)
				m_columns.ColumnArray[i].closeLobFile(0);
		}
	}

	boolean read() throws SQLException
	{
		// The parser returns the index of the row it filled, or a negative value once there are no
		// more rows.
		m_row = m_parser.read();
		return m_row >= 0;
	}

	int getFieldCount()
	{
		return m_columns.count();
	}

	int getType(int fieldNo)
	{
		return m_columns.ColumnArray[fieldNo].DataType;
	}

	String getColumName(int fieldNo)
	{
		return m_columns.ColumnArray[fieldNo].Name;
	}

	/**
	 * The code page of the source column, or else that of the CSV file.
	 */
	String getCodePage(int fieldNo)
	{
		String codePage = m_columns.ColumnArray[fieldNo].SourceColumnCodePageName;
		return codePage != null ? codePage : m_codePage;
	}

	boolean allowDBNull(int fieldNo)
	{
		return m_columns.ColumnArray[fieldNo].AllowDBNull;
	}

	int getMaxLength(int fieldNo)
	{
		return m_columns.ColumnArray[fieldNo].Size;
	}

	short getPrecision(int fieldNo)
	{
		return m_columns.ColumnArray[fieldNo].Precision;
	}

	short getScale(int fieldNo)
	{
		// Scale is stored as an int and narrowed here.
		return (short) m_columns.ColumnArray[fieldNo].Scale;
	}

	boolean canGetBytesForChar(int fieldNo)
	{
		return m_columns.ColumnArray[fieldNo].canGetBytesForChar;
	}

	boolean isDBNull(int fieldNo)
	{
		return m_columns.ColumnArray[fieldNo].m_isNull[m_row];
	}

	BigDecimal getDecimal(int fieldNo) throws SQLException
	{
		return m_columns.ColumnArray[fieldNo].getDecimal(m_row);
	}

	boolean getBoolean(int fieldNo) throws SQLException
	{
		return m_columns.ColumnArray[fieldNo].getBoolean(m_row);
	}

	byte getByte(int fieldNo) throws SQLException
	{
		return m_columns.ColumnArray[fieldNo].getByte(m_row);
	}

	short getInt16(int fieldNo) throws SQLException
	{
		return m_columns.ColumnArray[fieldNo].getInt16(m_row);
	}

	int getInt32(int fieldNo) throws SQLException
	{
		return m_columns.ColumnArray[fieldNo].getInt32(m_row);
	}

	long getInt64(int fieldNo) throws SQLException
	{
		return m_columns.ColumnArray[fieldNo].getInt64(m_row);
	}

	double getDouble(int fieldNo) throws SQLException
	{
		return m_columns.ColumnArray[fieldNo].getDouble(m_row);
	}

	float getFloat(int fieldNo) throws SQLException
	{
		return m_columns.ColumnArray[fieldNo].getFloat(m_row);
	}

	String getString(int fieldNo) throws SQLException
	{
		return m_columns.ColumnArray[fieldNo].getString(m_row);
	}

	BaseTimestamp getTimestamp(int fieldNo) throws SQLException
	{
		return m_columns.ColumnArray[fieldNo].getTimestamp(m_row);
	}

	long getChars(int fieldNo, long fieldOffset, char[] buffer, int bufferOffset, int length) throws SQLException
	{
		return m_columns.ColumnArray[fieldNo].getChars(m_row, fieldOffset, buffer, bufferOffset, length);
	}

	long getBytes(int fieldNo, long fieldOffset, byte[] buffer, int bufferOffset, int length) throws SQLException
	{
		return m_columns.ColumnArray[fieldNo].getBytes(m_row, fieldOffset, buffer, bufferOffset, length);
	}

	long getBytesForChar(int fieldNo, long fieldOffset, byte[] buffer, int bufferOffset, int length) throws SQLException
	{
		return m_columns.ColumnArray[fieldNo].getBytesForChar(m_row, fieldOffset, buffer, bufferOffset, length);
	}
}
