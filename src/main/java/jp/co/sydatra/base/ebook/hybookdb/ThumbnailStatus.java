/*
 * Lists the thumbnail lifecycle states with codes 0 to 7: not set, waiting, downloading,
 * completed, failed, none, a DB registration error and a resize error.
 */
package jp.co.sydatra.base.ebook.hybookdb;

/**
 * サムネイルステータス定義.
 *
 */
public enum ThumbnailStatus 
{
	/**
	 * サムネイル未設定.
	 */
	THUMBNAIL_STATUS_INIT(0),
	
	/**
	 * サムネイル待ち・ダウンロード待ち.
	 */
	THUMBNAIL_STATUS_DLWAIT(1),
	
	/**
	 * ダウンロード中・リトライ中.
	 */
	THUMBNAIL_STATUS_DLRUNNING(2),
	
	/**
	 * ダウンロード済み.
	 */
	THUMBNAIL_STATUS_DLCOMPLETED(3),
	
	/**
	 * ダウンロード失敗.
	 */
	THUMBNAIL_STATUS_DLFAILED(4),
	
	/**
	 * サムネイル無し.
	 */
	THUMBNAIL_STATUS_NON(5),
	
	/**
	 * サムネイルDB登録エラー.
	 */
	THUMBNAIL_STATUS_DBERROR(6),
	
	/**
	 * サムネイルリサイズエラー.
	 */
	THUMBNAIL_STATUS_RESIZEERROR(7);
	
	private ThumbnailStatus( int code )
	{
		this.code = code;
	}
	
	public int code;
}
