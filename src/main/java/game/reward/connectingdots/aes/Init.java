package game.reward.connectingdots.aes;

import android.content.Context;

/**
 * The key the app and its server share. The Context is not read, so new Init(null).k() works too.
 */
public class Init {

	public Init(Context context) {
	}

	/**
	 * Changing this string makes text encrypted with the old one undecryptable.
	 */
	public String k() {
		return "connectingdots-shared-key";
	}
}
