package jp.co.sydatra.nae;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;

import javax.crypto.IllegalBlockSizeException;

/**
 * Native block-aligned AES-CBC decryptor (library "nae") behind AlignedCipherChannel. The source
 * buffer starts one block before the wanted data; that block is the IV of the ones after it.
 */
public class napc {
	static {
		System.loadLibrary("nae");
	}

	public native void init(boolean encrypt, byte[] key) throws InvalidKeyException;

	/**
	 * Decrypts the blocks of src[offset, offset + length) and copies up to count bytes from
	 * keyOffset within them into dst at position; returns the bytes copied, -1 when none are left.
	 */
	public native int a(ByteBuffer src, int offset, int length, int keyOffset, ByteBuffer dst, int position, int count)
			throws IllegalBlockSizeException;
}
