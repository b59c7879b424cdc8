/*
 * Keeps one shelf's metadata and its BookItem list in memory and passes changes on to the library
 * through the static NativeMethod4Library. A shelf is plain, or a sort or smart view built from a
 * ShelfSection, and loadBooks picks the matching library query and callback class. Those callbacks
 * fill books and set editable, after which syncPositions numbers books from 1 and keeps the shelf
 * count equal to the list size. The offset, scroll, zoom and dirty fields are public state this
 * class never reads.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.BookEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfSection;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.PathArray;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.util.ErrorToaster;
import jp.co.sydatra.base.ebook.util.StoragePaths;

public class ShelfBooks {
	/**
	 * The section constructor sets exactly one of sortShelf and smartShelf; both false means a
	 * plain shelf queried by shelf id.
	 */
	private boolean sortShelf = false;
	private boolean smartShelf = false;
	private int sortOrder;
	private int smartOrder;

	/**
	 * One library handle shared by all instances and the static helpers.
	 */
	public static NativeMethod4Library library = new NativeMethod4Library();

	final public Shelf shelf;
	final public ArrayList<BookItem> books = new ArrayList<BookItem>();

	/**
	 * False until a load callback fills books or createEditable is used; while false, insertBooks
	 * leaves the list alone and syncPositions does nothing.
	 */
	boolean editable = false;

	ShelfObserver listener = null;

	public float offsetX = 0;
	public float offsetY = 0;
	public float scrollX = 0;
	public float scrollY = 0;
	public float zoom = 0;

	public boolean dirty = false;

	public ShelfBooks(Shelf shelf) {
		this.shelf = shelf;
	}

	/**
	 * The new shelf takes oppositeShelfId as its book shelf id; type becomes the smart order when
	 * isSmart is true and the sort order otherwise.
	 */
	public ShelfBooks(ShelfSection section, boolean isSmart, int oppositeShelfId, int type) {
		this.shelf = new Shelf();
		this.shelf.setBookShelfId(oppositeShelfId);

		this.shelf.setBookCount(section.getBookCount());
		this.shelf.setName(section.getName());
		this.shelf.setIndex(section.getIndex());

		if (isSmart) {
			this.smartShelf = true;
			this.sortShelf = false;
			this.smartOrder = type;
		} else {
			this.smartShelf = false;
			this.sortShelf = true;
			this.sortOrder = type;
		}
	}

	/**
	 * Already editable and empty, so loadBooks only calls the callback with nulls and never
	 * queries the library.
	 */
	public static ShelfBooks createEditable() {
		ShelfBooks books = new ShelfBooks(new Shelf());
		books.editable = true;
		return books;
	}

	/**
	 * Null or empty from returns false without calling the library; the library receives the shelf
	 * ids and a 1-based target, so to 0 is sent as 1.
	 */
	public static boolean migrateShelves(List<ShelfBooks> from, int shelfId, int to) {
		if ((from != null) && (from.size() > 0)) {

			int[] indexes = new int[from.size()];
			int[] shelves = new int[from.size()];
			for (int i = 0; i < from.size(); i++) {
				shelves[i] = from.get(i).shelf.getShelfId();
				indexes[i] = from.get(i).shelf.getIndex();
			}
			DebugLog.logInfo(ShelfBooks.class, "migrateShelves: from:%s to:%d", Arrays.toString(indexes), to + 1);

			if (library.moveShelfs(shelves, shelfId, to + 1, null)) {
				return true;
			}
			// Shows the library's error code to the user before returning false.
			ErrorToaster.showErrorCode(library.ErrCode());
		}

		return false;
	}

	// /////////////////////////////////////////////////////////////////
	// 書籍管理

	public final boolean insertBook(BookItem book, int insertIndex){
		// Wraps a single book in a one-item list; a null book returns false.
		if(book != null){
			List<BookItem> list = new ArrayList<BookItem>();
			list.add(book);
			return insertBooks(list, insertIndex);
		}

		return false;
	}


	/**
	 * Inserts the specified books into this shelf and updates their positions
	 * in the library.
	 *
	 * @param books
	 *            The list contains books to insert
	 * @param insertPosition
	 *            0-based index in the shelf where books are inserted
	 * @return true if the library accepted the new positions
	 */
	public final boolean insertBooks(List<BookItem> books, int insertPosition) {

		if (books != null && books.size() > 0) {
			// Valid positions run from 0 to the book count inclusive, so with 5 books position 5
			// appends and 6 returns false.
			if (insertPosition < 0 || insertPosition > shelf.getBookCount())
				return false;

			// Only an editable shelf changes its in-memory list; otherwise just the library is
			// updated.
			if (editable == true) {
				this.books.addAll(insertPosition, books);
			}

			// Renumbers the whole list from 1 after the insert; it has no effect unless editable.
			this.syncPositions();

			int[] bookIds = new int[books.size()];

			for (int i = 0; i < books.size(); i++) {
				bookIds[i] = books.get(i).book.getBookId();
			}

			// The library takes a 1-based position, so insertPosition 0 is sent as 1 together with
			// this shelf's book shelf id and shelf id.
			if (library.updateBookPosition(bookIds, shelf.getBookShelfId(), shelf.getShelfId(), insertPosition + 1, NoOpListener.INSTANCE)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Deletes the specified books from the library, stopping at the first
	 * failure.
	 *
	 * @param books
	 *            The list contains book records to delete
	 * @param contentDelete
	 *            Passed to the library's deleteBook; when false the books are
	 *            also removed from this shelf's list
	 * @return true if all books were deleted
	 */
	public final boolean deleteBooks(List<BookItem> books, boolean contentDelete) {

		if (books != null && books.size() > 0) {

			// Stops at the first book the library refuses and returns false; books before it stay
			// deleted and later ones are not tried.
			for (int i = 0; i < books.size(); i++) {

				BookItem book = books.get(i);
				if (library.deleteBook(book.book.getBookId(), contentDelete, null)) {
					// With contentDelete true the item stays in this list, and positions are still
					// resynced.
					if (!contentDelete) {
						this.books.remove(book);
					}

					this.syncPositions();
				} else {
					return false;
				}
			}

			return true;
		}
		return false;
	}

	public final BookItem removeBook(int removeIndex) {
		// Removes from memory only; the library is not called, and an out-of-range index returns
		// null.
		if (removeIndex >= 0 && removeIndex < books.size()) {
			BookItem book = books.remove(removeIndex);

			if (book != null) {
				syncPositions();
				return book;
			}
		}

		return null;
	}

	public final List<BookItem> removeBooks(List<BookItem> from) {
		// removeAll is true if any element was removed: with no match null is returned, and a
		// partial match still returns the whole from list.
		if (books.removeAll(from)) {
			syncPositions();
		} else {
			return null;
		}

		return from;
	}

	// 読み込み
	public final void loadBooks(BookEventListener callback) {
		// An editable shelf is already loaded, so the callback is told at once with null
		// arguments; callback must be non-null here, unlike in the library branches whose
		// callbacks check it.
		if (editable == true) {
			callback.notifyStartedEvent(null, null);
		} else if (smartShelf) {
			// Asks for books 0 up to the stored count, using the section's book shelf id, order
			// and index; SmartBookCallback receives the result.
			library.getSmartBookArray(this.shelf.getBookShelfId(), this.smartOrder, this.shelf.getIndex(), 0, this.shelf.getBookCount(), new SmartBookCallback(this, callback));
		} else if (sortShelf) {
			library.getSortBookArray(this.shelf.getBookShelfId(), this.sortOrder, this.shelf.getIndex(), 0, this.shelf.getBookCount(), new SortBookCallback(this, callback));
		} else {
			// A plain shelf is queried by shelf id rather than book shelf id.
			library.getBookArray(this.shelf.getShelfId(), 0, this.shelf.getBookCount(), new BookCallback(this, callback));
		}
	}

	 public final List<BookItem> getSelectedBooks() {
		// Returns a new list of the selected items in shelf order; empty when none are selected.
		List<BookItem> selected = new ArrayList<BookItem>();
		for(BookItem item : books){
			if(item.selected){
				selected.add(item);
			}
		}
		return selected;
	 }

	 public final List<BookItem> getSelectedLocal() {
		List<BookItem> selected = new ArrayList<BookItem>();
		for(BookItem item : books){
			// Keeps selected books that are purchased or preinstalled.
			if(item.selected && (item.isPurchased() || item.isPreinstalled())){
				selected.add(item);
			}
		}
		return selected;
	 }

	 // 選択中の所有書籍のうち、ファイルがコンテンツディレクトリの外にあるもの
	 public final List<BookItem> getSelectedExternal() {
		// A new viewer handle is created on each call.
		NativeMethod4Viewer reader=new NativeMethod4Viewer();

		List<BookItem> selected = new ArrayList<BookItem>();
		for (BookItem item : books) {
			if (item.selected && item.isOwned()) {

				// Books with no path result are skipped; only the first path entry is tested.
				PathArray path = (PathArray)reader.getFilePath(item.book.getBookId(),null);
				if (path!=null) {
					// A substring test against the contents directory path, so any path containing
					// that directory string counts as inside and is excluded here.
					if ( ! path.getPathArray()[0].contains(StoragePaths.getContentsDir().getPath())) {
						selected.add(item);
					}
				}
			}
		}

		return selected;
	 }

	 // 選択中の所有書籍のうち、ファイルがコンテンツディレクトリの中にあるもの
	 public final List<BookItem> getSelectedInternal() {
		NativeMethod4Viewer reader=new NativeMethod4Viewer();

		List<BookItem> selected = new ArrayList<BookItem>();
		for (BookItem item : books) {
			if (item.selected && item.isOwned()) {
				PathArray path = (PathArray)reader.getFilePath(item.book.getBookId(),null);
				if (path!=null) {
					// The opposite test to getSelectedExternal; together they split selected owned
					// books that have a path by where the first path lies.
					if (path.getPathArray()[0].contains(StoragePaths.getContentsDir().getPath())) {
						selected.add(item);
					}
				}
			}
		}

		return selected;
	}

	public final boolean updateLastReading(int bookPosition, int bookId) {
		// The library is called only when the position or book id differs from the shelf's stored
		// values; the stored values are then updated and true returned.
		if (shelf.getLastBookPosition() != bookPosition || shelf.getLastBookId() != bookId) {
			library.updateShelfLastReadingData(shelf.getShelfId(), bookPosition, bookId, NoOpListener.INSTANCE);
			shelf.setLastBookPosition(bookPosition);
			shelf.setLastBookId(bookId);
			return true;
		}

		return false;
	}

	// ////////////////////////////////////////////////////////////////
	// internal function

	protected final void syncPositions() {

		// Each item gets its 1-based index and this shelf's ids, for example the third item gets
		// position 3; then the count becomes the list size.
		if (editable) {
			for (int i = 0; i < books.size(); i++) {
				BookItem item = books.get(i);
				item.book.setShelfPosition(i + 1);
				item.book.setBookShelfId(shelf.getBookShelfId());
				item.book.setShelfId(shelf.getShelfId());
			}

			shelf.setBookCount(books.size());
		}
	}

}
