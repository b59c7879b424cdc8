/*
 * Listener that, when its started event fires, scans one shelf for each item whose book id equals
 * the captured book's id and hands each match to the fragment's book action.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.Collections;
import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class ShelfBookRefreshListener extends NoOpListener {
	final LibraryBaseFragment libraryFragment;
	final ShelfBooks shelf;
	final Book book;

    ShelfBookRefreshListener(LibraryBaseFragment fragment, ShelfBooks shelf, Book book) {
        super();
    	this.libraryFragment = fragment;
    	this.shelf = shelf;
    	this.book = book;
    }

	@Override
	public final void notifyStartedEvent(Object sender, EventObject event) {
		// The loop does not stop at the first match, so repeated entries of one book are each
		// handled; the list is wrapped unmodifiable again on every pass.
		for(int index = 0; index < Collections.unmodifiableList(this.shelf.books).size(); ++index) {
			BookItem item = (BookItem)Collections.unmodifiableList(this.shelf.books).get(index);
			if(item.book.getBookId() == this.book.getBookId()) {
				this.libraryFragment.onBookAction(this.shelf, item);
			}
		}
	}
}
