package com.talbemex.jdbc.oabase;

/**
 * Element and attribute names of the XML configuration file that describes a bulk CSV file.
 */
final class CsvDataConfigFileNames
{
	static final String Table = "table";
	static final String CodePage = "codepage";
	static final String Row = "row";
	static final String Column = "column";
	static final String DataType = "datatype";
	static final String Length = "length";
	static final String Precision = "precision";
	static final String Scale = "scale";
	static final String SourceCodePage = "sourcecodepage";
	static final String ExternalFileCodePage = "externalfilecodepage";
	static final String Nullable = "nullable";
}
