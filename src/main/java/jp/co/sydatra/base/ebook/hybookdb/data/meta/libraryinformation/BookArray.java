package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 書籍の配列クラス
 */
@Keep
@KeepPublicClassMembers
public class BookArray {
//---------------------------------------------------------------------------
//	Member Variables
//---------------------------------------------------------------------------
	/**
	 * 内部配列本体
	 */
	private Book[] books;
	
//---------------------------------------------------------------------------
//	Constructor
//---------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 * @param size 初期サイズ
	 */
	public BookArray (final int size) {
		// Every slot starts null and stays null until BookArray_Add fills that index. A negative
		// size throws NegativeArraySizeException.
		Book[] result = new Book[size];
		books = result;
	}
	
//---------------------------------------------------------------------------
//	Getter/Setter
//---------------------------------------------------------------------------
	/**
	 * 配列にエントリを追加
	 * @param index 配列内の索引位置
	 * @param shelfIndex シェルフ順番
	 * @param bookId 書籍ID
	 * @param title タイトル
	 * @param titleKana タイトルカナ
	 * @param author 著者名
	 * @param authorKana 著者名カナ
	 * @param publisher 出版社名
	 * @param publisherKana 出版社名カナ
	 * @param rate 評価（レート）
	 * @param simpleReviewId 一言レビューID
	 * @param simpleReviewText 一言レビューテキスト（マスタから読み出し）
	 * @param thumbnailPath サムネイルパス
	 * @param thumbnailHeight サムネイルの高さ
	 * @param thumbnailWidth サムネイルの横幅
	 * @param downloaded DL可効果
	 * @param newArrival NEW効果
	 * @param addOrderIndex 追加順番
	 * @param readingOrderIndex 最終読了順番
	 * @param genreOrderIndex ジャンル順番
	 * @param shelfId シェルフID
	 * @param bookShelfId シェルフの本棚情報ID
	 * @param shelfPosition シェルフ順番
	 * @param displayMode 表示モード
	 * @param downloadStatus ダウンロード状態
	 * @param purchaseDevice 購入端末
	 * @param readingLimit 利用期限
	 * @param readingNotifyDate 利用期限通知
	 * @param redownloadLimit 再ダウンロード期限
	 * @param redownloadNotifyDate 再ダウンロード期限通知
	 * @param fileSize ファイルサイズ
	 */
	public void BookArray_Add(final int index, final int shelfIndex, final int bookId, final String title,
			final String titleKana, final String author, final String authorKana, final String publisher,
			final String publisherKana, final int rate, final int simpleReviewId, final String simpleReviewText,
			final String thumbnailPath, final int thumbnailHeight, final int thumbnailWidth, final boolean downloaded,
			final boolean newArrival, final long addOrderIndex, final long readingOrderIndex,
			final String genreOrderIndex, final int shelfId, final int bookShelfId, final int shelfPosition,
			final int displayMode, final int downloadStatus, final int purchaseDevice, final long readingLimit,
			final long readingNotifyDate, final long redownloadLimit, final long redownloadNotifyDate,
			final long fileSize) {
		// Replaces whatever Book is already at index. index must lie in 0..length-1, otherwise
		// ArrayIndexOutOfBoundsException is thrown. The remaining arguments pass straight to the
		// Book constructor in its parameter order, so they must be kept in that order.
		books[index] = new Book(shelfIndex, bookId, title, titleKana,
				author, authorKana, publisher, publisherKana, rate,
				simpleReviewId, simpleReviewText, thumbnailPath,
				thumbnailHeight, thumbnailWidth, downloaded, newArrival,
				addOrderIndex, readingOrderIndex, genreOrderIndex, shelfId,
				bookShelfId, shelfPosition, displayMode, downloadStatus,
				purchaseDevice, readingLimit, readingNotifyDate,
				redownloadLimit, redownloadNotifyDate, fileSize);
	}

	/**
	 * 配列本体を取得
	 * @return 本体
	 */
	public Book[] getBookArray() {
		// Returns the internal array itself, not a copy. Changes by the caller show up here, and
		// unfilled slots are null.
		return books;
	}

	/**
	 * 配列本体を設定
	 * @param bookArray 本体
	 */
	public void setBookArray(final Book[] bookArray) {
		// Replaces the internal array. Later BookArray_Add calls index into this one, so its
		// length sets the valid range, and passing null makes them throw NullPointerException.
		this.books = bookArray;
	}
}
