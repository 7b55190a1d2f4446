/*
 * libcrypt: the RSA half of the app's key exchange (kms/JniRSA), on OpenSSL's libcrypto.
 *
 * Keys and ciphertexts travel as hex text: a key pair is "public##private", each the hex of its
 * PKCS#1 DER form; a ciphertext is the hex of one PKCS#1 v1.5 block. A key or ciphertext is read up
 * to its first character that is not a hex digit, so the zero bytes and spaces that the callers'
 * fixed-size buffers leave behind are ignored. Whatever can't be used gives null.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/rsa.h>
#include <openssl/x509.h>

static int hexValue(char c)
{
	if (c >= '0' && c <= '9') return c - '0';
	if (c >= 'a' && c <= 'f') return c - 'a' + 10;
	if (c >= 'A' && c <= 'F') return c - 'A' + 10;
	return -1;
}

/* Decodes the leading hex digits of text; returns the byte count, or -1 when there are none or an odd number. */
static long fromHex(const char *text, unsigned char **out)
{
	size_t digits = 0;
	while (hexValue(text[digits]) >= 0) digits++;
	if (digits == 0 || digits % 2 != 0) return -1;
	*out = malloc(digits / 2);
	for (size_t i = 0; i < digits / 2; i++)
		(*out)[i] = (unsigned char) (hexValue(text[2 * i]) << 4 | hexValue(text[2 * i + 1]));
	return (long) (digits / 2);
}

static char *toHex(const unsigned char *data, size_t length)
{
	static const char digits[] = "0123456789ABCDEF";
	char *text = malloc(2 * length + 1);
	for (size_t i = 0; i < length; i++) {
		text[2 * i] = digits[data[i] >> 4];
		text[2 * i + 1] = digits[data[i] & 15];
	}
	text[2 * length] = 0;
	return text;
}

/* The key given as hex, public or private; NULL when it can't be read. */
static EVP_PKEY *readKey(JNIEnv *env, jstring keyText, int isPrivate)
{
	if (keyText == NULL) return NULL;
	const char *text = (*env)->GetStringUTFChars(env, keyText, NULL);
	unsigned char *der = NULL;
	long length = fromHex(text, &der);
	(*env)->ReleaseStringUTFChars(env, keyText, text);
	if (length < 0) return NULL;
	const unsigned char *p = der;
	EVP_PKEY *key = isPrivate ? d2i_PrivateKey(EVP_PKEY_RSA, NULL, &p, length)
			: d2i_PublicKey(EVP_PKEY_RSA, NULL, &p, length);
	free(der);
	return key;
}

/* Runs the key's encryption or decryption over input with PKCS#1 v1.5 padding; the output is malloc'd. */
static unsigned char *runCipher(EVP_PKEY *key, int encrypt, const unsigned char *input, size_t inputLength,
		size_t *outputLength)
{
	unsigned char *output = NULL;
	EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new(key, NULL);
	int ok = ctx != NULL
			&& (encrypt ? EVP_PKEY_encrypt_init(ctx) : EVP_PKEY_decrypt_init(ctx)) > 0
			&& EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_PADDING) > 0
			&& (encrypt ? EVP_PKEY_encrypt(ctx, NULL, outputLength, input, inputLength)
					: EVP_PKEY_decrypt(ctx, NULL, outputLength, input, inputLength)) > 0;
	if (ok) {
		output = malloc(*outputLength + 1);
		ok = (encrypt ? EVP_PKEY_encrypt(ctx, output, outputLength, input, inputLength)
				: EVP_PKEY_decrypt(ctx, output, outputLength, input, inputLength)) > 0;
		if (!ok) {
			free(output);
			output = NULL;
		}
	}
	EVP_PKEY_CTX_free(ctx);
	return output;
}

JNIEXPORT jstring JNICALL Java_net_jallanor_anysupport_videoedition_kms_JniRSA_RSAKeyGenerater(JNIEnv *env,
		jobject self, jint keyBits)
{
	EVP_PKEY *key = EVP_RSA_gen((unsigned int) keyBits);
	if (key == NULL) return NULL;
	unsigned char *publicDer = NULL, *privateDer = NULL;
	int publicLength = i2d_PublicKey(key, &publicDer);
	int privateLength = i2d_PrivateKey(key, &privateDer);
	jstring result = NULL;
	if (publicLength > 0 && privateLength > 0) {
		char *publicHex = toHex(publicDer, (size_t) publicLength);
		char *privateHex = toHex(privateDer, (size_t) privateLength);
		char *pair = malloc(strlen(publicHex) + strlen(privateHex) + 3);
		strcpy(pair, publicHex);
		strcat(pair, "##");
		strcat(pair, privateHex);
		result = (*env)->NewStringUTF(env, pair);
		free(pair);
		free(publicHex);
		free(privateHex);
	}
	OPENSSL_free(publicDer);
	OPENSSL_free(privateDer);
	EVP_PKEY_free(key);
	return result;
}

/* Both callers pass the key first: RSAEncrypt(publicKey, plain). */
JNIEXPORT jstring JNICALL Java_net_jallanor_anysupport_videoedition_kms_JniRSA_RSAEncrypt(JNIEnv *env,
		jobject self, jstring keyText, jstring plainText)
{
	EVP_PKEY *key = readKey(env, keyText, 0);
	if (key == NULL || plainText == NULL) {
		EVP_PKEY_free(key);
		return NULL;
	}
	const char *plain = (*env)->GetStringUTFChars(env, plainText, NULL);
	size_t cipherLength = 0;
	unsigned char *cipher = runCipher(key, 1, (const unsigned char *) plain, strlen(plain), &cipherLength);
	(*env)->ReleaseStringUTFChars(env, plainText, plain);
	EVP_PKEY_free(key);
	if (cipher == NULL) return NULL;
	char *hex = toHex(cipher, cipherLength);
	jstring result = (*env)->NewStringUTF(env, hex);
	free(hex);
	free(cipher);
	return result;
}

/* RSADecrypt(privateKey, cipher): the plain text, which must be printable ASCII. */
JNIEXPORT jstring JNICALL Java_net_jallanor_anysupport_videoedition_kms_JniRSA_RSADecrypt(JNIEnv *env,
		jobject self, jstring keyText, jstring cipherText)
{
	EVP_PKEY *key = readKey(env, keyText, 1);
	if (key == NULL || cipherText == NULL) {
		EVP_PKEY_free(key);
		return NULL;
	}
	const char *text = (*env)->GetStringUTFChars(env, cipherText, NULL);
	unsigned char *cipher = NULL;
	long cipherLength = fromHex(text, &cipher);
	(*env)->ReleaseStringUTFChars(env, cipherText, text);
	size_t plainLength = 0;
	unsigned char *plain = cipherLength < 0 ? NULL : runCipher(key, 0, cipher, (size_t) cipherLength, &plainLength);
	free(cipher);
	EVP_PKEY_free(key);
	if (plain == NULL) return NULL;
	jstring result = NULL;
	size_t i = 0;
	while (i < plainLength && plain[i] >= 0x20 && plain[i] < 0x7f) i++;
	if (i == plainLength) {
		plain[plainLength] = 0;
		result = (*env)->NewStringUTF(env, (const char *) plain);
	}
	free(plain);
	return result;
}
