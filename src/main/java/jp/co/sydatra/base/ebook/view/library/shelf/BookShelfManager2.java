/*
 * Holds in-memory managers for regular and smart shelves and keeps them in step with the native
 * library. The load methods hand a handler to the shared native object, and that handler rebuilds
 * the matching list and notifies the shelf listener. Deletions go to the native side first and
 * change the local list only on success. A download listener registered at construction updates
 * book items in both lists.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.BookEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.util.ErrorToaster;

/**
 * 本棚に関するネイティブメソッドを呼び出すためのAPIクラス.
 */
public class BookShelfManager2 {

	/**
	 * Shared by every instance and also used by the static registerDefaultBookShelf.
	 */
	static public NativeMethod4Library nativeLibrary = new NativeMethod4Library();

	/**
	 * 本棚マネージャーの実体.
	 * ネイティブな本棚情報を確認するときはこちらから検索する.
	 */
	public final ArrayList<BookShelfManager> bookShelves = new ArrayList<>();
	/**
	 * Rebuilt by SmartBookShelfArrayHandler and searched by findSmartBookShelfById.
	 */
	public final ArrayList<BookShelfManager> smartBookShelves = new ArrayList<>();
	/**
	 * Notified by both array handlers after each rebuild; while it is null, no notification is
	 * sent.
	 */
	public ShelfChangeListener listener = null;

	public BookShelfManager2() {
		// Each new instance registers one more listener, so download events reach this instance's
		// lists.
		EbookApplication.getDownloadManager().addListener(new DownloadStateListener(this));
	}

	public static boolean registerDefaultBookShelf() {
		return nativeLibrary.registDefaultBookShelf(true, null);
	}

	/**
	 * Linear search that returns the first regular shelf with the id, or null if none matches.
	 */
	public final BookShelfManager findBookShelfById(int bookShelfId) {
		BookShelfManager result = null;

		for (BookShelfManager manager : bookShelves) {
			if (manager.bookShelf.getBookShelfId() == bookShelfId) {
				result = manager;
				break;
			}
		}

		return result;
	}

	/**
	 * Loads regular shelves, then smart shelves through BookShelfArrayCallback; the listener gets
	 * the regular result through notifyObjectEvent and then the smart result through
	 * notifyErrorEvent.
	 */
	public final void loadAll(BookEventListener listener) {
		loadBookShelfArray(new BookShelfArrayCallback(this, listener));
	}

	public final boolean deleteShelf(@NonNull BookShelfManager shelf, @Nullable BookShelfManager transferTarget) {
		if (shelf.smart) {
			if (nativeLibrary.deleteSmartBookShelf(shelf.bookShelf.getBookShelfId(), null)) {
				smartBookShelves.remove(shelf);
				shelf.clearAll();
				loadSmartBookShelfArray(null);
				return true;
			} else {
				// On failure the native error code is shown and the method falls through to return
				// false.
				ErrorToaster.showErrorCode(nativeLibrary.ErrCode());
			}
		} else {
			// A null target, or a target with the same id as the shelf, falls through to a plain
			// delete.
			if (transferTarget != null && transferTarget.bookShelf.getBookShelfId() != shelf.bookShelf.getBookShelfId()) {
				if (nativeLibrary.deleteAndMoveBookshelf(shelf.bookShelf.getBookShelfId(), transferTarget.bookShelf.getBookShelfId(), null)) {
					bookShelves.remove(shelf);
					shelf.clearAll();
					// Reloading with no listener re-syncs the list with the native side after the
					// local removal.
					loadBookShelfArray(null);
					return true;
				} else {
					ErrorToaster.showErrorCode(nativeLibrary.ErrCode());
				}
			} else {
				if (nativeLibrary.deleteBookShelf(shelf.bookShelf.getBookShelfId(), null)) {
					bookShelves.remove(shelf);
					shelf.clearAll();
					loadBookShelfArray(null);
					return true;
				} else {
					ErrorToaster.showErrorCode(nativeLibrary.ErrCode());
				}
			}
		}

		return false;
	}

	/**
	 * Returns the first regular shelf whose default flag is set, or null.
	 */
	public final BookShelfManager findDefaultShelf() {
		for (BookShelfManager manager : bookShelves) {
			if (manager.bookShelf.isDefaultFlag()) {
				return manager;
			}
		}

		return null;
	}

	public final BookShelfManager findSmartBookShelfById(int bookShelfId) {
		for (BookShelfManager manager : smartBookShelves) {
			if (manager.bookShelf.getBookShelfId() == bookShelfId) {
				return manager;
			}
		}

		return null;
	}

	public final void loadBookShelfArray(BookEventListener listener) {
		BookShelfArrayHandler callback = new BookShelfArrayHandler(this, listener);
		nativeLibrary.getBookShelfArray(callback);
	}

	public final void loadSmartBookShelfArray(BookEventListener listener) {
		SmartBookShelfArrayHandler callback = new SmartBookShelfArrayHandler(this, listener);
		nativeLibrary.getSmartBookShelfArray(callback);
	}
}
