/*
 * Tests each piece of the socket key exchange on its own: JniRSA, AesCipher, HexCodec and
 * ByteQueue. It then runs BlastSocket's full exchange against a loopback relay thread that writes
 * every message in two halves. The relay follows the phone's order: it reads the phone's public
 * key, sends RSA-encrypted key info, sends its own public key, reads the phone's RSA answer, and
 * then sends AES data.
 */
package net.jallanor.anysupport.videoedition.kms;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The key exchange's pieces: RSA (the app's native library), AES, hex, and the receive queue. */
@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

	@Test
	public void rsaKeyPairCarriesAKeyInfoThroughFixedSizeBuffers() throws Exception {
		JniRSA rsa = new JniRSA();
		rsa.generateKeys();
		String publicKey = rsa.getPublicKey();
		// The public key is at most 320 characters and has no space, because the relay below reads
		// it up to the first space.
		assertTrue(publicKey.length() <= 320);
		assertFalse(publicKey.contains(" "));
		String keyInfo = new CryptoHelper().getKeyInfo();
		// getKeyInfo gives 64 characters, the input that AesCipher.setKeyAndIv and setAesKey take.
		assertEquals(64, keyInfo.length());
		// as read back from the 321- and 257-byte buffers, with their unused bytes zero
		String cipher = rsa.RSAEncrypt(publicKey + " \0\0", keyInfo);
		// The ciphertext is 256 characters, the exact size the relay reads back with readFully.
		assertEquals(256, cipher.length());
		// The trailing NUL on the ciphertext does not stop decryption.
		assertEquals(keyInfo, rsa.RSADecrypt(rsa.getPrivateKey(), cipher + "\0"));
	}

	@Test
	public void unusableKeysOrCiphertextsGiveNull() throws Exception {
		JniRSA rsa = new JniRSA();
		rsa.generateKeys();
		JniRSA other = new JniRSA();
		other.generateKeys();
		String cipher = rsa.RSAEncrypt(rsa.getPublicKey(), "secret");
		// A key that does not parse, a ciphertext missing its first character, and the wrong key
		// pair each give null, not an exception.
		assertNull(rsa.RSAEncrypt("not a key", "secret"));
		assertNull(rsa.RSADecrypt(rsa.getPrivateKey(), cipher.substring(1)));
		assertNull(other.RSADecrypt(other.getPrivateKey(), cipher));
	}

	@Test
	public void aesEncryptsEachMessageFromTheStart() throws Exception {
		AesCipher aes = new AesCipher();
		aes.setKeyAndIv(new CryptoHelper().getKeyInfo());
		byte[] plain = "870 and more".getBytes(StandardCharsets.US_ASCII);
		byte[] cipher = aes.encrypt(plain);
		// Encrypting the same plaintext twice gives the same bytes, so no state carries over from
		// one message to the next.
		assertArrayEquals(cipher, aes.encrypt(plain));
		assertArrayEquals(plain, aes.decrypt(cipher.clone()));
		byte[] head = new byte[] { cipher[0], cipher[1] };
		// The first two cipher bytes decrypt on their own to the first two plain bytes. This is
		// what lets the socket read a two-byte short before the rest of the stream.
		assertArrayEquals(new byte[] { plain[0], plain[1] }, aes.decrypt(head));
	}

	@Test
	public void hexCodecRoundTripsAndRejectsHalfBytes() {
		byte[] bytes = { 0, 15, (byte) 0xAB, (byte) 0xFF };
		// toHex writes lowercase, two digits per byte, and parseBytes accepts uppercase.
		assertEquals("000fabff", HexCodec.toHex(bytes));
		assertArrayEquals(bytes, HexCodec.parseBytes("000FABFF", 16));
		// In radix 10 each byte takes three digits: "012" gives 12 and "034" gives 34.
		assertArrayEquals(new byte[] { 12, 34 }, HexCodec.parseBytes("012034", 10));
		try {
			// An odd number of hex digits leaves half a byte and is rejected with
			// IllegalArgumentException.
			HexCodec.parseBytes("ABC", 16);
			throw new AssertionError("odd length");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void byteQueueIsFirstInFirstOutAndKeepsShortReadsWaiting() {
		// The queue holds 16 bytes; after these two enqueues it holds 1 to 5.
		ByteQueue queue = new ByteQueue(16);
		queue.enqueue(new byte[] { 1, 2, 3 }, 3);
		queue.enqueue(new byte[] { 4, 5 }, 2);
		byte[] two = new byte[2];
		queue.dequeue(two, 2);
		assertArrayEquals(new byte[] { 1, 2 }, two);
		byte[] four = new byte[4];
		queue.dequeue(four, 4);
		// Asking for 4 bytes while only 3 are queued copies nothing and removes nothing, so the
		// buffer stays all zero.
		assertArrayEquals(new byte[4], four);
		assertEquals(3, queue.getSize());
		queue.dequeue(two, 2);
		// The 3 bytes that were kept come out in order: 3, then 4.
		assertArrayEquals(new byte[] { 3, 4 }, two);
		// more than the room left is dropped whole, and what was queued stays
		queue.enqueue(new byte[16], 16);
		// With 1 byte queued there is room for 15, so all 16 bytes are refused and the size stays
		// 1.
		assertEquals(1, queue.getSize());
	}

	/** Writes the first half, then the rest a moment later, as a slow network may deliver it. */
	static void inPieces(OutputStream out, byte[] message) throws Exception {
		int half = message.length / 2;
		out.write(message, 0, half);
		out.flush();
		// The pause lets the reader see only the first half before the rest arrives.
		Thread.sleep(100);
		out.write(message, half, message.length - half);
		out.flush();
	}

	@Test
	public void keyExchangeAndReadsWaitForMessagesThatArriveInPieces() throws Exception {
		// Port 0 picks a free port on the loopback address, and a backlog of 1 is enough for the
		// single phone connection.
		try (ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread server = new Thread(() -> {
				try (Socket phone = relay.accept()) {
					DataInputStream in = new DataInputStream(phone.getInputStream());
					OutputStream out = phone.getOutputStream();
					StringBuilder phoneKey = new StringBuilder();
					// Reads the phone's public key up to the space that ends it.
					for (int c = in.read(); c != ' '; c = in.read()) {
						phoneKey.append((char) c);
					}
					CryptoHelper crypto = new CryptoHelper();
					// First message: the relay's key info, encrypted with the phone's public key.
					// The RECVAESKEY step receives it.
					inPieces(out, crypto.encryptRsa(phoneKey.toString(), crypto.getKeyInfo()).getBytes(US_ASCII));
					crypto.generateKeys();
					// Second message: the relay's own public key, which the CREATEAESKEY step
					// encrypts its answer with.
					inPieces(out, crypto.getPublicKey().getBytes(US_ASCII));
					byte[] answer = new byte[256];
					in.readFully(answer);
					// The phone's AES key, decrypted with the relay's private key, becomes the
					// relay's AES key for the messages that follow.
					crypto.setAesKey(crypto.decryptRsa(crypto.getPrivateKey(), new String(answer, US_ASCII)));
					// The bytes 0x67 and 0x03, read little-endian, are 0x0367 = 871, the value
					// readShort must return.
					inPieces(out, crypto.encryptAes(new byte[] { 0x67, 0x03 }));
					inPieces(out, crypto.encryptAes("session".getBytes(US_ASCII)));
					// Blocks until the phone closes, so the relay's socket stays open for the
					// reads.
					in.read();
				} catch (Exception e) {
					// the phone's side tells
				}
			});
			server.start();
			BlastSocket socket = new BlastSocket("127.0.0.1", relay.getLocalPort());
			socket.setTimeout(5000);
			// The two modes must run in the relay's order: receive the key first, then create one.
			assertTrue(socket.initCrypt(CryptMode.BLASTSOCK_CRYPT_RECVAESKEY));
			assertTrue(socket.initCrypt(CryptMode.BLASTSOCK_CRYPT_CREATEAESKEY));
			assertEquals(871, socket.readShort());
			// A read of 7 bytes returns the whole word even though it arrives in two pieces.
			assertEquals("session", new String(socket.read(new byte[7]), US_ASCII));
			socket.close();
		}
	}
}
