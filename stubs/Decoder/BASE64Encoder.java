// Stand-in for Decoder.BASE64Encoder (the Base64 helper jar AesCrypto uses): standard alphabet, over android.util.Base64.
package Decoder;

import android.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
