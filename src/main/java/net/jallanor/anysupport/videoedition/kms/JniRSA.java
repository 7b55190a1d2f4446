/*
 * Holds an RSA key pair as strings produced by native methods from the "crypt" library, which is
 * loaded when the class is initialized.
 */
package net.jallanor.anysupport.videoedition.kms;

import java.util.StringTokenizer;

import net.jallanor.anysupport.videoedition.util.Logger;

public class JniRSA {

	private String publicKey = "";
	private String privateKey = "";

	public native String RSAEncrypt(final String key, final String data);
	public native String RSADecrypt(final String key, final String data);
	public native String RSAKeyGenerater(final int keyBits);

	static { System.loadLibrary("crypt"); }

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public void generateKeys() {
		try {
			final String keys = RSAKeyGenerater(1024);
			// StringTokenizer treats each '#' as a delimiter, so runs of '#' split the native
			// result; the first token becomes the public key and the second the private key. With
			// fewer tokens the exception is only logged, which can leave a new public key beside
			// the old private key.
			final StringTokenizer tokens = new StringTokenizer(keys, "##");
			setPublicKey(tokens.nextToken());
			setPrivateKey(tokens.nextToken());
		} catch (Exception e) {
			Logger.error("JniRSA", e.toString());
			Logger.warnOff("JniRSA", e.toString());
		}
	}
}
