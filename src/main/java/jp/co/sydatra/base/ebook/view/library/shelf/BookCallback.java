/*
 * Receives the plain shelf query started by ShelfBooks.loadBooks through notifyStartedEvent. It
 * rebuilds the owner's book list and count from the array and then forwards the same event to the
 * caller's listener.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.BookEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookArray;

/**
 * 通常の書棚の書籍一覧を受け取り、書棚の書籍リストを置き換えるコールバック
 */
final class BookCallback extends NoOpListener {

	final ShelfBooks owner;

	final BookEventListener callback;


	BookCallback(ShelfBooks owner, BookEventListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void notifyStartedEvent(Object object, EventObject opeParam) {
		// Any other object is ignored: the owner keeps its list and the caller's listener is not
		// called.
		if (object instanceof BookArray) {

			// Once editable, later loadBooks calls on the owner skip the library, and
			// syncPositions renumbers this list.
			owner.editable = true;
			owner.books.clear();
			final Book[] books = ((BookArray) object).getBookArray();
			// The count follows the delivered array, for example 12 books set 12 even if the shelf
			// had held 15 before.
			owner.shelf.setBookCount(books.length);

			for (int i=0; i <  books.length; i++) {
				final Book book = books[i];
				final BookItem item = new BookItem(book);
				owner.books.add(item);
			}

			if (callback != null) {
				// The caller gets the original object and parameter unchanged.
				callback.notifyStartedEvent(object, opeParam);
			}

			if (owner.listener != null) {
				ShelfObserver observer = owner.listener;
			}
		}
	}
}
