/*
 * Receives, through onResult, the status code and message of the single rating registration
 * started by RegisterRatingTask.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.util.callbacks.EmptyStoreCallback;

final class RegisterRatingCallback extends EmptyStoreCallback {
    final RegisterRatingTask task;

    RegisterRatingCallback(RegisterRatingTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(int statusCode, String message)
    {
        new StringBuilder().append("status: ").append(statusCode)
                .append(" / message: ").append(message);
    }
}
