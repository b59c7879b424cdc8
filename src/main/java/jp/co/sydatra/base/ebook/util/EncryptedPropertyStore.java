/*
 * Keeps a persistent device ID in a small AES-encrypted XML property file stored in two places.
 * getMachineId reads the "machineId" property through readProperty. When none is found, it
 * generates a random UUID and saves it through writeProperty. It returns the uppercase hex SHA-1
 * of that value and caches it in a static field. readProperty tries the Downloads copy, then the
 * copy under StoragePaths.getBaseStorageDir, then an older Downloads file with its own key;
 * writeProperty rewrites the first two through temp files, both with buildCipher's key.
 */
package jp.co.sydatra.base.ebook.util;

import android.os.Build;
import android.os.Environment;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;

/**
 * 暗号化 property 共通ストレージ
 * 主に、端末IDの生成と永続化を目的とする
 *
 */
public final class EncryptedPropertyStore {

	/**
	 * Empty string means not yet computed; once set, later calls return it without reading any
	 * file for the rest of the process.
	 */
	private static String cachedMachineId = "";

	/**
	 * 端末IDの取得
	 *
	 * @return 端末ID
	 */
	public static String getMachineId() {
		String hash = null;

		if (cachedMachineId == null || cachedMachineId.length() <= 0) {
			// 端末IDの読み出し
			hash = readProperty("machineId");

			// 端末IDがない場合には新規作成
			if (hash == null || hash.length() == 0) {
				hash = UUID.randomUUID().toString();

				// The boolean result is ignored, so when neither copy can be written this run
				// still uses the new UUID and a later process will generate another.
				writeProperty("machineId", hash);
			}

			if (hash != null && hash.length() != 0) {
				StringBuilder sb = new StringBuilder();
				try {
					MessageDigest digest = MessageDigest.getInstance("SHA-1");
					byte[] raw = digest.digest(hash.getBytes());
					for (int i = 0;i < raw.length;i++) {
						// %02X prints each byte as two unsigned uppercase hex digits, e.g. -1
						// becomes FF, so the 20-byte digest yields a 40-character ID.
						sb.append(String.format("%02X",raw[i]));
					}
				}
				catch (NoSuchAlgorithmException e) {
				}

				// If SHA-1 were unavailable the builder stays empty, so an empty ID is returned
				// and the cache stays empty, making the next call try again.
				hash = sb.toString();
				cachedMachineId = hash;
			} else {
				hash = null;
			}
		} else {
			//キャッシュにヒット
			hash = cachedMachineId;
		}

		return hash;
	}

	/**
	 * 指定プロパティの参照
	 *
	 * @param name プロパティ名
	 *
	 * @return プロパティー文字列
	 */
	private static String readProperty(String name) {
		File propertyFile = null;
		Cipher cipher = null;
		String value = "";
		InputStream input = null;
		try {
			// Search order: Downloads copy, then base-storage copy, then the legacy Downloads file
			// named and keyed from app_name_extra; only the first that exists is read.
			String path = getDownloadsFilePath();
			propertyFile = new File(path);
			if (!propertyFile.exists()) {
				path = getInternalFilePath();
				propertyFile = new File(path);

				if (propertyFile.exists()) {
					cipher = buildCipher(Cipher.DECRYPT_MODE);
				} else {
					// 後方互換処理
					// 以前の命名規約による暗号化
					File propertyFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					File legacyFile = new File(propertyFolder, "." + EbookApplication.getAppContext().getResources().getString(StringIds.app_name_extra));
					if (!propertyFolder.exists()) {
						propertyFolder.mkdir();
					}
					propertyFile = new File(legacyFile.getAbsolutePath());

					if (propertyFile.exists()) {
						// 旧命名規約を用いて復号化する
						String androidPackageName = EbookApplication.getAppContext().getResources().getString(StringIds.app_name_extra);
						String seed = androidPackageName + "AE21C124-99D7-4388-867E-224196646D91" + "EXAMPLECO";

						MessageDigest digest = MessageDigest.getInstance("SHA-256");
						byte[] hash = digest.digest(seed.getBytes());
						final int KEY_LENGTH = 256 / 8;
						SecretKeySpec skeySpec = new SecretKeySpec(hash, 0, KEY_LENGTH, "AES");

						cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
						cipher.init(Cipher.DECRYPT_MODE, skeySpec);
					}
				}
				// With no file at any location, an empty string tells getMachineId to create a new
				// ID.
				if (!propertyFile.exists()) {
					return "";
				}
			} else {
				// 標準処理（ストレージ設定を踏襲する）
				cipher = buildCipher(Cipher.DECRYPT_MODE);
			}

			XmlPullParser parser = Xml.newPullParser();
			input = new CipherInputStream(new BufferedInputStream(
					new FileInputStream(propertyFile)), cipher);
			parser.setInput(input, "UTF-8");

			int eventType = parser.getEventType();
			String tag;
			value = "";
			// Every start tag whose name equals name overwrites value, so with duplicates the last
			// one wins; nextText throws if the element has child elements.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tag = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tag.equals(name)) {
						value = parser.nextText();
					}
					break;
				}
				eventType = parser.next();
			}

			input.close();
		} catch (Exception e) {
			// Any failure, such as a wrong key, bad padding or malformed XML, deletes the file
			// just tried, so the next read moves on to the next location or yields an empty value.
			propertyFile.delete();
		} finally {
			if (input != null) {
				try { input.close(); } catch (Exception e) { }
			}
		}
		return value;
	}

	/**
	 * Derives the AES key as the SHA-256 of the app_name resource joined with two fixed strings,
	 * all 32 digest bytes used; changing that resource makes existing files undecryptable, and
	 * readProperty then deletes them.
	 */
	private static Cipher buildCipher(int mode) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		// アプリ独自の暗号処理
		String androidPackageName = EbookApplication.getAppContext().getResources().getString(StringIds.app_name);
		String seed = androidPackageName + "AE21C124-99D7-4388-867E-224196646D91" + "EXAMPLECO";

		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] hash = digest.digest(seed.getBytes());
		final int KEY_LENGTH = 256 / 8;
		SecretKeySpec skeySpec = new SecretKeySpec(hash, 0, KEY_LENGTH, "AES");

		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, skeySpec);

		return cipher;
	}

	/**
	 * 指定プロパティの保存
	 *
	 * @param name プロパティ名
	 * @param value プロパティ値
	 *
	 * @return 結果
	 */
	private static boolean writeProperty(String name, String value) {
		// Stays true only if both locations are written; a failure on the Downloads pass does not
		// stop the base-storage pass.
		boolean result = true;

		// 新しいストレージ（Downloads）
		// 従来からのストレージ
		for (int i = 0;i < 2;i++) {
			InputStream input = null;
			OutputStream output = null;
			try {
				// 一旦、TEMPファイルで集積し、終わったらリネームで真のファイル名に移動させる
				File propertyFile = new File((i == 0) ? getDownloadsFilePath() : getInternalFilePath());
				File temp = new File(((i == 0) ? getDownloadsFilePath() : getInternalFilePath()) + ".temp");
				XmlSerializer serializer = Xml.newSerializer();
				// Content is encrypted into a .temp file beside the target, so the target is
				// replaced only after the whole document has been written.
				output = new CipherOutputStream(new BufferedOutputStream(new FileOutputStream(temp)), buildCipher(Cipher.ENCRYPT_MODE));
				serializer.setOutput(output, "UTF-8");

				if (propertyFile.exists()) {
					XmlPullParser parser = Xml.newPullParser();
					input = new CipherInputStream(new BufferedInputStream(new FileInputStream(propertyFile)), buildCipher(Cipher.DECRYPT_MODE));
					parser.setInput(input, "UTF-8");

					int eventType = parser.getEventType();
					String tag;
					boolean update = false;
					// update marks being inside the target element, insert stays true until that
					// element is seen, and write stays true until its text has been replaced.
					boolean insert = true;
					boolean write = true;
					while (eventType != XmlPullParser.END_DOCUMENT) {
						tag = parser.getName();
						switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							serializer.startDocument(parser.getInputEncoding(),
									true);
							break;
						case XmlPullParser.START_TAG:
							if (tag.equals(name))
							{
								update = true;
								insert = false;
								write = true;
							}
							serializer.startTag(null, tag);
							break;
						case XmlPullParser.TEXT:
							if (update)
							{
								serializer.text(value);
								write = false;
							}
							else
								serializer.text(parser.getText());
							break;
						case XmlPullParser.END_TAG:
							if (update)
							{
								update = false;
								// Covers an empty element such as <machineId/>, which yields no
								// TEXT event, so the value is emitted just before its end tag.
								if (write) {
									// 新規に値が代入された場合のみ書き込む
									serializer.text(value);
								}
							}
							// A property never found is appended as the last child right before
							// the </property> root closes.
							if (tag.equals("property") && insert)
							{
								serializer.startTag(null, name);
								serializer.text(value);
								serializer.endTag(null, name);
							}
							serializer.endTag(null, tag);
							break;
						case XmlPullParser.END_DOCUMENT:
							serializer.endDocument();
							break;
						}
						eventType = parser.next();
					}
					serializer.flush();
					input.close();
					input = null;
					propertyFile.delete();
				} else {
					// プロパティファイルが存在しない場合、新規に作成
					serializer.startDocument("UTF-8", true);
					serializer.startTag(null, "property");
					serializer.startTag(null, name);
					serializer.text(value);
					serializer.endTag(null, name);
					serializer.endTag(null, "property");
					serializer.endDocument();
					serializer.flush();
				}

				// Closing the CipherOutputStream writes the final padded block, so it must happen
				// before the rename or the file would be cut short.
				output.close();
				output = null;

				temp.renameTo(propertyFile);
			}
			catch (XmlPullParserException e) {
				result = false;
			}
			catch (IOException e) {
				result = false;
			}
			catch (Exception e) {
				result = false;
			}
			finally {
				if ( input != null) {
					try { input.close(); } catch (Exception e) { }
				}
				try { if (output != null) { output.close(); } } catch (Exception e) { }
			}
		}

		return result;
	}

	/**
	 * 端末情報の取得
	 */
	public static String getDeviceDescription() {
		return Build.MANUFACTURER
				+ " "
				+ Build.MODEL + "（Android）";
	}

	// ダウンロードフォルダへの保存
	private static String getDownloadsFilePath() {
		File downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File propertyFile = new File(downloadsFolder, "." + EbookApplication.getAppContext().getResources().getString(StringIds.app_name));
		if (!downloadsFolder.exists()) {
			downloadsFolder.mkdir();
		}
		return propertyFile.getAbsolutePath();
	}

	// アプリフォルダへの保存
	private static String getInternalFilePath() {
		File internalFolder = StoragePaths.getBaseStorageDir();
		// Same file name as the Downloads copy but under getBaseStorageDir, so it follows the
		// storage location saved in preferences.
		File propertyFile = new File(internalFolder, "." + EbookApplication.getAppContext().getResources().getString(StringIds.app_name));
		if (!internalFolder.exists()) {
			internalFolder.mkdir();
		}
		return propertyFile.getAbsolutePath();
	}
}
