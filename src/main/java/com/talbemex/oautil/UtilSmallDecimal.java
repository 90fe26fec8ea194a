/*
 * Holds a scaled decimal as a 64-bit unscaled value and a scale, meaning mValue divided by ten to
 * the power mScale. Values come from two 32-bit halves or from little-endian byte arrays of up to
 * eight bytes, read either as an unsigned magnitude plus a sign or as two's complement; setDecimal
 * re-runs the same readers so one instance can be reused. Results are given as a double, a
 * truncated long, a plain decimal string, or eight big-endian bytes.
 */
package com.talbemex.oautil;

public class UtilSmallDecimal {
  /**
   * Unscaled value; its sign is the sign of the whole number.
   */
  long mValue;
  /**
   * Count of digits after the decimal point; doubleValue needs 0 to 20, and longValue returns 0
   * above 18.
   */
  int mScale;
  /**
   * Padding source for toString; its 20 characters bound how many leading zeros can be inserted.
   */
  private final static char[] Zeroes =
      {'0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0',
          '0', '0'};
  // for double scale is the index
  private final static double[] Scale =
      {1.0, 1e01, 1e02, 1e03, 1e04, 1e05, 1e06, 1e07, 1e08, 1e09, 1e10, 1e11, 1e12,
          1e13, 1e14, 1e15, 1e16, 1e17, 1e18, 1e19, 1e20};
  // for long scale is the index
  private final static long[] ScaleL =
      {1L, 10L, 100L, 1000L, 10000L, 100000L, 1000000L, 10000000L, 100000000L, 1000000000L,
          10000000000L, 100000000000L, 1000000000000L, 10000000000000L, 100000000000000L,
          1000000000000000L, 10000000000000000L, 100000000000000000L, 1000000000000000000L};
  private final static boolean Debug = false;

  public UtilSmallDecimal(int hi, int lo, int scale) {
    // lo is masked to 32 bits so its sign does not spread into the high half: hi=1, lo=-1 gives
    // 0x1FFFFFFFF, which is 8589934591.
    mValue = (((((long) hi) << 32) | (0x00000000ffffffffL & lo)));
    mScale = scale;
  }

  // not more than 8 bytes with the first byte least significant
  public UtilSmallDecimal(byte[] array, int signum, int scale) {
    init(array, signum, scale);
  }

  public UtilSmallDecimal(byte[] array, int scale) {
    init(array, scale);
  }

  // not more than 8 bytes with the first byte least significant
  private void init(byte[] array, int signum, int scale) {
    // Bytes are an unsigned magnitude, lowest first; every byte is masked so none sign-extends,
    // and bytes past the eighth are ignored. For {0x34, 0x12} with a negative signum the value is
    // -0x1234, i.e. -4660; an empty array gives 0.
    int len = array.length;
    if (len >= 8) {
      mValue =
          ((0x000000ff & array[0]) | (0x0000ff00 & (array[1] << 8))
              | (0x00ff0000 & (array[2] << 16)) | (0xff000000L & (array[3] << 24))
              | (0x000000ff00000000L & (((long) array[4]) << 32))
              | (0x0000ff0000000000L & (((long) array[5]) << 40))
              | (0x00ff000000000000L & (((long) array[6]) << 48)) | (0xff00000000000000L & (((long) array[7]) << 56)));
    } else if (len == 7) {
      mValue =
          ((0x000000ff & array[0]) | (0x0000ff00 & (array[1] << 8))
              | (0x00ff0000 & (array[2] << 16)) | (0xff000000L & (array[3] << 24))
              | (0x000000ff00000000L & (((long) array[4]) << 32))
              | (0x0000ff0000000000L & (((long) array[5]) << 40)) | (0x00ff000000000000L & (((long) array[6]) << 48)));
    } else if (len == 6) {
      mValue =
          ((0x000000ff & array[0]) | (0x0000ff00 & (array[1] << 8))
              | (0x00ff0000 & (array[2] << 16)) | (0xff000000L & (array[3] << 24))
              | (0x000000ff00000000L & (((long) array[4]) << 32)) | (0x0000ff0000000000L & (((long) array[5]) << 40)));
    } else if (len == 5) {
      mValue =
          ((0x000000ff & array[0]) | (0x0000ff00 & (array[1] << 8))
              | (0x00ff0000 & (array[2] << 16)) | (0xff000000L & (array[3] << 24)) | (0x000000ff00000000L & (((long) array[4]) << 32)));
    } else if (len == 4) {
      mValue =
          ((0x000000ff & array[0]) | (0x0000ff00 & (array[1] << 8))
              | (0x00ff0000 & (array[2] << 16)) | (0xff000000L & (array[3] << 24)));
    } else if (len == 3) {
      mValue = ((0x000000ff & array[0]) | (0x0000ff00 & (array[1] << 8)) | (0x00ff0000 & (array[2] << 16)));
    } else if (len == 2) {
      mValue = ((0x000000ff & array[0]) | (0x0000ff00 & (array[1] << 8)));
    } else if (len == 1) {
      mValue = (0x000000ff & array[0]);
    } else {
      mValue = 0L;
    }
    if (signum < 0)
      mValue = -mValue;
    mScale = scale;
  }

  // not more than 8 bytes with the first byte least significant and the last byte signed
  private void init(byte[] b, int scale) {
    // Same byte order, but the last byte read is left unmasked so its sign extends into the upper
    // bits, giving two's complement: {0xFF} is -1 and {0x00, 0x80} is -32768.
    int len = b.length;
    if (len >= 8) {
      mValue =
          ((0x000000ff & b[0]) | (0x0000ff00 & (b[1] << 8)) | (0x00ff0000 & (b[2] << 16))
              | (0xff000000L & (b[3] << 24)) | (0x000000ff00000000L & (((long) b[4]) << 32))
              | (0x0000ff0000000000L & (((long) b[5]) << 40))
              | (0x00ff000000000000L & (((long) b[6]) << 48)) | (((long) b[7]) << 56));
    } else if (len == 7) {
      mValue =
          ((0x000000ff & b[0]) | (0x0000ff00 & (b[1] << 8)) | (0x00ff0000 & (b[2] << 16))
              | (0xff000000L & (b[3] << 24)) | (0x000000ff00000000L & (((long) b[4]) << 32))
              | (0x0000ff0000000000L & (((long) b[5]) << 40)) | (((long) b[6]) << 48));
    } else if (len == 6) {
      mValue =
          ((0x000000ff & b[0]) | (0x0000ff00 & (b[1] << 8)) | (0x00ff0000 & (b[2] << 16))
              | (0xff000000L & (b[3] << 24)) | (0x000000ff00000000L & (((long) b[4]) << 32)) | (((long) b[5]) << 40));
    } else if (len == 5) {
      mValue =
          ((0x000000ff & b[0]) | (0x0000ff00 & (b[1] << 8)) | (0x00ff0000 & (b[2] << 16))
              | (0xff000000L & (b[3] << 24)) | (((long) b[4]) << 32));
    } else if (len == 4) {
      mValue =
          ((0x000000ff & b[0]) | (0x0000ff00 & (b[1] << 8)) | (0x00ff0000 & (b[2] << 16)) | (b[3] << 24));
    } else if (len == 3) {
      mValue = ((0x000000ff & b[0]) | (0x0000ff00 & (b[1] << 8)) | (b[2] << 16));
    } else if (len == 2) {
      mValue = ((0x000000ff & b[0]) | (b[1] << 8));
    } else if (len == 1) {
      mValue = b[0];
    } else {
      mValue = 0L;
    }
    mScale = scale;
  }

  public void setDecimal(byte[] array, int signum, int scale) {
    init(array, signum, scale);
  }

  public void setDecimal(byte[] b, int scale) {
    init(b, scale);
  }

  /**
   * Divides by the power of ten at index mScale: 12345 at scale 2 gives 123.45.
   */
  public double doubleValue() {
    return mValue / Scale[mScale];
  }

  public long longValue() {
    // ScaleL reaches only ten to the 18th, so larger scales return 0; the division truncates
    // toward zero, so -12345 at scale 2 gives -123.
    if (mScale > 18)
      return 0L;
    return mValue / ScaleL[mScale];
  }

  public String toString() {
    StringBuffer b = new StringBuffer(24);
    b.append(mValue);
    if (mScale > 0) {
      // offset measures how many digits are missing before the point, with the minus sign
      // excluded; when it is not negative, offset+1 zeros go in after any sign so one zero lands
      // before the point. 5 at scale 3: "5" becomes "0005", then "0.005"; -5 gives "-0.005"; 12345
      // at scale 2 needs none and gives "123.45".
      int offset = mScale - b.length();
      if (mValue < 0L)
        offset++;
      if (offset >= 0) {
        if (mValue >= 0L)
          b.insert(0, Zeroes, 0, offset + 1);
        else
          b.insert(1, Zeroes, 0, offset + 1);
      }
      b.insert(b.length() - mScale, '.');
    }
    String s = b.toString();
    return s;
  }

  public byte[] toByteArray() {
    // The most significant byte goes to index 0, the reverse of the order the init methods read.
    byte[] array = new byte[8];
    long v = mValue;
    array[7] = (byte) v;
    v >>= 8;
    array[6] = (byte) v;
    v >>= 8;
    array[5] = (byte) v;
    v >>= 8;
    array[4] = (byte) v;
    v >>= 8;
    array[3] = (byte) v;
    v >>= 8;
    array[2] = (byte) v;
    v >>= 8;
    array[1] = (byte) v;
    v >>= 8;
    array[0] = (byte) v;
    return array;
  }

  public int getScale() {
    return mScale;
  }

  // debug methods
  private char hex(int i) {
    // Maps 0 to 15 to a lowercase hex digit and anything else to '?'.
    switch (i) {
      case 0:
        return '0';
      case 1:
        return '1';
      case 2:
        return '2';
      case 3:
        return '3';
      case 4:
        return '4';
      case 5:
        return '5';
      case 6:
        return '6';
      case 7:
        return '7';
      case 8:
        return '8';
      case 9:
        return '9';
      case 10:
        return 'a';
      case 11:
        return 'b';
      case 12:
        return 'c';
      case 13:
        return 'd';
      case 14:
        return 'e';
      case 15:
        return 'f';
      default:
        return '?';
    }
  }

  private String hex(byte b) {
    char[] array = new char[2];
    array[0] = hex((((int) b) & 0x000000f0) >> 4);
    array[1] = hex(b & 0x0000000f);
    return new String(array);
  }

  private String hex(long v) {
    char[] array = new char[16];
    for (int i = 0; i < 8; i++) {
      // The lowest byte is written to the last two characters, so the string reads most
      // significant byte first.
      String s = hex((byte) (v & 0x00000000000000ff));
      v >>= 8;
      array[14 - i * 2] = s.charAt(0);
      array[15 - i * 2] = s.charAt(1);
    }
    return new String(array);
  }
}
