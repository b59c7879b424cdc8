/*
 * Processes all whole blocks on each call, then writes to dst up to count bytes of output starting
 * at source offset keyOffset, returning that count or -1 if none.
 */
package jp.co.sydatra.nae;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native block-aligned AES decryptor libnae (napc): the JDK's AES/CBC/NoPadding,
 * taking the first block of the source as the IV of the blocks after it.
 */
@Implements(value = napc.class, isInAndroidSdk = false)
public class ShadowNapc {
	private boolean encrypt;
	private SecretKeySpec key;

	@Implementation
	protected void init(boolean encrypt, byte[] key) throws InvalidKeyException {
		this.encrypt = encrypt;
		this.key = new SecretKeySpec(key.clone(), "AES");
	}

	@Implementation
	protected int a(ByteBuffer src, int offset, int length, int keyOffset, ByteBuffer dst, int position, int count)
			throws IllegalBlockSizeException {
		int blocks = length / 16 * 16;
		int n = Math.min(count, blocks - keyOffset);
		if (n <= 0)
			return -1;
		byte[] in = new byte[blocks];
		ByteBuffer s = src.duplicate();
		s.position(offset);
		s.get(in);
		byte[] out;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
			out = cipher.doFinal(in, 16, blocks - 16);
		} catch (GeneralSecurityException e) {
			throw new IllegalBlockSizeException(e.toString());
		}
		dst.position(position);
		dst.put(out, keyOffset - 16, n);
		return n;
	}
}
