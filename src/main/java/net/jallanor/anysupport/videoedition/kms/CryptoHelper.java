/*
 * Pairs a JniRSA instance with an AesCipher instance, both created in the constructor, and
 * forwards each RSA or AES call to the matching one unchanged.
 */
package net.jallanor.anysupport.videoedition.kms;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class CryptoHelper {
	private AesCipher aes;
	private JniRSA rsa;

	public CryptoHelper() throws NoSuchAlgorithmException, NoSuchPaddingException {
		aes = new AesCipher();
		rsa = new JniRSA();
	}
	
	public String decryptRsa(String key, String data) {
		return rsa.RSADecrypt(key, data);
	}

	public void setAesKey(String key) {
		aes.setKeyAndIv(key);
	}

	public byte[] decryptAes(byte[] obj) {
		return aes.decrypt(obj);
	}
	
	public String getPublicKey() {
		return rsa.getPublicKey();
	}

	public String encryptRsa(String key, String data) {
		return rsa.RSAEncrypt(key, data);
	}
	
	public byte[] encryptAes(byte[] obj) {
		return aes.encrypt(obj);
	}
	
	public String getPrivateKey() {
		return rsa.getPrivateKey();
	}
	
	public String getKeyInfo() {
		// The key hex and IV hex are joined with no separator, key first.
		return aes.getKeyHex() + aes.getIvHex();
	}
	
	public void generateKeys() {
		rsa.generateKeys();
	}	
}
