/*
 * Click handler on the read-first button of a downloaded book; it passes the bound book to the
 * fragment's pauseDownload.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class ReadFirstListener implements View.OnClickListener {

    final LibraryShelfFragment3 shelf;

    final BookItem book;

    ReadFirstListener(final LibraryShelfFragment3 facade, final BookItem currentBook) {
        shelf = facade;
        book = currentBook;
    }

    @Override
    public final void onClick(final View v) {
        shelf.pauseDownload(book);
    }
}
