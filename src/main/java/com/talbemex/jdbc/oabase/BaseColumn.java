package com.talbemex.jdbc.oabase;

/**
 * Description of one result set column, filled in by the driver's column classes.
 */
public class BaseColumn
{
    public int type;            // java.sql.Types value
    public int baseDataType;    // BaseData type the column's values come in
    public String catalogName;
    public String schemaName;
    public String tableName;
    public String name;
    public String label;
    public String typeName;
    public int displaySize;
    public int precision;
    public int scale;
    public int isNullable;      // ResultSetMetaData.columnNo/columnNullable/columnNullableUnknown
    public int isSearchable;    // DatabaseMetaData.typePredNone .. typeSearchable
    public boolean isAutoIncrement;
    public boolean isCaseSensitive;
    public boolean isCurrency;
    public boolean isSigned;
    public boolean isReadOnly;
    public boolean isWritable;
    public boolean isDefinitelyWritable;

    // set by BaseColumns when it picks key columns and hides columns added for updating
    public boolean isKey;
    public boolean isHidden;

    /**
     * The code page an export writes this column's text in: UTF-8, as for any result set whose
     * columns carry no code page of their own.
     */
    public String getExportColumnCodePage()
    {
        return "UTF-8";
    }
}
