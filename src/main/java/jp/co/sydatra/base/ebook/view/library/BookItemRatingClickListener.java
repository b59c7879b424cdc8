/*
 * Click handler that starts a download of one book without a prompt, passing along a callback the
 * fragment builds from the same book and the value holder captured at construction.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.gesture.ValueHolder;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class BookItemRatingClickListener implements View.OnClickListener {
	final LibraryBaseFragment libraryFragment;
	final ValueHolder bookRatingView;
	final BookItem bookItem;

    BookItemRatingClickListener(LibraryBaseFragment fragment, BookItem bookItem, ValueHolder bookRatingView) {
    	this.libraryFragment = fragment;
    	this.bookItem = bookItem;
    	this.bookRatingView = bookRatingView;
    }

	@Override
	public final void onClick(View view) {
		// Unlike the sibling item listeners, this path sends no edit-state notice before acting.
		this.libraryFragment.startDownloadNoPrompt(this.bookItem, this.libraryFragment.createDownloadCallback(this.bookRatingView, this.bookItem));
	}
}
