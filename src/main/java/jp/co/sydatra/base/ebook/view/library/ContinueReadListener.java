/*
 * Click handler that showBookDetail sets for a readable book whose download is running or waiting:
 * it closes any open inline detail, then passes the book to the fragment's deleteBook.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class ContinueReadListener implements View.OnClickListener {

    final LibraryShelfFragment3 shelf;

    final BookItem book;

    ContinueReadListener(final LibraryShelfFragment3 facade, final BookItem currentBook) {
        shelf = facade;
        book = currentBook;
    }

    @Override
    public final void onClick(final View v) {
        shelf.onEditStateChanged();

        shelf.deleteBook(book);
    }
}
