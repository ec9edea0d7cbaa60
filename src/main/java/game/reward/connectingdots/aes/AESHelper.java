/*
 * Encrypts and decrypts strings with AES in CBC mode, using the SHA-256 hash of the key string as
 * a 256-bit key. encrypt makes a fresh random IV on each call and puts it in front of the
 * ciphertext, and decrypt reads that IV back from the first 16 bytes. Text from encrypt can only
 * be read back by decrypt with the same key string.
 */
package game.reward.connectingdots.aes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a SHA-256 key of the key string. The text form is Base64 of a random
 * 16-byte IV followed by the ciphertext. Bad input throws.
 */
public class AESHelper {

	private static Cipher cipher(String key, int mode, byte[] iv) throws Exception {
		byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
		return c;
	}

	public static String encrypt(String key, String text) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		byte[] enc = cipher(key, Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] out = Arrays.copyOf(iv, 16 + enc.length);
		System.arraycopy(enc, 0, out, 16, enc.length);
		return Base64.getEncoder().encodeToString(out);
	}

	public static String decrypt(String key, String text) throws Exception {
		byte[] in = Base64.getDecoder().decode(text.trim());
		// Sixteen bytes of IV plus at least one padded block. PKCS5 padding turns even empty text
		// into 16 bytes, so any input shorter than 32 bytes cannot be valid.
		if (in.length < 32) throw new IllegalArgumentException("bad cipher text");
		byte[] dec = cipher(key, Cipher.DECRYPT_MODE, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
		return new String(dec, StandardCharsets.UTF_8);
	}
}
