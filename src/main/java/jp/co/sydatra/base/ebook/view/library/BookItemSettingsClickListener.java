/*
 * Click handler bound to one book item: a tap reports an edit-state change to the owning fragment
 * and then runs its book task for that item with both flags true.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class BookItemSettingsClickListener implements View.OnClickListener {
	final LibraryBaseFragment libraryFragment;
	final BookItem bookItem;

    BookItemSettingsClickListener(LibraryBaseFragment fragment, BookItem bookItem) {
    	this.libraryFragment = fragment;
    	this.bookItem = bookItem;
    }

	@Override
	public final void onClick(View view) {
		this.libraryFragment.onEditStateChanged();
		this.libraryFragment.executeBookTask(this.bookItem, true, true);
	}
}
