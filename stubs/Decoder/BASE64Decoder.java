// Stand-in for Decoder.BASE64Decoder (the Base64 helper jar AesCrypto uses): standard alphabet, whitespace skipped, over android.util.Base64.
package Decoder;

import android.util.Base64;

import java.io.IOException;

public class BASE64Decoder {

	public byte[] decode(String text) throws IOException {
		try {
			return Base64.decode(text, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
