/*
 * Holds one bookshelf, either a regular BookShelf or a smart shelf converted to one, together with
 * a cached list of ShelfBooks. loadShelves fills the cache asynchronously through one of three
 * callbacks, chosen by whether the shelf is smart, sorted or plain; each callback replaces the
 * list and sets loaded. Editing, reading-position, background and display-type methods pick the
 * matching native library call for the same three modes and update the local BookShelf only on
 * success. Selection and deletion helpers walk every cached shelf, and renumberShelves keeps shelf
 * indices and the shelf count in step with the cache.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import android.graphics.Color;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.BookEventListener;
import jp.co.sydatra.base.ebook.hybookdb.BookshelfDisplayType;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartBookShelf;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.ErrorToaster;

public final class BookShelfManager {

	public static NativeMethod4Library library = new NativeMethod4Library();

	/// 本棚
	public BookShelf bookShelf;
	/**
	 * Read by the fetch callbacks after they fill the cache.
	 */
	ShelfListener observer = null;

	/// 本棚表示内容
	public final ArrayList shelves = new ArrayList();
	/**
	 * Set by a fetch callback and cleared by clearAll. Gates the cache path in loadShelves, the
	 * cache insert in insertShelves and renumberShelves.
	 */
	public boolean loaded = false;

	/// スマート本棚か否か
	public boolean smart = false;

	/// 本棚の表示オフセットと拡大縮小率
	public float offsetX = 0f;
	public float offsetY = 0f;
	public float zoom = 0f;

	/// 本棚配置の更新が要求されているか否か
	public boolean pendingRefresh = false;

	/// 本棚の内容に変更があるか否か
	public boolean dirty = false;

	/// 本棚の内容を読み直す必要があるか否か（他の画面で編集された場合）
	public boolean needsRefresh = false;

	/// 本の並べ替え機能が有効か否か
	public boolean sortEnabled = false;

	/// 本の並べ替え実施時刻
	public Calendar sortTimestamp = null;

	/// スマート本棚用セクションタイプ
	public int sectionType;
	/// ソート本棚用セクションタイプ
	public int sortSectionType;

	// ========== Constructors ==========

	public BookShelfManager(BookShelf bookShelf) {
		this.bookShelf = bookShelf;
		smart = false;
		// Only a sort flag of 1 enables sorting; any other value leaves it off.
		if (bookShelf.getSortFlag() == 1)
			sortEnabled = true;
		else
			sortEnabled = false;
		sortSectionType = bookShelf.getSortLastSectionType();
	}

	public BookShelfManager(SmartBookShelf shelf) {
		// A smart shelf is copied into a plain BookShelf so the rest of the class reads one type;
		// fields with no smart counterpart are zero. The smart flag then routes every store call
		// to the smart-shelf API.
		this.bookShelf = new BookShelf(shelf.getBookShelfId(), shelf.getName(), false, shelf.getDisplayOrder(),
				false, shelf.getBackgroundName(), shelf.getBackgroundType(), shelf.getBackgroundPath(), shelf.getBackgroundUrl(),
				shelf.getBackgroundColor(), shelf.getLineColor(), shelf.getLabelFontColor(), shelf.getDisplayType(), shelf.getLastSectionIndex(),
				shelf.getLastSectionOrder(), shelf.getLastBookId(), 0, 0, 0, 0, 0, 0, shelf.getBookCount());
		smart = true;
		sectionType = shelf.getLastSectionType();
	}

	// ========== Public members ==========

	/// Move the given shelves to the given position.
	private boolean insertShelves(List sections, int insertionIndex) {
		boolean success = false;

		// Needs at least one shelf and an index from 0 to the current shelf count inclusive, so
		// appending at the end is allowed.
		if (sections.size() > 0 && insertionIndex >= 0 &&
			insertionIndex <= this.bookShelf.getShelfCount()) {

			/// If cache is available, insert shelves into cache first.
			if (this.loaded) {
				// Without a loaded cache only the store is updated; renumberShelves then also does
				// nothing.
				this.shelves.addAll(insertionIndex, sections);
			}

			/// Renumber the cached shelves.
			renumberShelves();

			/// Update all sections at once.
			int[] shelfIds = new int[sections.size()];
			for (int i = 0; i < sections.size(); ++i) {
				shelfIds[i] = ((ShelfBooks) sections.get(i)).shelf.getShelfId();
			}
			// The store position is 1-based, so index 0 becomes position 1. On failure an error
			// toast is shown and the cache is not rolled back.
			success = library.updateShelfPosition(shelfIds, bookShelf.getBookShelfId(), insertionIndex + 1, false, null);
			if (!success) {
				ErrorToaster.showErrorCode(library.ErrCode());
			}
		}
		return success;
	}

	/** 新しい本棚を作成する（登録に失敗すると null を返す）*/
    public final ShelfBooks createShelf(String sectionName, int location) {

		ShelfBooks shelfBooks = null;

    	// Location may equal the cache size, which appends. The store receives the 1-based
    	// position, so location 2 is registered as position 3.
    	if (location >= 0 && location <= shelves.size()) {
    		int shelfId = library.registShelfBase(location + 1, bookShelf.getBookShelfId(), sectionName, null);
    		// A negative shelf ID means registration failed: null is returned and the cache is
    		// unchanged.
    		if (shelfId >= 0) {
    			/// The cache is updated only on success.
    			shelfBooks = ShelfBooks.createEditable();
    			shelves.add(location, shelfBooks);
				shelfBooks.shelf.setName(sectionName);
				shelfBooks.shelf.setShelfId(shelfId);
				/// The new array is larger by one than the old array, so update indices.
				renumberShelves();
    		}
    	}

    	return shelfBooks;
	}

	public final void loadShelves(BookEventListener callback, boolean flush, boolean fast) {

		/// If not flushing and in cache, invoke the callback immediately as completed.
		if (!flush && loaded) {
			// A cached shelf completes at once through notifyCancelledEvent, the same method the
			// fetch callbacks use to report completion, so callers handle both paths alike. On
			// this path the callback must not be null.
			callback.notifyCancelledEvent(null, null);
		/// Otherwise, send a fetch request.
		} else {
			if (smart) {
				library.getSectionArray(
					bookShelf.getBookShelfId(), sectionType, 0, 10000, new SectionArrayCallback(this, callback));
			} else if (sortEnabled && fast) {
				library.getSortSectionArray(
					bookShelf.getBookShelfId(), sortSectionType, 0, 10000, new SortedSectionCallback(this, callback));
			} else {
				library.getShelfArray(
					bookShelf.getBookShelfId(), 0, bookShelf.getShelfCount(), new ShelfArrayCallback(this, callback));
			}
		}
	}

	/**
	 * 本棚のロック状態を切り替える。
	 * @param locked [IN] ロックする場合は true
	 */
	public final void setLocked(boolean locked) {
		// Smart shelves are never locked. For other shelves the local lock flag is set whatever
		// the store call returns.
		if (!this.smart) {
			/// 本棚IDを取得
			int bookShelfId = this.bookShelf.getBookShelfId();
			/// ロック状態を更新
			(new NativeMethod4Library()).updateSecretStatus(bookShelfId, locked, null);
			this.bookShelf.setLockFlag(locked);
		}
	}

	/**
	 * 本棚内の本の並べ替え可否を取得する。
	 */
	public final boolean isReorderable() {
		// スマート本棚、ソート中、または並べ替え無効設定の場合は並べ替え不可
		return !smart && !sortEnabled && !AppConfig.reorderDisabled;
	}

	/**
	 *  本棚セクションの表示タイプをセットする。
	 */
	public final boolean setSectionType(int type) {

		// Smart shelves store the type directly. Sorted shelves also reset the last reading
		// position to zero through updateLastReading, whose result is ignored. Plain shelves
		// return false.
		boolean success = true;

		if (smart) {
			this.sectionType = type;
		}
		else  if (sortEnabled == true) {
			this.sortSectionType = type;
			updateLastReading(0, 0, 0);
		}
		else {
			return false;
		}
		return success;
	}

	/**
	 * 最終閲覧位置を更新する。
	 */
	public final boolean updateLastReading(int shelfIdx, int bookIdx, int bookId) {

		/// 前回閲覧情報と異なる場合のみ更新
		if (bookShelf.getLastShelfIndex() != shelfIdx || bookShelf.getLastBookPosition() != bookIdx ||
			bookShelf.getLastBookId() != bookId) {
			// Nothing is sent when the position is unchanged, and then the method returns false.
			// The local copy is updated only after the store accepts the mode-specific call.
			if (smart) {
				if (library.updateSmartBookShelfLastReadingData(
					bookShelf.getBookShelfId(), sectionType, shelfIdx, bookIdx, bookId, null)) {
					bookShelf.setLastShelfIndex(shelfIdx);
					bookShelf.setLastBookPosition(bookIdx);
					bookShelf.setLastBookId(bookId);
					return true;
				}
			} else if (sortEnabled == true) {
				if (library.updateBookShelfSortLastReadingData(bookShelf.getBookShelfId(), sortSectionType, shelfIdx, bookIdx, bookId, null)) {
					bookShelf.setLastShelfIndex(shelfIdx);
					bookShelf.setLastBookPosition(bookIdx);
					bookShelf.setLastBookId(bookId);
					return true;
				}
			} else {
				if (library.updateBookShelfLastReadingData(
					bookShelf.getBookShelfId(), shelfIdx, bookIdx, bookId, null)) {
					bookShelf.setLastShelfIndex(shelfIdx);
					bookShelf.setLastBookPosition(bookIdx);
					bookShelf.setLastBookId(bookId);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 本棚背景設定を変更する。
	 */
	public final boolean updateBackground(BookShelfBackgroundData data, boolean applyAll) {
		// The background is written to the local BookShelf only after the store accepts it.
		if (smart) {
			if (library.updateSmartBookShelfBackGround(bookShelf.getBookShelfId(), data, applyAll, null)) {
				bookShelf.setBackgroundData(data);
				return true;
			}
		} else {
			if (library.updateBookShelfBackGround(bookShelf.getBookShelfId(), data, applyAll, null)) {
				bookShelf.setBackgroundData(data);
				return true;
			}
		}
		return false;
	}

	/**
	 * 本棚の表示タイプ変更する。
	 */
	public final boolean updateDisplayType(BookshelfDisplayType type) {

		if (smart) {
			if (library.updateSmartBookShelfDisplayType(bookShelf.getBookShelfId(), type, null)) {
				bookShelf.setDisplayType(type.code);
				return true;
			}
		} else {
			if (library.updateBookShelfDisplayType(bookShelf.getBookShelfId(), type, null)) {
				bookShelf.setDisplayType(type.code);
				return true;
			}
		}
		// Any failure, for smart or regular shelves, shows a short toast before returning false.
		Toast.makeText(EbookApplication.getAppContext(), "Failed!", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 指定した本棚を、指定した位置に挿入する。
	 */
    public final boolean insertShelf(ShelfBooks section, int location) {
        final List sections = new ArrayList();
        boolean result = false;
        // A null section returns false without touching the cache or the store.
        if (section != null) {
            sections.add(section);
            result = insertShelves(sections, location);
        }
        return result;
    }

    /**
     * ID から本を検索する。
     */
    public final BookItem findBookById(int id) {

		// Linear search in shelf order that returns the first book with that ID. It returns null
		// when nothing matches or the cache is empty.
		for (Iterator s = shelves.iterator(); s.hasNext(); ) {
			ShelfBooks shelfBooks = (ShelfBooks) s.next();
			for (Iterator b = Collections.unmodifiableList(shelfBooks.books).iterator(); b.hasNext(); ) {
				BookItem bookItem = (BookItem) b.next();
				if (bookItem.book.getBookId() == id) return bookItem;
			}
		}
		return null;
	}

    /**
     * Every book is released before the lists are cleared, so no cover task, download listener or
     * change listener outlives the cache. Resetting loaded makes the next loadShelves fetch again.
     */
    public final void clearAll() {
		Iterator i = shelves.iterator();
		while (i.hasNext()) {
			ShelfBooks shelfBooks = (ShelfBooks) i.next();
			Iterator b = shelfBooks.books.iterator();
			while (b.hasNext()) {
				BookItem item = (BookItem) b.next();
				item.release();
			}
			shelfBooks.books.clear();
			shelfBooks.editable = false;
		}
		shelves.clear();
		loaded = false;
	}

	/**
	 * Reads the shelf again when it is next shown: with flush the cached shelves are dropped, so
	 * the next loadShelves fetches them.
	 */
	public final void refresh(boolean flush) {
		if (flush) {
			clearAll();
		}
		// needsRefresh is cleared with or without flushing.
		needsRefresh = false;
	}

	/**
	 * 「本棚の整理」設定を変更する
	 */
	public final void setSortEnabled(boolean enabled) {
		// Enabling registers sort data and stamps the time. The flag, 1 or 0, is written to the
		// store in both cases, and the cache is not reloaded here.
		this.sortEnabled = enabled;
		int sortFlag = 0;

		if (this.sortEnabled) {
			// 並べ替え情報を登録
			library.registBookShelfSort(bookShelf.getBookShelfId(), null);
			// ソートフラグを更新
			sortFlag = 1;
			this.sortTimestamp = Calendar.getInstance();
		}
		library.updateBookShelfSortFlag(bookShelf.getBookShelfId(), sortFlag, null);
	}

    /**
     * 指定位置の本棚を削除する。
     */
	public final ShelfBooks removeShelf(int location) {

    	// Removes the shelf from the cache only; no store call is made. An index out of range
    	// returns null.
    	if (location >= 0 && location < shelves.size()) {

    		ShelfBooks section = (ShelfBooks) shelves.remove(location);
        	if (section != null) renumberShelves();

    		return section;
    	}
		return null;
	}

	public final boolean commitShelfBooks() {

		boolean success = true;

		/// Trash all selected books.
		for (Iterator i = Collections.unmodifiableList(shelves).iterator(); i.hasNext(); ) {
			ShelfBooks shelfBooks = (ShelfBooks) i.next();
			/// Trash all selected external books.
			success = shelfBooks.deleteBooks(shelfBooks.getSelectedExternal(), false) & success;
		}
		return success;
	}

	/**
	 * 選択した本（ローカル、内部の両方）を削除する。
	 * @param deleteFile 削除処理に渡すフラグ
	 * @return すべて成功した場合は true
	 */
	public final boolean commitShelfBooksWithFlag(boolean deleteFile) {

		boolean success = true;

		/// Trash all selected books.
		for (Iterator i = Collections.unmodifiableList(shelves).iterator(); i.hasNext(); ) {
			ShelfBooks shelfBooks = (ShelfBooks) i.next();
			/// Trash all selected local books.
			success = shelfBooks.deleteBooks(shelfBooks.getSelectedLocal(), deleteFile) & success;
			/// Trash all selected internal books.
			success = shelfBooks.deleteBooks(shelfBooks.getSelectedInternal(), deleteFile) & success;
		}
		return success;
	}

	public final int getLabelColor(int defaultColor) {

		/// ラベル色をセットする
		String labelFontColor = bookShelf.getLabelFontColor();
		// A null or empty color string keeps the default. Color.parseColor throws
		// IllegalArgumentException for a string it cannot parse.
		if (labelFontColor != null && labelFontColor.length() != 0) {
			defaultColor = Color.parseColor(labelFontColor);
		}
		return defaultColor;
	}

	public final List getFlaggedShelves() {
		List list = new ArrayList();
		for (int i = 0; i < shelves.size(); ++i) {
			ShelfBooks shelfBooks = (ShelfBooks) shelves.get(i);
			// Flagged means the shelf's dirty flag is set; getUnflaggedShelves returns the
			// complement.
			if (shelfBooks.dirty) {
				list.add(shelfBooks);
			}
		}
		return list;
	}

	public final int getLineColor(int defaultColor) {

		/// ラインの色をセットする
		String labelFontColor = bookShelf.getLineColor();
		if (labelFontColor != null && labelFontColor.length() != 0) {
			defaultColor = Color.parseColor(labelFontColor);
		}
		return defaultColor;
	}

	public final List getUnflaggedShelves() {
		List list = new ArrayList();
		for (int i = 0; i < shelves.size(); ++i) {
			ShelfBooks shelfBooks = (ShelfBooks) shelves.get(i);
			if (!shelfBooks.dirty) {
				list.add(shelfBooks);
			}
		}
		return list;
	}

	/**
	 * Collects only the selected books of every shelf, in shelf order.
	 */
	public final List getAllBooks() {
		List list = new ArrayList();
		/// List all selected books.
		for (int i = 0; i < shelves.size(); ++i) {
			list.addAll(((ShelfBooks) shelves.get(i)).getSelectedBooks());
		}
		return list;
	}

	public final List getAllBookItems() {
    	List list = new ArrayList();

		/// List all selected external books.
		for (int i = 0; i < shelves.size(); ++i) {
			// Collects only the selected external books of every shelf.
			list.addAll(((ShelfBooks) shelves.get(i)).getSelectedExternal());
		}
		return list;
	}

	public final List getMatchingBooks() {

		/// Remove all selected books.
		List list = new ArrayList();
		for (int i = 0; i < shelves.size(); ++i) {
			final ShelfBooks shelfBooks = (ShelfBooks) shelves.get(i);
			// Removes the selected books from each shelf and gathers what was removed, skipping
			// shelves that return null.
			final List removed = shelfBooks.removeBooks(shelfBooks.getSelectedBooks());
			if (removed != null) list.addAll(removed);
		}
		return list;
	}

	/// Clear all book selection.
	public final void clearSelection() {
    	for (Iterator s = shelves.iterator(); s.hasNext(); ) {
    		ShelfBooks shelfBooks = (ShelfBooks) s.next();
    		for (Iterator b = shelfBooks.books.iterator(); b.hasNext(); ) {
    			((BookItem) b.next()).selected = false;
    		}
    		// Clearing the selection also clears each shelf's dirty flag, so countFlaggedShelves
    		// then returns 0.
    		shelfBooks.dirty = false;
		}
	}

	public final int countSelectedBooks() {
		int count = 0;
		for (Iterator s = shelves.iterator(); s.hasNext(); ) {
			for (Iterator b = Collections.unmodifiableList(((ShelfBooks) s.next()).books).iterator();
				b.hasNext(); ) {
				if (((BookItem) b.next()).selected) {
					++count;
				}
			}
		}
		return count;
	}

	public final int countFlaggedShelves() {
		int count = 0;
		for (Iterator s = shelves.iterator(); s.hasNext(); ) {
			if (((ShelfBooks) s.next()).dirty) ++count;
		}
		return count;
	}

    /// Resequence internal indices of all shelves in cache.
    public final void renumberShelves() {

    	// Does nothing unless the cache is loaded. Indices are 1-based, so three cached shelves
    	// become 1, 2 and 3 with a shelf count of 3, and each shelf also resyncs its books'
    	// positions.
    	if (loaded) {
	    	for (int i = 0; i < shelves.size(); ++i) {
	    		ShelfBooks shelfBooks = (ShelfBooks) shelves.get(i);
	    		Shelf shelf = shelfBooks.shelf;
	    		shelf.setIndex(i + 1);
	    		shelf.setBookShelfId(bookShelf.getBookShelfId());
	    		shelfBooks.syncPositions();
			}
	    	bookShelf.setShelfCount(shelves.size());
    	}
    }
}
