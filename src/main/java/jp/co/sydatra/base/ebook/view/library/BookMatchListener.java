/*
 * When a started event arrives, scans a shelf group for every item whose book id equals the held
 * book's id. Each match is handed to the owning fragment's onBookAction.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.Collections;
import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

/* package */final class BookMatchListener extends NoOpListener {
    final Book book;
    final ShelfBooks group;
    final LibraryBaseFragment owner;

    BookMatchListener(LibraryBaseFragment owner, ShelfBooks group, Book book) {
        this.owner = owner;
        this.group = group;
        this.book = book;
    }
    
    @Override
    public final void notifyStartedEvent(Object sender, EventObject event) {
        // 同じIDの本を検索
        for (int i = 0; i < Collections.unmodifiableList(group.books).size(); i++) {
            BookItem book = (BookItem)Collections.unmodifiableList(group.books).get(i);
            // Ids are compared as plain values, so a held id of 42 matches only items whose book
            // id is also 42.
            if (book.book.getBookId() != this.book.getBookId()) {
                continue;
            }
            // 検索結果をデリゲート
            owner.onBookAction(group, book);
        }
    }
}
