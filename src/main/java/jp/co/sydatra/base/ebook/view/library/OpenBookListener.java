/*
 * Click handler on the main button of a downloaded book; it passes the book fixed at construction
 * to the fragment's syncBook.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class OpenBookListener implements View.OnClickListener {

    final LibraryShelfFragment3 shelf;

    final BookItem book;

    OpenBookListener(final LibraryShelfFragment3 facade, final BookItem currentBook) {
        shelf = facade;
        book = currentBook;
    }

    @Override
    public final void onClick(final View v) {
        shelf.syncBook(book);
    }
}
