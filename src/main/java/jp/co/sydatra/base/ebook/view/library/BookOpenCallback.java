/*
 * Item action that, when fired, tells whichever fragment is passed in that the book captured at
 * construction was updated, so one callback can serve any fragment that fires it.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

final class BookOpenCallback implements ItemActionListener {
	final LibraryActivity activity;
	final Book book;

    BookOpenCallback(LibraryActivity activity, Book book) {
    	this.activity = activity;
    	this.book = book;
    }

	@Override
	public final void onItemAction(LibraryBaseFragment fragment, BookShelfManager shelf) {
		fragment.onBookUpdated(this.book);
	}
}
