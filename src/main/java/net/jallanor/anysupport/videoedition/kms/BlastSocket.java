/*
 * Wraps a TCP connection that can switch from plain to AES-encrypted traffic after a key exchange
 * run by initCrypt. The constructor connects with a 3-second limit. initCrypt then either sends a
 * key of its own encrypted under the peer's public key, or publishes a fresh public key and
 * receives the key encrypted to it; it sets cryptEnabled so that write, writeShort, read and
 * readShort pass bytes through the crypto helper. A second, framed path sends 4-byte little-endian
 * length prefixes with encrypted payloads and, on receive, decrypts whole frames into a ring
 * buffer from which callers take exact byte counts.
 */
package net.jallanor.anysupport.videoedition.kms;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import net.jallanor.anysupport.videoedition.util.Logger;

public class BlastSocket {
	private static String TAG = "JBlastSock";
	/**
	 * Largest frame receive accepts, 320 KiB = 327680 bytes; also passed to the ring buffer's
	 * constructor.
	 */
	private static final int RING_BUFFER_SIZE = 320 * 1024;

	private Socket socket;
	private DataInputStream input;
	private OutputStream output;
	private String localAddress;
	private ByteQueue ringBuffer;
	/**
	 * Scratch for receive, reallocated to each frame's exact length because the whole array is
	 * handed to decryptAes.
	 */
	byte[] readBuffer = new byte[8192];
	byte[] sizeBuffer = new byte[4];
	boolean pending = false;
	boolean closing = false;
	byte[] lengthBufferA = new byte[4];
	byte[] lengthBufferB = new byte[4];
	byte[] spareBuffer = new byte[4];

	private CryptoHelper crypto;
	private boolean cryptEnabled;

	public BlastSocket(String host, int port)
			throws IOException, NoSuchAlgorithmException, NoSuchPaddingException {
		this.cryptEnabled = false;
		this.crypto = new CryptoHelper();

		this.socket = new Socket();
		// Connecting fails with an IOException after 3000 ms; no read timeout is set until
		// setTimeout.
		socket.connect(new InetSocketAddress(host, port), 3000);
		input = new DataInputStream(new BufferedInputStream(socket
				.getInputStream(), 8192));
		output = socket.getOutputStream();
		localAddress = socket.getLocalAddress().getHostAddress();

		ringBuffer = new ByteQueue(RING_BUFFER_SIZE);
	}

	private boolean doCreateAesKey() {
		boolean ret = true;

		// The read below uses the local public key's length, so a length over 321 throws
		// IndexOutOfBoundsException, and new String decodes the whole array, including bytes past
		// what was read.
		final byte[] recvBuf = new byte[321];
		try {
			Logger.error(TAG, "lsc, CryptCreateAESKey() Start");

			// the relay's public key is of the phone's own kind and size: all of it, however it arrives
			input.readFully(recvBuf, 0, crypto.getPublicKey().length());

			Logger.error(TAG, "lsc, CryptCreateAESKey() 1");
			String msg = new String(recvBuf);

			// keyInfo is both sent under the received public key and loaded locally, so the local
			// AES key matches what was sent.
			final String keyInfo = crypto.getKeyInfo();
			Logger.error(TAG, "lsc, CryptCreateAESKey() 2");
			
			final String s = crypto.encryptRsa(msg, keyInfo);
			Logger.error(TAG, "lsc, CryptCreateAESKey() 3");
			
			output.write(s.getBytes());
			Logger.error(TAG, "lsc, CryptCreateAESKey() 4");
			
			output.flush();
			Logger.error(TAG, "lsc, CryptCreateAESKey() 5");
			
			// The key is loaded and cryptEnabled set only after the encrypted key is flushed, so
			// that handshake message itself goes out unencrypted.
			crypto.setAesKey(keyInfo);
			Logger.error(TAG, "lsc, CryptCreateAESKey() 6");
			
			this.cryptEnabled = true;
			Logger.error(TAG, "lsc, CryptCreateAESKey() End");
		} catch (Exception e) {
			Logger.error(TAG, "lsc, CryptCreateAESKey Exception : " + e.toString());
			Logger.warnOff(TAG, "lsc, CryptCreateAESKey Exception : " + e.toString());
			this.close();
			ret = false;
		}

		return ret;
	}

	private boolean recvAesKey() {
		boolean ret = true;
		final byte[] recvBuffer = new byte[257];

		try {
			crypto.generateKeys();

			final String pubKey = crypto.getPublicKey();
			// A single space follows the public key on the wire.
			final byte[] buffer = (pubKey + " ").getBytes();
			output.write(buffer);
			output.flush();

			// the 256 hex characters of a ciphertext under the phone's 1024-bit key; the last byte stays 0
			input.readFully(recvBuffer, 0, 256);
			final String msg = new String(recvBuffer);

			// Only IOException is caught here; any other exception, for example from the RSA step,
			// reaches initCrypt's catch, which also closes the socket and returns false.
			final String keyInfo = crypto.decryptRsa(crypto.getPrivateKey(), msg);
			Logger.debug("AP2PConnection", "RsaDecrypt");
			
			crypto.setAesKey(keyInfo);
			Logger.debug("AP2PConnection", "setAesKey");
			
			this.cryptEnabled = true;
		} catch (IOException e) {
			Logger.verbose(TAG, "CryptRecvAESKey Exception : " + e.toString());
			Logger.verboseOff(TAG, "CryptRecvAESKey Exception : " + e.toString());
			this.close();
			ret = false;
		}

		return ret;
	}

	public void close() {
		try {
			// Exceptions are logged, not thrown; one thrown by an earlier step skips the later
			// ones.
			socket.shutdownInput();
			socket.shutdownOutput();
			socket.close();
		} catch (Exception e) {
			Logger.verbose(TAG, "close Exception : " + e.toString());
			Logger.verboseOff(TAG, "close Exception : " + e.toString());
		}
	}

	public synchronized void setTimeout(int timeout) {
		try {
			// SO_TIMEOUT in milliseconds: once set, a blocked readFully throws
			// SocketTimeoutException, and 0 means wait without limit.
			socket.setSoTimeout(timeout);
		} catch (Exception e) {
			Logger.verbose(TAG, e.toString());
			Logger.verboseOff(TAG, e.toString());
		}
	}

	public synchronized void writeShort(short data) throws IOException {
		final int shortSize = 2;
		final byte[] buffer = new byte[shortSize];
		// Low byte first: 0x1234 goes out as 0x34, 0x12, the order readShort decodes.
		buffer[0] = (byte) (0x00FF & data);
		buffer[1] = (byte) (0xFF & (data >> 8));

		if (cryptEnabled) {
			output.write(crypto.encryptAes(buffer));
			output.flush();
		} else {
			output.write(buffer);
			output.flush();
		}
	}

	/**
	 * Returns false and closes the socket when the chosen key exchange fails; a null mode throws
	 * NullPointerException at the switch, which the catch turns into close and false.
	 */
	public boolean initCrypt(CryptMode cryptMode) {
		boolean ret = true;

		try {
			switch (cryptMode) {
			case BLASTSOCK_CRYPT_CREATEAESKEY:
				// 암호화된 데이터 송/수신을 위한 하는 부분.
				Logger.error(TAG, "lsc, BLASTSOCK_CRYPT_CREATEAESKEY");
				Logger.warnOff(TAG, "lsc, BLASTSOCK_CRYPT_CREATEAESKEY");
				ret = doCreateAesKey();
				Logger.error(TAG, "lsc, BLASTSOCK_CRYPT_CREATEAESKEY2");
				break;
			case BLASTSOCK_CRYPT_RECVAESKEY:
				ret = recvAesKey();
				break;
			// Leaves cryptEnabled as it is.
			case BLASTSOCK_CRYPT:
				break;
			case BLASTSOCK_NO_CRYPT:
				cryptEnabled = false;
				break;
			default:
				this.close();
			}
		} catch (Exception e) {
			Logger.verbose(TAG, "CryptInit Exception : " + e.toString());
			Logger.verboseOff(TAG, "CryptInit Exception : " + e.toString());
			this.close();
			ret = false;
		}

		return ret;
	}

	public synchronized boolean write(byte[] buffer) throws IOException {
		// Always returns true; failures arrive only as IOException.
		if (cryptEnabled) {
			output.write(crypto.encryptAes(buffer));
			output.flush();
		} else {
			output.write(buffer);
			output.flush();
		}

		return true;
	}

	public synchronized int readShort() throws IOException {
		// The starting -1 never reaches the result: two 8-bit shifts and the short cast push it
		// out, so bytes 0x34, 0x12 give 0x1234; values from 0x8000 up come back negative.
		short result = -1;
		final int shortSize = 2;
		final byte[] buffer = new byte[shortSize];

		if (cryptEnabled) {
			input.readFully(buffer);
			final byte[] out = crypto.decryptAes(buffer);

			for (int i = shortSize - 1; i >= 0; i--) {
				result = (short) ((result << 8) + (out[i] & 0xFF));
			}
		} else {
			input.readFully(buffer);

			for (int i = shortSize - 1; i >= 0; i--) {
				result = (short) ((result << 8) + (buffer[i] & 0xFF));
			}
		}

		return result;
	}

	public synchronized byte[] read(byte[] buffer) throws IOException {
		if (cryptEnabled) {
			input.readFully(buffer);
			// In encrypted mode the caller's array is left holding ciphertext, so callers must use
			// the returned array.
			buffer = crypto.decryptAes(buffer);
		} else {
			input.readFully(buffer);
		}

		return buffer;
	}

	public String getLocalAddress() {
		return (localAddress);
	}

	public synchronized void receive(byte[] buffer) throws IOException {
		// Reads whole frames until the queue holds at least buffer.length bytes, then removes
		// exactly that many; the rest of the last frame stays queued for the next call.
		while (buffer.length > ringBuffer.getSize()) {
			// each frame starts with a 4-byte little-endian length
			input.readFully(this.sizeBuffer);

			// Example: length bytes 0x00, 0x01, 0x00, 0x00 give 256; a set top bit in the last
			// byte gives a negative size, rejected below.
			int size = 0;
			for (int i = 3; i >= 0; i--) {
				size = (size << 8) + (sizeBuffer[i] & 0xFF);
			}

			Logger.debug(TAG, "size = " + size);

			if (size < 0 || size > RING_BUFFER_SIZE) {
				throw new IOException("Invalid frame length: " + size);
			}

			if (size != 0) {
				if (readBuffer.length != size) {
					readBuffer = new byte[size];
				}

				input.readFully(readBuffer, 0, size);

				// Frames are decrypted whatever cryptEnabled says, so this path needs a finished
				// key exchange; the enqueued count is the wire length, so decryptAes must keep the
				// length unchanged.
				byte[] temp = crypto.decryptAes(readBuffer);
				Logger.debug(TAG, "Enqueueing before: " + size);

				ringBuffer.enqueue(temp, size);

				Logger.debug(TAG, "Enqueueing after: " + size);
			} else {
				// A zero length is taken as the peer ending the connection.
				throw new IOException("[ERRO] It's Disconnected with HOST");
			}
		}

		Logger.debug(TAG, "Dequeueing before: " + buffer.length);

		ringBuffer.dequeue(buffer, buffer.length);

		Logger.debug(TAG, "Dequeueing after: " + buffer.length);
	}

	public void writeFrame(byte[] buffer) throws IOException {
		// The prefix holds the plaintext length, sent unencrypted and little-endian: 300 becomes
		// 0x2C, 0x01, 0x00, 0x00, which receive decodes back to 300.
		final int sizeValue = buffer.length;
		lengthBufferA[3] = (byte) ((sizeValue >> 24) & 0xFF);
		lengthBufferA[2] = (byte) ((sizeValue >> 16) & 0xFF);
		lengthBufferA[1] = (byte) ((sizeValue >> 8) & 0xFF);
		lengthBufferA[0] = (byte) (sizeValue & 0xFF);

		output.write(lengthBufferA);
		output.flush();

		output.write(crypto.encryptAes(buffer));
		output.flush();
	}

	public void writeFrameB(byte[] buffer) throws IOException {
		// Same framing as writeFrame, with its own length buffer so the two methods share no
		// scratch bytes.
		final int sizeValue = buffer.length;
		lengthBufferB[3] = (byte) ((sizeValue >> 24) & 0xFF);
		lengthBufferB[2] = (byte) ((sizeValue >> 16) & 0xFF);
		lengthBufferB[1] = (byte) ((sizeValue >> 8) & 0xFF);
		lengthBufferB[0] = (byte) (sizeValue & 0xFF);

		output.write(lengthBufferB);
		output.flush();

		output.write(crypto.encryptAes(buffer));
		output.flush();
	}
}
