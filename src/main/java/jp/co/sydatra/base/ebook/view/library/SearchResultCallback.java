/*
 * Shows the outcome of a book search in the fragment's result section. It first cancels any task
 * from an earlier search, whose handle is kept in the container's tag. It then removes the old
 * rows and shows the section. For a BookArray it sets a count title and starts a ThumbnailListTask
 * that adds one row per book.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.DimenRes;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookArray;
import jp.co.sydatra.base.ebook.util.SimpleAsyncTask;

final class SearchResultCallback extends NoOpListener {
    final LibrarySearchFragment fragment;

    SearchResultCallback(LibrarySearchFragment librarysearchfragment) {
        fragment = librarysearchfragment;
    }

    @Override
    public final void notifyStarted(Object value) {
        if (fragment.resultList.contentContainer.getTag() instanceof SimpleAsyncTask) {
            ((SimpleAsyncTask) fragment.resultList.contentContainer.getTag()).cancel();
        }
        // The tag is reset even when value is not a BookArray, which leaves an empty, visible
        // section with no task behind it.
        fragment.resultList.contentContainer.setTag(null);
        fragment.resultList.contentContainer.removeAllViews();
        fragment.resultList.setVisible(true);
        if (value instanceof BookArray) {
            Book books[] = ((BookArray) value).getBookArray();
            // At most 100 results are listed, e.g. 250 books give a count of 100, and the title
            // shows 100.
            int count = Math.min(books.length, 100);
            fragment.resultList.setTitle(fragment.getString(StringIds.library_search_book_result_count, Integer.valueOf(count)));
            int thumbnailSize = fragment.getResources().getDimensionPixelSize(DimenRes.library_searchresult_thumbnail_size);
            ThumbnailListTask thumbnaillisttask = new ThumbnailListTask(this, count, thumbnailSize);
            SimpleAsyncTask simpleasynctask = thumbnaillisttask.execute(books);
            // The running task is kept in the tag so the next search can cancel it.
            fragment.resultList.contentContainer.setTag(simpleasynctask);
        }
    }
}
