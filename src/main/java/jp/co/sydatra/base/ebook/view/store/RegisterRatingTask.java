/*
 * Registers one rating for a fixed program and item off the UI thread; the ids and the value are
 * captured at construction and passed unchanged to BookService.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.net.store.BookService;

final class RegisterRatingTask extends AsyncTask {
    final StoreActivity activity;
    final String programId;
    final String itemId;
    final int ratingValue;

    RegisterRatingTask(StoreActivity activity, String programId, String itemId, int ratingValue) {
        this.activity = activity;
        this.programId = programId;
        this.itemId = itemId;
        this.ratingValue = ratingValue;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        (new BookService()).registerBookRating(programId, itemId,
                ratingValue, new RegisterRatingCallback(this));

        // The task's own result is always null; the outcome is reported only through
        // RegisterRatingCallback.
        return null;
    }
}
