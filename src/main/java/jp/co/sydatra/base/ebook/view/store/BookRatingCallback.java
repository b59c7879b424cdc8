/*
 * Receives the outcome of each rating registration started by BookRatingSubmitTask, as the status
 * code and message passed to onResult.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.util.callbacks.EmptyStoreCallback;

final class BookRatingCallback extends EmptyStoreCallback {
    final BookRatingSubmitTask task;

    BookRatingCallback(BookRatingSubmitTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(int statusCode, String message) {
        new StringBuilder().append("status: ").append(statusCode)
                .append(" / message: ").append(message);
    }
}
