/*
 * Runs AES in CBC mode without padding, in place over whole 16-byte blocks, and rejects a partial
 * block instead of padding it.
 */
package jp.co.sydatra.nae;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native AES core libnae (naec): the JDK's AES/CBC/NoPadding, whose update keeps
 * the chaining state between calls as the native core does.
 */
@Implements(value = naec.class, isInAndroidSdk = false)
public class ShadowNaec {
	private Cipher cipher;

	@Implementation
	protected void a(boolean encrypt, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException {
		try {
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		} catch (GeneralSecurityException e) {
			throw new InvalidAlgorithmParameterException(e);
		}
	}

	@Implementation
	protected void a(byte[] data, int offset, int length) throws IllegalBlockSizeException {
		if (length % 16 != 0)
			throw new IllegalBlockSizeException();
		try {
			cipher.update(data, offset, length, data, offset);
		} catch (GeneralSecurityException e) {
			throw new IllegalBlockSizeException(e.toString());
		}
	}
}
