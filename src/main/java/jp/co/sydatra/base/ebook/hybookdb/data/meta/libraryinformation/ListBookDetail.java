/*
 * Holds per-book detail for a library list entry: a display-switch timestamp, download status,
 * file size and description. The constructor zeroes the three numeric fields through their setters
 * and leaves the description unset.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * ライブラリの書籍リストの詳細情報を保持するクラス
 */
@Keep
@KeepPublicClassMembers
public class ListBookDetail {
//---------------------------------------------------------------------------
//	Member Variables
//---------------------------------------------------------------------------
	
	/**
	 * 表示切替日
	 */
	private long lastDatetime;
	/**
	 * ダウンロード状態
	 */
	private int downloadStatus;	
	
	/**
	 * 書籍ファイルサイズ
	 */
	private long fileSize;	
	
	/**
	 * 書籍の説明
	 */
	private String description;	
	
//---------------------------------------------------------------------------
//	Constructor
//---------------------------------------------------------------------------	
	/**
	 * コンストラクタ
	 */
	public ListBookDetail() {
		// These zero assignments match Java's field defaults and make the starting state explicit.
		this.setLastDatetime((long)0);
		this.setDownloadStatus(0);
		this.setFileSize((long)0);
	}
	
//---------------------------------------------------------------------------
//	Getter/Setter
//---------------------------------------------------------------------------
	/**
	 * 
	 * @return 書籍の説明
	 */
	public String getDescription() {
		// Null until setDescription is called, since the constructor does not touch it.
		return description;
	}	
	
	/**
	 * ダウンロード状態
	 * -1:削除済み
	 * 0:登録済み
	 * 1:再ダウンロード許可
	 * 2:ダウンロード中（インストール待ち中含む）
	 * 3:インストール済
	 * 4:予約購入待ち
	 * @return ダウンロード状態
	 */
	public int getDownloadStatus() {
		// Right after construction this returns 0, which the table above maps to the registered
		// state, not to an unknown one.
		return downloadStatus;
	}
	
	/**
	 * 
	 * @return ファイルサイズ
	 */
	public long getFileSize() {
		return fileSize;
	}	
	
	/**
	 * 
	 * @return 表示切替日
	 */
	public long getLastDatetime() {
		return lastDatetime;
	}
	
	/**
	 * 
	 * @param description 書籍の説明
	 */
	public void setDescription(String description) {
		this.description = description;
	}	
	
	/**
	 * 
	 * @param downloadStatus ダウンロード状態
	 */
	public void setDownloadStatus(int downloadStatus) {
		// Stored as given; values outside -1 to 4 are not rejected.
		this.downloadStatus = downloadStatus;
	}
	
	/**
	 * 
	 * @param fileSize ファイルサイズ
	 */
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}	
	
	/**
	 * 
	 * @param lastDatetime 表示切替日
	 */
	public void setLastDatetime(long lastDatetime) {
		// Kept as a raw long; no unit conversion happens here.
		this.lastDatetime = lastDatetime;
	}
}
