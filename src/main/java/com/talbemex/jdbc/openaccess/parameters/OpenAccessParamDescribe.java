/*
 * Turns a parameter's describe entries into plain fields once, at construction, and then drops the
 * entries. The slot indices are 0 type, 1 type name, 2 sign flag, 3 nullable, 4 length, 5 scale, 6
 * mode and 7 encoding. Type is settled first, and the precision rule depends on it. Precision is
 * derived per type: fixed widths for numeric and time types, and the reported length for character
 * and binary data. Decimal precision subtracts sign and point positions unless the describe is
 * flagged unreliable. getTypeClassName maps the settled type to a Java class name.
 */
package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.openaccess.describe.VariableDescriptor;

import java.sql.Types;

public class OpenAccessParamDescribe
{

    /**
     * Only valid during the constructor; it is nulled at the end, so the private underscore
     * getters must not be called afterwards.
     */
    private VariableDescriptor[] describe;

    private int position, mode, type, precision, scale, nullable;
    private String typeName, encoding;
    private boolean signed;
    
    // Set when the describe info for this parameter is known to be unreliable
    private boolean isBadDescribeParam54 = false;

    /**
     * The order matters: type must be assigned before _getPrecision runs, because that method
     * switches on the field rather than rereading slot 0.
     */
    public OpenAccessParamDescribe(VariableDescriptor[] describe, int position, boolean isBadDescribeParam54) {
        this.position = position;
        this.describe = describe;
        this.isBadDescribeParam54 = isBadDescribeParam54;
        type = _getType();
        encoding = _getEncoding();
        precision = _getPrecision();
        scale = _getScale();
        typeName = _getTypeName();
        nullable = _isNullable();
        signed = _isSigned();
        mode = _getMode();
        // Releases the describe array. Every public getter returns only the cached fields.
        this.describe = null;;
    }

    public int getType() {
        return type;
    }

    public String getEncoding() {
        return encoding;
    }

    public int getPosition() {
        return position;
    }

    public int getPrecision() {
        return precision;
    }

    public int getScale() {
        return scale;
    }

    public String getTypeName() {
        return typeName;
    }

    public int isNullable() {
        return nullable;
    }

    public boolean isSigned() {
        return signed;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Returns an empty string for any type not listed, such as OTHER. The three wide character
     * codes are already folded to CHAR, VARCHAR and LONGVARCHAR by _getType, so they map to
     * String.
     */
    public String getTypeClassName() {
        String s = "";
        switch (type) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                s = "java.lang.String";
                break;

            case Types.NUMERIC:
            case Types.DECIMAL:
                s = "java.math.BigDecimal";
                break;

            case Types.BIT:
                s = "java.lang.Boolean";
                break;

            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
                s = "java.lang.Integer";
                break;

            case Types.BIGINT:
                s = "java.lang.Long";
                break;

            case Types.REAL:
                s = "java.lang.Float";
                break;

            case Types.DOUBLE:
            case Types.FLOAT:
                s = "java.lang.Double";
                break;

            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                s = "byte[]";
                break;

            case Types.DATE:
                s = "java.sql.Date";
                break;

            case Types.TIME:
                s = "java.sql.Time";
                break;

            case Types.TIMESTAMP:
                s = "java.sql.Timestamp";
                break;

            case Types.BLOB:
                s = "java.sql.Blob";
                break;

            case Types.CLOB:
                s = "java.sql.Clob";
                break;
        }

        return s;
    }

    private int _getLength() {
        return ((Integer) describe[4].getInfo()).intValue();
    }

    private int _getType() {
        int type = ((Integer) describe[0].getInfo()).intValue();
        // Folds -8, -9 and -10 into 1, 12 and -1, the JDBC CHAR, VARCHAR and LONGVARCHAR values.
        // All later switches then handle them as character types.
        if (type == -8) type = 1;
        else if (type == -9) type = 12;
        else if (type == -10) type = -1;
        return type;
    }

    private String _getTypeName() {
        return (String) describe[1].getInfo();
    }

    private int _getPrecision() {
        int precision = 0;
        switch (type) {
            case java.sql.Types.BINARY:
            case java.sql.Types.VARBINARY:
            case java.sql.Types.LONGVARBINARY:
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.LONGVARCHAR:
                precision = _getLength();
                break;

            case java.sql.Types.NUMERIC:
            case java.sql.Types.DECIMAL:

                /* When the describe info is flagged as unreliable, the reported
                 * length is used as is, without the sign/scale adjustment.
                 */
                if (isBadDescribeParam54) {
                    precision = _getLength();
                    break;
                } else {
                    // The length appears to count a decimal point when the scale is positive and a
                    // sign when the value is signed. For example, length 12: scale 2 signed gives
                    // 10, scale 2 unsigned gives 11, scale 0 signed gives 11, scale 0 unsigned
                    // stays 12, and any negative scale gives 11.
                    precision = _getLength();
                    int sc = _getScale();
                    if (sc > 0) {
                        if (_isSigned()) precision -= 2;
                        else precision--;
                    } else if (sc == 0) {
                        if (_isSigned()) precision--;
                    } else {
                        precision--;
                    }
                }
                break;

            case java.sql.Types.BIT:
                precision = 1;
                break;

            case java.sql.Types.TIME:
                precision = 8;
                break;

            case java.sql.Types.DATE:
                precision = 10;
                break;

            case java.sql.Types.TIMESTAMP:
                precision = _getLength();
                // Keeps at least 19, so a reported length of 16 becomes 19 while 23 stays 23.
                if (precision < 19)
                    precision = 19;
                break;

            case java.sql.Types.BIGINT:
                // An unsigned BIGINT can need one more digit than a signed one, so it gets 20
                // instead of 19.
                precision = _isSigned() ? 19 : 20;
                break;

            case java.sql.Types.INTEGER:
                precision = 10;
                break;

            case java.sql.Types.SMALLINT:
                precision = 5;
                break;

            case java.sql.Types.TINYINT:
                precision = 3;
                break;

            case java.sql.Types.REAL:
                precision = 7;
                break;

            case java.sql.Types.DOUBLE:
            case java.sql.Types.FLOAT:
                precision = 15;
                break;
        }

        return precision;
    }

    private int _getScale() {
        return ((Integer) describe[5].getInfo()).intValue();
    }

    private int _isNullable() {
        return ((Integer) describe[3].getInfo()).intValue();
    }

    private boolean _isSigned() {
        // Slot 2 holds 0 for a signed type, and any other value means unsigned.
        return (((Integer) describe[2].getInfo()).intValue() == 0);
    }

    private String _getEncoding() {
        return (String) describe[7].getInfo();
    }

    private int _getMode() {
        return ((Integer) describe[6].getInfo()).intValue();
    }
}
