/*
 * Carries library totals: book counts split into preinstalled, bought and imported, an overall
 * book count, and the total file size. Each field is set and read on its own, and nothing here
 * derives one value from another.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 設定からライブラリ情報を得るためのモデルクラス
 */
@Keep
@KeepPublicClassMembers
public class PreferenceLibraryInformation {
//---------------------------------------------------------------------------
//	Member Variables
//---------------------------------------------------------------------------
	
	/**
	 * 総書籍数
	 */
	private int totalBookCount;
	/**
	 * 初期書籍数
	 */
	private int preinstalledBookCount;
	/**
	 * 購入書籍数
	 */
	private int bougtBookCount;
	/**
	 * インポート書籍数
	 */
	private int importedBookCount;
	/**
	 * 総ファイルサイズ
	 */
	private long totalFileSize;
	
//---------------------------------------------------------------------------
//	Getter/Setter
//---------------------------------------------------------------------------
	/**
	 * @return 購入書籍数
	 */
	public int getBougtBookCount() {
		// Returns 0 until setBougtBookCount runs, as do the other count getters.
		return bougtBookCount;
	}
	/**
	 * @return インポート書籍数
	 */
	public int getImportedBookCount() {
		return importedBookCount;
	}

	/**
	 * @return 初期書籍数
	 */
	public int getPreinstalledBookCount() {
		return preinstalledBookCount;
	}

	/**
	 * @return 総書籍数
	 */
	public int getTotalBookCount() {
		// Not computed from the three parts: with 2 preinstalled, 3 bought and 1 imported, this
		// still returns 0 until setTotalBookCount(6) is called.
		return totalBookCount;
	}

	/**
	 * @return 総ファイルサイズ
	 */
	public long getTotalFileSize() {
		// A long, so sizes beyond the int range fit.
		return totalFileSize;
	}
	/**
	 * @param bougtBookCount 購入書籍数
	 */
	public void setBougtBookCount(int bougtBookCount) {
		this.bougtBookCount = bougtBookCount;
	}
	/**
	 * @param importedBookCount インポート書籍数 
	 */
	public void setImportedBookCount(int importedBookCount) {
		this.importedBookCount = importedBookCount;
	}
	/**
	 * @param preinstalledBookCount 初期書籍数
	 */
	public void setPreinstalledBookCount(int preinstalledBookCount) {
		this.preinstalledBookCount = preinstalledBookCount;
	}
	/**
	 * @param totalBookCount 総書籍数
	 */
	public void setTotalBookCount(int totalBookCount) {
		// No check ties this to the sum of the other counts.
		this.totalBookCount = totalBookCount;
	}
	/**
	 * @param totalFileSize 総ファイルサイズ
	 */
	public void setTotalFileSize(long totalFileSize) {
		// Stored as given, with no unit conversion or sign check.
		this.totalFileSize = totalFileSize;
	}
}
