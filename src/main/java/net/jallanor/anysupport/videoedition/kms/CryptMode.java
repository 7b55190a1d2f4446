/*
 * Selects what initCrypt does: one of two key exchanges, keep the current encryption state, or
 * switch encryption off.
 */
package net.jallanor.anysupport.videoedition.kms;

public enum CryptMode {
	BLASTSOCK_CRYPT_CREATEAESKEY,
	BLASTSOCK_CRYPT_RECVAESKEY,
	BLASTSOCK_CRYPT,
	BLASTSOCK_NO_CRYPT
}
