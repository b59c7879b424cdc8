/*
 * Click handler that showBookDetail sets for a book whose download is stopped, cancelled, failed
 * or paused: it starts the download without a prompt, passing a callback the fragment builds from
 * the same page item and book.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.gesture.PageItem2;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class DownloadStartListener implements View.OnClickListener {

    final LibraryShelfFragment3 shelf;

    final BookItem book;

    final PageItem2 item;

    DownloadStartListener(final LibraryShelfFragment3 facade, final BookItem currentBook, final PageItem2 pageItem) {
        shelf = facade;
        book = currentBook;
        item = pageItem;
    }

    @Override
    public final void onClick(final View v) {
        shelf.startDownloadNoPrompt(book, shelf.createDownloadCallback(item, book));
    }
}
