/*
 * Decodes a range of a byte array as KSC 5601 text. It clamps the range, zeroes its last byte and
 * trims the result, and returns an empty string on bad input or an unsupported charset.
 */
package net.jallanor.anysupport.videoedition.util;

import java.io.UnsupportedEncodingException;

public class KscText {
	public static String readKscString(byte buf[], int offset, int size) {
		if (buf == null || offset < 0 || offset >= buf.length || size <= 0) {
			return "";
		}
		if (size > buf.length - offset) {
			size = buf.length - offset;
		}
		byte tmp[] = new byte[size];
		byte ret[] = buf;
		System.arraycopy(ret, offset, tmp, 0, size);
    	tmp[tmp.length-1] = 0;
		String str = null;
		try {
			str =  new String(tmp, "ksc5601");
			return str.trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}
}
