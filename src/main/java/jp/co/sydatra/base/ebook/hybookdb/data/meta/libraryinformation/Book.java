package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 書籍情報を保持するクラス
 */
@Keep
@KeepPublicClassMembers
public class Book {
//---------------------------------------------------------------------------
//	Member Variables
//---------------------------------------------------------------------------
	
	/**
	 * シェルフ順番
	 */
	private int shelfIndex;
	/**
	 * 書籍ID
	 */
	private int bookId;
	/**
	 * タイトル
	 */
	private String title;
	/**
	 * タイトルカナ
	 */
	private String titleKana;
	/**
	 * 著者名
	 */
	private String author;
	/**
	 * 著者名カナ
	 */
	private String authorKana;
	/**
	 * 出版社名
	 */
	private String publisher;
	/**
	 * 出版社名カナ
	 */
	private String publisherKana;
	/**
	 * 評価（レート）
	 * 1(☆)から5(☆☆☆☆☆)、未評価の場合0
	 */
	private int rate;
	/**
	 * 一言レビューID
	 */
	private int simpleReviewId;
	/**
	 * 一言レビューテキスト（マスタから読み出し）
	 */
	private String simpleReviewText;
	/**
	 * サムネイルパス
	 */
	private String thumbnailPath;
	/**
	 * サムネイルの高さ
	 */
	private int thumbnailHeight;
	/**
	 * サムネイルの横幅
	 */
	private int thumbnailWidth;
	/**
	 * DL可効果
	 */
	private boolean downloaded;
	/**
	 * NEW効果
	 */
	private boolean newArrival;
	/**
	 * 追加順番
	 */
	private long addOrderIndex;
	/**
	 * 最終読了順番
	 */
	private long readingOrderIndex;
	/**
	 * ジャンル順番
	 */
	private String genreOrderIndex;
	/**
	 * シェルフID
	 */
	private int shelfId;
	/**
	 * シェルフの本棚情報ID
	 */
	private int bookShelfId;
	/**
	 * シェルフ順番
	 */
	private int shelfPosition;
	/**
	 * 表示モード
	 * 0:未表示
	 * 1:ダウンロードのみ
	 * 2:シェルフのみ
	 * 3:ショップのみ
	 * 4:ダウンロード＆シェルフ
	 * 5:ダウンロード＆ショップ
	 * 6:ショップ＆シェルフ
	 * 7:表示
	 */
	private int displayMode;
	/**
	 * ダウンロード状態
	 */
	private int downloadStatus;
	/**
	 * 購入端末
	 * 0:ショップ
	 * 1:パッケージ
	 */
	private int purchaseDevice;
	/**
	 * 利用期限
	 */
	private long readingLimit;
	/**
	 * 利用期限通知
	 */
	private long readingNotifyDate;
	/**
	 * 再ダウンロード期限
	 */
	private long redownloadLimit;
	/**
	 * 再ダウンロード期限通知
	 */
	private long redownloadNotifyDate;
	/**
	 * ファイルサイズ
	 */
	private long fileSize;
	
//---------------------------------------------------------------------------
//	Constructor
//---------------------------------------------------------------------------
	/**
	 * コンストラクタ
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
	public Book(int shelfIndex, int bookId, String title, String titleKana, String author, String authorKana,
			String publisher, String publisherKana, int rate, int simpleReviewId, String simpleReviewText,
			String thumbnailPath, int thumbnailHeight, int thumbnailWidth, boolean downloaded, boolean newArrival,
			long addOrderIndex, long readingOrderIndex, String genreOrderIndex, int shelfId, int bookShelfId,
			int shelfPosition, int displayMode, int downloadStatus, int purchaseDevice, long readingLimit,
			long readingNotifyDate, long redownloadLimit, long redownloadNotifyDate, long fileSize) {
		// Every field goes through its setter, and the setters only assign, so the order of these
		// calls has no effect. Many neighbouring parameters share a type (int, long or String). A
		// swapped argument therefore still compiles and lands silently in the wrong field, so keep
		// callers in this exact order.
		super();
		this.setShelfIndex(shelfIndex);
		this.setBookId(bookId);
		this.setTitle(title);
		this.setTitleKana(titleKana);
		this.setAuthor(author);
		this.setAuthorKana(authorKana);
		this.setPublisher(publisher);
		this.setPublisherKana(publisherKana);
		this.setRate(rate);
		this.setSimpleReviewId(simpleReviewId);
		this.setSimpleReviewText(simpleReviewText);
		this.setThumbnailPath(thumbnailPath);
		this.setThumbnailHeight(thumbnailHeight);
		this.setThumbnailWidth(thumbnailWidth);
		
		// genreOrderIndex is held as a String, unlike the two long order indexes set just before
		// it.
		this.setDownloaded(downloaded);
		this.setNewArrival(newArrival);
		this.setAddOrderIndex(addOrderIndex);
		this.setReadingOrderIndex(readingOrderIndex);
		this.setGenreOrderIndex(genreOrderIndex);
		
		// shelfPosition and shelfIndex are both documented as shelf order but are separate fields,
		// each keeping its own value.
		this.setShelfId(shelfId);
		this.setBookShelfId(bookShelfId);
		this.setShelfPosition(shelfPosition);
		this.setDisplayMode(displayMode);
		this.setDownloadStatus(downloadStatus);
		this.setPurchaseDevice(purchaseDevice);
		this.setReadingLimit(readingLimit);
		this.setReadingNotifyDate(readingNotifyDate);
		this.setRedownloadLimit(redownloadLimit);
		this.setRedownloadNotifyDate(redownloadNotifyDate);
		this.setFileSize(fileSize);
	}
	
	/**
	 * コンストラクタ
	 * @deprecated
	 */
	@Deprecated
    public Book() {
    	// Leaves every field at its Java default. Numbers are 0, so rate reads as unrated and
    	// displayMode as 0, not shown. Flags are false and strings are null.
    	super();
    }
	
//---------------------------------------------------------------------------
//	Getter/Setter
//---------------------------------------------------------------------------
	/**
	 * 
	 * @return 追加順番
	 */
	public long getAddOrderIndex() {
		return addOrderIndex;
	}

	/**
	 * 
	 * @return 著者名
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * 
	 * @return 著者名カナ
	 */
	public String getAuthorKana() {
		return authorKana;
	}

	/**
	 * 
	 * @return 書籍ID
	 */
	public int getBookId() {
		return bookId;
	}

	/**
	 * 
	 * @return シェルフの本棚情報ID
	 */
	public int getBookShelfId() {
		return bookShelfId;
	}

	/**
	 * 
	 * @return 表示モード
	 */
	public int getDisplayMode() {
		// Returned as stored. Values outside the 0–7 listed on the field are not rejected.
		return displayMode;
	}

	/**
	 * 
	 * @return ダウンロード状態
	 */
	public int getDownloadStatus() {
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
	 * @return ジャンル順番
	 */
	public String getGenreOrderIndex() {
		return genreOrderIndex;
	}

	/**
	 * 
	 * @return 出版社名
	 */
	public String getPublisher() {
		return publisher;
	}

	/**
	 * 
	 * @return 出版社名カナ
	 */
	public String getPublisherKana() {
		return publisherKana;
	}

	/**
	 * 
	 * @return 購入端末
	 */
	public int getPurchaseDevice() {
		// 0 is shop and 1 is package per the field comment. The value is not checked.
		return purchaseDevice;
	}

	/**
	 * 
	 * @return 評価（レート）。1(☆)から5(☆☆☆☆☆)、未評価の場合0
	 */
	public int getRate() {
		return rate;
	}

	/**
	 * 
	 * @return 利用期限
	 */
	public long getReadingLimit() {
		return readingLimit;
	}

	/**
	 * 
	 * @return 利用期限通知
	 */
	public long getReadingNotifyDate() {
		return readingNotifyDate;
	}

	/**
	 * 
	 * @return 最終読了順番
	 */
	public long getReadingOrderIndex() {
		return readingOrderIndex;
	}

	/**
	 * 
	 * @return 再ダウンロード期限
	 */
	public long getRedownloadLimit() {
		return redownloadLimit;
	}

	/**
	 * 
	 * @return 再ダウンロード期限通知
	 */
	public long getRedownloadNotifyDate() {
		return redownloadNotifyDate;
	}

	/**
	 * 
	 * @return シェルフID
	 */
	public int getShelfId() {
		return shelfId;
	}

	/**
	 * 
	 * @return シェルフ順番
	 */
	public int getShelfIndex() {
		return shelfIndex;
	}

	/**
	 * 
	 * @return シェルフ順番
	 */
	public int getShelfPosition() {
		// Returns shelfPosition, not shelfIndex. The two can differ even though both getters carry
		// the same description.
		return shelfPosition;
	}

	/**
	 * 
	 * @return 一言レビューID
	 */
	public int getSimpleReviewId() {
		// simpleReviewId and simpleReviewText are stored independently, and setting one never
		// updates the other.
		return simpleReviewId;
	}

	/**
	 * 
	 * @return 一言レビューテキスト（マスタから読み出し）
	 */
	public String getSimpleReviewText() {
		return simpleReviewText;
	}

	/**
	 * 
	 * @return サムネイルの高さ
	 */
	public int getThumbnailHeight() {
		return thumbnailHeight;
	}

	/**
	 * 
	 * @return サムネイルパス
	 */
	public String getThumbnailPath() {
		return thumbnailPath;
	}

	/**
	 * 
	 * @return サムネイルの横幅
	 */
	public int getThumbnailWidth() {
		return thumbnailWidth;
	}

	/**
	 * 
	 * @return タイトル
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 
	 * @return タイトルカナ
	 */
	public String getTitleKana() {
		return titleKana;
	}

	/**
	 * 
	 * @return 是ダウンロード済みか
	 */
	public boolean isDownloaded() {
		// Reads false for a Book built with the no-argument constructor.
		return downloaded;
	}

	/**
	 * 
	 * @return 是NEW書籍か
	 */
	public boolean isNewArrival() {
		return newArrival;
	}

	/**
	 * 
	 * @param addOrderIndex 追加順番 
	 */
	public void setAddOrderIndex(long addOrderIndex) {
		this.addOrderIndex = addOrderIndex;
	}

	/**
	 * 
	 * @param author 著者名
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * 
	 * @param authorKana 著者名カナ
	 */
	public void setAuthorKana(String authorKana) {
		this.authorKana = authorKana;
	}

	/**
	 * 
	 * @param bookId 書籍ID
	 */
	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	/**
	 * 
	 * @param bookShelfId シェルフの本棚情報ID
	 */
	public void setBookShelfId(int bookShelfId) {
		this.bookShelfId = bookShelfId;
	}

	/**
	 * 
	 * @param displayMode 表示モード
	 */
	public void setDisplayMode(int displayMode) {
		// Any int is stored. The 0–7 mapping is not enforced here.
		this.displayMode = displayMode;
	}

	/**
	 * 
	 * @param downloadStatus ダウンロード状態
	 */
	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	/**
	 * 
	 * @param downloaded 是ダウンロード済みか
	 */
	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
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
	 * @param genreOrderIndex ジャンル順番
	 */
	public void setGenreOrderIndex(String genreOrderIndex) {
		// Null is accepted and stored as is.
		this.genreOrderIndex = genreOrderIndex;
	}

	/**
	 * 
	 * @param newArrival 是NEW書籍か
	 */
	public void setNewArrival(boolean newArrival) {
		this.newArrival = newArrival;
	}

	/**
	 * 
	 * @param publisher 出版社名
	 */
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	/**
	* @param publisherKana 出版社名カナ
	 */
	public void setPublisherKana(String publisherKana) {
		this.publisherKana = publisherKana;
	}

	/**
	 * 
	 * @param purchaseDevice 購入端末
	 */
	public void setPurchaseDevice(int purchaseDevice) {
		this.purchaseDevice = purchaseDevice;
	}

	/**
	 * 
	 * @param rate 評価（レート）。1(☆)から5(☆☆☆☆☆)、未評価の場合0
	 */
	public void setRate(int rate) {
		// Any int is stored. The 1–5 range, with 0 meaning unrated, is not enforced here.
		this.rate = rate;
	}

	/**
	 * 
	 * @param readingLimit 利用期限
	 */
	public void setReadingLimit(long readingLimit) {
		this.readingLimit = readingLimit;
	}

	/**
	 * 
	 * @param readingNotifyDate 利用期限通知
	 */
	public void setReadingNotifyDate(long readingNotifyDate) {
		this.readingNotifyDate = readingNotifyDate;
	}

	/**
	 * 
	 * @param readingOrderIndex 最終読了順番
	 */
	public void setReadingOrderIndex(long readingOrderIndex) {
		this.readingOrderIndex = readingOrderIndex;
	}

	/**
	 * 
	 * @param redownloadLimit 再ダウンロード期限
	 */
	public void setRedownloadLimit(long redownloadLimit) {
		this.redownloadLimit = redownloadLimit;
	}

	/**
	 * 
	 * @param redownloadNotifyDate 再ダウンロード期限通知
	 */
	public void setRedownloadNotifyDate(long redownloadNotifyDate) {
		this.redownloadNotifyDate = redownloadNotifyDate;
	}

	/**
	 * 
	 * @param shelfId シェルフID
	 */
	public void setShelfId(int shelfId) {
		this.shelfId = shelfId;
	}

	/**
	 * 
	 * @param shelfIndex シェルフ順番
	 */
	public void setShelfIndex(int shelfIndex) {
		this.shelfIndex = shelfIndex;
	}

	/**
	 * 
	 * @param shelfPosition シェルフ順番
	 */
	public void setShelfPosition(int shelfPosition) {
		this.shelfPosition = shelfPosition;
	}

	/**
	 * 
	 * @param simpleReviewId 一言レビューID
	 */
	public void setSimpleReviewId(int simpleReviewId) {
		this.simpleReviewId = simpleReviewId;
	}

	/**
	 * 
	 * @param simpleReviewText 一言レビューテキスト（マスタから読み出し）
	 */
	public void setSimpleReviewText(String simpleReviewText) {
		// Does not touch simpleReviewId. Keep the two consistent from the caller.
		this.simpleReviewText = simpleReviewText;
	}

	/**
	 * 
	 * @param thumbnailHeight サムネイルの高さ
	 */
	public void setThumbnailHeight(int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}

	/**
	 * 
	 * @param thumbnailPath サムネイルパス
	 */
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	/**
	 * 
	 * @param thumbnailWidth サムネイルの横幅
	 */
	public void setThumbnailWidth(int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	/**
	 * 
	 * @param title タイトル
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 
	 * @param titleKana タイトルカナ
	 */
	public void setTitleKana(String titleKana) {
		this.titleKana = titleKana;
	}
}
