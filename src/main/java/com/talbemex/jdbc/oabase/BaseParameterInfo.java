/*
 * Describes one parameter's type for metadata: setType records the SQL type, takes default
 * precision and scale from BaseData.getInfoForSQLType, and sets the matching Java class name.
 */
package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilTransliterator;

/**
 * Parameter Datatype descriptor code
 */
public class BaseParameterInfo
{
    public int sqlType;
    public int mode;
    public int nullable;
    public int precision;
    public boolean signed;
    public int scale;
    public String nativeTypeName;  // optional
    public String typeClassName;
    public UtilTransliterator transliterator; // current transliterator for char datatypes 
    
    public void setType(int sqlType)
    {
        this.sqlType = sqlType;
        int types[];
        
        // Entries 1 and 2 are precision and scale; -1 leaves the current field as it was.
        types = BaseData.getInfoForSQLType(sqlType);
        if (types[1] != -1) // precision
            this.precision = types[1];
        if (types[2] != -1) // scale
            this.scale = types[2];   
            
        typeClassName = BaseData.mapJDBCTypeToJavaObjectTypeName(sqlType);
    }

}
