/*
 * Holds one thumbnail record for a book: its id, book id, use type, source URL, a status code, and
 * a path, height and width for each of three images (original, cover, back cover). Every accessor
 * reads or writes one field directly, with no checks or derived values. The ProGuard Keep
 * annotations preserve the class and its public accessors from shrinking and renaming.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * サムネイル情報を保持するエンティティ
 */
@Keep
@KeepPublicClassMembers
public class Thumbnail {
//---------------------------------------------------------------------------
//	Member Variables
//---------------------------------------------------------------------------
	/**
	 * サムネイルID（自動生成）
	 */
	private int thumbnailId;
	/**
	 * 書誌情報ID
	 */
	private int bookId;
	/**
	 * 利用種別
	 * 0:グリッド/固定サイズ
	 * 1:縦スクロール/可変サイズ
	 * 2:ページ繰り/可変サイズ（左右から本が出てくる）
	 * 3:ページ繰り/可変サイズ（本棚の奥から本が出てくる）
	 */
	private int useType;
	/**
	 * URL
	 */
	private String url;
	/**
	 * オリジナルファイル名
	 */
	private String originalPath;
	/**
	 * オリジナルファイル高さ
	 */
	private int originalHeight;
	/**
	 * オリジナルファイル横幅
	 */
	private int originalWidth;
	/**
	 * 表紙ファイル名
	 */
	private String coverPath;
	/**
	 * 表紙ファイル高さ
	 */
	private int coverHeight;
	/**
	 * 表紙ファイル横幅
	 */
	private int coverWidth;
	/**
	 * 裏表紙ファイル名
	 */
	private String backCoverPath;
	/**
	 * 裏表紙ファイル高さ
	 */
	private int backCoverHeight;
	/**
	 * 裏表紙ファイル横幅
	 */
	private int backCoverWidth;
	/**
	 * 最終ダウンロード状態
	 */
	private int status;
	
//---------------------------------------------------------------------------
//	Getter/Setter
//---------------------------------------------------------------------------
	
	public int getBackCoverHeight() {
		// Like every int getter here, it returns 0 until its setter runs; the String getters
		// return null instead.
		return backCoverHeight;
	}
	public String getBackCoverPath() {
		return backCoverPath;
	}
	public int getBackCoverWidth() {
		return backCoverWidth;
	}
	public int getBookId() {
		return bookId;
	}
	public int getCoverHeight() {
		return coverHeight;
	}
	public String getCoverPath() {
		return coverPath;
	}
	public int getCoverWidth() {
		return coverWidth;
	}
	public int getOriginalHeight() {
		return originalHeight;
	}
	public String getOriginalPath() {
		return originalPath;
	}
	public int getOriginalWidth() {
		return originalWidth;
	}
	/**
	 * The status code is handed back raw; this class defines no named values for it.
	 */
	public int getStatus() {
		return status;
	}
	public int getThumbnailId() {
		return thumbnailId;
	}
	public String getUrl() {
		// The URL is a plain String that is never parsed or checked.
		return url;
	}
	public int getUseType() {
		return useType;
	}
	
	/**
	 * Each setter overwrites its field without validation, so zero or negative sizes are stored as
	 * given.
	 */
	public void setBackCoverHeight(int backCoverHeight) {
		this.backCoverHeight = backCoverHeight;
	}
	public void setBackCoverPath(String backCoverPath) {
		this.backCoverPath = backCoverPath;
	}
	public void setBackCoverWidth(int backCoverWidth) {
		this.backCoverWidth = backCoverWidth;
	}
	public void setBookId(int bookId) {
		this.bookId = bookId;
	}
	public void setCoverHeight(int coverHeight) {
		this.coverHeight = coverHeight;
	}
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
	public void setCoverWidth(int coverWidth) {
		this.coverWidth = coverWidth;
	}
	public void setOriginalHeight(int originalHeight) {
		this.originalHeight = originalHeight;
	}
	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}
	public void setOriginalWidth(int originalWidth) {
		this.originalWidth = originalWidth;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setThumbnailId(int thumbnailId) {
		this.thumbnailId = thumbnailId;
	}
	public void setUrl(String url) {
		// Null is accepted and is then what getUrl returns.
		this.url = url;
	}
	public void setUseType(int useType) {
		// Values outside the four use-type codes listed on the field are kept unchanged.
		this.useType = useType;
	}
	
}
