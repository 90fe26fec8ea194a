/*
 * Builds one column's metadata, either from a server description array of VariableDescriptor
 * entries or from a BaseColumn, and caches every value in fields so the public getters never touch
 * the array. In the array path the constructor reads fixed indexes through the private underscore
 * helpers. Some helpers derive values such as display size and precision from type, signedness,
 * length and scale. When Oracle number mapping is requested, FLOAT and DOUBLE descriptions are
 * rewritten as NUMERIC with length 127 and scale -127 before the other values are read. The array
 * reference is dropped at the end of construction, so the helpers work only inside the first
 * constructor.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseColumn;
import com.talbemex.jdbc.openaccess.OpenAccessImplConnection;
import com.talbemex.openaccess.describe.VariableDescriptor;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.sql.Types;

/**
 * An OpenAccess column description helper.
 */
public class OpenAccessColumnDescribe {
    OpenAccessImplConnection implCon;

    /**
     * Description array being read; it is non-null only while the first constructor runs, and
     * every underscore helper indexes into it directly.
     */
    private VariableDescriptor[] describe;
    private int type;
    private int length;
    private String catalogName;
    private int displaySize;
    private String encoding;
    private String label;
    private String name;
    private int position;
    private int precision;
    private int scale;
    private String schemaName;
    private String tableName;
    private String typeName;
    private boolean autoIncrement;
    private boolean caseSensitive;
    private boolean currency;
    private boolean definitelyWritable;
    private int nullable;
    private boolean readOnly;
    /**
     * In the array path this holds 1 to 4: the index-10 code plus one, with any unknown code
     * mapped to 1.
     */
    private int searchable;
    private boolean signed;
    private boolean writable;

    /**
     * @param implCon connection the column belongs to
     * @param describe an array of {@link com.talbemex.openaccess.describe.VariableDescriptor}
     * describing a column.
     * @param position column position in select list
     * @param mapOraNumber if true, map FLOAT and DOUBLE columns to numeric
     */
    public OpenAccessColumnDescribe(OpenAccessImplConnection implCon, VariableDescriptor[] describe, int position, boolean mapOraNumber) {
        this.implCon = implCon;
        this.position = position;
        // The array is kept by reference, so the Oracle mapping below writes into the same array
        // the caller passed in.
        this.describe = describe;

        // Type is read first because the mapping decision below depends on it.
        type = _getType();

        if (mapOraNumber && (type == Types.FLOAT || type == Types.DOUBLE)) {
            // The mapping replaces entries 3, 5, 8 and 12, so type is read again to pick up
            // NUMERIC, and every later read sees length 127 and scale -127.
            mapORANumber0ToNumeric();
            type = _getType(); //lets recalculate
        }

        // Length must be set before displaySize and precision, because _getDisplaySize and
        // _getPrecision read it through getLength(), which returns this field; moved lower,
        // character, decimal and timestamp values would be computed from 0.
        length = _getLength();
        catalogName = _getCatalogName();
        displaySize = _getDisplaySize();
        encoding = _getEncoding();
        label = _getLabel();
        name = _getName();
        precision = _getPrecision();
        scale = _getScale();
        schemaName = _getSchemaName();
        tableName = _getTableName();
        typeName = _getTypeName();

        autoIncrement = _isAutoIncrement();
        caseSensitive = _isCaseSensitive();
        currency = _isCurrency();
        definitelyWritable = _isDefinitelyWritable();
        nullable = _isNullable();
        readOnly = _isReadOnly();
        searchable = _isSearchable();
        signed = _isSigned();
        writable = _isWritable();

        // Drops the description array; any underscore helper called after this would throw
        // NullPointerException.
        this.describe = null;
    }

    /**
     * Creates OpenAccessColumnDescribe for BaseColumn.
     */
    public OpenAccessColumnDescribe(OpenAccessImplConnection implCon, BaseColumn bsCol, int position) {
        this.implCon = implCon;
        this.position = position;

        type = bsCol.type;
        catalogName	= bsCol.catalogName;
        displaySize	= bsCol.displaySize;
        // A BaseColumn carries no encoding, so it gets the same empty string as a short
        // description array; length is never set in this constructor and stays 0.
        encoding = "";
        label = bsCol.label;
        name = bsCol.name;
        precision = bsCol.precision;
        scale = bsCol.scale;
        schemaName = bsCol.schemaName;
        tableName = bsCol.tableName;
        typeName = bsCol.typeName;

        autoIncrement = bsCol.isAutoIncrement;
        caseSensitive = bsCol.isCaseSensitive;
        currency = bsCol.isCurrency;
        definitelyWritable = bsCol.isDefinitelyWritable;
        nullable = bsCol.isNullable;
        readOnly = bsCol.isReadOnly;
        searchable = bsCol.isSearchable;
        signed = bsCol.isSigned;
        writable = bsCol.isWritable;

        // For character types precision is overwritten with the display size, so both report the
        // same width.
        if ((type == Types.CHAR) || (type == Types.VARCHAR) || (type == Types.LONGVARCHAR)) {
            precision = displaySize;
        }
    }

    public int getLength() { return length; }

    public int getType() { return type; }

    public String getCatalogName() { return catalogName; }

    public int getDisplaySize() { return displaySize; }

    public String getEncoding() { return encoding;}

    public String getLabel() { return label; }

    public String getName() { return name; }

    public int getPosition() { return position; }

    public int getPrecision() { return precision;}

    public int getScale() { return scale;}

    public String getSchemaName()   { return schemaName; }

    public String getTableName() { return tableName; }

    public String getTypeName() { return typeName; }

    public boolean isAutoIncrement() { return autoIncrement; }

    public boolean isCaseSensitive() { return caseSensitive; }

    public boolean isCurrency()  { return currency; }

    public boolean isDefinitelyWritable() { return definitelyWritable; }

    public int isNullable() { return nullable; }

    public boolean isReadOnly() { return readOnly; }

    public int isSearchable() { return searchable; }

    public boolean isSigned() { return signed; }

    public boolean isWritable() { return writable; }

    // Implementation
    // The following methods extract metadata from the array describing a column.
    // Each method assumes a particular index in the array: i.e.,
    //     getting length infomation requires getting element at index 5.
    //
    private int _getLength() {
        // Get CD_LENGTH (5: int)
        return (Integer) describe[5].getInfo();
    }

    /**
     * _getDisplaySize and _getPrecision call this again, so the Oracle type conversions below
     * apply everywhere the type drives a decision.
     */
    private int _getType() {
        // Get CD_TYPE (12: int)
        int type = (Integer) describe[12].getInfo();
        
        if (type == -8) {		// Convert Oracle's ROWID (-8) to Char (1)
            type = Types.CHAR;
       	} else if (type == -9) {	// Convert Oracle's NVARCHAR2 (-9) to varchar (12)
            type = Types.VARCHAR;
        } else if (type == -10) {	// Convert -10 to longvarchar (-1)
            type = Types.LONGVARCHAR;
        } 

        return type;
    }

    private String _getCatalogName() {
        // Get CD_CATALOG_NAME (2: String)
        return (String) describe[2].getInfo();
    }

    /**
     * The size is the number of characters needed to show a value of the column's type, chosen per
     * JDBC type with sign room added for signed numbers.
     */
    private int _getDisplaySize() {
        // Derived from the column type
        int size;
        switch (_getType()) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.CLOB:
                size = getLength();
                break;

            case Types.INTEGER:
                size = _isSigned() ? 11 : 10;
                break;

            case Types.BIGINT:
                size = 20;
                break;

            case Types.SMALLINT:
                size = _isSigned() ? 6 : 5;
                break;

            case Types.TINYINT:
                size = _isSigned() ? 4 : 3;
                break;

            case Types.BIT:
                size = 1;
                break;

            case Types.DECIMAL:
            case Types.NUMERIC:
                size = _getPrecision();
                // With a signed description of length 12 and scale 2, precision is 10, scale is
                // below it so size becomes 11, and the sign makes 12; for the mapped Oracle number
                // (length 127, scale -127) precision is 126, size becomes 126 + 127 = 253, plus
                // one if signed.
                int scale = _getScale();
                // allow space for sign, decimal separator, exponent...
                if (scale > 0) { if (scale < size) { size++; } else { size = scale + 2; } }
                else    { size -= scale; }
                if (_isSigned())  size++;
                break;

            case Types.FLOAT:
            case Types.DOUBLE:
                size = 22;
                break;

            case Types.REAL:
                size = 13;
                break;

            case Types.DATE:
                size = 10;
                break;

            case Types.TIME:
                size = 8;
                break;

            case Types.TIMESTAMP:
                size = getLength();
                // Timestamps report at least 19 characters even when the described length is
                // smaller.
                if (size < 19) size = 19;
                break;

            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB:
                // Binary data is shown as two characters per byte; if doubling overflows int into
                // a negative value the size is capped at Integer.MAX_VALUE.
                size = _getLength() * 2;
                if (size < 0) size = Integer.MAX_VALUE;
                break;

            default:
                // Any type not listed, for example Types.OTHER, reports 0.
                size = 0;
        }
        
        return size;
    }

    private String _getLabel() {
        String label;
        // Get CD_LABEL (4: String)
        label = (String) describe[4].getInfo();
        // Only an empty label falls back to the column name; the label entry must not be null, or
        // length() throws.
        if (label.length() == 0) {
            label = _getName();
        }
        return label;
    }

    private String _getName() {
        // Get CD_NAME (6: String)
        return (String) describe[6].getInfo();
    }

    private String _getTypeName() {
        // Get CD_RAWTYPE_NAME (13: String)
        return (String) describe[13].getInfo();
    }

    private int _getPrecision() {
        // Derived from the column type
        int  precision;
        switch (_getType()) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB:
            case Types.CLOB:
                precision = getLength();
                break;

            case Types.INTEGER:
                precision = 10;
                break;

            case Types.SMALLINT:
                precision = 5;
                break;

            case Types.TINYINT:
                precision = 3;
                break;

            case Types.BIT:
                precision = 1;
                break;

            case Types.BIGINT:
                // An unsigned BIGINT needs one more digit than a signed one.
                precision = _isSigned() ? 19 : 20;
                break;

            case Types.DECIMAL:
            case Types.NUMERIC:
                precision = getLength();
                int scale = _getScale();
                // The length counts the sign and decimal separator, which are subtracted: signed
                // length 12 with scale 2 gives 10, unsigned with scale 0 keeps 12, and any
                // negative scale removes one regardless of sign.
                if (scale > 0) {
                   // sign char filler is subtracted like the rest
                    if (_isSigned()) precision -= 2; else precision--;
                } else if (scale == 0) {
                    if (_isSigned())  precision--;
                } else {
                    precision--;
                }
                break;

            case Types.FLOAT:
            case Types.DOUBLE:
                // FLOAT and DOUBLE that went through the Oracle mapping are NUMERIC by now and
                // take the decimal branch instead.
                precision = 15;
                break;

            case Types.REAL:
                precision = 7;
                break;

            case Types.DATE:
                precision = 10;
                break;

            case Types.TIME:
                precision = 8;
                break;

            case Types.TIMESTAMP:
                precision = getLength();
                break;

            default:
                precision = 0;
        }
        
        return precision;
    }

    private int _getScale() {
        // Get CD_SCALE (8: int)
        return (Integer) describe[8].getInfo();
    }

    private String _getSchemaName() {
        // Get CD_OWNER_NAME (9: String)
        return (String) describe[9].getInfo();
    }

    private String _getTableName() {
        // Get CD_TABLE_NAME (11: String)
        return (String) describe[11].getInfo();
    }

    private boolean _isAutoIncrement() {
        // Get CD_AUTOINCREMENT (0: int)
        return (((Integer) describe[0].getInfo()).intValue() == 1);
    }

    private boolean _isCaseSensitive() {
        // Get CD_CASE_SENSITIVE (1: int)
        return (((Integer) describe[1].getInfo()).intValue() == 1);
    }

    private boolean _isCurrency() {
        // Get CD_CURRENCY (3: int)
        return (((Integer) describe[3].getInfo()).intValue() == 1);
    }

    /**
     * Index 15 feeds three values: code 1 makes the column writable and definitely writable, 0
     * makes it read-only, and any other non-zero code makes it writable only.
     */
    private boolean _isDefinitelyWritable() {
        // Get CD_WRITABILITY (15: int)
        return (((Integer) describe[15].getInfo()).intValue() == 1);
    }

    private int _isNullable() {
        // Get CD_IS_NULLABLE (7: int)
        return (Integer) describe[7].getInfo();
    }

    private boolean _isReadOnly() {
        // Get CD_WRITABILITY (15: int)
        return (((Integer) describe[15].getInfo()).intValue() == 0);
    }

    private boolean _isWritable() {
        // Get CD_WRITABILITY (15: int)
        return (((Integer) describe[15].getInfo()).intValue() != 0);
    }

    private int _isSearchable() {
        // Get CD_IS_SEARCHABLE (10: int)
        switch ((Integer) describe[10].getInfo()) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            case 3: return 4;
            default: return 1;
        }
    }

    private boolean _isSigned() {
        // Get signedness (14: int), 0 means signed
        return (((Integer) describe[14].getInfo()).intValue() == 0);
    }

    private String _getEncoding() {
        // Get encoding (16: String), absent in shorter descriptions
        if (describe.length < 17) return "";
        else        return (String) describe[16].getInfo();
    }

    // ***************************************************************************************
    // Map several following information for FLOAT and DOUBLE types to NUMERIC.
    // ***************************************************************************************

    private void mapORANumber0ToNumeric() {
        // Must run before any other value is read, since length, scale, currency and type all come
        // from the entries replaced here.
        describe[3] = PVD_1; 		// map IS_CURRENCY to true so that type numeric is returned
        describe[5] = PVD_127; 		// length is 127 
        describe[8] = PVD_Minus127; // getScale returns -127 
        describe[12] = PVD_2; 		// map TYPE to numeric
    }

    /**
     * Shared constant entries; the same instances are placed into every remapped array.
     */
    static final PseudoVariableDescriptor PVD_1 = new PseudoVariableDescriptor(1);
    static final PseudoVariableDescriptor PVD_2 = new PseudoVariableDescriptor(Types.NUMERIC);
    static final PseudoVariableDescriptor PVD_127 = new PseudoVariableDescriptor(127);
    static final PseudoVariableDescriptor PVD_Minus127 = new PseudoVariableDescriptor(-127);


    /**
     * Holds a fixed value in the inherited object field, standing in for an entry that came from
     * the server.
     */
    static class PseudoVariableDescriptor extends VariableDescriptor {
        PseudoVariableDescriptor (String pseudo) { object = pseudo; }

        PseudoVariableDescriptor (int pseudo) { object = new Integer(pseudo);}

        public void writeObjectOn(SspOutputStream out) throws IOException {
            // Writing an entry to a stream always fails with IOException, so a remapped entry
            // cannot be serialized.
            throw new IOException();
        }
    }
}
