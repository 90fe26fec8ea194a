/*
 * Abstract base for date and time columns. It provides a character buffer out with write position
 * pos and writeInt, which appends zero-padded decimal digits there. Subclasses allocate out and
 * reset pos before building each string.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.openaccess.ctxt.stmt.StatementContext;

import java.sql.SQLException;

/**
 *  Contains common info and methods for TIME and DATE TIME columns 
 */

abstract class OpenAccessDateTimeColumn extends OpenAccessColumn {

        // *****************************************************************************
        //
        //      Constructor and related methods and fields
        //
        // *****************************************************************************

        OpenAccessDateTimeColumn (StatementContext ctxt, OpenAccessColumnDescribe col, int idx, int dataType) throws SQLException {

            super (ctxt, col, idx, dataType);
        }


        // *****************************************************************************
        //
        //      Protected part
        //
        // *****************************************************************************

 
        protected char[] conv = new char[9];    
        protected char[] out;
        protected int pos;

        /**
         * Maps a single digit 0 to 9 to its character.
         */
        final static char[] Digits = { '0' , '1' , '2' , '3' , '4' , '5' , '6' , '7' , '8' , '9' };

        // Doing what Integer.getChars does using conv, left-padded with zeros to size
        final void writeInt(int i, int size){
            int charPos = 0;
            while (i>0) {
                // Digits land in conv least significant first and are copied back in reverse
                // below.
                conv[charPos++] = Digits[i%10];
                i = i /10;
            }
            // writeInt(7, 2) puts '7' in conv, writes one padding '0', then '7', giving "07"; for
            // 0 no digits are produced and the field is all zeros.
            int zeros = size - charPos;
            while (zeros > 0) {
                out[pos++] = '0';
                zeros--;
                size --;
            }
            while (size-- > 0) 
                out[pos++] = conv[--charPos];
        }
}
