/*
 * Little-endian reads and writes of 16- and 32-bit values in byte arrays, plus text helpers.
 * VideoEditionService reads drawing fields with readShort and readInt.
 */
package net.jallanor.anysupport.videoedition.util;

import java.io.UnsupportedEncodingException;

public class ByteCodec {
	public static String readKscString(byte buf[], int offset, int size) {
		
				// Bad arguments return an empty string. A size past the end is cut to fit: for
				// example, length 10, offset 4 and size 20 reads 6 bytes.
				if (buf == null || offset < 0 || offset >= buf.length || size <= 0) {
					return "";
				}
				if (size > buf.length - offset) {
					size = buf.length - offset;
				}
				byte tmp[] = new byte[size];
        byte ret[] = buf;
        System.arraycopy(ret, offset, tmp, 0, size);

        // The last copied byte becomes zero, which trim removes along with other leading and
        // trailing characters up to space.
        tmp[tmp.length-1] = 0;

				String str = null;
				try {
					str =  new String(tmp, "ksc5601");
					return str.trim();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return "";
	}

	public static short readShort(byte buf[], int offset) {
        // The low byte is masked; the high byte's sign bits are dropped by the short cast, so
        // bytes 0xFF,0xFF give -1.
        return (short)((buf[offset + 0] & 0xFF) << 0 |
                buf[offset + 1] << 8);
    }
	public static void writeShort(byte buf[], int offset, short v) {
        buf[offset + 0] = (byte)(v >>> 0);
        buf[offset + 1] = (byte)(v >>> 8);
    }
	public static byte[] writeString(String text, byte[] buffer, int offset){
        if(text != null) {
            byte[] textTemp = text.getBytes();
            for(int i = 0; i < textTemp.length; i++) {
                buffer[i+offset] = textTemp[i];
            }
        }
        return buffer;
    }
	public static int readInt(byte buf[], int offset) {
        return ((buf[offset + 0] & 0xFF) << 0) |
        ((buf[offset + 1] & 0xFF) << 8)  |
        ((buf[offset + 2] & 0xFF) << 16) |
        (buf[offset + 3] << 24);
    }
	public static void writeInt(byte buf[], int offset, int v) {
        buf[offset + 0] = (byte)(v >>> 0);
        buf[offset + 1] = (byte)(v >>> 8);
        buf[offset + 2] = (byte)(v >>> 16);
        buf[offset + 3] = (byte)(v >>> 24);
    }
}
