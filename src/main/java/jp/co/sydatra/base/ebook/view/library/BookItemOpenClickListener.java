/*
 * Click handler bound to one book item: a tap reports an edit-state change to the owning fragment
 * and then asks it to sync that book.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class BookItemOpenClickListener implements View.OnClickListener {
	final LibraryBaseFragment libraryFragment;
	final BookItem bookItem;

    BookItemOpenClickListener(LibraryBaseFragment fragment, BookItem bookItem) {
    	this.libraryFragment = fragment;
    	this.bookItem = bookItem;
    }

	@Override
	public final void onClick(View view) {
		this.libraryFragment.onEditStateChanged();
		this.libraryFragment.syncBook(this.bookItem);
	}
}
