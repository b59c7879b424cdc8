/*
 * Opens an encrypted archive through the native kcfr library and hands out readers for its
 * entries. The constructor passes the UTF-8 path, both keys, a cache range and a '|'-separated
 * entry-type list to native code and keeps the returned id, where 0 means not open. getBookFile
 * creates one ArchiveEntryFile per path and caches it until removeEntry drops it. dispose, also
 * run by finalize, releases the id and zeroes it, after which getBookFile returns null and the
 * entries' own checks fail.
 */
package jp.co.sydatra.base.ebook.io;

import android.util.AndroidException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 暗号化アーカイブファイルを展開するクラス。暗号化アーカイブの内容を読み込む場合はこのクラスを使用する。
 *
 * アーカイブファイルの読み出しは、ネイティブライブラリ(kcfr)が担う。
 */
@Keep
@KeepPublicClassMembers
public class ArchiveCipherFileReader {

	static {
		System.loadLibrary("kcfr");
	}

	/**
	 * ネイティブ側から返されるファイルID。
	 * 0でファイルが開かれていないことを表す。
	 */
	private int fileId = 0;

	/**
	 * ArchiveEntryFileのインスタンスを保持するコレクション。
	 */
	private HashMap entries = new HashMap();

	/**
	 * 暗号化アーカイブファイルをオープンする。
	 * @param fullPath 暗号化アーカイブファイルのフルパス名
	 * @param l2CacheRange 0の場合は4000000を使う
	 * @throws AndroidException ファイルパスが不正な場合
	 */
	public ArchiveCipherFileReader(String fullPath,
									byte[] key1,
									byte[] key2,
									int l2CacheRange) throws AndroidException, FileNotFoundException {
		this.fileId = 0;
		byte[] fullPathUTF8 = null;
		try {
			fullPathUTF8 = fullPath.getBytes("UTF-8");
			// A zero range becomes 4,000,000; any other value, for example 8000000, passes through
			// unchanged.
			int range = (0 != l2CacheRange ? l2CacheRange : 4 /* MB */ * 1000 * 1000);
			// '|' 区切りのエントリー種別
			String originNamesOfEntry = "tscid" + "|" + "idt" + "|" + "ctd" + "|" + "pgd" + "|" + "acd";
			this.fileId = n_0(fullPathUTF8, key1, key2, range, originNamesOfEntry);
		}
		catch (UnsupportedEncodingException uee) {
			throw new AndroidException("ファイルパスが不正です。");
		}
	}

	private native int n_0(byte[] pathName, byte[] key1, byte[] key2, int l2CacheRange, String originNamesOfEntry);

	private native int n_1(int fileId);

	/**
	 * オブジェクトのリソース解放を行う。
	 */
	public void dispose() {
		// Zeroing the id after the native call keeps repeated dispose or finalize calls from
		// passing the same id to native code again.
		if (0 != this.fileId) {
			this.n_1(this.fileId);
			this.fileId = 0;
		}
	}

	@Override
	protected void finalize() {
		this.dispose();
	}

	/**
	 * 書籍中の指定パスのリソースを読み込むファイルインスタンスを取得する。
	 * @param path 書籍中の指定パス
	 * @return 生成済のファイルインスタンス。ファイルが開かれていない場合はnull。終端でclose()が必要。
	 * @throws FileNotFoundException 指定パスのエントリーが見つからない場合
	 * @throws AndroidException ネイティブ処理での例外
	 */
	public ArchiveEntryFile getBookFile(String path) throws FileNotFoundException, AndroidException {
		if (0 == this.fileId) {
			return null;
		}
		ArchiveEntryFile bookFile = null;
		// A cached entry is returned as is, without seeking, so it keeps whatever read position
		// earlier callers left it at.
		if (this.entries.containsKey(path)) {
			bookFile = (ArchiveEntryFile) this.entries.get(path);
		}
		else {
			try {
				bookFile = new ArchiveEntryFile(this, path);
				bookFile.seek(0, 0);
			} catch (Exception e) {
				// FileNotFoundException と AndroidException はそのまま投げ、その他の IOException は無視する
				if (e instanceof FileNotFoundException || !(e instanceof IOException)) {
					throw sneakyThrow(e);
				}
			}
			this.entries.put(path, bookFile);
		}
		return bookFile;
	}

	/**
	 * オブジェクトが保持するファイルID
	 */
	public int getFileId() {
		return this.fileId;
	}

	/**
	 * 暗号化アーカイブファイルがオープンされている状態かを表す。
	 * @return 暗号化アーカイブファイルがオープンされている:true、オープンされていない:false
	 */
	public boolean isOpen() {
		if (0 == this.fileId) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * コレクションから指定パスの要素を削除する。
	 * @param path 削除する要素のキー
	 */
	public void removeEntry(String path) {
		if (this.entries.containsKey(path)) {
			this.entries.remove(path);
		}
	}

	/**
	 * 検査例外を宣言せずに呼び出し側へ投げる。
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
