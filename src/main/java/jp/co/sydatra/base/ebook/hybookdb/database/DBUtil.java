/*
 * Stores per-account string properties and login credentials, and picks which database file the
 * current user should open. Properties go either to the "account" shared preferences or to an
 * "account.prop" XML file that is AES-encrypted with a key hashed from a per-device UUID.
 * getLoginInformation decrypts the credentials kept in preferences and, when they are missing,
 * reads them from the file store and saves them back encrypted. getAvailablePath uses those
 * credentials to choose among the guest, default, login-id and member-id database files, renaming
 * older files to newer names on the way. getDatabasePath copies the bundled database asset when
 * the chosen file does not exist.
 */
package jp.co.sydatra.base.ebook.hybookdb.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.LockedSharedPreferences;
import jp.co.sydatra.base.ebook.util.LoginState;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep @KeepPublicClassMembers
/**
 * 端末の暗号化利用、暗号化時キーの利用、ログイン済みのIDからDBのファイル取得などのユーティリティクラス
 */
public class DBUtil
{
	/**
	 * Lock for every account property read and write. String literals are interned, so any code
	 * that synchronizes on this same literal shares the lock.
	 */
	public static final String ACCOUNT_PROP_SEMAPHORE = "account prop semaphore";

	/**
	 * A non-empty stored member id is copied into LoginState.loginId only while that cache is
	 * empty, so the first id seen stays cached. When the stored id is null or empty, the cached
	 * value is returned instead, which may itself be null.
	 */
	private static String getCachedMemberId() {
		HashMap info = getLoginInformation();
		String mid = (String) info.get("memberId");
		if (mid != null && mid.length() > 0) {
			// まだキャッシュが無ければ保持する
			if (LoginState.loginId == null || LoginState.loginId.length() == 0) {
				LoginState.loginId = mid;
			}
		} else {
			// 空の場合はキャッシュの値を使う
			mid = LoginState.loginId;
		}
		return mid;
	}

	/**
	 * XML暗号化用鍵・方式の作成し返す。<br>
	 * 端末毎にユニークなキーを利用。
	 */
	private static Cipher createCipher(int opmode) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		// The UUID is created only once and kept in the "device" preferences. Later calls reuse
		// it, so the derived key stays the same and data encrypted earlier can still be decrypted.
		if (getDeviceId().length() == 0) {
			//既に読み込めていなければ、端末毎のUUIDを作成して保存
			LockedSharedPreferences prefs = EbookApplication.getPrefs("device");
			SharedPreferences.Editor e = prefs.edit();
			e.putString("device", UUID.randomUUID().toString());
			e.commit();
			prefs.unlock();
		}
		String deviceId = getDeviceId();
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		// The device id is hashed with fixed text around it. The 32-byte SHA-256 digest becomes an
		// AES-256 key, and getBytes uses the platform default charset.
		byte[] b = md.digest( ("EBOOK" + deviceId + "EXAMPLECORP").getBytes());
		SecretKeySpec sks = new SecretKeySpec(b, 0, 32, "AES");
		// Each call builds a new cipher object, so callers here create one for each doFinal call
		// or stream.
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(opmode, sks);
		return c;
	}

	/**
	 * Copies every XML event from the existing .prop file into a .temp file, replacing the text of
	 * the pKey element. If no pKey element is found, the element is added just before the closing
	 * "property" tag. For example, setting b=2 on <property><a>1</a></property> yields
	 * <property><a>1</a><b>2</b></property>. Returns false on XML or IO errors; any other
	 * exception leaves the result true.
	 */
	private static boolean writePropertyToFile(String pFileName, String pKey, String pValue){
		boolean result = true;
		InputStream in = null;
		OutputStream out = null;
		try {
			File fileProps = new File(getAppDir(), pFileName + ".prop");
			File fileTemp = new File(getAppDir(), pFileName + ".temp");
			XmlSerializer s = Xml.newSerializer();
			out = new CipherOutputStream(new BufferedOutputStream(new FileOutputStream(fileTemp)), createCipher(Cipher.ENCRYPT_MODE));
			s.setOutput(out, "UTF-8");

			if (fileProps.exists()) {
				// bInKey: 対象キーのタグ内, bWriteText: 値がまだ書かれていない
				boolean bAdd = true, bInKey = false, bWriteText = true;
				int type;
				XmlPullParser p = Xml.newPullParser();
				in = new CipherInputStream(new BufferedInputStream(new FileInputStream(fileProps)), createCipher(Cipher.DECRYPT_MODE));
				p.setInput(in, "UTF-8");
				for (type = p.getEventType(); type != XmlPullParser.END_DOCUMENT; type = p.next()) {
					String name = p.getName();
					switch(type) {
					case XmlPullParser.START_DOCUMENT:
						s.startDocument(p.getInputEncoding(), true);
						break;
					case XmlPullParser.START_TAG:
						if (name.equals(pKey)) {
							bInKey = true;
							bAdd = false;
							// An empty element such as <a/> produces no TEXT event, so this flag
							// stays true and the value is written at its end tag.
							bWriteText = true;
						}
						s.startTag(null, name);
						break;
					case XmlPullParser.TEXT:
						if (bInKey) {
							s.text(pValue);
							bWriteText = false;
						} else
							s.text(p.getText());
						break;
					case XmlPullParser.END_TAG:
						if (bInKey) {
							bInKey = false;
							// テキストが無かったキーには終了タグの前で値を書く
							if (bWriteText) {
								s.text(pValue);
							}
						}
						if (name.equals("property") && bAdd) {
							s.startTag(null, pKey);
							s.text(pValue);
							s.endTag(null, pKey);
						}
						s.endTag(null, name);
						break;
					case XmlPullParser.END_DOCUMENT:
						s.endDocument();
						break;
					}
				}
				// The old file is deleted only after the whole copy has been flushed.
				s.flush();
				in.close();
				in = null;
				// プロパティファイルを削除
				fileProps.delete();
			}else {	//まだファイルが無い場合
				s.startDocument("UTF-8", true);
				s.startTag(null, "property");
				s.startTag(null, pKey);
				s.text(pValue);
				s.endTag(null, pKey);
				s.endTag(null, "property");
				s.endDocument();
				s.flush();
			}
			// Closing the cipher stream writes the final padded block. The temp file must be
			// complete before it takes the real name.
			out.close();
			out = null;
			// 一時ファイルを本来のファイル名に変更
			fileTemp.renameTo(fileProps);
		} catch (XmlPullParserException e) {
			result = false;
		} catch (IOException e) {
			result = false;
		} catch (Exception e) {
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			}catch (Exception e) {}
		}
		return result;
	}

	/**
	 * Returns the text of the last element named pKey, or "" when the file is missing or has no
	 * such element.
	 */
	private static String readPropertyFromFile(String pFileName, String pKey){
		String value = "";
		File fileProps = null;
		InputStream in = null;
		try {
			fileProps = new File(getAppDir(), pFileName + ".prop");
			if (!fileProps.exists()) {
				return value;
			}

			XmlPullParser p = Xml.newPullParser();
			in = new CipherInputStream(new BufferedInputStream(new FileInputStream(fileProps)), createCipher(Cipher.DECRYPT_MODE));
			p.setInput(in, "UTF-8");
			for (int type = p.getEventType(); type != XmlPullParser.END_DOCUMENT; type = p.next()) {
				String name = p.getName();
				switch(type) {
				case XmlPullParser.START_TAG:
					if (name.equals(pKey)) {
						// Later matches overwrite earlier ones.
						value = p.nextText();
					}
					break;
				}
			}
			in.close();
		} catch (Exception e) {
			try {
				if (in != null) in.close();
			} catch (Exception e2) {}
			// A file that fails to decrypt or parse is deleted, so later reads treat it as missing
			// and return "".
			fileProps.delete();
		}
		return value;
	}

	/**
	 * key-valueストア<br>
	 * ファイル的に保存している為、keyのみあり、値なしでも値は保持される
	 */
	public static void setAccountProperty(String pKey, String pValue, boolean pMode) {
		// pMode true selects the encrypted file and false selects shared preferences. Exceptions
		// are swallowed, so the caller cannot detect a failed write.
		synchronized (ACCOUNT_PROP_SEMAPHORE) {
			try {
				if( pValue == null ) {
					pValue = "";
				}
				if (pMode) writePropertyToFile("account", pKey, pValue);
				else {
					LockedSharedPreferences prefs = EbookApplication.getPrefs("account");
					SharedPreferences.Editor e = prefs.edit();
					e.putString(pKey, pValue);
					e.commit();
					prefs.unlock();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Returns "" when the key is absent or on any failure.
	 */
	public static String getAccountProperty(String pKey, boolean pMode)
	{
		synchronized (ACCOUNT_PROP_SEMAPHORE) {
			String value = "";
			try {
				if (pMode) value = readPropertyFromFile("account", pKey);
				else {
					LockedSharedPreferences prefs = EbookApplication.getPrefs("account");
					value = prefs.getString(pKey, "");
					prefs.unlock();
				}
			} catch(Exception e) {
				value = "";
			}
			return value;
		}
	}

	/**
	 * ユーザ毎のデータベースファイルの作成ディレクトリの取得
	 * @return
	 */
	public static File getAppDir() {
		// Uses the external files directory unless isDefaultDir excludes the device model, in
		// which case it uses the internal files directory.
		return isDefaultDir() ? EbookApplication.getAppContext().getExternalFilesDir(null) : EbookApplication.getAppContext().getFilesDir();
	}

	/**
	 * ebook.db 保管ディレクトリ
	 */
	public static File getDBDir() {
		return getAppDir();
	}

	public static String getDatabaseDirectory() {
		return getDBDir().getPath();
	}

	/**
	 * ユーザーがログイン済みでなければ、ゲストDBのファイルパス、
	 * ログイン済みであれば、メンバーID(取得できない場合はログインID)を元に生成されたDBファイルパスを取得
	 * @return
	 */
	public static File getAvailablePath() {
		File outFile;

		// Without credentials the guest database is used. A leftover ebook.db is renamed to
		// guest.db once, but only when guest.db is not there yet.
		if (LoginState.hasNoCredentials()) {
			// 未ログインの場合

			File inDbi = getDefaultDbFile();	// デフォルトDB(起動用DB)
			outFile = getGuestDbFile();	// ゲストDB

			// ebook.db:GUESTファイルの移行(起動用DBからゲスト用DBへの移行)
			if (!outFile.exists() && inDbi.exists()) {
				inDbi.renameTo(outFile);
			}
		} else {
			// ログイン済みの場合
			outFile = getMemberDbFile();
			// A zero-length member file does not count as existing, so it falls through to the
			// migration steps below.
			if (null != outFile && outFile.length() > 0 && outFile.exists()) {
				return outFile;
			}

			// 1. dbファイルがlogin名である場合は、そのファイルを読み込み
			//    マイグレーションを実行
			// 2. 最新のサーバーからもらっている名前で読み込み

			String mid = getCachedMemberId();
			File bidFile = getLoginDbFile();
			// With a member id, the login-id file is renamed to the member file. Without one, the
			// login-id file is used as it is. If the rename fails, control falls through to the
			// default-database check.
			if (!bidFile.isDirectory() && bidFile.exists()) {
				if (mid != null && mid.length() > 0){
					if (migrateLoginDbToMember())
						return outFile;
				} else {
					return bidFile;
				}
			}

			// A leftover ebook.db is renamed to the member file when a member id is known,
			// otherwise to the login-id file.
			if (getDefaultDbFile().exists()) {
				if (mid != null && mid.length() > 0) {
					// メンバーIDが取得出来ている場合は、デフォルトDBをメンバーDBへ移す
				    File inDbi = getDefaultDbFile();
				    File outDbi = getMemberDbFile();

				    if (! inDbi.exists() || inDbi.renameTo(outDbi)) {
				        return outFile;
				    }
				} else {
				    File inDbi = getDefaultDbFile();
				    File outDbi = getLoginDbFile();

				    if (! outDbi.isDirectory() && (! inDbi.exists() || inDbi.renameTo(outDbi))) {
				        return bidFile;
				    }
				}
			}

			// When no member id is known, the login-id file is the result. The returned file may
			// not exist yet; getDatabasePath then fills it from the asset.
			if (outFile == null) outFile = bidFile;	// メンバーIDが不明な場合はログインIDのDB
		}

		return outFile;
	}

	/**
	 * ゲストDBを引継ぐ
	 * @return
	 */
	public static boolean convertGuestToUser()
	{
		// Returns false when no member id is known.
		File outFile = getMemberDbFile(); // MemberDB
		if (outFile == null) return false;
		boolean isMember = outFile.exists();
		File guestOut = getLoginDbFile(); // ログインIDベースのDB
		// A login-id database is moved to the member name first and takes precedence over the
		// guest database.
		if (!guestOut.isDirectory() && guestOut.exists()) {
			migrateLoginDbToMember();
			isMember = true;
		}
		// 0. SQLiteを閉じる
	    new NativeMethodBase().nativeMethodFINL(false);
	    // 1.  ゲストDB -> 会員DBへ
		if (isMember || getGuestDbFile().renameTo(outFile)) {
			// 2. 会員DB読み込み
			new NativeMethodBase().nativeMethodInitWithDBPath(outFile.getAbsolutePath(),false);
			return true;
		}
		return false;
	}

	/**
	 * バックアップディレクトリ(移行データのディレクトリ)を取得
	 * @return
	 */
	private static File getBackupDir() {
		return new File(getAppDir(), "backup");
	}

	/**
	 * loginIdベースのDBを取得する
	 * @return
	 */
	private static File getLoginDbFile() {
		// The file name is the stored login id, which is the decrypted mail value.
		HashMap hm = getLoginInformation();
		String loginId = (String)hm.get("loginId");
		return new File(getDBDir(), loginId);
	}

	/**
	 * memberIdベースのDBを取得する
	 * @return
	 */
	private static File getMemberDbFile() {
		// Callers must handle null, which is returned when no member id is known.
		String mid = getCachedMemberId();
		if (mid == null || mid.length() == 0) {
			return null;
		}
		return new File(getDBDir(), mid);
	}

	/**
	 * デフォルトDBを取得する
	 * @return
	 */
	private static File getDefaultDbFile() {
		return new File(getDBDir(), "ebook.db");
	}

	/**
	 * ゲストDBを取得する
	 * @return
	 */
	private static File getGuestDbFile() {
		return new File(getDBDir(), "guest.db");
	}

	/**
	 * db名をlogin名から memberidに変更する
	 */
	private static boolean migrateLoginDbToMember() {
	    File inId = getLoginDbFile();
	    File outDbi = getMemberDbFile();

		// Returns true when the login file was renamed or does not exist, and false when its path
		// is a directory or the rename fails.
		if (inId.isDirectory() || (inId.exists() && !inId.renameTo(outDbi))) {
	        return false;
	    } else {
	        return true;
	    }
	 }

	/**
	 * アセットからアプリのディレクトリにサンプルDBファイルをコピーして、ビューア用DBのフルパスを返す
	 * @return String
	 */
	public static String getDatabasePath() {
		File outFile = getAvailablePath();
		// Copies the asset in 1 KB chunks. On IOException the partial file is deleted so the next
		// call copies it again; the path is returned either way.
		if (!outFile.exists()) {
			InputStream in = null;
			OutputStream out = null;
			try {
				Context context = EbookApplication.getAppContext();
				in = context.getResources().getAssets().open("ebook.db");
				out = new FileOutputStream(outFile.getPath());

				byte[] buffer = new byte[1024];
				int len;
				while(true) {
					len = in.read(buffer);
					if(-1 == len) {
						break;
					}

					out.write(buffer, 0, len);
				}

				in.close();
				out.close();
			} catch (IOException e) {
				try {
					if (in != null) in.close();
				} catch (IOException e2) {}
				try {
					if (out != null) out.close();
				} catch (IOException e2) {}
				// 途中までのファイルは次回コピーし直すよう削除する
				outFile.delete();
			}
		}

		return outFile.getPath();
	}

	// ファイルより、ログイン情報を取得する
	public synchronized static HashMap getLoginInformation()
	{
		// Preference values are hex strings of AES ciphertext. If any one of the three fails to
		// decrypt, all three are set to null.
		HashMap hm = new HashMap();;
		String mail = null, memberid = null, password = null;

		mail = getAccountProperty("mail", false);
		memberid = getAccountProperty("bookwebid", false);
		password = getAccountProperty("password", false);

		try {
			mail = (mail != null && mail.length() > 0) ? new String(createCipher(Cipher.DECRYPT_MODE).doFinal(fromString(mail))) : null;
			memberid = (memberid != null && memberid.length() > 0) ? new String(createCipher(Cipher.DECRYPT_MODE).doFinal(fromString(memberid))) : null;
			password = (password != null && password.length() > 0) ? new String(createCipher(Cipher.DECRYPT_MODE).doFinal(fromString(password))) : null;
		} catch (Exception e) {
			// 復号に失敗するので、一度のみレガシーからデータを移す
			mail = null;
			memberid = null;
			password = null;
		}
		// Runs on every call while mail or password is empty. It reads the file store, which
		// returns "" rather than null for missing keys, and re-saves those values encrypted.
		if ((mail == null || mail.length() == 0) || (password == null || password.length() == 0)) {
			mail = getAccountProperty("mail", true);
			memberid = getAccountProperty("bookwebid", true);
			password = getAccountProperty("password", true);
			// レガシーデータの暗号化したデータを保存
			saveLoginInformation(mail, memberid, password);
		}
		hm.put("loginId", mail);
		hm.put("memberId", memberid);
		hm.put("password", password);

		return hm;
	}

	public static File getSyncBKPath() {
		// Needs a known member id, because getMemberDbFile returns null without one.
		return new File(getMemberDbFile().getAbsolutePath() + "_bk");
	}

	/**
	 * Parses pairs of hex digits, so "0aff" gives {0x0a, (byte)0xff}. With an odd length the last
	 * character is ignored, and a non-hex pair throws NumberFormatException.
	 */
	public static byte[] fromString(String s) {
		byte ret[] = new byte[s.length() / 2];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = (byte) (Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16) & 0xff);
		}
		return ret;
	}

	/**
	 * Writes each byte as two lowercase hex digits, so {10, -1} gives "0aff". A null input returns
	 * null.
	 */
	public static String toString(byte b[])
	{
		if( b == null ) return null;
		StringBuilder sb = new StringBuilder();
		for( byte b2 : b ) {
			int i = b2 & 0xff;
			sb.append(String.format("%02x", i));
		}
		return sb.toString();
	}

	/**
	 * Returns "" until createCipher has stored a UUID.
	 */
	private static String getDeviceId() {
		LockedSharedPreferences prefs = EbookApplication.getPrefs("device");
		String deviceId = prefs.getString("device", "");
		prefs.unlock();
		return deviceId;
	}

	// ファイルにログイン情報を保存する
	public synchronized static boolean saveLoginInformation(String mail, String memberid, String password)
	{
		String mailTmp, memberidTmp, passwordTmp;

		// All three values are encrypted before anything is stored, so a null argument makes this
		// return false with nothing written.
		try {
			mailTmp = toString(createCipher(Cipher.ENCRYPT_MODE).doFinal(mail.getBytes()));
			memberidTmp = toString(createCipher(Cipher.ENCRYPT_MODE).doFinal(memberid.getBytes()));
			passwordTmp = toString(createCipher(Cipher.ENCRYPT_MODE).doFinal(password.getBytes()));
		} catch (Exception e) {
			return false;
		}
		setAccountProperty("mail", mailTmp, false);
		setAccountProperty("bookwebid", memberidTmp, false);
		setAccountProperty("password", passwordTmp, false);

		return true;
	}

	/**
	 * 移行データ有無のチェック
	 *
	 * @return boolean = true  : 移行データあり
	 *                 = false : 移行データなし
	 */
	public static boolean hasMoveFile() {
		boolean bRet = false;

		File fileBackupDir = getBackupDir();

		if (fileBackupDir != null) {
			if (fileBackupDir.exists()) {
				// list() returns null when the path is not a directory or cannot be read.
				String[] strChildren = fileBackupDir.list();

				if (strChildren != null) {
					if (strChildren.length > 0) {
						bRet = true;
					} else {
						bRet = false;
					}
				} else {
					bRet = false;
				}
			} else {
				bRet = false;
			}
		} else {
			bRet = false;
		}

		return bRet;
	}

	/**
	 * 移行データの移動
	 *
	 * @return
	 */
	public static boolean moveBackupToContents() {
		File fileList[];

		// Each backup entry is renamed to the same name in the database directory. The method
		// always returns true, even when renames fail.
		if (hasMoveFile() == true) {
			// 移行する必要あり
			File fileBackupDir = getBackupDir();
			File fileContentsDir = getDBDir();

			fileList = fileBackupDir.listFiles();

			if (fileList != null) {
				for (int i = 0; i < fileList.length; i++) {
					File fileTarget = new File(fileContentsDir, fileList[i].getName());

					// renameに失敗しても、次のファイルの処理に移行する
					fileList[i].renameTo(fileTarget);
				}
			}
		}

		return true;
	}

	/**
	 * デバイスのデフォルトディレクトリ使用フラグ取得
	 *
	 * @return boolean
	 */
	public static boolean isDefaultDir() {
		// 使用しないデバイスのリスト
		ArrayList<String> arrayList = new ArrayList<String>(1);
		arrayList.add("Panasonic UT-PB1");

		// Build.MODEL is compared case-insensitively against the listed models; a match selects
		// internal storage.
		for (String model : arrayList) {
			if (model.equalsIgnoreCase(Build.MODEL)) {
				// 使用しないデバイス
				return false;
			}
		}

		return true;
	}
}
