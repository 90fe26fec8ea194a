package com.talbemex.oautil;

/**
 * Conversions between characters, bytes and hex text. UCS2 is two bytes per char, high byte first.
 */
public final class UtilDataConversions {

	private UtilDataConversions() {
	}

	public static byte[] UCS2CharArrayToByteArray(char[] chars, int offset, int count) {
		byte[] bytes = new byte[count * 2];
		for (int i = 0; i < count; i++) {
			bytes[2 * i] = (byte) (chars[offset + i] >>> 8);
			bytes[2 * i + 1] = (byte) chars[offset + i];
		}
		return bytes;
	}

	/**
	 * Fills chars from byteCount bytes of bytes, two bytes per char.
	 */
	public static void ByteArrayToUCS2CharArray(byte[] bytes, int byteOffset, char[] chars, int charOffset,
			int byteCount) {
		for (int i = 0; i + 1 < byteCount; i += 2) {
			chars[charOffset + i / 2] = (char) (((bytes[byteOffset + i] & 0xff) << 8) | (bytes[byteOffset + i + 1] & 0xff));
		}
	}

	/**
	 * The first length bytes as upper-case hex, two digits per byte.
	 */
	public static String bytesToString(byte[] bytes, int length) {
		StringBuilder sb = new StringBuilder(length * 2);
		for (int i = 0; i < length; i++) {
			sb.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16)).append(Character.forDigit(bytes[i] & 0xf, 16));
		}
		return sb.toString().toUpperCase();
	}
}
