/*
 * Click handler that passes its bound book to the fragment's openBookStore; the book is fixed when
 * showBookDetail builds the listener.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class CheckNextListener implements View.OnClickListener {

    final LibraryShelfFragment3 shelf;

    final BookItem book;

    CheckNextListener(final LibraryShelfFragment3 facade, final BookItem currentBook) {
        shelf = facade;
        book = currentBook;
    }

    @Override
    public final void onClick(final View v) {
        shelf.openBookStore(book);
    }
}
