/*
 * Serves bytes straight out of a caller's array as an InputStream, without copying it. pos is the
 * next index to read and count is the exclusive end, so reads and skips stop at count, and
 * mark/reset just save and restore pos.
 */
package com.talbemex.openaccess.util;

import java.io.InputStream;

public class InputStreamOnByteArray extends InputStream {

    protected byte buf[];
    protected int pos;
    protected int mark = 0;
    protected int count;

    public InputStreamOnByteArray(byte buf[]) {
        this.buf = buf;
        this.pos = 0;
        this.count = buf.length;
    }

    public InputStreamOnByteArray(byte buf[], int offset, int length) {
        this.buf = buf;
        this.pos = offset;
        // The end is clamped to the array length: offset 10 and length 50 on a 40-byte array give
        // count 40.
        this.count = Math.min(offset + length, buf.length);
    }

    public int read() {
        return (pos < count) ? (buf[pos++] & 0xff) : -1;
    }

    public int read(byte b[], int off, int len) {
        if (pos >= count)
            return -1;

        if ((pos + len) > count)
            len = (count - pos);

        if (len <= 0)
            return 0;

        System.arraycopy(buf, pos, b, off, len);
        pos += len;

        return len;
    }

    public long skip(long n) {
        if ((pos + n) > count)
            n = count - pos;

        // A negative result, from a negative request, skips nothing.
        if (n < 0)
            return 0;

        pos += n;
        return n;
    }

    public int available() {
        return count - pos;
    }

    public boolean markSupported() {
        return true;
    }

    public void mark(int readlimit) {
        mark = pos;
    }

    public void reset() {
        pos = mark;
    }
}
