/*
 * Event carrying the chosen book, posted by BookItemClickListener when a search result row is
 * tapped.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.annotation.NonNull;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;

public final class BookSelectedEvent {
    public final Book book;

    public BookSelectedEvent(@NonNull Book book) {
        this.book = book;
    }
}
