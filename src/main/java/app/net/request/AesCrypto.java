/*
 * Symmetric AES string encryption with a single static key: encrypt turns text into Base64
 * ciphertext and decrypt reverses it. Both use ECB mode with PKCS5 padding and return an empty
 * string on any failure.
 */
package app.net.request;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

	static{
		new SecretKeySpec("ALT_AES_KEY_16B_".getBytes(), "AES");
	}

	private static SecretKeySpec aesKey = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");

	public static String decrypt(String plaintext) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, aesKey);
			// The input must be Base64 of the ciphertext; bad Base64, a wrong key or bad padding
			// all end up in the catch and yield "".
			byte[] decode = new Decoder.BASE64Decoder().decode(plaintext);
			return new String(cipher.doFinal(decode));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String encrypt(String plaintext) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, aesKey);
			// The text is turned into bytes with the platform default charset, so both ends must
			// share that charset.
			return new Decoder.BASE64Encoder().encode(cipher.doFinal(plaintext.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
