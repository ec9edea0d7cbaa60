/*
 * Checks that Crypto.Encrypt changes a JSON string and gives different text with and without a
 * Context. It also checks that Decrypt restores the string, and that decrypting null or plain
 * text, or using AESHelper.decrypt under another key, throws.
 */
package game.reward.connectingdots.aes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

	@Test
	public void roundTripAndBadInput() throws Exception {
		String json = "{\"level\":3,\"moves\":12}";
		String enc = Crypto.Encrypt(json, RuntimeEnvironment.getApplication());
		assertNotEquals(json, enc);
		assertNotEquals(enc, Crypto.Encrypt(json, null));
		assertEquals(json, Crypto.Decrypt(enc, RuntimeEnvironment.getApplication()));
		assertThrows(Exception.class, () -> Crypto.Decrypt(null, null));
		assertThrows(Exception.class, () -> Crypto.Decrypt("not cipher text", null));
		assertThrows(Exception.class, () -> AESHelper.decrypt("other key", enc));
	}
}
