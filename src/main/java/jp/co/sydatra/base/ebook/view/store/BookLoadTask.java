/*
 * Background fetch of the book list for a BookListFragment: doInBackground queries
 * NotificationService with the fragment's queryString on a worker thread and stores the result in
 * the static bookInformation, and onPostExecute applies it on the UI thread. The fragment field
 * must be set before execute. On the first page the list is replaced, otherwise the fetched books
 * are appended, and the grid is refreshed.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBook;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBookInformation;
import jp.co.sydatra.base.ebook.net.app.NotificationService;

final class BookLoadTask
        extends AsyncTask
{
    BookListFragment fragment;

    protected final Object doInBackground(Object[] params)
    {
        BookListFragment.bookInformation =
                new NotificationService().getNotificationBookList(fragment.queryString, null);
        return BookListFragment.bookInformation;
    }

    protected final void onPostExecute(Object result)
    {
        NotificationBookInformation bookInformation = (NotificationBookInformation) result;
        // The progress view is hidden first, so it goes away even when the fetch returned null.
        fragment.progressView.setVisibility(View.GONE);
        if (bookInformation != null)
        {
            if (fragment.firstPage)
            {
                fragment.books.clear();
                if (bookInformation.getBookArray() == null)
                {
                    // Any nonzero status hides the grid; this path returns before the adapter
                    // refresh and before dataLoaded is set.
                    fragment.setGridVisibility(2);
                    return;
                }
                else if (bookInformation.getBookArray().size() == 0)
                {
                    fragment.setGridVisibility(2);
                    return;
                }
                else
                {
                    fragment.setGridVisibility(0);
                }
            }

            if (bookInformation.getBookArray() != null
                    && bookInformation.getBookArray().size() > 0)
            {
                // Reads result, not the static field another task may have written since.
                ArrayList bookList = bookInformation.getBookArray();
                if (bookList != null && bookList.size() > 0)
                {
                    for (int i = 0; i < bookList.size(); i++)
                    {
                        NotificationBook book = (NotificationBook) bookList.get(i);

                        fragment.books.add(book);
                    }
                }
            }
            fragment.refreshAdapter();
        }

        // Reached when the result is null or books were added; the empty first-page paths return
        // before this.
        fragment.dataLoaded = true;
    }

}
