/*
 * Handles a tap on a search result row. It closes the sliding menu that holds the results, then
 * posts a BookSelectedEvent for that row's book on CacheHolder's primary cache.
 * LibrarySearchFragment registers on that same cache for its Otto subscriptions.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.CacheHolder;

final class BookItemClickListener implements View.OnClickListener {
    final Book book;
    final ThumbnailListTask task;

    BookItemClickListener(ThumbnailListTask thumbnaillisttask, Book book) {
        task = thumbnaillisttask;
        this.book = book;
    }

    @Override
    public final void onClick(View view) {
        ((SlidingMenu) task.callback.fragment.getActivity().findViewById(ViewIds.sliding_menu)).c();
        CacheHolder.getPrimaryCache().post(new BookSelectedEvent(book));
    }
}
