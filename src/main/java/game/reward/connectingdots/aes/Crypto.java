package game.reward.connectingdots.aes;

import android.content.Context;

/**
 * The encoding of request and response bodies shared with the server. Decrypt of null or
 * malformed text throws.
 */
public class Crypto {

	/**
	 * Both directions take their key from Init, so the other side must use the same key string and
	 * AESHelper's format.
	 */
	public static String Encrypt(String text, Context context) throws Exception {
		return AESHelper.encrypt(new Init(context).k(), text);
	}

	public static String Decrypt(String text, Context context) throws Exception {
		return AESHelper.decrypt(new Init(context).k(), text);
	}
}
