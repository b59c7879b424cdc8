/*
 * Submits, in the background, one rating registration per entry of
 * TweetDialogFragment.failedRates, resolving each book index to its program and item ids before
 * calling BookService.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.view.TweetDialogFragment;

final class BookRatingSubmitTask extends AsyncTask {
    final StoreActivity activity;

    BookRatingSubmitTask(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        for (int i = 0; i < TweetDialogFragment.failedRates.size(); i++)
        {

            // Each entry must have the form index=rating; for "3=4" the book index is 3 and the
            // rating is 4, and a non-numeric part throws NumberFormatException.
            String[] str = ((String)TweetDialogFragment.failedRates.get(i)).split("=");
            int bookIndex = Integer.parseInt(str[0]);
            int rating = Integer.parseInt(str[1]);

            String programId = new NativeMethod4Common().getProgramId(bookIndex, null);
            String targetId = new NativeMethod4Common().getItemId(bookIndex, null);

            BookService bookService = new BookService();

            // Entries are not removed from the list here, and each one gets its own BookService
            // and callback.
            bookService.registerBookRating(programId, targetId, rating,
                    new BookRatingCallback(this));
        }

        return null;
    }
}
