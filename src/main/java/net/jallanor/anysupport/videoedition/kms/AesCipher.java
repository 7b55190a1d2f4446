/*
 * Holds one AES-128 key and one IV and runs AES in CFB mode with no padding over whole byte
 * arrays, so the output is as long as the input. The constructor starts with a random key and the
 * default IV. setKeyAndIv replaces both from one hex string, and getKeyHex and getIvHex report the
 * current pair as uppercase hex. Each encrypt or decrypt call builds a new Cipher from the current
 * key and IV.
 */
package net.jallanor.anysupport.videoedition.kms;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	private KeyGenerator keyGenerator;
	private SecretKey secretKey;
	private byte[] keyBytes;
	private SecretKeySpec keySpec;
	private IvParameterSpec ivSpec;

	/**
	 * IV in use until setKeyAndIv loads another; 16 bytes, the AES block size that cipher.init
	 * requires of a CFB IV.
	 */
	private static byte[] defaultIv = {
		(byte)0x00, (byte)0x01, (byte)0x02, (byte)0x03,
		(byte)0x04, (byte)0x05, (byte)0x06, (byte)0x07,
		(byte)0x08, (byte)0x09, (byte)0x0A, (byte)0x0B,
		(byte)0x0C, (byte)0x0D, (byte)0x0E, (byte)0x0F
	};

	public AesCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
		keyGenerator = KeyGenerator.getInstance("AES");
		keyGenerator.init(128);
		secretKey = keyGenerator.generateKey();
		keyBytes = secretKey.getEncoded();
		keySpec = new SecretKeySpec(keyBytes, "AES");

		// The returned Cipher is discarded; the call only makes construction fail with
		// NoSuchAlgorithmException or NoSuchPaddingException if the transformation is unavailable.
		Cipher.getInstance("AES/CFB/NoPadding");

		ivSpec = new IvParameterSpec(defaultIv);
	}

	private void loadKey(String key) {
		keySpec = new SecretKeySpec(HexCodec.parseBytes(key, 16), "AES");
	}

	private void loadIv(String iv) {
		ivSpec = new IvParameterSpec(HexCodec.parseBytes(iv, 16));
	}

	public String getKeyHex() {
		// toHex emits lowercase digits, so a key byte 0xAB reads "AB" only after toUpperCase.
		return HexCodec.toHex(keySpec.getEncoded()).toUpperCase();
	}

	public void setKeyAndIv(String input) {
		// Expects at least 64 hex characters: 0-31 become the 16-byte key and 32-63 the 16-byte
		// IV; a shorter string throws StringIndexOutOfBoundsException, characters past 64 are
		// ignored, and a non-hex pair throws NumberFormatException.
		String key = input.substring(0, 32);
		String iv = input.substring(32, 64);

		// The key is replaced before the IV is parsed, so a bad IV half leaves the new key paired
		// with the old IV.
		loadKey(key);
		loadIv(iv);
	}

	public byte[] encrypt(byte[] data) {
		byte[] ret = null;
		Cipher cipher;
		try {
			// Every call starts the CFB stream again from the stored IV, so the result depends
			// only on data, key and IV, not on earlier calls; any caught exception is printed and
			// null is returned.
			cipher = Cipher.getInstance("AES/CFB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			ret = cipher.doFinal(data);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public String getIvHex() {
		return HexCodec.toHex(ivSpec.getIV()).toUpperCase();
	}

	public byte[] decrypt(byte[] data) {
		byte[] ret = null;

		try {
			Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");

			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			ret = cipher.doFinal(data);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return ret;
	}
}
