/*
 * Helpers for book identifiers and key material. getBookIdFromFile reads a book ID from a kbe or
 * ibe file, first through KbeIdReader and otherwise from the first zip entry named *.tscid.
 * createCipher builds an AES cipher from a SHA-256 hash of a configured prefix, a per-install
 * random phrase kept in the initphrase preferences, and a suffix. getContentKey uses a decrypt
 * cipher from it to unwrap the hex content key stored under a digest list.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.SharedPreferences;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.base.ebook.EbookApplication;

public final class BookCrypto {
	/**
	 * ファイルから書籍IDを取得する。
	 * @param file ファイルパス
	 * @return 書籍ID
	 */
	public static String getBookIdFromFile(String file) {
		String bookId = null;
		// The suffix test has no dot, so any existing path ending in those three letters
		// qualifies.
		if(file != null && (file.endsWith("kbe") || file.endsWith("ibe") )){
			if(new File(file).exists()){
				try {
					bookId = KbeIdReader.readId(file);
				} catch (Exception e) {}
				// An empty ID is treated like a failed read and falls through to the zip scan.
				if(bookId != null && bookId.length() > 0){
					return bookId;
				} else {
					ZipInputStream zipStream = null;
					try {
						zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
						ZipEntry zipEntry;
						while((zipEntry = zipStream.getNextEntry()) != null){
							String entryName = zipEntry.getName();
							if(entryName != null && entryName.length() > 0){
								// The name is lowercased so the match ignores case; an entry named
								// ABC.TSCID yields the ID abc.
								entryName = entryName.toLowerCase(Locale.getDefault());
							}
							if(entryName.endsWith(".tscid")){ 
								bookId = entryName.replace(".tscid", "");
								break;
							}
						}
					} catch (FileNotFoundException e) {
					} catch (IOException e) {
					} finally {
						if(zipStream != null){
							try {
								zipStream.close();
							} catch (IOException e) {}
						}
					}
				}  
			}
		}
		// Null when the path is null, has another suffix, does not exist, or no matching entry is
		// found.
		return bookId;
	}

	// 保存済みの初期化フレーズからAES暗号器を生成します.
	public static Cipher createCipher(int mode) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		StringBuilder builder = new StringBuilder();
		builder.append(AppConfig.keyPrefix);
		LockedSharedPreferences prefs = EbookApplication.getPrefs("initphrase");
		String phrase = prefs.getString("init", "");
		// On the first call a random UUID is committed as the phrase; later calls read the same
		// phrase, so the derived key stays the same across launches.
		if (phrase == null || phrase.length() == 0) {
			LockedSharedPreferences writePrefs = EbookApplication.getPrefs("initphrase");
			android.content.SharedPreferences.Editor editor = writePrefs.edit();
			editor.putString("init", UUID.randomUUID().toString());
			editor.commit();
			writePrefs.unlock();
			phrase = prefs.getString("init", "");
		}
		// Each getPrefs call in this class is paired with an unlock, including the write handle
		// above.
		prefs.unlock();
		builder.append(phrase);
		builder.append(AppConfig.keySuffix);

		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		// SHA-256 yields 32 bytes, so all of them form an AES-256 key; getBytes uses the platform
		// default charset.
		SecretKeySpec secretkeyspec = new SecretKeySpec(digest.digest(builder.toString().getBytes()),0,32,"AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, secretkeyspec);

		return cipher;
	}

	public static byte[] getDefaultKey() {
		return new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
	}

	public static byte[] getContentKey(String digestList) {
		byte[] key = null;
		// A null digest list, or one equal to this constant, takes the else branch and returns the
		// fixed 16-byte array.
		if(digestList != null && digestList.compareTo("0000000000000000000000000000000000") != 0) {
			String keyStr = null;
			LockedSharedPreferences prefs = null;
			try {
				prefs = EbookApplication.getPrefs("content_key");
				String contentKey = prefs.getString(digestList, null);
				if(contentKey == null) {
					return key;
				}  else {
					byte[] keyBytes = createCipher(Cipher.DECRYPT_MODE).doFinal(HexUtil.fromHex(contentKey));
					keyStr = HexUtil.toHex(keyBytes);
				}
			} catch (Exception e) {
			} finally {
				if(prefs != null) {
					prefs.unlock();
				}
			}
			key = hexToBytes(keyStr);
		} else {
			key = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
		}

		return key;
	}

	// Hexコード変換
	private static byte[] hexToBytes(String str) {
		if(str != null){
			// Each pair of hex digits becomes one byte, so an odd trailing digit is dropped;
			// "0aff" gives {10, -1} because 255 wraps to -1 in the byte cast.
			byte[] bytes = new byte[str.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				try {
					bytes[i] = (byte) Short.parseShort(str.substring(2 * i, 2 * i + 2), 16);
				} catch (NumberFormatException e) {
					// A bad pair stops the parse and returns the array with the remaining bytes
					// left at zero.
					return bytes;
				}
			}
			return bytes;
		} else { 
			return null;
		} 
	} 
}
