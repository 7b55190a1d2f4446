/*
 * Converts between byte arrays and digit strings: toHex writes two lowercase hex digits per byte,
 * and parseBytes reads fixed-width chunks, two characters per byte for radix 16 and three for
 * radix 10 or 8.
 */
package net.jallanor.anysupport.videoedition.kms;

public class HexCodec {
	public static Byte zeroByte = new Byte((byte) 0);

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String toHex(byte[] buf) {
		if (buf == null)
			return (null);

		StringBuffer result = new StringBuffer();

		for (byte b : buf) {
			result.append(Integer.toString((b & 0xf0) >> 4, 16));
			result.append(Integer.toString(b & 0xf, 16));
		}

		return (result.toString());
	}

	public static byte[] parseBytes(String s, int radix) {
		if (s == null)
			return null;
		if (radix != 16 && radix != 10 && radix != 8)
			throw new IllegalArgumentException("For input radix: \"" + radix
					+ "\"");
		int size = 3;
		if (radix == 16)
			size = 2;
		int len = s.length();
		if (len % size != 0)
			throw new IllegalArgumentException("For input string: \"" + s
					+ "\"");

		int resultLen = len / size;
		byte[] result = new byte[resultLen];
		for (int i = 0; i < resultLen; i++) {
			int startIndex = i * size;
			// parseShort reads the whole chunk and the cast keeps only its low 8 bits: hex "FF"
			// gives -1 and decimal "300" gives 44; a null string returns null.
			result[i] = (byte) Short.parseShort(s.substring(startIndex,
					startIndex + size), radix);
		}
		return result;
	}
}
