/*
 * Supplies a font bundled in the app's assets, plain or AES-encrypted, as a SeekableChannel. open
 * first maps the asset's byte range through a descriptor, decrypting with DecryptingChannel or
 * reading with FileStreamChannel. If openFd throws FileNotFoundException it falls back to
 * openStream, which decrypts through a CBC cipher stream when needed, and ByteBufferChannel copies
 * the result into memory.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.provider.AesProvider;

class AssetFontSource implements FontSource {

	private AssetManager assetManager;
	private String path;
	private String familyName;
	private boolean encrypted;

	public AssetFontSource(Context context, String path, String familyName, boolean encrypted) {
		super();
		assetManager = context.getAssets();
		this.path = path;
		this.familyName = familyName;
		this.encrypted = encrypted;
	}

	@Override
	public String getFamilyName() {
		return familyName;
	}

	/**
	 * Returns null if any step throws, since every exception is caught here and inputStream keeps
	 * its initial value.
	 */
	public InputStream openStream() {
		InputStream inputStream = null;
		try {
			if (encrypted) {
				SecretKeySpec secretKeySpec = new SecretKeySpec(FontDefaults.getAesKey(), "AES");
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", new AesProvider());
				cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(FontDefaults.getAesIv()));
				inputStream = new CipherInputStream(assetManager.open(path), cipher);
			} else {
				inputStream = assetManager.open(path);
			}
		} catch (Exception e) {
		}
		return inputStream;
	}

	@Override
	public SeekableChannel open() throws IOException {
		try {
			if (encrypted) {
				AssetFileDescriptor afd = assetManager.openFd(path);
				// The start offset and declared length confine reads to this asset's bytes within
				// the descriptor's file.
				return new DecryptingChannel(afd.createInputStream(), afd.getStartOffset(), afd.getDeclaredLength());
			} else {
				AssetFileDescriptor afd = assetManager.openFd(path);
				return new FileStreamChannel(afd.createInputStream(), afd.getStartOffset(), afd.getDeclaredLength());
			}
		} catch (FileNotFoundException fileNotFound) {
			// 最後の手段
			InputStream inputStream = openStream();
			try {
				return new ByteBufferChannel(inputStream);
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
			}
		}
	}
}
