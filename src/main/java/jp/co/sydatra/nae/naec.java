package jp.co.sydatra.nae;

import java.security.InvalidAlgorithmParameterException;

import javax.crypto.IllegalBlockSizeException;

/**
 * Native AES-CBC core of the AES provider (library "nae"): the first call sets direction, key and
 * IV, the second transforms whole blocks in place and keeps the chaining state between calls.
 */
public class naec {
	static {
		System.loadLibrary("nae");
	}

	public native void a(boolean encrypt, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException;

	public native void a(byte[] data, int offset, int length) throws IllegalBlockSizeException;
}
