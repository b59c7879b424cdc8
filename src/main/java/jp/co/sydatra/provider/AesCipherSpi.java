/*
 * Implements AES in CBC mode with PKCS#5/PKCS#7 padding on top of NativeAesCore. Init stores the
 * mode, key and IV and passes them to the engine's a method. Update methods pass every whole block
 * except the last to the engine and keep the rest buffered. doFinal joins the buffer with the
 * final input, then either appends padding before the engine call or checks and strips padding
 * after it. Init must come before update or doFinal, since those read mode and the buffer.
 */
package jp.co.sydatra.provider;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

import jp.co.sydatra.cipher.channel.NativeAesCore;

class AesCipherSpi extends CipherSpi {
	private final NativeAesCore	engine	= new NativeAesCore();
	/**
	 * The opmode from the last init; only ENCRYPT_MODE takes the padding path, and every other
	 * value is treated as decryption in doFinal.
	 */
	private int				mode;
	private byte[]			key;
	private byte[]			iv;
	/**
	 * Holds 0 to 16 input bytes not yet given to the engine; doFinal consumes them and resets
	 * bufferedCount to zero.
	 */
	private final byte[]	buffer	= new byte[16];
	private int				bufferedCount = 0;
	
	@Override
	protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
			throws BadPaddingException, IllegalBlockSizeException, ShortBufferException {
		int result, tlen, i;
		tlen = bufferedCount + inputLen;
		if(mode == Cipher.ENCRYPT_MODE) {
			// Padding always adds 1 to 16 bytes; tlen 20 gives 32 with pad byte 12, and tlen 32
			// gives 48 with a full block of 16s.
			result = tlen + (16 - (tlen & 15));
			if(output.length - outputOffset < result) throw new ShortBufferException();
			System.arraycopy(buffer, 0, output, outputOffset, bufferedCount);
			if(inputLen > 0)
				System.arraycopy(input, inputOffset, output, outputOffset + bufferedCount, inputLen);
			i = outputOffset + bufferedCount + inputLen;
			while(i < outputOffset + result)
				output[i++] = (byte)(result - tlen);
			engine.a(output, outputOffset, result);
			bufferedCount = 0;
		}
		else {
			// Ciphertext must be a non-empty multiple of 16 bytes.
			if(tlen < 16) throw new IllegalBlockSizeException();
			if((tlen & 15) != 0) throw new IllegalBlockSizeException();
			if(output.length - outputOffset < tlen) throw new ShortBufferException();
			System.arraycopy(buffer, 0, output, outputOffset, bufferedCount);
			if(inputLen > 0)
				System.arraycopy(input, inputOffset, output, outputOffset + bufferedCount, inputLen);
			engine.a(output, outputOffset, tlen);
			bufferedCount = 0;
			// The pad length is read as a signed byte, so values above 127 appear negative and
			// fail the range check below.
			result = output[outputOffset + tlen - 1];
			if(result <= 0 || result > 16) throw new BadPaddingException();
			// Checks the pad bytes ahead of the last one; the last one was already used as the
			// length.
			i = outputOffset + tlen - result;
			while(i < outputOffset + tlen - 1) {
				if(output[i++] != result) throw new BadPaddingException();
			}
			// For example, tlen 32 with pad 12 returns 20 plaintext bytes.
			result = tlen - result;
		}
		return result;
	}
	
	@Override
	protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
			throws BadPaddingException, IllegalBlockSizeException {
		byte[] output, work;
		int tlen, i, padLen;
		tlen = bufferedCount + inputLen;
		if(mode == Cipher.ENCRYPT_MODE) {
			// Same padding rule as the array-output variant, but built in a temporary array and
			// copied into an exactly sized result.
			padLen = (16 - (tlen & 15));
			i = tlen + padLen;
			work = new byte[i];
			System.arraycopy(buffer, 0, work, 0, bufferedCount);
			if(inputLen > 0)
				System.arraycopy(input, inputOffset, work, bufferedCount, inputLen);
			int p = tlen;
			while(p < i)
				work[p++] = (byte)padLen;
			engine.a(work, 0, i);
			bufferedCount = 0;
			output = new byte[i];
			System.arraycopy(work, 0, output, 0, i);
		}
		else {
			if(tlen < 16) throw new IllegalBlockSizeException();
			if((tlen & 15) != 0) throw new IllegalBlockSizeException();
			work = new byte[tlen];
			System.arraycopy(buffer, 0, work, 0, bufferedCount);
			if(inputLen > 0)
				System.arraycopy(input, inputOffset, work, bufferedCount, inputLen);
			engine.a(work, 0, tlen);
			bufferedCount = 0;
			// Strips and checks padding exactly as the array-output doFinal does.
			padLen = work[tlen - 1];
			if(padLen <= 0 || padLen > 16) throw new BadPaddingException();
			i = tlen - padLen;
			while(i < tlen - 1) {
				if(work[i++] != padLen) throw new BadPaddingException();
			}
			i = tlen - padLen;
			output = new byte[i];
			System.arraycopy(work, 0, output, 0, i);
		}
		return output;
	}

	@Override
	protected int engineGetBlockSize() {
		return 16;
	}

	@Override
	protected byte[] engineGetIV() {
		return iv.clone();
	}

	@Override
	protected int engineGetKeySize(Key key) {
		// Converts bytes to bits, so a 16-byte key reports 128.
		return key.getEncoded().length << 3;
	}

	@Override
	protected int engineGetOutputSize(int inputLen) {
		int len, tlen;
		len = 16;
		tlen = bufferedCount + inputLen;
		// Encryption always gains a padding block, so tlen 20 gives 32 and tlen 32 gives 48.
		// Decryption returns the block-aligned length before padding is removed.
		if(mode == Cipher.ENCRYPT_MODE)
			len = (tlen / 16 + 1) * 16;
		else
			len = tlen / 16 * 16;
		return len;
	}

	@Override
	protected AlgorithmParameters engineGetParameters() {
		AlgorithmParameters param;
		try {
			param = AlgorithmParameters.getInstance("AES");
			param.init(new IvParameterSpec(iv));
		}
		catch(NoSuchAlgorithmException ex) {
			// Returns null when AES parameters cannot be created or do not accept the IV.
			param = null;
		}
		catch (InvalidParameterSpecException e) {
			param = null;
		}
		return param;
	}
	
	@Override
	protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
			throws InvalidAlgorithmParameterException, InvalidKeyException {
		// A null params falls back to the random-IV init, which refuses decryption.
		if(params == null) {
			engineInit(opmode, key, random);
			return;
		}
		try {
			engineInit(opmode, key, params.getParameterSpec(IvParameterSpec.class), random);
		}
		catch (InvalidParameterSpecException ex) {
			throw new InvalidAlgorithmParameterException("Invalid AlgorithmParameters.", ex);
		}
	}

	@Override
	protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
		if(!(key instanceof SecretKey))
			throw new InvalidKeyException("Invalid Key.");
		// Decryption needs the IV the data was encrypted with, so a random one is useless here.
		if(opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE)
			throw new InvalidKeyException("Parameters required for decryption.");
		byte[] iv = new byte[16];
		// Generates a fresh 16-byte IV, which engineGetIV and engineGetParameters later expose.
		random.nextBytes(iv);
		this.mode = opmode;
		this.key = key.getEncoded().clone();
		this.iv = iv;
		try {
			engine.a(opmode == Cipher.ENCRYPT_MODE, this.key, this.iv);
		}
		catch (InvalidAlgorithmParameterException e) {
			// This signature cannot declare InvalidAlgorithmParameterException, so the engine's
			// error is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidAlgorithmParameterException, InvalidKeyException {
		if(!(key instanceof SecretKey))
			throw new InvalidKeyException("Invalid Key.");
		byte[] kdata = key.getEncoded();
		int keysize = kdata.length;
		// Only AES key sizes of 128, 192 and 256 bits are accepted.
		if(keysize != 16 && keysize != 24 && keysize != 32)
			throw new InvalidKeyException("Invalid key-length.");
		if(!(params instanceof IvParameterSpec))
			throw new InvalidAlgorithmParameterException("Invalid AlgorithmParameterSpec.");
		byte[] iv = ((IvParameterSpec)params).getIV();
		if(iv.length != 16)
			throw new InvalidAlgorithmParameterException("Invalid AlgorithmParameterSpec.");
		this.mode = opmode;
		this.key = kdata.clone();
		this.iv = iv;
		engine.a(opmode == Cipher.ENCRYPT_MODE, this.key, this.iv);
	}

	@Override
	protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
		// CBC is the only mode, matched case-insensitively.
		if(!mode.toUpperCase().equals("CBC"))
			throw new NoSuchAlgorithmException("Mode " + mode + " unknown.");
	}

	@Override
	protected void engineSetPadding(String padding) throws NoSuchPaddingException {
		String upper = padding.toUpperCase();
		// Both names are accepted because they pad 16-byte blocks identically.
		if(!(upper.equals("PKCS5PADDING") || upper.equals("PKCS7PADDING")))
			throw new NoSuchPaddingException("Padding " + padding + " unknown.");
	}

	@Override
	protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
			throws ShortBufferException {
		int result, tlen, len;
		tlen = bufferedCount + inputLen;
		if(tlen > 16) {
			// keep the last (possibly full) block buffered for doFinal
			len = tlen - ((tlen - 1) % 16 + 1);
			result = len;
			if(output.length - outputOffset < result) throw new ShortBufferException();
			// The buffered bytes are copied out before buffer is overwritten with the new tail
			// below.
			System.arraycopy(buffer, 0, output, outputOffset, bufferedCount);
			len -= bufferedCount;
			System.arraycopy(input, inputOffset, output, outputOffset + bufferedCount, len);
			try {
				engine.a(output, outputOffset, result);
			}
			catch (IllegalBlockSizeException e) {
				throw new RuntimeException(e);
			}
			System.arraycopy(input, inputOffset + len, buffer, 0, tlen - result);
			bufferedCount = tlen - result;
		}
		else {
			// With at most 16 bytes in total, everything stays buffered and nothing is output.
			System.arraycopy(input, inputOffset, buffer, bufferedCount, inputLen);
			bufferedCount += inputLen;
			result = 0;
		}
		return result;
	}

	@Override
	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
		byte[] output;
		int tlen, len, i;
		tlen = bufferedCount + inputLen;
		if(tlen > 16) {
			// keep the last (possibly full) block buffered for doFinal
			len = tlen - ((tlen - 1) % 16 + 1);
			output = new byte[len];
			System.arraycopy(buffer, 0, output, 0, bufferedCount);
			i = len - bufferedCount;
			System.arraycopy(input, inputOffset, output, bufferedCount, i);
			try {
				engine.a(output, 0, len);
			}
			catch (IllegalBlockSizeException e) {
				throw new RuntimeException(e);
			}
			System.arraycopy(input, inputOffset + i, buffer, 0, tlen - len);
			bufferedCount = tlen - len;
		}
		else {
			System.arraycopy(input, inputOffset, buffer, bufferedCount, inputLen);
			bufferedCount += inputLen;
			output = new byte[0];
		}
		return output;
	}

}
