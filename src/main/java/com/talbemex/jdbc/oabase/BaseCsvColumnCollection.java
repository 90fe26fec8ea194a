package com.talbemex.jdbc.oabase;

/**
 * The columns of a bulk CSV file, in file order. Columns hold their values as bytes when the file
 * is read as bytes, else as characters.
 */
final class BaseCsvColumnCollection
{
	BaseCsvColumn[] ColumnArray;

	private String m_bulkFilesDirectoryName;
	private BaseConnection m_connection;
	private int m_capacityValues;
	private boolean m_binary;

	BaseCsvColumnCollection(int columnCount, String bulkFilesDirectoryName, BaseConnection conn, int capacityValues, boolean binary)
	{
		m_bulkFilesDirectoryName = bulkFilesDirectoryName;
		m_connection = conn;
		m_capacityValues = capacityValues;
		m_binary = binary;
		ColumnArray = new BaseCsvColumn[0];
		for (int i = 0; i < columnCount; i++)
			incrementColumnArray();
	}

	int count()
	{
		return ColumnArray.length;
	}

	/**
	 * Adds one column at the end.
	 */
	void incrementColumnArray()
	{
		BaseCsvColumn[] columns = new BaseCsvColumn[ColumnArray.length + 1];
		System.arraycopy(ColumnArray, 0, columns, 0, ColumnArray.length);
		columns[ColumnArray.length] = m_binary
			? new BaseCsvColumnBinary(m_bulkFilesDirectoryName, m_connection, m_capacityValues, true)
			: new BaseCsvColumn(m_bulkFilesDirectoryName, m_connection, m_capacityValues);
		ColumnArray = columns;
	}
}
