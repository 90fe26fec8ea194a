/*
 * Sits between one connection's data input and data output streams and records, as hex text in a
 * log file, every byte that passes through the supported calls. Writes through
 * write(byte[],int,int) and reads through readByte, readInt, readLong, readFully and skipBytes go
 * to the wrapped streams and are echoed through logBuffer into the log. The writing flag and
 * logPos are shared by all of these calls: a change of direction starts a new "*** Write ***" or
 * "*** Read ***" section and restarts the byte count. The other InputStream and Data methods
 * throw. If the log file cannot be opened, log stays null and traffic still flows, just unlogged.
 */
package com.talbemex.openaccess.tools;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Used to make a transactional logfile of open access network traffic.
 **/
public class LogInputOutputStream extends InputStream implements DataOutput, DataInput {

    /**
     * Text log file that receives the hex dump; null when opening failed, so every logging path
     * must check it.
     */
    DataOutputStream log;
    /**
     * Outgoing stream; only write(byte[],int,int) forwards to it.
     */
    DataOutputStream dos;
    /**
     * Incoming stream that all supported reads pull from.
     */
    DataInputStream dis;

    /**
     * Opens the log and writes a title followed by two line breaks; on IOException it prints a
     * message and leaves log null.
     */
    public LogInputOutputStream(String filename, DataInputStream _dis, DataOutputStream _dos) {
        dis = _dis;
        dos = _dos;
        try {
            log = new DataOutputStream(new FileOutputStream(filename));
            log.writeBytes("SLX Client Log");
            writeNewLine();
            writeNewLine();
            log.flush();
        } catch(IOException e) {
            System.out.println("Error opening log file");
        }
    }

    /**
     * Starts false, so reads made before any write get no "*** Read ***" header; the first write
     * always gets a "*** Write ***" header.
     */
    boolean writing = false;
    /**
     * Bytes logged in the current section; it drives the spacing in writeBuffer.
     */
    int logPos = 0;
    public int available() throws IOException { return dis.available(); }
    /**
     * The log is closed in finally, so it is released even when closing the network streams
     * throws.
     */
    public void close() throws IOException {
        try { dos.close(); dis.close(); }
        finally { if (log != null) { try { log.close(); } catch(IOException e) { /* ignore errors on log file */ } } }
    }
    /**
     * Throws Error rather than IOException because InputStream.mark declares no checked exception.
     */
    public void mark(int readlimit) { throw new Error("Log does not implement this method"); }
    public boolean markSupported() {return false; }
    public int read() throws IOException { throw new IOException("Log does not implement this method"); }
    public int read(byte[] buf) throws IOException { throw new IOException("Log does not implement this method"); }
    public int read(byte[] buf, int start, int length) throws IOException { throw new IOException("Log does not implement this method"); }
    public void reset() throws IOException { throw new IOException("Log does not implement this method"); }
    public long skip(long byteCount) throws IOException { throw new IOException("Log does not implement this method"); }
    /**
     * The section header comes first, and the bytes are logged before being sent, so the log holds
     * them even if dos.write then throws.
     */
    public void write(byte[] buf, int offset, int length) throws IOException {
        checkWriting();
        logBuffer(buf, offset, length);
        dos.write(buf, offset, length);
    }

    public boolean readBoolean() throws IOException { throw new IOException("Log does not implement this method"); }
    /**
     * The byte is wrapped in a one-element array so it goes through the same logBuffer path as
     * bulk reads.
     */
    public byte readByte() throws IOException {
        checkReading();
        byte ret = dis.readByte();
        byte[] buf = new byte[1];
        buf[0] = ret;
        logBuffer(buf, 0, 1);
        return ret; }
    public char readChar() throws IOException { throw new IOException("Log does not implement this method"); }
    public double readDouble() throws IOException { throw new IOException("Log does not implement this method"); }
    public float readFloat() throws IOException { throw new IOException("Log does not implement this method"); }
    /**
     * The int is split back into the big-endian bytes DataInputStream read, so the log matches the
     * wire: 0x0A0B0C0D logs as 0A 0B 0C 0D.
     */
    public int readInt() throws IOException {
        checkReading();
        int ret = dis.readInt();
        byte[] buf = new byte[4];
        buf[0] = (byte)(ret>>>24);
        buf[1] = (byte)((ret>>>16) & 0xFF);
        buf[2] = (byte)((ret>>>8)  & 0xFF);
        buf[3] = (byte)((ret)      & 0xFF);
        logBuffer(buf, 0, 4);
        return ret;
    }
    /**
     * Same big-endian split as readInt, over 8 bytes.
     */
    public long readLong() throws IOException {
        checkReading();
        long ret = dis.readLong();
        byte[] buf = new byte[8];
        buf[0] = (byte)(ret>>>56);
        buf[1] = (byte)((ret>>>48) & 0xFF);
        buf[2] = (byte)((ret>>>40) & 0xFF);
        buf[3] = (byte)((ret>>>32) & 0xFF);
        buf[4] = (byte)((ret>>>24) & 0xFF);
        buf[5] = (byte)((ret>>>16) & 0xFF);
        buf[6] = (byte)((ret>>>8)  & 0xFF);
        buf[7] = (byte)((ret)      & 0xFF);
        logBuffer(buf, 0, 8);
        return ret;
    }
    public short readShort() throws IOException { throw new IOException("Log does not implement this method"); }
    public int readUnsignedByte() throws IOException { throw new IOException("Log does not implement this method"); }
    public int readUnsignedShort() throws IOException { throw new IOException("Log does not implement this method"); }
    /**
     * Logs only after readFully returns normally, so a failed or short read leaves nothing in the
     * log.
     */
    public void readFully(byte[] buffer, int offset, int length) throws IOException {
        checkReading();
        dis.readFully(buffer, offset, length);
        logBuffer(buffer, offset, length);
    }
    /**
     * Acts only on a change from reading to writing; the flag and counter are reset even when log
     * is null.
     */
    private void checkWriting() {
        if (!writing) {
            writing = true;
            logPos = 0;
            if (log==null) return;
            try {
                writeNewLine();
                writeNewLine();
                log.writeBytes("*** Write ***");
                writeNewLine();
                log.flush();
            } catch(IOException e) {
                //Blah, ignore errors on log file
            }
        }
    }
    /**
     * Mirror of checkWriting for a change from writing to reading.
     */
    private void checkReading() {
        if (writing) {
            writing = false;
            logPos = 0;
            if (log==null) return;
            try {
                writeNewLine();
                writeNewLine();
                log.writeBytes("*** Read ***");
                writeNewLine();
                log.flush();
            } catch(IOException e) {
                //Blah, ignore errors on log file
            }
        }
    }

    /**
     * Flushes after each chunk so the log is current at all times; log IOExceptions are swallowed,
     * so the network call still completes.
     */
    private void logBuffer(byte[] buffer, int offset, int length) {
        if (log==null) return;
        try {
            writeBuffer(buffer, offset, length);
            log.flush();
        } catch(IOException e) {
            //Blah, ignore errors on log file
        }
    }

    /**
     * Uses the platform line separator; it does not check log for null, so callers must.
     */
    private void writeNewLine() throws IOException {
        log.writeBytes(System.getProperty("line.separator"));
        log.flush();
    }
    /**
     * Every byte becomes two hex characters, with a space after every 4th byte and a line break
     * after every 16th of the section; a 16-byte write gives four 8-character groups and then a
     * new line.
     */
    private void writeBuffer(byte[] buffer, int offset, int length) throws IOException {
        for(int i=0; i<length; i++) {
            writeByte(buffer[offset + i]);
            logPos++;
            if ((logPos % 4) == 0) log.writeBytes(" ");
            if ((logPos % 16) == 0) {
                writeNewLine();
            }
        }
    }
    /**
     * For byte -1 (0xFF), thebyte>>>4 sign-extends to 0x0FFFFFFF, and the mask in writeTuple still
     * yields F, so it logs "FF".
     */
    private void writeByte(byte thebyte) throws IOException {
        writeTuple(thebyte>>>4);
        writeTuple(thebyte);
    }

    /**
     * Indexed by a nibble value from 0 to 15.
     */
    String[] hexDigits = {"0","1","2","3","4","5","6","7",
                          "8","9","A","B","C","D","E","F"};

    /**
     * The &0xF keeps only the low 4 bits, which makes sign-extended input safe to index with.
     */
    private void writeTuple(int tuple) throws IOException {
        log.writeBytes(hexDigits[tuple&0xF]);
    }


    ///
    ///  Data input/output stream routines we don't use
    ///
    public void write(int v) throws IOException {throw new IOException("Log does not implement this method"); }
    /**
     * Like write(int) above, these DataOutput writers all throw IOException.
     */
    public void write(byte[] b) throws IOException {throw new IOException("Log does not implement this method"); }
    public void writeBoolean(boolean v)throws IOException {throw new IOException("Log does not implement this method"); }
    public void writeByte(int v) throws IOException {throw new IOException("Log does not implement this method"); }
    public void writeShort(int v) throws IOException {throw new IOException("Log does not implement this method"); }
    public void writeChar(int v) throws IOException {throw new IOException("Log does not implement this method"); }
    public void writeInt(int v) throws IOException {throw new IOException("Log does not implement this method"); }
    public void writeLong(long v) throws IOException {throw new IOException("Log does not implement this method"); }
    public void writeFloat(float v) throws IOException {throw new IOException("Log does not implement this method"); }
    public void writeDouble(double v) throws IOException {throw new IOException("Log does not implement this method"); }
    public void writeBytes(String str) throws IOException {throw new IOException("Log does not implement this method"); }
    public void writeChars(String str) throws IOException {throw new IOException("Log does not implement this method"); }
    public void writeUTF(String str) throws IOException {throw new IOException("Log does not implement this method"); }
    /**
     * Logs the whole buffer length, because readFully fills it completely or throws.
     */
    public void readFully(byte[] buffer) throws IOException {
        checkReading();
        dis.readFully(buffer);
        logBuffer(buffer,0,buffer.length);
    }
    /**
     * Skips by calling readByte once per byte, so the skipped bytes show up in the log; a negative
     * n reads nothing and is returned unchanged. Log write errors here are not caught and reach
     * the caller.
     */
    public int skipBytes(int n) throws IOException {
        for(int i=0;i<n; i++) {
            readByte();
        }
        if (log!=null) {
            writeNewLine();
            log.writeBytes("*** last " + n + " bytes skipped ***");
            writeNewLine();
        }
        return n; }
    /**
     * Unsupported text reads throw IOException.
     */
    public String readLine() throws IOException {throw new IOException("Log does not implement this method"); }
    public String readUTF() throws IOException {throw new IOException("Log does not implement this method"); }
}
