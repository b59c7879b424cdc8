/*
 * Click handler bound to one book item: a tap reports an edit-state change and then stops that
 * book's download with the flag set to false.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class BookItemRemoveClickListener implements View.OnClickListener {
	final LibraryBaseFragment libraryFragment;
	final BookItem bookItem;

    BookItemRemoveClickListener(LibraryBaseFragment fragment, BookItem bookItem) {
    	this.libraryFragment = fragment;
    	this.bookItem = bookItem;
    }

	@Override
	public final void onClick(View view) {
		this.libraryFragment.onEditStateChanged();
		// The delete flows call the same method with true.
		this.libraryFragment.stopDownload(this.bookItem, false);
	}
}
