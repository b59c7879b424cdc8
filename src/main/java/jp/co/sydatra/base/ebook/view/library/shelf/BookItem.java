/*
 * Wraps one library Book with the state a shelf view needs: position, size, selection, download
 * status and progress. bindBook runs in the constructor and again when BookInfoCallback delivers
 * data fetched by fetchInformation. It derives the download status and repairs stale records: for
 * owned books it relocates a moved file and marks the book downloaded, and it fills in thumbnail
 * dimensions. The setters write through to the Book and the native library, and they notify
 * changeListener only on a real change. BookShelfManager.clearAll calls release on every item
 * before discarding it, which detaches the cover task, the download listener and the change
 * listener.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import android.graphics.Point;

import java.io.File;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.download.DownloadListener;
import jp.co.sydatra.base.ebook.download.DownloadServiceClient;
import jp.co.sydatra.base.ebook.download.ListenerRemover;
import jp.co.sydatra.base.ebook.hybookdb.DisplayMode;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.FileFormat;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.PurchaseType;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.CoverThumbnails;
import jp.co.sydatra.base.ebook.util.StoragePaths;

/** 利用本の詳細情報を保持するクラス */
public final class BookItem {

	/// 主要な状態
	public Book book;

	/// 表示位置
	public float positionX, positionY;

	/// 大きさ
	public float width, height;

	/// ダウンロード状態
	public DownloadStatus downloadStatus;
	public float progress = 0f;

	/// 選択状態
	public boolean selected = false;

	/// 変更通知リスナ
	public BookChangeListener changeListener = null;

	// ========== Private members ==========

	public static NativeMethod4Library library = new NativeMethod4Library();

	/// 共通関係用ライブラリ
	private static final NativeMethod4Common commonLibrary = new NativeMethod4Common();

	/**
	 * Cover image task currently attached; setStatusListener cancels the previous one before
	 * replacing it.
	 */
	private CoverImageTask statusListener = null;
	/**
	 * Download listener currently registered; replacing it posts removal of the old one from the
	 * download manager.
	 */
	private DownloadListener downloadListener = null;

	/// 現在のダウンロード進捗
	public float downloadProgress = 0f;

	/// 書籍の内部フォーマット
	private int format = -1;
	/// プレビュー有効フラグ
	private boolean previewEnabled = false;

	// ========== Constructors ==========

    public BookItem(Book book) {
        // Every derived field (download status, file path, thumbnail size) is set up by bindBook,
        // the same path later refreshes take.
        bindBook(book);
    }

    /** 本をセットし、ダウンロード状態とサムネイル情報を補正する。 */
    void bindBook(Book item) {

    	book = item;
    	// Starts from the status stored in the Book; the owned-book branch below may raise it to
    	// completed.
    	downloadStatus = DownloadStatus.fromCode(book.getDownloadStatus());

		/// ダウンロード状態が不正（DLファイルが存在するのに完了していない）のとき、ステータスを補正する。
		if (book.getPurchaseDevice() == PurchaseType.PURCHASE_TYPE_OWN.code) {

			// Only owned books get the file repair; for other purchase types the stored status is
			// used as it is.
			final int bookId = book.getBookId();
			// A null attribute means there is no file record, so no file is found and the status
			// is left alone.
			final BookAttribute attribute = (BookAttribute) commonLibrary.getBookAttribute(bookId, null);
			final File file;

			if (attribute != null) {
				int attributeId = attribute.getAttributeId();
				String path = attribute.getPath();
				File file1 = new File(path);
				/// 登録パスにファイルが無い場合、保存先ディレクトリから同名のファイルを探してパスを更新する
				if (!file1.exists()) {
					// If the registered path is gone, the same file name is tried first in the app
					// storage directory and then in the downloads directory; the first hit has its
					// absolute path written back to the store.
					String filename = file1.getName();
					file1 = new File(StoragePaths.getAppStorageDir(), filename);
					if (file1.exists()) {
						commonLibrary.updateFilePath(attributeId, file1.getAbsolutePath(), true, null);
					} else {
						file1 = new File(StoragePaths.getDownloadsDir(), filename);
						if (file1.exists()) {
							commonLibrary.updateFilePath(attributeId, file1.getAbsolutePath(), true, null);
						} else {
							// Found in neither place: no file, so the status is not corrected.
							file1 = null;
						}
					}
				}
				file = file1;
			} else {
				file = null;
			}

			/// ファイルが存在する場合、DL完了にする。
			if (file != null && downloadStatus != DownloadStatus.DL_STATUS_COMPLETED) {
				// The completed status is saved to the store first and then mirrored in this
				// item's field.
				commonLibrary.updateDownloadStatusByBookId(book.getBookId(),
					DownloadStatus.DL_STATUS_COMPLETED.statusCode, null);
				downloadStatus = DownloadStatus.DL_STATUS_COMPLETED;
			}
		}

    	// When the thumbnail path is missing or points to no file, the path is cleared and a
    	// default size of 457 by 640 is set. Because that size is non-zero, the measuring step
    	// below is skipped for these books.
    	if (book.getThumbnailPath() == null ||
			!(new File(book.getThumbnailPath()).exists())) {
			book.setThumbnailPath(null);
			book.setThumbnailWidth(457);
			book.setThumbnailHeight(640);
    	}

    	// Only a thumbnail that exists but has a recorded zero width or height is measured from
    	// the image itself.
    	if (book.getThumbnailWidth() == 0 || book.getThumbnailHeight() == 0) {
			Point size = CoverThumbnails.getImageSize(book.getThumbnailPath());
			book.setThumbnailWidth(size.x);
			book.setThumbnailHeight(size.y);
		}
    }

    /**
     * 指定したBookItem（Bookのリスト）の位置を更新する。
     * @param items [IN] 本
     * @return 更新に成功したとき true
     */
    public final static boolean updateBookPositions(
    		List items, int globalPositionX, int globalPositionY) {

    	// A null or empty list returns false without touching the store. Every element must be a
    	// BookItem, since each one is cast. The IDs are collected in list order and sent in a
    	// single update, so three items give a three-element ID array.
    	if (items != null && items.size() > 0) {
    		int[] bookIds = new int[items.size()];
    		for (int i = 0; i < items.size(); ++i) {
    			BookItem item = (BookItem) items.get(i);
    			bookIds[i] = item.book.getBookId();
    		}
    		return library.updateBookPosition(
				bookIds, globalPositionX, globalPositionY, 1, null);
    	}
    	return false;
    }

    /** 本の情報を取得して更新する。*/
    public final void fetchInformation() {
    	// The request is asynchronous; the result comes back through BookInfoCallback, which
    	// rebinds this item and notifies changeListener.
    	library.getBookInformation(book.getBookId(), new BookInfoCallback(this));
    }

    /** ダウンロードの進捗をハンドルするリスナーをセットする。 */
    public final void setDownloadListener(DownloadListener listener) {

    	// The old listener is detached later, on the main thread, through the posted
    	// ListenerRemover, while the new one is stored at once. Passing null therefore only
    	// detaches.
    	if (downloadListener != null) {
    		DownloadServiceClient.mainHandler.post(
    			new ListenerRemover(
    				EbookApplication.getDownloadManager(), downloadListener));
    	}
    	downloadListener = listener;
    }

    /** 表示中のダウンロードステータスをセットする。 */
    public final void setDownloadStatus(DownloadStatus status) {

    	// Setting the same status does nothing. Otherwise the field, the Book's status code and
    	// the listener notification happen in that order.
    	if (this.downloadStatus != status) {
			this.downloadStatus = status;
			/// Bookクラスのメンバ状態値は必ず更新するようにする
			book.setDownloadStatus(this.downloadStatus.statusCode);
			/// 変更を通知する
			if (this.changeListener != null) {
				this.changeListener.onBookChanged(this);
			}
		}
    }

    /** ステータスリスナーをセットする（既存のリスナーは切り離す）。*/
    public final void setStatusListener(CoverImageTask listener) {

    	// Passing null only cancels the current task, which is how release uses it.
    	if (statusListener != null) statusListener.cancel();
    	statusListener = listener;
    }

	/** 指定した状態（表紙／裏表紙）にする。*/
    public final boolean setBackCover(boolean backCover) {
    	boolean success = false;
		// Returns false both when the store update fails and when the book is already in the
		// requested mode. The Book's display mode is changed in memory before the store call.
		if (backCover != isBackCover()) {
			if (backCover) {
				book.setDisplayMode(DisplayMode.DISPLAY_MODE_BACKCOVER.code);
			} else {
				book.setDisplayMode(DisplayMode.DISPLAY_MODE_COVER.code);
			}
			success = library.updateDisplayMode(book.getBookId(), book.getDisplayMode(), NoOpListener.INSTANCE);
		}
		return success;
	}

    /**
     * プレビュー有効フラグをセットする。
     */
    public final void setPreviewEnabled(boolean enabled) {

    	// The listener hears only real changes to the preview flag.
    	if (previewEnabled != enabled) {
			previewEnabled = enabled;
			/// 変更を通知する
			if (this.changeListener != null) {
				this.changeListener.onBookChanged(this);
			}
		}
	}

	// ========== Public members ==========

    /**
     * 表紙／裏表紙表示状態を判定する。
     */
    public final boolean isBackCover() {
    	return book.getDisplayMode() == DisplayMode.DISPLAY_MODE_BACKCOVER.code;
    }

    /**
     * ローカルにダウンロード済か否かを判定する。
     */
    public final boolean isAvailableLocally() {
    	// Either the Book's own downloaded flag or a completed status counts as available locally.
    	return book.isDownloaded() || downloadStatus == DownloadStatus.DL_STATUS_COMPLETED;
    }

    /**
     * この本自体が変更されたことを Listener に通知する。
     */
    public final void notifyChanged() {
    	if (changeListener != null) changeListener.onBookChanged(this);
    }

    /**
     * 購入型かを判定する。
     */
    public final boolean isPurchased() {
    	// For any purchase device code, exactly one of isPurchased, isPreinstalled and isOwned is
    	// true: own and preinstall each match their own predicate, and every other code counts as
    	// purchased.
    	return book.getPurchaseDevice() != PurchaseType.PURCHASE_TYPE_OWN.code
	    		&& book.getPurchaseDevice() != PurchaseType.PURCHASE_TYPE_PREIN.code;
    }

    /**
     * プリインストール型かを判定する。
     */
    public final boolean isPreinstalled() {
    	return book.getPurchaseDevice() == PurchaseType.PURCHASE_TYPE_PREIN.code;
    }

    /**
     * 買切型かを判定する。
     */
    public final boolean isOwned() {
    	return book.getPurchaseDevice() == PurchaseType.PURCHASE_TYPE_OWN.code;
    }

    /**
     * 読む事ができるかを判定する。
     */
    public final boolean isReadable() {

    	/// 未評価ならフォーマットタイプを取得する
    	if (format < 0) {
        	// A null attribute returns false without caching a format, so the next call looks it
        	// up again.
        	BookAttribute attribute = (BookAttribute) (new NativeMethod4Common()).getBookAttribute(book.getBookId(), null);
    		if (attribute == null) return false;
    		format = attribute.getFormat();
    	}

    	/// フォーマットごとの読み込み可否判定
    	switch (FileFormat.fromCode(format)) {
    	case FILE_FORMAT_HYC:
    		// HYC is readable only while its download is running; any other status ends in false.
    		if (this.downloadStatus == DownloadStatus.DL_STATUS_RUNNING) return true;
    		break;

    	case FILE_FORMAT_EPUB:
    	case FILE_FORMAT_OMF:
    		// EPUB and OMF are readable only for purchased books with a positive preview limit,
    		// and then the preview flag decides; every other format is not readable.
    		if (isPurchased() && AppConfig.previewLimit > 0) return this.previewEnabled;
    		break;
    	}

    	return false;
    }

    /// 閲覧期限・再ダウンロード期限に基づく本の状態を返す
    public final int getReadingStatus() {

    	// The do-while(false) block acts as a breakable chain, and the first matching check wins.
    	// The order is: limits disabled, reading limit passed, redownload limit passed, reading
    	// notify date passed, redownload notify date passed, no limits at all, otherwise limited.
    	// Times are compared in seconds, and a value of zero or less means unset. For example,
    	// with a reading limit of 2000, a notify date of 1200 and a current time of 1500, the
    	// result is NOTIFY.
    	int statusCode = 0;

    	do {
    		if(!AppConfig.readingLimitEnabled) {
    			statusCode = ReadingStatus.UNLIMITED;
    			break;
    		}

    		final long currentTime = System.currentTimeMillis() / 1000;

    		long limit = book.getReadingLimit();
    		if ((limit > 0) && (currentTime >= limit)) {
    			statusCode = ReadingStatus.EXPIRED;
    			break;
    		}

    		limit = book.getRedownloadLimit();
    		if (limit > 0 && currentTime >= limit) {
    			statusCode = ReadingStatus.EXPIRED;
    			break;
    		}

    		limit = book.getReadingNotifyDate();
    		if (limit > 0 && currentTime >= limit) {
    			statusCode = ReadingStatus.NOTIFY;
    			break;
    		}

    		limit = book.getRedownloadNotifyDate();
    		if (limit > 0 && currentTime >= limit) {
    			statusCode = ReadingStatus.NOTIFY;
    			break;
    		}

    		// Reached only when no limit or notify date has passed. For example, with both limits
    		// at zero the result is UNLIMITED, while a single future limit gives LIMITED.
    		if ((book.getReadingLimit() <= 0) && (book.getRedownloadLimit() <= 0)) {
    			statusCode = ReadingStatus.UNLIMITED;
    			break;
    		}

    		statusCode = ReadingStatus.LIMITED;

    	} while (false);

		return statusCode;
    }

    /**
     * 全てのリスナーを無効にする。
     */
    public final void release() {

        // Cancels the cover task, schedules removal of the download listener and drops the change
        // listener.
        this.setStatusListener((CoverImageTask) null);
    	this.setDownloadListener((DownloadListener) null);
    	this.changeListener = null;
    }
}
