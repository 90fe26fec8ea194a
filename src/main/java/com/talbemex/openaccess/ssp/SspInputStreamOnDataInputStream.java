/*
 * Reads SSP values from a NetInputStream. Single bytes and bulk data come straight from the
 * stream, and a DataInputStream over the same stream supplies big-endian fixed-width values.
 * Compressed integers are one byte unless an escape byte introduces a four-byte value. checkLength
 * rejects negative lengths before any array is allocated. setInputStream must be called before any
 * read, and setTransliterator before either readSSPString.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.net.NetInputStream;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.SQLException;

public class SspInputStreamOnDataInputStream extends SspInputStream
  {

  private DataInputStream dis;
  private NetInputStream nis;
  /**
   * Shared by readSSPBcdType and readSSPASCIIString; it is replaced by a larger array when needed
   * and never shrinks.
   */
  private char[]           charBuf = new char[80];
  /**
   * True when the next nibble is the high half of a fresh byte; buf keeps that byte so the
   * following call can return its low half.
   */
  private boolean   newByte;
  private int       buf;
  private UtilTransliterator transliterator;

  public UtilTransliterator getTransliterator()
    {
    return this.transliterator;
    }

  public void setTransliterator(UtilTransliterator inTransliterator)
    {
    this.transliterator = inTransliterator;
    }

  /**
   * The preamble bytes that readSequeLink and readOpenAccess compare, byte by byte, against the
   * start of a reply.
   */
  private static byte[]  sl = new byte[]{ 0x53, 0x65, 0x71, 0x75, 0x65, 0x4C, 0x69, 0x6E, 0x6B };  // SequeLink

  private static byte[] oa = new byte[]{ 0x4F, 0x70, 0x65, 0x6E, 0x41, 0x63, 0x63, 0x65, 0x73, 0x73 }; // OpenAccess

  public void setInputStream(NetInputStream in)
    {
    this.nis = in;
    this.dis = new DataInputStream(in);
    }

  private static int checkLength(int len) throws IOException
    {
    if (len < 0)
      throw new IOException("invalid length: " + len);
    return len;
    }

  /**
   * Also requires a non-null buffer, an offset within it and a length that fits after it; for
   * example, a 10-byte buffer at offset 4 allows up to 6. Comparing against buff.length - offset
   * avoids the int overflow that offset + len could cause.
   */
  private static int checkLength(int len, byte[] buff, int offset) throws IOException
    {
    checkLength(len);
    if (buff == null || offset < 0 || offset > buff.length || len > buff.length - offset)
      throw new IOException("invalid length: " + len);
    return len;
    }

  public int readSSPInt8 () throws IOException
    {
    int b = nis.read();

    if (b == -1)
      throw new EOFException();
    return b;
    }

  /**
   * readShort sign-extends, so the bytes FF FF give -1.
   */
  public int readSSPInt16() throws IOException
    {
    return dis.readShort();
    }

  public int readSSPFullInt32() throws IOException
    {
    return dis.readInt();
    }

  /**
   * The escape byte 0x80 is followed by a four-byte int. Any other byte is sign-extended, so 0x7F
   * gives 127 and 0xFE gives -2; one byte therefore covers -127..127.
   */
  public int readSSPInt32() throws IOException
    {
    int c = nis.read();

    if (c == -1)
      throw new EOFException();

    if (c == 0x80)
      return dis.readInt();
    else
      return (byte) c;
    }

  /**
   * The escape byte 0xFF is followed by four bytes; any other byte is returned unsigned, 0..254.
   */
  public int readSSPUInt32() throws IOException
    {
    int c = nis.read();

    if (c == -1)
      throw new EOFException();

    if (c == 0xFF)
      return dis.readInt();
    else
      return c;
    }

  public int readSSPIndicator () throws IOException
    {
    return readSSPInt32();
    }

  public int readSSPEnum () throws IOException
    {
    return readSSPInt32();
    }

  public int readSSPErr () throws IOException
    {
    return readSSPFullInt32();
    }

  public int readSSPRefNum () throws IOException
    {
    return  readSSPUInt32();
    }

  public int readSSPRowCount (boolean compressed) throws IOException
    {
    int           num;

    if (compressed)
      num = readSSPInt32();
    else
      num = readSSPFullInt32();

    // A count of -1 is reported as 0.
    return (num == -1)? 0: num;
    }


  /**
   * The length is read in the compressed unsigned form. The transliterator's byte cache is reused
   * when large enough, and only the bytes actually read are decoded.
   */
  public String readSSPString() throws IOException, UtilException
    {
    int                      len = checkLength(readSSPUInt32());

    byte[]  cache = transliterator.getBytesCache();
    byte[]  buf   = (len > cache.length) ? new byte[len] : cache;

    int lenActual = nis.read(buf, 0, len);

    return transliterator.decode(buf, 0, lenActual);
    }

  public String readSSPString(int stringType) throws IOException, UtilException
    {
    int                      len = checkLength(readSSPUInt32());

    byte[]  cache = transliterator.getBytesCache();
    byte[]  buf   = (len > cache.length) ? new byte[len] : cache;

    int lenActual = nis.read(buf, 0, len);

    return transliterator.decode(buf, 0, lenActual, stringType);
    }

  /**
   * Returns the high nibble first, then the low one; for example, byte 0x12 yields 1, then 2.
   */
  private byte readNibble() throws IOException
    {
    int c;

    if (newByte)
      {
      buf = nis.read();
      if (buf == -1)
        throw new EOFException();
      }

    c = buf;
    if (newByte)
      c >>= 4;
    c &= 0xF;
    newByte = !newByte;

    return (byte) c;
    }

  /**
   * The layout is a digit-count byte, a signed scale byte, a zero pad nibble when that count is
   * even, the digits, and a sign nibble where 0xD means negative. For example, 02 01 01 2C with
   * scale -1 gives prec 3, the pad, digits 1 and 2 and a positive sign, so the text is "12" and
   * the result is 1.2. With a requested scale of 3, two zeros are appended, giving 1200 at scale
   * 3, which is 1.200.
   */
  public BigDecimal readSSPBcdType(int scale) throws IOException
    {
    int prec = nis.read();
    if (prec == -1)
    throw new EOFException();

    int bscale = nis.read();
    if (bscale == -1)
    throw new EOFException();
    // the scale byte is signed
    bscale = (byte) (bscale & 0xFF);

    prec++;

    int n = prec;
    int outScale;

    if (scale >= 0)
      {
      n += (scale - bscale);
      outScale = scale;
      }

    else if (bscale <= 0)
      {
      // A negative wire scale with no requested scale appends that many zeros at scale 0; for
      // example, digits 12 with scale -2 give 1200.
      n -= bscale;
      outScale = 0;
      }

    else
      {
      outScale = bscale;
      }

    if (n > charBuf.length)
      charBuf = new char[n];

    newByte = true;

    // an even digit count is padded with a leading zero nibble
    if ((prec & 1) != 0 && readNibble() != 0)
      throw new IOException();

    int i;
    for (i=1; i < prec; i++)
      charBuf[i] = (char) (readNibble() + '0');

    while (i < n)
      charBuf[i++] = '0';

    int off;
    // For a negative value, slot 0 holds '-' and is included in the text. For a positive value the
    // count drops by one and reading starts at slot 1.
    if (readNibble() == 0xD)
      {
      charBuf[0] = '-';
      off = 0;
      if (n < prec)
        n = prec;
      }

    else
      {
      n--;
      if (n < prec - 1)
        {
        n = prec - 1;
        }

      off = 1;
      }



    return new BigDecimal(new BigInteger(new String(charBuf, off, n)), outScale);
    }

  /**
   * A four-byte length followed by that many bytes.
   */
  public byte[] readSSPBinaryType() throws IOException
    {
    int len = checkLength(dis.readInt());
    byte[] buf = new byte[len];

    nis.read(buf);

    return buf;
    }

    /* second arg is the minimum length of the returned buffer; the rest is zero-filled */
    public byte[] readSSPBinaryType(int maxlen) throws IOException
    {
    // For example, len 3 with maxlen 8 returns 8 bytes with bytes 3..7 zero, and len 10 with
    // maxlen 8 returns 10 bytes.
    int                      len = checkLength(dis.readInt());

    if (maxlen < len)
      maxlen = len;

    byte []          buf = new byte[maxlen];

    nis.read(buf, 0, len);

    int   i;
    for (i=len; i<maxlen; i++)
      buf[i] = 0;

    return buf;
    }

  public double readSSPFloatType() throws IOException
    {
    return dis.readDouble();
    }

  public float readSSPRealType() throws IOException
    {
    return dis.readFloat();
    }

  /**
   * A full four-byte format id, two compressed lengths, then the gtrid bytes followed by the bqual
   * bytes.
   */
  public SlXid readXid() throws IOException
    {
    int formatId = readSSPFullInt32();
    int gtrid_len = checkLength(readSSPInt32());
    int bqual_len = checkLength(readSSPInt32());

    byte[] gtrid_buf = new byte[gtrid_len];
    byte[] bqual_buf = new byte[bqual_len];

    nis.read(gtrid_buf);
    nis.read(bqual_buf);

    return new SlXid(formatId, gtrid_buf, bqual_buf);
    }

  /**
   * A short read or any differing byte gives error 7427.
   */
  public void readSequeLink() throws IOException, SQLException
    {
    int len = sl.length;
    byte[]  buf = new byte[len];

    if (nis.read(buf) != len)
      throw Message.Gen.getSqlException (7427);

    for (int i=0; i<buf.length; i++)
      if (buf[i] != sl[i])
        throw Message.Gen.getSqlException (7427);
    }

  public void readOpenAccess() throws IOException, SQLException
    {
    int len = oa.length;
    byte[]  buf = new byte[len];

    if (nis.read(buf) != len)
      throw Message.Gen.getSqlException (7427);

    for (int i=0; i<buf.length; i++)
      if (buf[i] != oa[i])
        throw Message.Gen.getSqlException (7427);
    }

  /**
   * Uses a full four-byte length and maps each byte to a char 0..255 directly, without the
   * transliterator.
   */
  public String readSSPASCIIString() throws IOException
    {
    int len = checkLength(readSSPFullInt32());

    if (len > charBuf.length)
      charBuf = new char[len];

    for (int i=0; i<len; i++)
      charBuf[i] = (char) (dis.readByte() & 0xFF);

    return new String(charBuf, 0, len);
    }

  /**
   * Reports 7428 if fewer than i bytes could be skipped.
   */
  public void skipBytes(int i) throws IOException, SQLException
    {
    if (dis.skipBytes(i) != i)
      throw Message.Gen.getSqlException (7428);
    }

  /**
   * The binary form uses a full four-byte length and the char form the compressed unsigned length;
   * each is checked against the caller's buffer before reading.
   */
  public int readSSPLongVarBinary(byte[] buff, int offset, int reqsz)
    throws IOException
    {
    int len = checkLength(readSSPFullInt32(), buff, offset);
    nis.read(buff, offset, len);
    return len;
    }

  public int readSSPLongVarChar(byte[] buff, int offset, int reqsz)
    throws IOException
    {
    int len = checkLength(readSSPUInt32(), buff, offset);
    nis.read(buff, offset, len);
    return len;
    }

  }
