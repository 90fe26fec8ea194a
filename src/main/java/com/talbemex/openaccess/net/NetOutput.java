/*
 * Declares the output-stream operations needed on top of OutputStream: filling from an
 * InputStream, moving the write position, and reporting free space and growth size.
 */
package com.talbemex.openaccess.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

abstract public class NetOutput extends OutputStream {
    public abstract int write(InputStream in, int size)
        throws IOException;

    public abstract int getPosition()
        throws IOException;

    public abstract void setPosition(int position)
        throws IOException;

    public abstract int getFreeSpace();

    public abstract int getIncrement();
}
