/*
 * Click handler for a book's cancel button: it closes any open inline detail, then asks the shelf
 * fragment to stop that book's download, passing false as the second argument.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class CancelDownloadListener implements View.OnClickListener {

    final LibraryShelfFragment3 shelf;

    final BookItem book;

    CancelDownloadListener(final LibraryShelfFragment3 facade, final BookItem currentBook) {
        shelf = facade;
        book = currentBook;
    }

    @Override
    public final void onClick(final View v) {
        shelf.onEditStateChanged();
        shelf.stopDownload(book, false);
    }
}
