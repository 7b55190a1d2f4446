/*
 * Checks ByteCodec's little-endian, signed short and int conversions and its text fields, plus
 * KscText's reader, on fixed byte arrays.
 */
package net.jallanor.anysupport.videoedition.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Little-endian numbers and NUL-padded EUC-KR text, as the wire carries them. */
@RunWith(RobolectricTestRunner.class)
public class ByteCodecTest {

	@Test
	public void shortsAndIntsAreLittleEndianAndSigned() {
		byte[] buffer = new byte[6];
		ByteCodec.writeShort(buffer, 0, (short) -2);
		ByteCodec.writeInt(buffer, 2, 0x80000001);
		// -2 as a short is FE FF. 0x80000001 written at offset 2 is 01 00 00 80, lowest byte
		// first.
		assertArrayEquals(new byte[] { (byte) 0xFE, (byte) 0xFF, 1, 0, 0, (byte) 0x80 }, buffer);
		assertEquals(-2, ByteCodec.readShort(buffer, 0));
		assertEquals(0x80000001, ByteCodec.readInt(buffer, 2));
		// The low byte 0x80 is not sign-extended: 0x80 + 3 × 256 = 0x0380.
		assertEquals(0x0380, ByteCodec.readShort(new byte[] { (byte) 0x80, 3 }, 0));
	}

	@Test
	public void textIsWrittenAtItsOffsetAndReadWithoutItsLastByte() {
		byte[] buffer = new byte[12];
		ByteCodec.writeString("127.0.0.1", buffer, 2);
		// The nine characters sit at offsets 2 to 10, and the read of 10 bytes drops the last one,
		// the NUL at offset 11.
		assertEquals("127.0.0.1", ByteCodec.readKscString(buffer, 2, 10));
		byte[] korean = "안녕 ".getBytes(Charset.forName("EUC-KR"));
		byte[] chat = new byte[korean.length + 1];
		System.arraycopy(korean, 0, chat, 0, korean.length);
		// The buffer is the EUC-KR text plus one NUL. The read drops that last byte, and the
		// trailing space is gone from the result as well.
		assertEquals("안녕", ByteCodec.readKscString(chat, 0, chat.length));
		assertEquals("안녕", KscText.readKscString(chat, 0, chat.length));
		// An offset at the end of the buffer gives an empty string.
		assertEquals("", ByteCodec.readKscString(chat, chat.length, 4));
		// KscText gives an empty string for a null buffer instead of throwing.
		assertEquals("", KscText.readKscString(null, 0, 4));
	}
}
