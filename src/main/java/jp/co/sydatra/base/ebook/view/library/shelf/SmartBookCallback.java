/*
 * Passed by ShelfBooks.loadBooks to the library's smart-shelf query. When a BookArray arrives
 * through notifyError, it rebuilds the owner's book list and count, marks the owner editable and
 * forwards the array to the caller's listener as notifyStartedEvent with a null parameter.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import jp.co.sydatra.base.ebook.hybookdb.BookEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookArray;

/**
 * スマート書棚の書籍一覧を受け取り、書棚の書籍リストを置き換えるコールバック
 */
final class SmartBookCallback extends NoOpListener {

	final ShelfBooks owner;

	final BookEventListener callback;


	SmartBookCallback(ShelfBooks owner, BookEventListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void notifyError(Object object) {
		// Only a BookArray is handled; any other object leaves the owner unchanged and the caller
		// is not notified.
		if (object instanceof BookArray) {

			// After this, later loadBooks calls on the owner skip the library and syncPositions
			// renumbers the rebuilt list.
			owner.editable = true;
			owner.books.clear();
			final Book[] books = ((BookArray) object).getBookArray();
			owner.shelf.setBookCount(books.length);

			for (int i=0; i < books.length; i++) {
				final Book book = books[i];
				final BookItem item = new BookItem(book);
				owner.books.add(item);
			}

			if(this.callback != null){
				// The caller always sees notifyStartedEvent, whatever method the library used to
				// deliver the array.
				this.callback.notifyStartedEvent(object, null);
			}

			if(owner.listener != null){
				ShelfObserver observer = owner.listener;
			}
		}
	}
}
