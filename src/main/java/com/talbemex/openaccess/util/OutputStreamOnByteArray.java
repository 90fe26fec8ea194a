/*
 * Writes into the fixed region begin..end of a caller's array, where position is the next index to
 * write. The array never grows, and writing past end throws IOException. reset and setPosition
 * move position within the region, while getFreeSpace and size report the room left and the bytes
 * written since begin.
 */
package com.talbemex.openaccess.util;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamOnByteArray extends OutputStream {
    protected byte[] array;
    protected int begin;
    protected int end;
    protected int position;

    public OutputStreamOnByteArray(byte[] array) {
        this(array, 0, array.length);
    }

    /**
     * end is an exclusive index, not a length: (array, 8, 24) accepts 16 bytes, at indexes 8 to
     * 23.
     */
    public OutputStreamOnByteArray(byte[] array, int begin, int end) {
        this.array = array;
        this.begin = begin;
        this.end = end;
        this.position = begin;
    }

    public final void write(int value) throws IOException {
        if (position >= end)
            throw new IOException(UtilMessage.Gen.getPrefixedMessage("err.ba.oob"));

        array[position++] = (byte) value;
    }

    public final void write(byte[] array, int begin, int length) throws IOException {
        if (length <= 0)
            return;

        // On overflow it copies as much as fits, advances position and then throws, so a partial
        // write stays in the array; 10 bytes with 6 free copies 6 bytes and throws.
        int actual = (position + length > end) ? (end - position) : length;

        System.arraycopy(array, begin, this.array, position, actual);
        position += actual;

        if (actual < length)
            throw new IOException(UtilMessage.Gen.getPrefixedMessage("err.ba.oob"));
    }

    public final void reset() {
        position = begin;
    }

    public final int getPosition() {
        return (position);
    }

    /**
     * end itself is allowed, which marks a full buffer, but nothing outside begin..end.
     */
    public final void setPosition(int newPosition) throws IOException {
        if (newPosition < begin)
            throw new IOException(UtilMessage.Gen.getPrefixedMessage("err.ba.oob"));
        if (newPosition > end)
            throw new IOException(UtilMessage.Gen.getPrefixedMessage("err.ba.oob"));
        position = newPosition;
    }

    public final int getFreeSpace() {
        return (end - position);
    }

    public final int size() {
        return (position - begin);
    }
}
